package cn.com.lordatix.jinfu.bean;

/**
 * One picture of a project's resources: the name of its group and its path relative to the
 * resource host.
 */
public class ProjectResourceBean {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
