/*
 * Groups three parts of a detailed record into one Serializable object. A DetailBean holds the
 * record's figures, an ApplyBean holds application, bank and operator fields, and a JsonBean holds
 * four lists, the last of which carries typed List4Bean entries. All of these types are plain
 * holders filled through setters, and none checks values or links the parts together.
 * DetailBean.getFloatPercent is the only logic: on each call it reads the shared tag list from
 * App.getTags() and sums the float percents of type-2 tags listed in the record's tags string, the
 * same rule BorrowBean.PageListBean applies. Because every nested type implements Serializable,
 * the whole object can be written with Java serialization, provided the list elements are
 * serializable too.
 */
package cn.com.lordatix.jinfu.bean;

import cn.com.lordatix.jinfu.App;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Each of the three parts stays null until its setter runs, so readers of a partly filled object
 * must check each getter's result.
 */
public class BorrowDetailsBean implements Serializable {

    private DetailBean detail;

    /**
     * The application part can be null independently of detail and json; nothing requires the
     * three to be set together.
     */
    private ApplyBean apply;

    private JsonBean json;

    /**
     * Getters return the stored references, so edits to a returned part change this object as
     * well.
     */
    public DetailBean getDetail() {
        return detail;
    }

    public ApplyBean getApply() {
        return apply;
    }

    public JsonBean getJson() {
        return json;
    }

    /**
     * Setters store the given part as is, including null, and make no copy.
     */
    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public void setApply(ApplyBean apply) {
        this.apply = apply;
    }

    public void setJson(JsonBean json) {
        this.json = json;
    }

    /**
     * Carries the same field names as BorrowBean.PageListBean plus borrowMoney, checkTime,
     * isLiRun, safeleve, tenderTime, tendermust and verfifyTime; the two types are separate, so
     * values must be copied field by field to move from one to the other.
     */
    public static class DetailBean implements Serializable {
        private long amount;
        private int borrowApplyId;
        private int borrowMoney;
        /**
         * The long time fields here (checkTime, createTime, expireTime, tenderTime, updateTime,
         * verfifyTime) are stored as raw numbers; nothing in this class converts or compares them.
         */
        private long checkTime;
        private String createIp;
        private long createTime;
        private int dateUtil;
        private int deadline;
        private String descr;
        private int expire;
        private long expireTime;
        private int id;
        private int isLiRun;
        private long maxMoney;
        private int minMoney;
        private int modelId;
        private long notPaymentTotal;
        private long notTenderMoney;
        private long paymentFund;
        private long paymentInterest;
        private int paymentMode;
        private long paymentTotal;
        /**
         * Base value only: getFloatPercent returns just the tag-derived extra and never reads this
         * field.
         */
        private double percent;
        private int period;
        private String remark;
        /**
         * safeleve and tendermust are free strings stored as given; nothing here parses them.
         */
        private String safeleve;
        private int schedules;
        private int status;
        private String tags;
        private int tenderMoney;
        private long tenderTime;
        private String tendermust;
        private String title;
        private int type;
        private long updateTime;
        private long verfifyTime;
        private String windControlDetail;

        public long getAmount() {
            return amount;
        }

        public int getBorrowApplyId() {
            return borrowApplyId;
        }

        public int getBorrowMoney() {
            return borrowMoney;
        }

