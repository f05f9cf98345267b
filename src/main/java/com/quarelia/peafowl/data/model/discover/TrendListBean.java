/*
 * Holds one page of results: the page's items as a list of the nested ResultBean plus three paging
 * totals as ints. Neither class has logic. Both implement Serializable, so a page serializes whole
 * as long as the List instance it holds is itself serializable.
 */
package com.quarelia.peafowl.data.model.discover;

import java.io.Serializable;
import java.util.List;

/**
 * One page of trend news (news/pager). readAmount is a string here, as the detail screen reads it
 * back with getStringExtra.
 */
public class TrendListBean implements Serializable {

    private List<ResultBean> result;
    /**
     * totalItems, pageSize and totalPages have no setters and read 0 when absent, e.g. totalItems
     * 0 and totalPages 0 for an empty page.
     */
    private int totalItems;
    private int pageSize;
    private int totalPages;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * One listed item. All its fields are strings, readAmount included, so a count such as "1024"
     * is kept as text and needs Integer.parseInt before any arithmetic.
     */
    public static class ResultBean implements Serializable {
        private String id;
        private String title;
        private String subtitle;
        private String summary;
        private String listPic;
        private String readAmount;
        private String publishTime;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getListPic() {
            return listPic;
        }

        public String getReadAmount() {
            return readAmount;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
