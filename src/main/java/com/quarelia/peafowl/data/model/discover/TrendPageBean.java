package com.quarelia.peafowl.data.model.discover;

import java.io.Serializable;
import java.util.List;

/**
 * One section of the trend page (news/index): carousel, show, life, person, brand or special, in
 * that order. num is the section's total count, newsList the items shown on the page.
 */
public class TrendPageBean implements Serializable {

    private String tagId;
    private String typeName;
    private int num;
    private List<NewsListBean> newsList;

    public String getTagId() {
        return tagId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getNum() {
        return num;
    }

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public static class NewsListBean implements Serializable {
        private String newsId;
        private String title;
        private String subtitle;
        private String summary;
        private String indexPic;
        private String listPic;
        private int readAmount;

        public String getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getSummary() {
            return summary;
        }

        public String getIndexPic() {
            return indexPic;
        }

        public String getListPic() {
            return listPic;
        }

        public int getReadAmount() {
            return readAmount;
        }
    }
}
