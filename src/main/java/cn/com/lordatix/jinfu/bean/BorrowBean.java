/*
 * Holds one page of PageListBean records with the paging numbers that came with it, and derives an
 * extra percentage for each record from the app-wide tag list. BorrowBean only stores eight paging
 * integers and the record list, and each PageListBean is a flat set of numbers and strings filled
 * through its setters. The only logic is PageListBean.getFloatPercent. It reads App.getTags() on
 * every call and matches type-2 tags against the record's comma-separated tags string, so its
 * result follows whatever that shared list holds at the moment of the call.
 */
package cn.com.lordatix.jinfu.bean;

import cn.com.lordatix.jinfu.App;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Plain holder with no constructor logic: every int starts at 0 and pageList starts at null until
 * a setter runs, so readers must allow for a null list.
 */
public class BorrowBean {

    /**
     * The paging integers are stored exactly as set; nothing here checks that they agree with one
     * another or with the size of pageList.
     */
    private int end;
    private int index;
    private int limit;
    private int max;
    private int min;
    private int pages;
    private int start;
    private int total;

    private List<PageListBean> pageList;

    public int getEnd() {
        return end;
    }

    public int getIndex() {
        return index;
    }

    public int getLimit() {
        return limit;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this bean.
     */
    public List<PageListBean> getPageList() {
        return pageList;
    }

    public int getPages() {
        return pages;
    }

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setPageList(List<PageListBean> pageList) {
        this.pageList = pageList;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One record of the page; every field is a primitive or a String, so the record can be written
     * with Java serialization on its own.
     */
    public static class PageListBean implements Serializable {
        private long amount;
        private int borrowApplyId;
        private String createIp;
        private long createTime;
        private int dateUtil;
        private int deadline;
        private String descr;
        private int expire;
        private long expireTime;
        private int id;
        private long maxMoney;
        private long minMoney;
        private int modelId;
        private long notPaymentTotal;
        private long notTenderMoney;
        private long paymentFund;
        private long paymentInterest;
        private int paymentMode;
        private long paymentTotal;
        /**
         * Base value only: getFloatPercent never reads this field, so callers that want both
         * values must add them together.
         */
        private double percent;
        private int period;
        private String remark;
        private int schedules;
        private int status;
        private String tags;
        private int tenderMoney;
        private String title;
        private int type;
        private long updateTime;
        private String windControlDetail;

        public long getAmount() {
            return amount;
        }

        public int getBorrowApplyId() {
            return borrowApplyId;
        }

        public String getCreateIp() {
            return createIp;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDateUtil() {
            return dateUtil;
        }

        public int getDeadline() {
            return deadline;
        }

        public String getDescr() {
            return descr;
        }

        public int getExpire() {
            return expire;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public int getId() {
            return id;
        }

        public long getMaxMoney() {
            return maxMoney;
        }

        public long getMinMoney() {
            return minMoney;
        }

        public int getModelId() {
            return modelId;
        }

        public long getNotPaymentTotal() {
            return notPaymentTotal;
        }

        public long getNotTenderMoney() {
            return notTenderMoney;
        }

        public long getPaymentFund() {
            return paymentFund;
        }

        public long getPaymentInterest() {
            return paymentInterest;
        }

        public int getPaymentMode() {
            return paymentMode;
        }

        public long getPaymentTotal() {
            return paymentTotal;
        }

        public double getPercent() {
            return percent;
        }

        public int getPeriod() {
            return period;
        }

        public String getRemark() {
            return remark;
        }

        public int getSchedules() {
            return schedules;
        }

        public int getStatus() {
            return status;
        }

        public String getTags() {
            return tags;
        }

        public int getTenderMoney() {
            return tenderMoney;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getWindControlDetail() {
            return windControlDetail;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setBorrowApplyId(int borrowApplyId) {
            this.borrowApplyId = borrowApplyId;
        }

        public void setCreateIp(String createIp) {
            this.createIp = createIp;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDateUtil(int dateUtil) {
            this.dateUtil = dateUtil;
        }

        public void setDeadline(int deadline) {
            this.deadline = deadline;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMaxMoney(long maxMoney) {
            this.maxMoney = maxMoney;
        }

        public void setMinMoney(long minMoney) {
            this.minMoney = minMoney;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public void setNotPaymentTotal(long notPaymentTotal) {
            this.notPaymentTotal = notPaymentTotal;
        }

        public void setNotTenderMoney(long notTenderMoney) {
            this.notTenderMoney = notTenderMoney;
        }

        public void setPaymentFund(long paymentFund) {
            this.paymentFund = paymentFund;
        }

        public void setPaymentInterest(long paymentInterest) {
            this.paymentInterest = paymentInterest;
        }

        public void setPaymentMode(int paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setPaymentTotal(long paymentTotal) {
            this.paymentTotal = paymentTotal;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSchedules(int schedules) {
            this.schedules = schedules;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setTenderMoney(int tenderMoney) {
            this.tenderMoney = tenderMoney;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setWindControlDetail(String windControlDetail) {
            this.windControlDetail = windControlDetail;
        }

        // Sums the float percent of every type-2 tag whose id appears in this item's tags.
        public double getFloatPercent() {
            // Starting at 0 means the method returns 0 whenever the guard below fails or no tag
            // matches.
            double value = 0;

            // A null tags string, a null shared list or an empty shared list each skip the work;
            // App.getTags() is read again on every use here and in the loop.
            if (getTags() != null && App.getTags() != null && App.getTags().size() > 0) {

                // Splits on bare commas with no trimming, so "3, 7" yields "3" and " 7", and the
                // second never equals "7".
                List<String> borrowTags = Arrays.asList(getTags().split(","));

                // Each TagsBean must carry a non-null getTag(), or the type check throws
                // NullPointerException.
                for (TagsBean tag : App.getTags()) {
                    // Only tags of type 2 count; a tag of any other type is ignored even when its
                    // id is listed.
                    if (tag.getTag().getType() == 2) {
                        // Ids are compared as decimal strings: with tags "3,7" and shared tags id
                        // 3 type 2 floatPercent 0.5, id 7 type 1 floatPercent 1.0 and id 9 type 2
                        // floatPercent 0.25, only id 3 passes both checks and the result is 0.5.
                        if (borrowTags.contains(String.valueOf(tag.getTag().getId()))) {
                            // An id repeated in the tags string still adds once per shared tag,
                            // because contains only tests presence; a shared list holding the same
                            // tag twice adds it twice.
                            value += tag.getTag().getFloatPercent();
                        }
                    }
                }
            }

            return value;
        }
    }
}
