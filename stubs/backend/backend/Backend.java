// Stand-in for the lending platform's backend and its payment gateway, which can't be had here:
// one small HTTP server on 127.0.0.1 that serves every path the app requests and does the work
// from its own state (users, tokens, SMS codes, projects, tenders, money, score, red packets,
// loan applications, uploads), starting from data.json beside it. The gateway is not rebuilt:
// sign, bind card, recharge and withdraw answer with the URL of a plain page here whose confirm
// link applies the operation and leads to a URL containing the request's retUrl.
// Answers: 200 {"msg": ..., "entity": ...}, or the failure's HTTP status with {"msg": ...}.
package backend;

import backend.Http.Fail;
import backend.Http.Reply;
import backend.Http.Request;
import backend.Model.Application;
import backend.Model.Article;
import backend.Model.ArticleType;
import backend.Model.Fund;
import backend.Model.Pending;
import backend.Model.Project;
import backend.Model.Red;
import backend.Model.RedCode;
import backend.Model.RedSetting;
import backend.Model.ScoreRecord;
import backend.Model.Tender;
import backend.Model.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

public class Backend {

    private static final long DAY = 24L * 3600 * 1000;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final PrivateKey privateKey;
    private final Model.Data data;
    private final SecureRandom random = new SecureRandom();

    /**
     * All state lives only in these in-memory collections: data.json is read once by the
     * constructor and never written back. Every registration, token, tender, balance change and
     * upload is lost when the process stops.
     */
    private final List<User> users = new ArrayList<User>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** Issued SMS codes by type + ":" + phone (type 0 register, 1 password). */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> lastSmsCodes = new HashMap<String, String>();
    private final List<Project> projects;
    private final List<Tender> tenders = new ArrayList<Tender>();
    private final List<Fund> funds = new ArrayList<Fund>();
    private final List<ScoreRecord> scores = new ArrayList<ScoreRecord>();
    private final List<Red> reds = new ArrayList<Red>();
    private final List<Application> applications = new ArrayList<Application>();
    private final Map<Integer, Pending> pending = new HashMap<Integer, Pending>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** One id sequence for every record made here; the data file's ids stay below it. */
    private int nextId = 1000;
    private long clockOffset;

    private Backend(int port) throws IOException {
        data = GSON.fromJson(new String(resource("data.json"), StandardCharsets.UTF_8), Model.Data.class);
        privateKey = readPrivateKey(new String(resource("rsa_private_key.txt"), StandardCharsets.UTF_8));
        projects = new ArrayList<Project>(data.projects);
        for (Project project : projects) {
            for (Tender tender : project.tenders == null ? new ArrayList<Tender>() : project.tenders) {
                tender.id = nextId++;
                tender.borrowId = project.id;
                tender.code = "T" + tender.id;
                tenders.add(tender);
            }
            project.tenders = null;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port). */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(backend.baseUrl());
    }

