/*
 * Wraps an id together with a nested TagBean, so reading a tag's details takes two steps, getTag
 * and then a getter on the result. TagBean is a static nested class, so it can be created without
 * an enclosing TagsBean.
 */
package cn.com.lordatix.jinfu.bean;

public class TagsBean {

    private int id;
    private TagBean tag;

    public int getId() {
        return id;
    }

    /**
     * Returns the stored reference, so changes made through it show in this object, and it is null
     * until setTag is given a non-null value.
     */
    public TagBean getTag() {
        return tag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTag(TagBean tag) {
        this.tag = tag;
    }

    public static class TagBean {

        private int id;
        /**
         * money is a long and floatPercent a double; neither is checked or rounded here.
         */
        private long money;
        private double floatPercent;
        private int type;
        private String path;
        private String tagName;
        private String description;

        public String getDescription() {
            return description;
        }

        public double getFloatPercent() {
            return floatPercent;
        }

        public int getId() {
            return id;
        }

        public long getMoney() {
            return money;
        }

        public String getPath() {
            return path;
        }

        public String getTagName() {
            return tagName;
        }

        public int getType() {
            return type;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFloatPercent(double floatPercent) {
            this.floatPercent = floatPercent;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