        public long getCheckTime() {
            return checkTime;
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

        public int getIsLiRun() {
            return isLiRun;
        }

        public long getMaxMoney() {
            return maxMoney;
        }

        public int getMinMoney() {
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

        public String getSafeleve() {
            return safeleve;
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

        public long getTenderTime() {
            return tenderTime;
        }

        public String getTendermust() {
            return tendermust;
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

        public long getVerfifyTime() {
            return verfifyTime;
        }

        public String getWindControlDetail() {
            return windControlDetail;
        }

        /**
         * Setters store values as given; none clamps amounts or checks that minMoney stays below
         * maxMoney.
         */
        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setBorrowApplyId(int borrowApplyId) {
            this.borrowApplyId = borrowApplyId;
        }

        public void setBorrowMoney(int borrowMoney) {
            this.borrowMoney = borrowMoney;
        }

        public void setCheckTime(long checkTime) {
            this.checkTime = checkTime;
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

        public void setIsLiRun(int isLiRun) {
            this.isLiRun = isLiRun;
        }

        public void setMaxMoney(long maxMoney) {
            this.maxMoney = maxMoney;
        }

        public void setMinMoney(int minMoney) {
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

        public void setPaymentInterest(int interest) {
            this.paymentInterest = interest;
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

        public void setSafeleve(String safeleve) {
            this.safeleve = safeleve;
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

        public void setTenderTime(long tenderTime) {
            this.tenderTime = tenderTime;
        }

        public void setTendermust(String tendermust) {
            this.tendermust = tendermust;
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

        public void setVerfifyTime(long verfifyTime) {
            this.verfifyTime = verfifyTime;
        }

        public void setWindControlDetail(String windControlDetail) {
            this.windControlDetail = windControlDetail;
        }

        // Sums the float percent of every type-2 tag whose id appears in this item's tags.
        public double getFloatPercent() {
            // A result of 0 means either that the guard below failed or that no listed id matched
            // a type-2 tag; the return value cannot tell these two cases apart.
            double value = 0;

            // Needs a non-null tags string and a non-null, non-empty shared list; App.getTags() is
            // called again on each use, including in the loop, so it is read several times per
            // call.
            if (getTags() != null && App.getTags() != null && App.getTags().size() > 0) {

                // Splits on commas only, with no trimming: "4,5" yields "4" and "5", while "4, 5"
                // yields "4" and " 5", and the second can never match.
                List<String> borrowTags = Arrays.asList(getTags().split(","));

                // Walks the whole shared list on each call, so the cost grows with the number of
                // shared tags, not with the number of ids in this record.
                for (TagsBean tag : App.getTags()) {
                    // Each TagsBean must hold a non-null getTag(), or this check throws
                    // NullPointerException; tags of any type other than 2 are passed over.
                    if (tag.getTag().getType() == 2) {
                        // Worked case: tags "5,8" checked against shared tags id 5 type 2
                        // floatPercent 0.3 and id 8 type 2 floatPercent 0.2 gives 0.5, while an
                        // extra shared tag id 6 type 2 adds nothing because "6" is not listed.
                        if (borrowTags.contains(String.valueOf(tag.getTag().getId()))) {
                            // Adds once per matching shared tag; the same id written twice in the
                            // tags string still adds only once.
                            value += tag.getTag().getFloatPercent();
                        }
                    }
                }
            }

            // This method repeats BorrowBean.PageListBean.getFloatPercent line for line, so a
            // change to the tag rule has to be made in both places to keep the two results equal.
            return value;
        }
    }

    /**
     * Application-side fields of the record; strings such as bankAcct, bankNo, idCode and realName
     * are kept exactly as set, with no masking, trimming or format check.
     */
    public static class ApplyBean implements Serializable {
        private long amount;
        private String auth;
        private String bankAcct;
        private String bankBranchNo;
        private String bankName;
        private String bankNo;
        private long createTime;
        /**
         * date and dateUtile are plain ints stored as given; nothing in this class ties them to
         * DetailBean's deadline or dateUtil.
         */
        private int date;
        private int dateUtile;
        private String declineReason;
        private int formId;
        private int id;
        private String idCode;
        private int ldStauts;
        private int operateId;
        private String operateName;
        private int paymentId;
        private int paymentMode;
        private long paymentTotal;
        /**
         * percent and servicePercent are independent doubles; no method here combines them or
         * checks their range.
         */
        private double percent;
        private int productId;
        private String productName;
        private String realName;
        private String reason;
        private double servicePercent;
        private int status;
        private int terminal;
        private int type;
        private String use;
        /**
         * userId, operateId, windId, productId, paymentId and formId are plain ints that default
         * to 0 when never set, so 0 cannot be told apart from a missing value.
         */
        private int userId;
        private int windId;
        private String windName;

        public long getAmount() {
            return amount;
        }

        public String getAuth() {
            return auth;
        }

        public String getBankAcct() {
            return bankAcct;
        }

        public String getBankBranchNo() {
            return bankBranchNo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNo() {
            return bankNo;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDate() {
            return date;
        }

        public int getDateUtile() {
            return dateUtile;
        }

        public String getDeclineReason() {
            return declineReason;
        }

        public int getFormId() {
            return formId;
        }

        public int getId() {
            return id;
        }

        public String getIdCode() {
            return idCode;
        }

        public int getLdStauts() {
            return ldStauts;
        }

        public int getOperateId() {
            return operateId;
        }

        public String getOperateName() {
            return operateName;
        }

        public int getPaymentId() {
            return paymentId;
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

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getRealName() {
            return realName;
        }

        public String getReason() {
            return reason;
        }

        public double getServicePercent() {
            return servicePercent;
        }

        public int getStatus() {
            return status;
        }

        public int getTerminal() {
            return terminal;
        }

        public int getType() {
            return type;
        }

        public String getUse() {
            return use;
        }

        public int getUserId() {
            return userId;
        }

        public int getWindId() {
            return windId;
        }

        public String getWindName() {
            return windName;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public void setBankAcct(String bankAcct) {
            this.bankAcct = bankAcct;
        }

        public void setBankBranchNo(String bankBranchNo) {
            this.bankBranchNo = bankBranchNo;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setDateUtile(int dateUtile) {
            this.dateUtile = dateUtile;
        }

        public void setDeclineReason(String declineReason) {
            this.declineReason = declineReason;
        }

        public void setFormId(int formId) {
            this.formId = formId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdCode(String idCode) {
            this.idCode = idCode;
        }

        public void setLdStauts(int ldStauts) {
            this.ldStauts = ldStauts;
        }

        public void setOperateId(int operateId) {
            this.operateId = operateId;
        }

        public void setOperateName(String operateName) {
            this.operateName = operateName;
        }

        public void setPaymentId(int paymentId) {
            this.paymentId = paymentId;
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

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setServicePercent(double servicePercent) {
            this.servicePercent = servicePercent;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTerminal(int terminal) {
            this.terminal = terminal;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUse(String use) {
            this.use = use;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWindId(int windId) {
            this.windId = windId;
        }

        public void setWindName(String windName) {
            this.windName = windName;
        }
    }

    /**
     * Holds the record's four lists: list1 to list3 are declared List<?>, so readers get only
     * Object elements and must cast, while list4 holds typed List4Bean entries.
     */
    public static class JsonBean implements Serializable {
        private int id;
        /**
         * money and score default to 0 when never set; nothing here relates them to the score of
         * each List4Bean.
         */
        private int money;
        private int score;
        /**
         * Because of the wildcard type, code holding only these getters cannot add non-null
         * elements, and the element type is whatever the caller's list had.
         */
        private List<?> list1;
        private List<?> list2;
        private List<?> list3;
        private List<List4Bean> list4;

        public int getId() {
            return id;
        }

        /**
         * Returns the stored list, not a copy, or null when it was never set.
         */
        public List<?> getList1() {
            return list1;
        }

        public List<?> getList2() {
            return list2;
        }

        public List<?> getList3() {
            return list3;
        }

        /**
         * Gives typed access: elements come back as List4Bean without a cast, or null when the
         * list was never set.
         */
        public List<List4Bean> getList4() {
            return list4;
        }

        public int getMoney() {
            return money;
        }

        public int getScore() {
            return score;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Accepts a list of any element type; for this bean to serialize, those elements must be
         * serializable as well.
         */
        public void setList1(List<?> list1) {
            this.list1 = list1;
        }

        public void setList2(List<?> list2) {
            this.list2 = list2;
        }

        public void setList3(List<?> list3) {
            this.list3 = list3;
        }

        public void setList4(List<List4Bean> list4) {
            this.list4 = list4;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * One entry of list4; name, shili and the value strings are stored as given, and isLook
         * and ismust are kept as raw ints, so what a non-zero value means is left to callers.
         */
        public static class List4Bean implements Serializable {
            private int count;
            /**
             * index is stored as given; nothing here checks it against the entry's position in
             * list4 or against count.
             */
            private int index;
            private int isLook;
            private int ismust;
            private int module;
            private String name;
            /**
             * Each entry's score is kept apart from JsonBean.score; no code here sums the entries
             * into that total.
             */
            private int score;
            private String shili;
            private int type;
            /**
             * value may be null or empty, and this class does not tie its length to count.
             */
            private List<String> value;

            public int getCount() {
                return count;
            }

            public int getIndex() {
                return index;
            }

            public int getIsLook() {
                return isLook;
            }

            public int getIsmust() {
                return ismust;
            }

            public int getModule() {
                return module;
            }

            public String getName() {
                return name;
            }

            public int getScore() {
                return score;
            }

            public String getShili() {
                return shili;
            }

            public int getType() {
                return type;
            }

            /**
             * Returns the stored list itself, so callers that change it change this entry.
             */
            public List<String> getValue() {
                return value;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public void setIsLook(int isLook) {
                this.isLook = isLook;
            }

            public void setIsmust(int ismust) {
                this.ismust = ismust;
            }

            public void setModule(int module) {
                this.module = module;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setShili(String shili) {
                this.shili = shili;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Stores the caller's list reference, so later edits to that list show through this
             * entry.
             */
            public void setValue(List<String> value) {
                this.value = value;
            }
        }
    }
}
