/*
 * Plain data holder for a banner record, with a bare getter and setter for each field. It keeps
 * ids for the banner, resource and uploader, a sort value, an image path, a link URL, an isOpen
 * int and a creation time.
 */
package cn.com.lordatix.jinfu.bean;

public class BannerBean {

    private int id;
    /**
     * createTime is a long, so values past the int range fit; every other numeric field is an int
     * and reads 0 when unset.
     */
    private long createTime;
    private int sort;
    private int resourceId;
    private String path;
    private int uploadorId;
    /**
     * linkUrl and path are Strings and stay null until they are set.
     */
    private String linkUrl;
    private int isOpen;

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPath() {
        return path;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getSort() {
        return sort;
    }

    public int getUploadorId() {
        return uploadorId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUploadorId(int uploadorId) {
        this.uploadorId = uploadorId;
    }
}