    /** e.g. http://127.0.0.1:8089, the value for the system property jinfu.server. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- what a test (the platform's side) may read or do directly ----

    /** The last SMS code issued to phone (any type), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSmsCodes.get(phone);
    }

    /** Ids of the loan applications of the user with this phone, oldest first. */
    public synchronized List<Integer> applicationIds(String phone) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Application application : applications) {
            if (userById(application.userId).phone.equals(phone)) {
                ids.add(application.id);
            }
        }
        return ids;
    }

    /**
     * The platform's review of an application: sets its status as the app labels it (2 审核通过,
     * 1 已上线 ...). Status 1 publishes it as a project in the investment lists; returns the
     * project's id (0 when none).
     */
    public synchronized int reviewApplication(int applyId, int status) {
        Application application = application(applyId);
        application.status = status;
        if (status == 1 && application.projectId == 0) {
            application.projectId = publish(application).id;
        }
        return application.projectId;
    }

    /**
     * The platform moves a project on: 3 (流标) refunds the tenders, 4 (还款中) pays the borrower
     * and starts the repayments, 5 (完成) pays the investors back and charges the borrower.
     */
    public synchronized void setProjectStatus(int projectId, int status) {
        Project project = project(projectId);
        if (project == null) {
            throw new IllegalArgumentException("no project " + projectId);
        }
        if (status != project.status) {
            User borrower = project.borrowerId == 0 ? null : userById(project.borrowerId);
            if (status == 3) {
                for (Tender tender : tendersOf(project)) {
                    credit(tender.userId, 3, tender.amount);
                }
            } else if (status == 4) {
                project.loanTime = now();
                if (borrower != null) {
                    credit(borrower.userId, 6, project.amount);
                }
            } else if (status == 5) {
                project.settleTime = now();
                for (Tender tender : tendersOf(project)) {
                    credit(tender.userId, 4, recoverAll(tender, project));
                }
                if (borrower != null) {
                    // What the borrower's balance can't cover is paid by the guarantor (代偿).
                    long repaid = Math.min(borrower.balance, paymentTotal(project));
                    borrower.balance -= repaid;
                    addFund(borrower, 7, 2, repaid);
                    if (repaid < paymentTotal(project)) {
                        addFund(borrower, 8, 2, paymentTotal(project) - repaid);
                    }
                }
            }
        }
        project.status = status;
        project.updateTime = now();
    }

    /** Publishes a newer app version for AppUpdater. */
    public synchronized void publishVersion(int version, String updatelog) {
        data.version.addProperty("version", version);
        data.version.addProperty("updatelog", updatelog);
    }

    /** Moves the stand-in's clock (check-in days, expiry) by millis. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    // ---- dispatch ----

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Http.read(exchange);
            synchronized (this) {
                reply = route(request);
            }
        } catch (Fail fail) {
            reply = json(fail.status, map("msg", fail.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, map("msg", "服务器错误：" + e));
        }
        Http.write(exchange, reply);
    }

    private Reply route(Request r) {
        String path = r.path;
        if (path.startsWith("img/")) {
            String color = data.images.get("/" + path);
            if (color == null) {
                throw new Fail(404, "图片不存在");
            }
            return Reply.of(200, "image/png", Http.png(color, 240, 120));
        }
        if (path.startsWith("upload/")) {
            byte[] bytes = uploads.get("/" + path);
            if (bytes == null) {
                throw new Fail(404, "文件不存在");
            }
            return Reply.of(200, contentType(path), bytes);
        }
        if (path.startsWith("gateway/")) {
            return gateway(path.split("/"), r);
        }
        if (data.pages.containsKey("/" + path)) {
            return Reply.html(200, data.pages.get("/" + path));
        }
        switch (path) {
            case "send/sms.do": return sendSms(r);
            case "register.do": return register(r);
            case "login.do": return login(r);
            case "forgetPassword.do": return forgetPassword(r);
            case "version/latest.do": return ok(data.version);
            case "version/download.do": return download();
            case "banner/list.do": return banners();
            case "borrow/tag/list.do": return ok(data.tags);
            case "borrow/list.do": return projectList(r);
            case "borrow/detail.do": return projectDetail(r);
            case "borrow/btender/list.do": return projectTenders(r);
            case "article/articleAndType/list.do": return articleList(r);
            case "article/detail.do": return articleDetail(r);
            case "borrow/apply/module.do": return modules(r);
            case "user/account.do": return ok(userInfo(user(r)));
            case "user/check/in.do": return checkIn(user(r));
            case "user/ld/register.do": return openAccount(user(r), r);
            case "user/ld/sign.do": return sign(user(r), r);
            case "user/ld/bindCard.do": return bindCard(user(r), r);
            case "user/ld/recharge.do": return recharge(user(r), r);
            case "user/ld/withdraw.do": return withdraw(user(r), r);
            case "user/fund/list.do": return fundList(user(r), r);
            case "user/score/list.do": return scoreList(user(r), r);
            case "user/redSetting/list.do": user(r); return redSettingList(r);
            case "user/buy/red.do": return buyRed(user(r), r);
            case "user/red/code.do": return redeemCode(user(r), r);
            case "user/myRed/list.do": return myRedList(user(r), r);
            case "user/invite/list.do": return inviteList(user(r), r);
            case "borrow/tender.do": return tender(user(r), r);
            case "borrow/tender/list.do": return tenderList(user(r), r);
            case "borrow/payment/list.do": return paymentList(user(r), r);
            case "borrow/apply_lite.do": return apply(user(r), r);
            case "borrow/apply/list.do": return applicationList(user(r), r);
            case "borrow/apply/confirm.do": return confirmApplication(user(r), r);
            case "file/many_file_upload.do": user(r); return upload(r);
            default: throw new Fail(404, "接口不存在：" + path);
        }
    }

    // ---- users ----

    private Reply sendSms(Request r) {
        String phone = r.param("phone");
        String type = r.param("type");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "手机号码格式不正确");
        }
        if ("1".equals(type) && userByPhone(phone) == null) {
            throw new Fail(404, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(type + ":" + phone, code);
        lastSmsCodes.put(phone, code);
        // No text message reaches the phone. The code is only stored for register or
        // forgetPassword to check, and printed here; a test can read it back through lastSmsCode.
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private Reply register(Request r) {
        String phone = r.param("phone");
        String password = r.param("password");
        if (phone.isEmpty() || password.isEmpty()) {
            throw new Fail(400, "信息错误");
        }
        if (userByPhone(phone) != null) {
            throw new Fail(409, "注册用户已存在");
        }
        if (!r.param("code").equals(smsCodes.get("0:" + phone))) {
            throw new Fail(400, "验证码错误");
        }
        User inviter = null;
        if (!r.param("invitedUser").isEmpty()) {
            for (User user : users) {
                if (user.inviteCode.equals(r.param("invitedUser"))) {
                    inviter = user;
                }
            }
            if (inviter == null) {
                throw new Fail(400, "邀请码不存在");
            }
        }
        smsCodes.remove("0:" + phone);
        User user = new User();
        user.userId = nextId++;
        user.phone = phone;
        user.password = password;
        user.isPerson = "0".equals(r.param("isPerson")) ? 0 : 1;
        user.inviteCode = "I" + user.userId;
        user.invitedBy = inviter == null ? 0 : inviter.userId;
        user.createTime = now();
        users.add(user);
        return loggedIn(user);
    }

    private Reply login(Request r) {
        User user = userByPhone(r.param("phone"));
        String password = decrypt(r.param("password"));
        if (user == null || !user.password.equals(password)) {
            throw new Fail(400, "用户名或密码不正确");
        }
        return loggedIn(user);
    }

    /** The user's record, with a new token in the answer's Authorization header. */
    private Reply loggedIn(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        user.loginCount++;
        Reply reply = ok(userInfo(user));
        reply.headers.put("Authorization", token);
        return reply;
    }

    private Reply forgetPassword(Request r) {
        String phone = r.param("phone");
        User user = userByPhone(phone);
        if (user == null || r.param("code").isEmpty() || r.param("password").isEmpty()) {
            throw new Fail(400, "信息错误");
        }
        if (!r.param("code").equals(smsCodes.get("1:" + phone))) {
            throw new Fail(404, "验证码错误");
        }
        smsCodes.remove("1:" + phone);
        user.password = r.param("password");
        return ok("修改密码成功");
    }

    private User user(Request r) {
        Integer id = r.token == null ? null : tokens.get(r.token);
        if (id == null) {
            throw new Fail(401, "用户未登录");
        }
        return userById(id);
    }

    /** The user as UserInfoBean: money in cents, the figures worked out from the records. */
    private Map<String, Object> userInfo(User user) {
        long frozen = 0;
        long awaitFund = 0;
        long awaitInterest = 0;
        long invested = 0;
        long earned = 0;
        for (Tender tender : tenders) {
            if (tender.userId != user.userId) {
                continue;
            }
            Project project = project(tender.borrowId);
            invested += tender.amount;
            if (project.status == 4) {
                awaitFund += tender.amount;
                awaitInterest += recoverAll(tender, project) - tender.amount;
            } else if (project.status == 5) {
                earned += recoverAll(tender, project) - tender.amount;
            } else if (project.status != 3) {
                frozen += tender.amount;
            }
        }
        long cashback = 0;
        for (Fund fund : funds) {
            if (fund.userId == user.userId && fund.type == 5) {
                cashback += fund.money;
            }
        }
        long repay = 0;
        for (Project project : projects) {
            if (project.borrowerId == user.userId && project.status == 4) {
                repay += paymentTotal(project);
            }
        }
        int redSum = 0;
        for (Red red : reds) {
            if (red.userId == user.userId && redStatus(red) == 0) {
                redSum++;
            }
        }
        long today = today();
        return map("await", (int) (awaitFund + awaitInterest), "awaitFund", (int) awaitFund,
                "awaitInterest", (int) awaitInterest, "balance", user.balance,
                "cardNo", user.cardNo == null ? "" : maskCard(user.cardNo),
                "continueCount", user.lastCheckDay >= today - 1 ? user.continueCount : 0,
                "createTime", user.createTime, "freezen", (int) frozen, "gateId", user.gateId,
                "idCode", user.idCode, "inviteCode", user.inviteCode, "isBand", (user.type & 1) == 1 ? 1 : 0,
                "isCheck", user.lastCheckDay == today ? 1 : 0, "isPerson", user.isPerson,
                "makeMoney", (int) earned, "phone", user.phone, "realName", user.realName,
                "redSum", redSum, "repay", (int) repay, "score", user.score,
                "totalAmount", user.balance + frozen + awaitFund, "totalExpenses", invested,
                "totalIncome", earned + cashback, "totalRecharge", user.totalRecharge,
                "totalWithdraw", user.totalWithdraw, "type", user.type, "userId", user.userId,
                "withdraw", user.balance);
    }

    private Reply checkIn(User user) {
        long today = today();
        if (user.lastCheckDay == today) {
            throw new Fail(409, "用户已签到");
        }
        user.continueCount = user.lastCheckDay == today - 1 ? user.continueCount + 1 : 1;
        user.lastCheckDay = today;
        // Days 1 to 7 of a streak give 1 to 7, then the cycle starts again (as the app shows it).
        int reward = user.continueCount % 7 == 0 ? 7 : user.continueCount % 7;
        addScore(user, reward, "签到");
        return ok("签到成功，获得" + reward + "TV币");
    }

    // ---- depository account and gateway ----

    private Reply openAccount(User user, Request r) {
        if (user.isPerson == 0) {
            throw new Fail(403, "企业用户请联系客服开户");
        }
        if ((user.type & 1) == 1) {
            throw new Fail(409, "用户已开户");
        }
        if (r.param("realName").isEmpty() || !r.param("idCode").matches("\\d{17}[\\dXx]|\\d{15}")) {
            throw new Fail(400, "姓名或身份证号码不正确");
        }
        user.realName = r.param("realName");
        user.idCode = r.param("idCode");
        user.type |= 1;
        return ok("开户成功");
    }

    private Reply sign(User user, Request r) {
        String sign = r.param("sign");
        if ("6".equals(sign)) {
            if ((user.type & 1) == 0) {
                throw new Fail(404, "用户未开户");
            }
            if ((user.type & 48) == 48) {
                throw new Fail(409, "用户已签约");
            }
        } else if ("8".equals(sign)) {
            if ((user.type & 2) == 0) {
                throw new Fail(404, "用户未绑卡");
            }
            if ((user.type & 4) == 4) {
                throw new Fail(409, "用户已签约");
            }
        } else {
            throw new Fail(400, "签约类型错误");
        }
        return gatewayUrl(pend(user, "sign" + sign, r));
    }

    private Reply bindCard(User user, Request r) {
        if (user.isPerson == 0) {
            throw new Fail(403, "企业用户请联系客服绑卡");
        }
        if ((user.type & 1) == 0) {
            throw new Fail(404, "用户未开户");
        }
        if ((user.type & 2) == 2) {
            throw new Fail(409, "用户已绑卡");
        }
        if (!r.param("cardNo").matches("\\d{15,19}")) {
            throw new Fail(400, "银行卡号不正确");
        }
        Pending op = pend(user, "bind", r);
        op.cardNo = r.param("cardNo");
        return gatewayUrl(op);
    }

    private Reply recharge(User user, Request r) {
        boolean quick = "DEBITCARD".equals(r.param("payType"));
        if (quick ? (user.type & 4) == 0 : (user.type & 1) == 0) {
            throw new Fail(404, "用户未签约");
        }
        long amount = r.longParam("amount", 0);
        if (amount <= 0) {
            throw new Fail(504, "充值失败");
        }
        Pending op = pend(user, "recharge", r);
        op.amount = amount;
        op.gateId = r.param("gateId");
        op.fundId = addFund(user, 0, 0, amount).id;
        return gatewayUrl(op);
    }

    private Reply withdraw(User user, Request r) {
        if ((user.type & 2) == 0) {
            throw new Fail(404, "用户未绑卡");
        }
        long amount = r.longParam("amount", 0);
        if (amount <= 0 || amount > user.balance) {
            throw new Fail(400, "提现余额不足");
        }
        Pending op = pend(user, "withdraw", r);
        op.amount = amount;
        op.fundId = addFund(user, 1, 0, amount).id;
        return gatewayUrl(op);
    }

    /** Keeps an operation until its gateway page is confirmed or cancelled. */
    private Pending pend(User user, String kind, Request r) {
        Pending op = new Pending();
        op.id = nextId++;
        op.userId = user.userId;
        op.kind = kind;
        op.retUrl = r.param("retUrl");
        pending.put(op.id, op);
        return op;
    }

    /** The answer to a gateway operation: its page's URL as the entity. */
    private Reply gatewayUrl(Pending op) {
        return ok(baseUrl + "/gateway/" + op.id);
    }

    /**
     * gateway/{id}: the page; gateway/{id}/confirm applies the operation and redirects to
     * gateway/{id}/done?retUrl=...; gateway/{id}/cancel drops it; done shows the outcome.
     */
    private Reply gateway(String[] parts, Request r) {
        Pending op = parts.length > 1 && parts[1].matches("\\d+") ? pending.get(Integer.valueOf(parts[1])) : null;
        if (op == null) {
            return Reply.html(404, page("存管网关", "<p>操作不存在</p>"));
        }
        String self = baseUrl + "/gateway/" + op.id;
        if (parts.length == 2) {
            return Reply.html(200, page("存管网关", "<p id=\"operation\">" + describe(op) + "</p>"
                    + "<p><a id=\"confirm\" href=\"" + self + "/confirm\">确认</a> "
                    + "<a id=\"cancel\" href=\"" + self + "/cancel\">取消</a></p>"));
        }
        if ("done".equals(parts[2])) {
            String result = r.param("result");
            String text = "success".equals(result) ? "操作成功" : "cancel".equals(result) ? "操作已取消"
                    : "操作失败：" + r.param("msg");
            return Reply.html(200, page("存管网关", "<p id=\"result\">" + text + "</p>"));
        }
        if (!"confirm".equals(parts[2]) && !"cancel".equals(parts[2])) {
            return Reply.html(404, page("存管网关", "<p>页面不存在</p>"));
        }
        if (op.done) {
            return Reply.html(409, page("存管网关", "<p>该操作已处理</p>"));
        }
        op.done = true;
        Fund fund = fund(op.fundId);
        if ("cancel".equals(parts[2])) {
            if (fund != null) {
                fund.status = 1;
            }
            return Reply.redirect(self + "/done?result=cancel");
        }
        User user = userById(op.userId);
        if ("sign6".equals(op.kind)) {
            user.type |= 48;
        } else if ("sign8".equals(op.kind)) {
            user.type |= 4;
        } else if ("bind".equals(op.kind)) {
            user.cardNo = op.cardNo;
            user.type |= 2;
        } else if ("recharge".equals(op.kind)) {
            user.balance += op.amount;
            user.totalRecharge += op.amount;
            if (!op.gateId.isEmpty()) {
                user.gateId = op.gateId;
            }
        } else if (op.amount > user.balance) {
            fund.status = 3;
            return Reply.redirect(self + "/done?result=fail&msg=%E4%BD%99%E9%A2%9D%E4%B8%8D%E8%B6%B3");
        } else {
            user.balance -= op.amount;
            user.totalWithdraw += op.amount;
        }
        if (fund != null) {
            fund.status = 2;
            fund.payTime = now();
        }
        return Reply.redirect(self + "/done?result=success&retUrl=" + op.retUrl);
    }

    private String describe(Pending op) {
        switch (op.kind) {
            case "sign6": return "签约免密投资协议";
            case "sign8": return "签订借记卡快捷协议";
            case "bind": return "绑定银行卡：" + maskCard(op.cardNo);
            case "recharge": return "充值：" + yuan(op.amount) + "元";
            default: return "提现：" + yuan(op.amount) + "元";
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    // ---- projects ----

    private Reply banners() {
        List<JsonObject> open = new ArrayList<JsonObject>();
        for (JsonObject banner : data.banners) {
            if (banner.get("isOpen").getAsInt() == 1) {
                open.add(banner);
            }
        }
        Collections.sort(open, Comparator.comparingInt(b -> b.get("sort").getAsInt()));
        return ok(open);
    }

    private Reply projectList(Request r) {
        List<Project> matched = new ArrayList<Project>();
        for (Project p : projects) {
            if (matches(r.param("type"), p.type) && matches(r.param("status"), p.status)
                    && matches(r.param("isNew"), p.isNew)
                    && within(r.param("startPercent"), r.param("endPercent"), p.percent)
                    && within(r.param("startPeriod"), r.param("endPeriod"), p.dateUtil == 1 ? p.deadline : p.deadline / 30.0)) {
                matched.add(p);
            }
        }
        // Open projects first, then the newest.
        Collections.sort(matched, Comparator.comparingInt((Project p) -> p.status == 1 ? 0 : 1)
                .thenComparing(Comparator.comparingLong((Project p) -> p.createTime).reversed()));
        List<Object> rows = new ArrayList<Object>();
        for (Project p : matched) {
            rows.add(projectItem(p));
        }
        return ok(page(r, rows));
    }

    private static boolean matches(String wanted, int value) {
        return wanted.isEmpty() || number(wanted) == value;
    }

    /** start <= value < end; an empty bound leaves that side open. */
    private static boolean within(String start, String end, double value) {
        return (start.isEmpty() || value >= number(start)) && (end.isEmpty() || value < number(end));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + text);
        }
    }

    private Reply projectDetail(Request r) {
        Project p = project(r.intParam("id", 0));
        if (p == null) {
            throw new Fail(404, "项目不存在");
        }
        Map<String, Object> detail = projectItem(p);
        detail.putAll(map("borrowMoney", (int) tendered(p), "checkTime", p.checkTime, "isLiRun", p.isLiRun,
                "safeleve", p.safeleve, "tenderTime", p.tenderTime, "tendermust", p.tendermust,
                "verfifyTime", p.verfifyTime));
        return ok(map("detail", detail, "apply", p.apply, "json", p.json));
    }

    /** A project as BorrowBean.PageListBean, progress and figures worked out from its tenders. */
    private Map<String, Object> projectItem(Project p) {
        long tendered = tendered(p);
        long total = paymentTotal(p);
        return map("amount", p.amount, "borrowApplyId", p.borrowApplyId, "createIp", p.createIp,
                "createTime", p.createTime, "dateUtil", p.dateUtil, "deadline", p.deadline, "descr", p.descr,
                "expire", p.expire, "expireTime", p.expireTime, "id", p.id, "maxMoney", p.maxMoney,
                "minMoney", p.minMoney, "modelId", p.modelId, "notPaymentTotal", p.status == 4 ? total : 0,
                "notTenderMoney", p.amount - tendered, "paymentFund", p.amount, "paymentInterest", total - p.amount,
                "paymentMode", p.paymentMode, "paymentTotal", total, "percent", p.percent, "period", p.period,
                "remark", p.remark, "schedules", (int) (tendered * 100 / p.amount), "status", p.status,
                "tags", p.tags, "tenderMoney", (int) tendered, "title", p.title, "type", p.type,
                "updateTime", p.updateTime, "windControlDetail", p.windControlDetail);
    }

    private Reply projectTenders(Request r) {
        Project p = project(r.intParam("borrowId", 0));
        if (p == null) {
            throw new Fail(404, "项目不存在");
        }
        List<Object> rows = new ArrayList<Object>();
        for (Tender t : newestFirst(tendersOf(p))) {
            long recoverAll = recoverAll(t, p);
            rows.add(map("id", t.id, "amount", t.amount, "borrowId", p.id, "phone", maskPhone(t.phone),
                    "code", t.code, "floatPercent", t.extraPercent, "createTime", t.createTime,
                    "awaitTotal", p.status == 4 ? recoverAll : 0, "recoverAll", recoverAll,
                    "recovedMoney", p.status == 5 ? recoverAll : 0, "paymentFund", t.amount,
                    "paymentInterest", recoverAll - t.amount, "periodTotal", p.period,
                    "recovedPeriod", periodsPassed(p), "repayFinish", p.status == 5 ? 1 : 0,
                    "recovedOverdueFee", 0, "recoverTotal", recoverAll));
        }
        return ok(page(r, rows));
    }

    private Reply tender(User user, Request r) {
        Project p = project(r.intParam("borrowId", 0));
        long money = r.longParam("money", 0);
        if ((user.type & 48) != 48) {
            throw new Fail(404, "用户未签约");
        }
        if (p == null || p.status != 1) {
            throw new Fail(400, "项目不可投资");
        }
        if (p.isNew == 1 && !tendersOf(user).isEmpty()) {
            throw new Fail(403, "新手标仅限首次投资");
        }
        if (money <= 0 || money % p.minMoney != 0 || money > p.maxMoney || money > p.amount - tendered(p)) {
            throw new Fail(400, "投资金额不正确");
        }
        Red red = null;
        String redId = r.param("redId");
        if (!redId.isEmpty() && !"0".equals(redId)) {
            red = red((int) number(redId));
            if (red == null || red.userId != user.userId || redStatus(red) != 0 || money < red.tenderMoney
                    || (red.type == 2 ? p.isNew != 1 : (p.dateUtil == 1 ? p.deadline : p.deadline / 30) < 6)) {
                throw new Fail(400, "红包不可用");
            }
        }
        long pay = red != null && red.type == 0 ? money - red.amount : money;
        if (pay > user.balance) {
            throw new Fail(400, "可用余额不足");
        }
        user.balance -= pay;
        Tender t = new Tender();
        t.id = nextId++;
        t.userId = user.userId;
        t.borrowId = p.id;
        t.phone = user.phone;
        t.code = "T" + t.id;
        t.amount = money;
        t.createTime = now();
        tenders.add(t);
        addFund(user, 2, 2, pay);
        if (red != null) {
            red.status = 1;
            if (red.type == 1) {
                credit(user.userId, 5, red.amount);
            } else if (red.type == 2) {
                t.extraPercent = red.amount;
            }
        }
        if (tendered(p) == p.amount) {
            p.status = 2;
            p.tenderTime = now();
        }
        return ok("投标成功");
    }

    /** The user's tenders as InvestmentHistoryBean; status filters on the project's status. */
    private Reply tenderList(User user, Request r) {
        List<Object> rows = new ArrayList<Object>();
        for (Tender t : newestFirst(tendersOf(user))) {
            Project p = project(t.borrowId);
            if (!matches(r.param("status"), p.status)) {
                continue;
            }
            long recoverAll = recoverAll(t, p);
            int passed = periodsPassed(p);
            rows.add(map("id", t.id, "amount", t.amount, "percent", p.percent + t.extraPercent,
                    "borrowAmount", p.amount, "borrowId", p.id, "title", p.title, "expireTime", p.expireTime,
                    "expectDate", p.status == 5 ? p.settleTime : dueDate(p, Math.min(passed + 1, p.period)),
                    "period", p.period, "periodIndex", passed,
                    "recovedMoney", p.status == 5 ? recoverAll : 0, "recoverAll", recoverAll));
        }
        return ok(page(r, rows));
    }

    /** The repayments of the user's own projects (MyBorrowBean), one row per period. */
    private Reply paymentList(User user, Request r) {
        List<Object> rows = new ArrayList<Object>();
        for (Project p : projects) {
            if (p.borrowerId != user.userId || (p.status != 4 && p.status != 5)) {
                continue;
            }
            long total = paymentTotal(p);
            for (int i = 1; i <= p.period; i++) {
                long due = i < p.period ? total / p.period : total - total / p.period * (p.period - 1);
                long fund = i < p.period ? p.amount / p.period : p.amount - p.amount / p.period * (p.period - 1);
                rows.add(map("id", p.id * 100 + i, "title", p.title, "realName", user.realName,
                        "amount", (int) p.amount, "paymentId", p.id, "paymentMode", p.paymentMode,
                        "period", p.period, "periodIndex", i, "paymentStatus", p.status == 5 ? 1 : 0,
                        "percent", p.percent, "notPayment", p.status == 5 ? 0 : due, "paymentFund", fund,
                        "expectDate", dueDate(p, i), "status", p.status == 5 ? 1 : 0, "overPaymentTotal", 0,
                        "serviceMoney", 0, "type", p.type, "paymentTotal", due));
            }
        }
        return ok(page(r, rows));
    }

    // ---- articles ----

    private Reply articleList(Request r) {
        ArticleType type = articleType(r.intParam("id", 0));
        if (type == null) {
            throw new Fail(404, "文章类型不存在");
        }
        List<Object> articles = new ArrayList<Object>();
        for (Article article : data.articles) {
            if (article.typeId == type.id) {
                articles.add(map("id", article.id, "name", article.name, "updateTime", article.updateTime));
            }
        }
        List<Object> children = new ArrayList<Object>();
        for (ArticleType child : data.articleTypes) {
            if (child.parentId == type.id) {
                children.add(map("id", child.id, "name", child.name));
            }
        }
        return ok(map("article", articles, "type", children,
                "typeList", Collections.singletonList(map("id", type.id, "name", type.name))));
    }

    private Reply articleDetail(Request r) {
        for (Article article : data.articles) {
            if (article.id == r.intParam("id", 0)) {
                return ok(map("article", map("id", article.id, "name", article.name, "content", article.content,
                        "updateTime", article.updateTime)));
            }
        }
        throw new Fail(404, "文章不存在");
    }

    private ArticleType articleType(int id) {
        for (ArticleType type : data.articleTypes) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }

    // ---- money, score, red packets, invitations ----

    private Reply fundList(User user, Request r) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = funds.size() - 1; i >= 0; i--) {
            Fund f = funds.get(i);
            if (f.userId == user.userId && matches(r.param("type"), f.type)) {
                rows.add(map("money", f.money, "type", f.type, "status", f.status, "code", f.code, "payTime", f.payTime));
            }
        }
        return ok(page(r, rows));
    }

    private Reply scoreList(User user, Request r) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = scores.size() - 1; i >= 0; i--) {
            if (scores.get(i).userId == user.userId) {
                rows.add(scores.get(i));
            }
        }
        return ok(page(r, rows));
    }

    private Reply redSettingList(Request r) {
        return ok(page(r, new ArrayList<Object>(data.redSettings)));
    }

    private Reply buyRed(User user, Request r) {
        RedSetting setting = null;
        for (RedSetting s : data.redSettings) {
            if (s.id == r.intParam("id", 0)) {
                setting = s;
            }
        }
        if (setting == null) {
            throw new Fail(404, "红包不存在");
        }
        if (user.isPerson == 0) {
            throw new Fail(403, "企业用户不能兑换红包");
        }
        int cost = setting.amount / 10;
        if (user.score < cost) {
            throw new Fail(400, "积分不足");
        }
        addScore(user, -cost, "兑换红包");
        addRed(user, setting);
        return ok("兑换成功");
    }

    private Reply redeemCode(User user, Request r) {
        String code = r.param("code");
        for (RedCode redCode : data.redCodes) {
            if (redCode.code.equalsIgnoreCase(code)) {
                if (redCode.expireTime < now() || user.redeemedCodes.contains(redCode.code)) {
                    throw new Fail(410, "兑换码已失效");
                }
                user.redeemedCodes.add(redCode.code);
                addRed(user, redCode.red);
                return ok("兑换成功");
            }
        }
        throw new Fail(404, "兑换码不存在");
    }

    /** The user's red packets (MyRedBean); status 0 unused, 1 used, 2 expired. */
    private Reply myRedList(User user, Request r) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = reds.size() - 1; i >= 0; i--) {
            Red red = reds.get(i);
            if (red.userId == user.userId && matches(r.param("status"), redStatus(red))) {
                rows.add(map("amount", red.amount, "type", red.type, "status", redStatus(red), "endTime", red.endTime,
                        "period", red.period, "createTime", red.createTime, "tenderLine", red.tenderLine,
                        "tenderMoney", red.tenderMoney, "id", red.id, "isNew", red.isNew));
            }
        }
        return ok(page(r, rows));
    }

    private Reply inviteList(User user, Request r) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = users.size() - 1; i >= 0; i--) {
            User invited = users.get(i);
            if (invited.invitedBy == user.userId) {
                rows.add(map("id", invited.userId, "phone", maskPhone(invited.phone), "invitedUserId", user.userId,
                        "inviteCode", invited.inviteCode, "bindCode", user.inviteCode, "createTime", invited.createTime,
                        "terminal", 2, "loginCount", invited.loginCount, "status", 0,
                        "isNew", tendersOf(invited).isEmpty() ? 1 : 0));
            }
        }
        return ok(page(r, rows));
    }

    // ---- loan applications and uploads ----

    private Reply modules(Request r) {
        JsonObject modules = data.modules.get(r.param("typeId"));
        if (modules == null) {
            throw new Fail(404, "借款类型不存在");
        }
        return ok(modules);
    }

    private Reply apply(User user, Request r) {
        if ((user.type & 2) == 0) {
            throw new Fail(403, "请先开户并绑定银行卡");
        }
        Application a = new Application();
        a.amount = r.longParam("amount", 0);
        a.date = r.intParam("date", 0);
        a.reason = r.param("reason");
        if (a.amount <= 0 || a.date <= 0 || a.reason.isEmpty()) {
            throw new Fail(400, "信息错误");
        }
        try {
            a.json = JsonParser.parseString(r.param("json"));
        } catch (RuntimeException e) {
            throw new Fail(400, "资料格式错误");
        }
        a.id = nextId++;
        a.userId = user.userId;
        a.type = r.intParam("type", 1);
        a.dateUtile = r.intParam("dateUtile", 0);
        a.createTime = now();
        applications.add(a);
        return ok("申请已提交");
    }

    /** The user's applications as BorrowManagerBean. */
    private Reply applicationList(User user, Request r) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = applications.size() - 1; i >= 0; i--) {
            Application a = applications.get(i);
            if (a.userId == user.userId) {
                rows.add(map("id", a.id, "userId", a.userId, "productId", a.type, "type", a.type, "reason", a.reason,
                        "amount", (int) a.amount, "date", a.date, "status", a.status, "createTime", a.createTime,
                        "terminal", 2, "realName", user.realName, "paymentMode", data.publish.get("paymentMode").getAsInt(),
                        "use", a.reason, "bankNo", user.cardNo == null ? "" : maskCard(user.cardNo),
                        "bankAcct", user.realName, "idCode", user.idCode, "dateUtile", a.dateUtile,
                        "percent", data.publish.get("percent").getAsDouble(), "servicePercent", 0));
            }
        }
        return ok(page(r, rows));
    }

    /** status 1 confirms an approved application (-> 7 待上线), 0 gives it up (-> 10 已放弃). */
    private Reply confirmApplication(User user, Request r) {
        Application a = null;
        for (Application each : applications) {
            if (each.id == r.intParam("applyId", 0) && each.userId == user.userId) {
                a = each;
            }
        }
        if (a == null) {
            throw new Fail(404, "申请不存在");
        }
        if (a.status != 2 && a.status != 3 && a.status != 6) {
            throw new Fail(400, "申请未审核通过");
        }
        if ("1".equals(r.param("status"))) {
            a.status = 7;
        } else if ("0".equals(r.param("status"))) {
            a.status = 10;
        } else {
            throw new Fail(400, "状态不正确");
        }
        return ok("成功");
    }

    /** A project made from an application, with the data file's publishing terms. */
    private Project publish(Application a) {
        JsonObject terms = data.publish;
        User borrower = userById(a.userId);
        Project p = new Project();
        p.id = nextId++;
        p.type = a.type;
        p.title = terms.get("titles").getAsJsonArray().get(p.type - 1).getAsString() + " " + p.id;
        p.status = 1;
        p.amount = a.amount;
        p.minMoney = terms.get("minMoney").getAsLong();
        p.maxMoney = a.amount;
        p.percent = terms.get("percent").getAsDouble();
        p.deadline = a.date;
        p.dateUtil = a.dateUtile;
        p.paymentMode = terms.get("paymentMode").getAsInt();
        p.period = p.dateUtil == 1 && p.paymentMode != 0 ? a.date : 1;
        p.expire = terms.get("expire").getAsInt();
        p.createTime = now();
        p.updateTime = p.createTime;
        p.verfifyTime = p.createTime;
        p.expireTime = p.createTime + p.expire * DAY;
        p.borrowerId = a.userId;
        p.borrowApplyId = a.id;
        p.tags = "";
        p.descr = a.reason;
        p.remark = a.reason;
        p.windControlDetail = "";
        p.safeleve = terms.get("safeleve").getAsString();
        p.tendermust = terms.get("tendermust").getAsString();
        JsonObject apply = new JsonObject();
        apply.addProperty("id", a.id);
        apply.addProperty("type", a.type);
        apply.addProperty("use", a.reason);
        apply.addProperty("auth", terms.get("auth").getAsJsonArray().get(p.type - 1).getAsString());
        apply.addProperty("realName", borrower.realName);
        apply.addProperty("amount", a.amount);
        apply.addProperty("status", 1);
        p.apply = apply;
        p.json = applicationJson(a);
        projects.add(p);
        return p;
    }

    /** The application's step 1-2 JSON with the picture groups named from the modules. */
    private JsonObject applicationJson(Application a) {
        JsonObject json = new JsonObject();
        json.addProperty("id", a.id);
        json.add("list1", new JsonArray());
        json.add("list2", new JsonArray());
        json.add("list3", new JsonArray());
        JsonArray groups = new JsonArray();
        JsonObject modules = data.modules.get(String.valueOf(a.type));
        JsonElement given = a.json.isJsonObject() ? a.json.getAsJsonObject().get("list4") : null;
        if (modules != null && given != null && given.isJsonArray()) {
            for (JsonElement item : given.getAsJsonArray()) {
                for (JsonElement module : modules.getAsJsonArray("list4")) {
                    if (module.getAsJsonObject().get("id").equals(item.getAsJsonObject().get("id"))) {
                        JsonObject group = module.getAsJsonObject().deepCopy();
                        group.add("value", item.getAsJsonObject().get("valueList"));
                        groups.add(group);
                    }
                }
            }
        }
        json.add("list4", groups);
        return json;
    }

    private Reply upload(Request r) {
        if (r.files.isEmpty()) {
            throw new Fail(400, "没有文件");
        }
        List<String> paths = new ArrayList<String>();
        for (Http.UploadedFile file : r.files) {
            String path = "/upload/" + nextId++ + "_" + file.name.replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(path, file.bytes);
            paths.add(path);
        }
        return ok(paths);
    }

    private Reply download() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            // The body is a zip holding only README.txt, served under the Android package content
            // type. It is not an installable APK, which would need at least a manifest and
            // compiled code, so an updater can fetch it but not install it.
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Package of version " + data.version.get("version") + " (backend stand-in)\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.close();
            return Reply.of(200, "application/vnd.android.package-archive", bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records ----

    private User userById(int id) {
        for (User user : users) {
            if (user.userId == id) {
                return user;
            }
        }
        throw new IllegalArgumentException("no user " + id);
    }

    private User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private Project project(int id) {
        for (Project project : projects) {
            if (project.id == id) {
                return project;
            }
        }
        return null;
    }

    private Application application(int id) {
        for (Application application : applications) {
            if (application.id == id) {
                return application;
            }
        }
        throw new IllegalArgumentException("no application " + id);
    }

    private Red red(int id) {
        for (Red red : reds) {
            if (red.id == id) {
                return red;
            }
        }
        return null;
    }

    private Fund fund(int id) {
        for (Fund fund : funds) {
            if (fund.id == id) {
                return fund;
            }
        }
        return null;
    }

    private List<Tender> tendersOf(Project project) {
        List<Tender> list = new ArrayList<Tender>();
        for (Tender tender : tenders) {
            if (tender.borrowId == project.id) {
                list.add(tender);
            }
        }
        return list;
    }

    private List<Tender> tendersOf(User user) {
        List<Tender> list = new ArrayList<Tender>();
        for (Tender tender : tenders) {
            if (tender.userId == user.userId) {
                list.add(tender);
            }
        }
        return list;
    }

    private static List<Tender> newestFirst(List<Tender> list) {
        Collections.reverse(list);
        return list;
    }

    private long tendered(Project project) {
        long sum = 0;
        for (Tender tender : tendersOf(project)) {
            sum += tender.amount;
        }
        return sum;
    }

    /** Principal plus simple interest over the term, in cents. */
    private static long paymentTotal(Project p) {
        return p.amount + interest(p.amount, p.percent, p);
    }

    private static long recoverAll(Tender t, Project p) {
        return t.amount + interest(t.amount, p.percent + t.extraPercent, p);
    }

    private static long interest(long amount, double percent, Project p) {
        double years = p.dateUtil == 1 ? p.deadline / 12.0 : p.deadline / 365.0;
        return Math.round(amount * percent / 100 * years);
    }

    /** Repayment periods passed since the loan, at most the project's periods. */
    private int periodsPassed(Project p) {
        if (p.status == 5) {
            return p.period;
        }
        if (p.loanTime == 0) {
            return 0;
        }
        int passed = 0;
        while (passed < p.period && dueDate(p, passed + 1) <= now()) {
            passed++;
        }
        return passed;
    }

    /** The due date of period i: monthly periods, or the whole term for a single period. */
    private static long dueDate(Project p, int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(p.loanTime == 0 ? p.createTime : p.loanTime);
        if (p.period > 1) {
            calendar.add(Calendar.MONTH, i);
        } else if (p.dateUtil == 1) {
            calendar.add(Calendar.MONTH, p.deadline);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, p.deadline);
        }
        return calendar.getTimeInMillis();
    }

    private Fund addFund(User user, int type, int status, long money) {
        Fund fund = new Fund();
        fund.id = nextId++;
        fund.userId = user.userId;
        fund.type = type;
        fund.status = status;
        fund.money = money;
        fund.code = "F" + fund.id;
        fund.payTime = now();
        funds.add(fund);
        return fund;
    }

    /** Pays money to an app user (not to the data file's investors) with a record of type. */
    private void credit(int userId, int type, long money) {
        if (userId != 0) {
            User user = userById(userId);
            user.balance += money;
            addFund(user, type, 2, money);
        }
    }

    private void addScore(User user, int amount, String way) {
        user.score += amount;
        ScoreRecord record = new ScoreRecord();
        record.id = nextId++;
        record.userId = user.userId;
        record.createTime = now();
        record.amount = amount;
        record.way = way;
        record.opType = amount < 0 ? 1 : 0;
        scores.add(record);
    }

    private void addRed(User user, RedSetting setting) {
        Red red = new Red();
        red.id = nextId++;
        red.userId = user.userId;
        red.amount = setting.amount;
        red.type = setting.type;
        red.period = setting.period;
        red.createTime = now();
        red.endTime = red.createTime + setting.period * DAY;
        red.tenderLine = setting.tenderLine;
        red.tenderMoney = setting.tenderMoney;
        red.isNew = setting.isNew;
        reds.add(red);
    }

    private int redStatus(Red red) {
        return red.status == 1 ? 1 : red.endTime < now() ? 2 : 0;
    }

    // ---- helpers ----

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Today's day number in local time. */
    private long today() {
        long now = now();
        return Math.floorDiv(now + TimeZone.getDefault().getOffset(now), DAY);
    }

    /** A page of rows as BorrowBean has it: index counts from 1, limit defaults to 10. */
    private static Map<String, Object> page(Request r, List<?> rows) {
        int index = Math.max(1, r.intParam("index", 1));
        int limit = r.intParam("limit", 10) > 0 ? r.intParam("limit", 10) : 10;
        int total = rows.size();
        int pages = (total + limit - 1) / limit;
        int start = Math.min(total, (index - 1) * limit);
        int end = Math.min(total, start + limit);
        return map("end", end, "index", index, "limit", limit, "max", pages, "min", 1, "pages", pages,
                "start", start, "total", total, "pageList", new ArrayList<Object>(rows.subList(start, end)));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Reply ok(Object entity) {
        return json(200, map("msg", "success", "entity", entity));
    }

    private static Reply json(int status, Object body) {
        return Reply.of(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String maskPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** First six digits (the bank's BIN) and last four, e.g. 622202*****0123. */
    private static String maskCard(String cardNo) {
        return cardNo.length() > 10 ? cardNo.substring(0, 6) + "*****" + cardNo.substring(cardNo.length() - 4) : cardNo;
    }

    private static String contentType(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
    }

    /** The login password: Base64 of RSA/ECB/PKCS1Padding as RsaStringEncoder makes it. */
    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** rsa_private_key.txt: PKCS#8 DER in Base64; lines starting with # are comments. */
    private static PrivateKey readPrivateKey(String text) {
        StringBuilder base64 = new StringBuilder();
        for (String line : text.split("\n")) {
            if (!line.trim().startsWith("#")) {
                base64.append(line.trim());
            }
        }
        try {
            return KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64.toString())));
        } catch (Exception e) {
            throw new IllegalStateException("rsa_private_key.txt holds no PKCS#8 RSA key", e);
        }
    }

    /**
     * A file of the stand-in: from the directory in the system property jinfu.backend.dir
     * (default stubs/backend, the project's), else from the class path's root.
     */
    private static byte[] resource(String name) throws IOException {
        File file = new File(System.getProperty("jinfu.backend.dir", "stubs/backend"), name);
        InputStream in = file.isFile() ? new FileInputStream(file) : Backend.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        return Http.readAll(in);
    }
}
