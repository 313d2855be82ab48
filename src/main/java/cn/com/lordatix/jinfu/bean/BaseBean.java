/*
 * Holds msg and entity as Strings; entity is kept as raw text, and any structure inside it is for
 * the caller to read.
 */
package cn.com.lordatix.jinfu.bean;

public class BaseBean {

    private String msg;
    private String entity;

    public String getEntity() {
        return entity;
    }

    public String getMsg() {
        return msg;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
