package cn.com.lordatix.jinfu.bean;

import java.util.List;

/**
 * Answer of the article list for one article type: the articles filed under it, its sub-types,
 * and typeList, whose first entry is the requested type itself (its name becomes the title).
 */
public class ArticleListBean {

    private List<ArticleBean> article;
    private List<TypeBean> type;
    private List<TypeBean> typeList;

    public List<ArticleBean> getArticle() {
        return article;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public List<TypeBean> getTypeList() {
        return typeList;
    }

    public static class ArticleBean {

        private int id;
        private String name;
        /**
         * Epoch milliseconds of the last change.
         */
        private long updateTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }

    public static class TypeBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
