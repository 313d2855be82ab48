/*
 * Holds a version number and its update log text; version is 0 and updatelog null until set.
 */
package cn.com.lordatix.jinfu.bean;

public class VersionBean {

    private String updatelog;
    private int version;

    public String getUpdatelog() {
        return updatelog;
    }

    public int getVersion() {
        return version;
    }

    public void setUpdatelog(String updatelog) {
        this.updatelog = updatelog;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
