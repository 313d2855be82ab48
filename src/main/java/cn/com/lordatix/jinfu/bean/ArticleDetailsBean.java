package cn.com.lordatix.jinfu.bean;

/**
 * Answer of the article detail: the article, null when there is none.
 */
public class ArticleDetailsBean {

    private ArticleBean article;

    public ArticleBean getArticle() {
        return article;
    }

    public static class ArticleBean {

        private String name;
        /**
         * The article body as HTML.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }
    }
}
