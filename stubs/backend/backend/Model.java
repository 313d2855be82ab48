// Stand-in for the lending platform's records (part of the backend stand-in, see Backend): the
// users, projects, tenders, money and score records, red packets, loan applications and pending
// gateway operations it keeps in memory. Field names are the JSON names of the app's beans.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Model {

    /** The data file (data.json): starting data, read once with Gson. */
    static class Data {
        JsonObject version;
        Map<String, String> images;
        Map<String, String> pages;
        List<JsonObject> banners;
        List<JsonObject> tags;
        List<ArticleType> articleTypes;
        List<Article> articles;
        List<Project> projects;
        Map<String, JsonObject> modules;
        JsonObject publish;
        List<RedSetting> redSettings;
        List<RedCode> redCodes;
    }

    /** A red packet on offer (RedSettingBean); also what an exchange code gives. */
    static class RedSetting {
        int id;
        int type;
        int period;
        String source;
        int tenderLine;
        int tenderMoney;
        int amount;
        long createTime;
        int isNew;
    }

    static class ArticleType {
        int id;
        int parentId;
        String name;
    }

    static class Article {
        int id;
        int typeId;
        String name;
        String content;
        long updateTime;
    }

    static class RedCode {
        String code;
        long expireTime;
        RedSetting red;
    }

    static class User {
        int userId;
        String phone;
        String password;
        int isPerson;
        /** Bits: 1 account opened, 2 card bound, 4 quick-pay protocol, 16 and 32 signed. */
        int type;
        String realName;
        String idCode;
        String cardNo;
        String gateId;
        String inviteCode;
        int invitedBy;
        long createTime;
        long balance;
        long totalRecharge;
        long totalWithdraw;
        int score;
        int continueCount;
        /** Day number (local time) of the last check-in, -1 before the first. */
        long lastCheckDay = -1;
        int loginCount;
        List<String> redeemedCodes = new ArrayList<String>();
    }

    static class Project {
        int id;
        int type;
        String title;
        int status;
        int isNew;
        long amount;
        long minMoney;
        long maxMoney;
        double percent;
        int deadline;
        int dateUtil;
        int paymentMode;
        int period;
        int expire;
        long createTime;
        long expireTime;
        long updateTime;
        long checkTime;
        long verfifyTime;
        long tenderTime;
        /** When the money went to the borrower (status 4); 0 before. */
        long loanTime;
        long settleTime;
        int isLiRun;
        int modelId;
        int borrowApplyId;
        /** The app user who borrows, 0 for the projects of the data file. */
        int borrowerId;
        String createIp;
        String tags;
        String descr;
        String remark;
        String windControlDetail;
        String safeleve;
        String tendermust;
        JsonObject apply;
        JsonObject json;
        /** Tenders of other investors in the data file: phone, amount, createTime. */
        List<Tender> tenders;
    }

    static class Tender {
        int id;
        int userId;
        int borrowId;
        String phone;
        String code;
        long amount;
        long createTime;
        /** Extra percent from an interest coupon (type 2 red packet). */
        double extraPercent;
    }

    static class Fund {
        int id;
        int userId;
        /** 0 充值 1 提现 2 冻结 3 退款 4 回款 5 返现 6 放款 7 还款 8 代偿 */
        int type;
        /** 0 等待 1 取消 2 成功 3 失败 4 可疑 */
        int status;
        long money;
        String code;
        long payTime;
    }

    static class ScoreRecord {
        int id;
        int userId;
        long createTime;
        int amount;
        String way;
        int terminal = 2;
        /** 0 earned, 1 spent. */
        int opType;
    }

    static class Red {
        int id;
        int userId;
        int amount;
        int type;
        /** 0 unused, 1 used. */
        int status;
        long endTime;
        int period;
        long createTime;
        int tenderLine;
        int tenderMoney;
        int isNew;
    }

    static class Application {
        int id;
        int userId;
        int type;
        long amount;
        int date;
        int dateUtile;
        String reason;
        JsonElement json;
        /** 0 审核中, 2 审核通过, 7 待上线 (confirmed), 10 已放弃, 1 已上线 ... as the app labels them. */
        int status;
        long createTime;
        int projectId;
    }

    /** An operation waiting on its gateway page: sign6, sign8, bind, recharge or withdraw. */
    static class Pending {
        int id;
        int userId;
        String kind;
        String retUrl;
        String cardNo;
        long amount;
        String gateId;
        int fundId;
        boolean done;
    }
}
