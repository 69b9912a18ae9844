/*
 * AppServer stands in, for tests and for running the app here, for everything the app reaches over
 * the network: the app's own server (POST .../mdMobileP2PWeb/run.do, Des3-coded JSON, and the
 * banner ads' images under .../img/, kept beside the seed), and the
 * outside services that server fronts: the SMS gateway (each code is printed to the console), the
 * depository bank's pages (the hx_* methods), the OCR and liveness cloud (ocridcard,
 * livingbodycheck), the credit-card provider's page (creditcardhandler), and the back office that
 * approves and pays out loans. All state is in memory; reset() reloads it from /appserver-seed.json.
 */
package com.lorrorex.stub;

import com.lorrorex.utils.Des3;
import com.lorrorex.utils.MD5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.math.BigDecimal.ZERO;
import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    private static final String PATH = "/mdMobileP2PWeb";
    private static final long CODE_LIFE = 5 * 60 * 1000;   // an SMS code (and a checked phone) lasts 5 minutes
    private static final int SMS_PER_DAY = 10;
    private static final int MAX_ERRORS = 5;
    private static final String PHONE = "1\\d{10}", HEX32 = "[0-9a-fA-F]{32}";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] BASE_INFO = {"IncomePerMonth", "education", "Province", "City", "Address",
            "EmgContactType", "EmgContactTel", "EmgContactName", "GenContactType", "GenContactTel", "GenContactName"};
    private static final Set<String> LOGIN = Set.of("queryuseracctinfo", "queryuserbalance", "querycaptial",
            "modifypassword", "checkWhiteUser", "addloanapplication", "loanapplication", "queryloanapplication",
            "querycardflag", "setapplicationpass", "setapplicationstatus", "querypaymentlist", "paymentapplication",
            "queryhistory", "querycert", "ocridcard", "livingbodycheck", "querybankcardhandler",
            "bankcardcheckhandler", "creditcardhandler", "writebaseinfo", "querybaseinfo",
            "hx_OpenAccount", "hx_BindingCard", "hx_RechargeRecord", "hx_CashWithdrawal");
    private static AppServer instance;

    static class User {
        String userid, phone, password, referralcode;
        int errors;                                   // wrong passwords in a row; locked at MAX_ERRORS
        boolean white, certVerified, living, accountOpen, cardBound;
        String realname = "", certid = "", acno = "", bankcard = "";
        JSONObject baseInfo;
        BigDecimal usable = ZERO, frozen = ZERO;
        final List<JSONObject> txns = new ArrayList<>();   // oldest first
        final List<Loan> loans = new ArrayList<>();        // oldest first
    }

    static class Loan {
        String serialno, usage, inputtime, status = "01", msg = "", paidout = "";
        BigDecimal amount, monthly = ZERO;
        int term;
        long deadline;                                     // end of the confirmation window (06)
        final List<JSONObject> plan = new ArrayList<>();   // instalments, as querypaymentlist lists them
    }

    record Sms(String code, long at) {}

    private final ServerSocket socket;
    private volatile boolean unreachable;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "AppServer");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final Random random = new Random();
    private JSONObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();        // by phone (= user name)
    private final Map<String, String> sessions = new HashMap<>();         // token -> phone
    private final Map<String, Boolean> referralCodes = new HashMap<>();   // code -> used
    private final Set<String> devices = new HashSet<>();
    private final Map<String, Sms> codes = new HashMap<>();               // phone|valid -> code
    private final Map<String, String> lastCode = new HashMap<>();         // phone -> last code sent
    private final Map<String, Integer> sentToday = new HashMap<>();       // phone|date -> count
    private final Map<String, Long> checkedPhones = new HashMap<>();      // phone -> time its code was checked
    private final List<String> feedback = new ArrayList<>();
    private int seq;
    private String newSession;   // set by a successful logon, sent as Set-Cookie

    public static synchronized AppServer start() {
        if (instance == null) {
            try {
                instance = new AppServer();
            } catch (Exception e) {
                throw new IllegalStateException("AppServer did not start", e);
            }
        }
        return instance;
    }

    private AppServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + socket.getLocalPort() + PATH;
        reset();
        pool.execute(this::accept);
        System.setProperty("lorrorex.server", base + "/run.do");
    }

    /** Forgets everything and loads the seed again. */
    public synchronized void reset() {
        try (InputStream in = AppServer.class.getResourceAsStream("/appserver-seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), UTF_8).replace("{base}", base));
            users.clear(); sessions.clear(); referralCodes.clear(); devices.clear(); codes.clear();
            lastCode.clear(); sentToday.clear(); checkedPhones.clear(); feedback.clear();
            seq = 0;
            unreachable = false;
            JSONObject u = seed.getJSONObject("user");
            newUser(u.getString("phone"), md5(u.getString("password")), u.getString("referralcode"));
        } catch (IOException | JSONException | NullPointerException e) {
            throw new IllegalStateException("cannot read /appserver-seed.json", e);
        }
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return lastCode.get(phone);
    }

    /** The feedback kept so far, oldest first, each as "phone: text" ("anonymous" when logged out). */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** While set, each connection is closed unanswered, as when the server cannot be reached; reset clears it. */
    public void unreachable(boolean unreachable) {
        this.unreachable = unreachable;
    }

    /** Puts the user on the white list, as the back office does; no request of the app can. */
    public synchronized void whiteList(String phone) {
        users.get(phone).white = true;
    }

    // ---------------------------------------------------------------- transport

    private void accept() {
        while (true) {
            try {
                Socket connection = socket.accept();
                pool.execute(() -> exchange(connection));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * One request per connection: request line, headers, a Content-Length body; the answer closes it.
     * (Plain sockets rather than com.sun.net.httpserver, whose Headers turn "Set-Cookie" into
     * "Set-cookie", a name the JDK's HttpURLConnection.getHeaderFields() would not find.)
     */
    private void exchange(Socket connection) {
        try (connection) {
            if (unreachable) return;
            InputStream in = new BufferedInputStream(connection.getInputStream());
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String path = request.length > 1 ? URI.create(request[1]).getPath() : "";
            String query = request.length > 1 ? URI.create(request[1]).getQuery() : null;
            String[] answer;   // status, content type, body, Set-Cookie or null
            byte[] image = path.startsWith(PATH + "/img/") ? image(path.substring((PATH + "/img/").length())) : null;
            if (image != null) {
                answer = new String[]{"200 OK", URLConnection.guessContentTypeFromName(path), "", null};
            } else if (path.equals(PATH + "/run.do") && request[0].equals("POST")) {
                answer = serve(new String(body, UTF_8), headers.get("cookie"));
            } else if (path.startsWith(PATH + "/page/")) {
                answer = new String[]{"200 OK", "text/html;charset=utf-8", getPage(path.substring((PATH + "/page/").length()), query), null};
            } else {
                answer = new String[]{"404 Not Found", "text/plain;charset=utf-8", "not found", null};
            }
            byte[] bytes = image != null ? image : answer[2].getBytes(UTF_8);
            String head = "HTTP/1.1 " + answer[0] + "\r\nContent-Type: " + answer[1] + "\r\nContent-Length: " + bytes.length
                    + (answer[3] == null ? "" : "\r\nSet-Cookie: " + answer[3]) + "\r\nConnection: close\r\n\r\n";
            OutputStream out = connection.getOutputStream();
            out.write(head.getBytes(UTF_8));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.out.println("[AppServer] " + e);
        }
    }

    /** An ad's image, kept beside the seed, when one of the seed's ads names it under {base}/img; else null. */
    private synchronized byte[] image(String name) throws IOException {
        JSONArray ads = seed.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null && ad.optString("filepath").equals(base + "/img") && ad.optString("filename").equals(name)) {
                try (InputStream in = AppServer.class.getResourceAsStream("/" + name)) {
                    return in == null ? null : in.readAllBytes();
                }
            }
        }
        return null;
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return line.toString(UTF_8);
    }

    /** A run.do call: the form, decoded; routed on the form's method; the reply Des3-coded, or a page. */
    private String[] serve(String form, String cookie) {
        String body, type = "text/plain;charset=utf-8", setCookie = null;
        try {
            Map<String, String> fields = new HashMap<>();
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            String method = fields.getOrDefault("method", "");
            if (method.startsWith("redirector.")) method = method.substring("redirector.".length());
            String json = Des3.decode(fields.getOrDefault("requestStr", "").replace('*', '+').replaceAll("\\s", ""));
            JSONObject params = new JSONObject(json).optJSONObject("RequestParams");
            Object out;
            synchronized (this) {
                newSession = null;
                out = call(method, params == null ? new JSONObject() : params, sessionUser(cookie));
                if (newSession != null) setCookie = "JSESSIONID=" + newSession + "; Path=/";
            }
            if (out instanceof String html) {
                body = html;
                type = "text/html;charset=utf-8";
            } else {
                body = Des3.encode(out.toString());
            }
        } catch (Exception e) {
            try {
                body = Des3.encode(reply("request.error", "msg", String.valueOf(e)).toString());
            } catch (Exception again) {
                body = "";
            }
        }
        return new String[]{"200 OK", type, body, setCookie};
    }

    /** The user of the session named in the Cookie header ("JSESSIONID=...; Path=/;"), or null. */
    private User sessionUser(String cookie) {
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                part = part.trim();
                if (part.startsWith("JSESSIONID=")) {
                    String phone = sessions.get(part.substring("JSESSIONID=".length()));
                    if (phone != null) return users.get(phone);
                }
            }
        }
        return null;
    }

    private static JSONObject reply(String returnCode, Object... keysAndValues) throws JSONException {
        JSONObject params = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            params.put((String) keysAndValues[i], value instanceof BigDecimal b ? money(b) : value);
        }
        return new JSONObject().put("returnCode", returnCode).put("ResponseParams", params);
    }

    private static JSONObject ok(Object... keysAndValues) throws JSONException {
        return reply("SUCCESS", keysAndValues);
    }

    private Object call(String m, JSONObject p, User u) throws Exception {
        if (LOGIN.contains(m) && u == null) {
            return m.startsWith("hx_") ? page("请先登录", "登录已过期, 请重新登录后再试。") : ok("result", "unlogon");
        }
        return switch (m) {
            case "logon" -> logon(p);
            case "queryuseracctinfo" -> acctInfo(u);
            case "queryuserbalance" -> ok("UsableBalance", u.usable, "FrozenBalance", u.frozen);
            case "querycaptial" -> ok("captialsum", u.usable.add(u.frozen));
            case "registerCheck", "registerCheckValidatecode" -> registerCheck(p, u);
            case "getmobilemsg" -> sendCode(p);
            case "register" -> register(p);
            case "finduserinfo" -> findUser(p);
            case "findpassword" -> findPassword(p);
            case "modifypassword" -> modifyPassword(p, u);
            case "QueryVersionInfo" -> copy(ok("result", "S", "msg", "获取版本信息成功"), seed.getJSONObject("version"));
            case "information" -> ok("list", seed.getJSONArray("notices"));
            case "appadvertise" -> ads(p);
            case "loanterm" -> ok("loanTermList", seed.getJSONArray("loanterms"));
            case "lendinfostyle" -> ok("usageList", seed.getJSONArray("usages"));
            case "checkWhiteUser" -> ok("status", String.valueOf(u.white));
            case "addloanapplication" -> addLoan(p, u, false);
            case "loanapplication" -> addLoan(p, u, true);
            case "queryloanapplication" -> listLoans(u);
            case "querycardflag" -> ok("acstatus", u.accountOpen ? "T" : "F", "status", u.cardBound ? "T" : "F");
            case "setapplicationpass" -> confirmLoan(p, u);
            case "setapplicationstatus" -> expireLoan(p, u);
            case "querypaymentlist" -> paymentList(u);
            case "paymentapplication" -> repay(p, u);
            case "queryhistory" -> history(p, u);
            case "setsuggestions" -> suggestion(p, u);
            case "querycert" -> u.certVerified ? ok("status", "true", "username", u.realname, "certid", u.certid)
                    : ok("status", "false");
            case "ocridcard" -> ocr(p, u);
            case "livingbodycheck" -> liveness(p, u);
            case "querybankcardhandler" -> bankCardState(u);
            case "bankcardcheckhandler" -> checkBankCard(p, u);
            case "creditcardhandler" -> u.bankcard.isEmpty() ? ok("result", "F", "msg", "请先完成银行卡认证")
                    : ok("result", "S", "url", base + "/page/credit/" + u.userid, "msg", "获取成功");
            case "writebaseinfo" -> writeBaseInfo(p, u);
            case "querybaseinfo" -> u.baseInfo == null ? ok("result", "F", "msg", "未填写过信息")
                    : copy(ok("result", "S", "msg", "获取成功"), u.baseInfo);
            case "hx_OpenAccount" -> openAccount(p, u);
            case "hx_BindingCard" -> bindCard(u);
            case "hx_RechargeRecord" -> recharge(p, u);
            case "hx_CashWithdrawal" -> withdraw(p, u);
            default -> reply("method.unknown", "msg", "未知的方法 " + m);
        };
    }

    // ---------------------------------------------------------------- account, SMS, passwords

    private User newUser(String phone, String password, String referralcode) {
        User u = new User();
        u.userid = String.format("U%06d", ++seq);
        u.phone = phone;
        u.password = password;
        u.referralcode = referralcode;
        users.put(phone, u);
        referralCodes.put(referralcode, false);
        return u;
    }

    private JSONObject logon(JSONObject p) throws JSONException {
        User u = users.get(p.optString("UserName").trim());
        if (u == null) return ok("LogonFlag", "F", "ErrorCount", "0");
        if (u.errors >= MAX_ERRORS) return ok("LogonFlag", "F", "ErrorCount", String.valueOf(u.errors));
        if (!u.password.equalsIgnoreCase(p.optString("PassWord"))) {
            u.errors++;
            return ok("LogonFlag", "F", "ErrorCount", String.valueOf(u.errors));
        }
        u.errors = 0;
        newSession = UUID.randomUUID().toString().replace("-", "");
        sessions.put(newSession, u.phone);
        return ok("LogonFlag", "S", "Mobile", u.phone, "UserName", u.phone);
    }

    private JSONObject acctInfo(User u) throws JSONException {
        JSONObject b = u.baseInfo == null ? new JSONObject() : u.baseInfo;
        String id = u.certid, born = "", age = "", sex = "", shown = "";
        if (validId(id)) {
            born = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
            age = String.valueOf(Period.between(LocalDate.parse(born), LocalDate.now()).getYears());
            sex = (id.charAt(16) - '0') % 2 == 1 ? "男" : "女";
            shown = id.substring(0, 4) + "**********" + id.substring(14);
        }
        return ok("SuccessFlag", "S", "AGE", age, "BankStatus", u.cardBound ? "2" : "0", "BornDate", born,
                "CertID", id, "City", b.optString("City"), "EMail", "", "EMailAuthFlag", "0",
                "Education", b.optString("education"), "EmergencyFlag", b.optString("EmgContactTel").isEmpty() ? "0" : "1",
                "EmployeeType", "", "FamilyAdd", b.optString("Address"), "FrozenLockFalg", "0",
                "InComeLevel", b.optString("IncomePerMonth"), "IndustryType", "", "InvestAuthFlag", "0",
                "LiveState", "", "Marriage", "", "PhoneAuthFlag", "1", "PhoneTel", u.phone,
                "PhoneTel_Show", u.phone.substring(0, 3) + "****" + u.phone.substring(7), "Position", "",
                "RealName", u.realname, "SecurityQuestionFlag", "0", "Sexual", sex, "ShowCertID", shown,
                "TransPWDFlag", "0", "UsableBalance", u.usable, "UserAuthFlag", u.accountOpen ? "2" : "0",
                "UserName", u.phone, "level", "1", "securityAnswerOne", "", "securityAnswerTwo", "",
                "securityAnswerThree", "", "securityQuestionOne", "", "securityQuestionTwo", "",
                "securityQuestionThree", "", "acno", u.acno, "autoInvestStatus", "0");
    }

    private JSONObject registerCheck(JSONObject p, User u) throws JSONException {
        String value = p.optString("objvalue").trim();
        switch (p.optString("operate")) {
            case "validatemobile":
                return ok("result", !value.matches(PHONE) ? "ERROR" : users.containsKey(value) ? "USEREXISTS" : "OK");
            case "validatemobile_deviceid":
                return !value.isEmpty() && devices.contains(value) ? ok("result", "ERROR", "message", "该设备已注册过账号")
                        : ok("result", "OK");
            case "validatecode": {
                String phone = p.optString("objname").trim();
                String check = useCode(phone, "P2P_DLMMBGYZ", value);
                if (check.equals("OK")) checkedPhones.put(phone, System.currentTimeMillis());
                return ok("result", check.equals("EXPIRED") ? "USEREXISTS" : check.equals("WRONG") ? "ERROR" : "OK");
            }
            case "validate_trade_password":   // the new login password must differ from the current one
                if (u == null) return ok("result", "unlogon");
                return ok("result", hash(value).equals(u.password) ? "ERROR" : "OK");
            default:
                return ok("result", "UNKNOWN", "msg", "未知的检验项");
        }
    }

    /** OK (and the code is used up), EXPIRED (none or too old) or WRONG. */
    private String useCode(String phone, String valid, String code) {
        Sms sms = codes.get(phone + "|" + valid);
        if (sms == null || System.currentTimeMillis() - sms.at() > CODE_LIFE) return "EXPIRED";
        if (!sms.code().equals(code.trim())) return "WRONG";
        codes.remove(phone + "|" + valid);
        return "OK";
    }

    /** getmobilemsg; the stand-in SMS gateway prints the code. */
    private JSONObject sendCode(JSONObject p) throws JSONException {
        String phone = p.optString("mobile").trim(), valid = p.optString("valid");
        if (!phone.matches(PHONE)) return ok("result", "ERROR");
        boolean registering = valid.equals("P2P_REG");
        if (registering && users.containsKey(phone)) return ok("result", "USEREXISTS");
        if (!registering && !users.containsKey(phone)) return ok("result", "NO");
        String today = phone + "|" + LocalDate.now();
        if (sentToday.getOrDefault(today, 0) >= SMS_PER_DAY) return ok("result", "OVERTOP");
        sentToday.merge(today, 1, Integer::sum);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "|" + valid, new Sms(code, System.currentTimeMillis()));
        lastCode.put(phone, code);
        System.out.println("[AppServer] SMS to " + phone + " (" + valid + "): code " + code);
        return ok("result", "OK");
    }

    private JSONObject register(JSONObject p) throws JSONException {
        String phone = p.optString("phone").trim(), referral = p.optString("referralcode").trim();
        String device = p.optString("deviceid").trim(), password = p.optString("password");
        if (referral.isEmpty()) return reply("register.emptyreferralcode", "msg", "推荐码不能为空");
        if (!Boolean.FALSE.equals(referralCodes.get(referral))) return reply("register.referralcodeerrore", "msg", "推荐码不存在或已使用");
        if (!phone.matches(PHONE)) return ok("SuccessFlag", "F", "msg", "手机号有误");
        if (users.containsKey(phone)) return ok("SuccessFlag", "F", "msg", "该手机号已注册");
        if (!device.isEmpty() && devices.contains(device)) return ok("SuccessFlag", "F", "msg", "该设备已注册过账号");
        if (!password.matches(HEX32)) return ok("SuccessFlag", "F", "msg", "密码有误");
        String check = useCode(phone, "P2P_REG", p.optString("codenum"));
        if (!check.equals("OK")) return ok("SuccessFlag", "F", "msg", check.equals("WRONG") ? "验证码错误" : "验证码已失效,请重新获取");
        referralCodes.put(referral, true);
        if (!device.isEmpty()) devices.add(device);
        String own;
        do own = String.format("LX%04d", random.nextInt(10000)); while (referralCodes.containsKey(own));
        newUser(phone, password.toLowerCase(), own);
        System.out.println("[AppServer] registered " + phone + ", referral code for others: " + own);
        return ok("SuccessFlag", "S", "msg", "注册成功");
    }

    private JSONObject findUser(JSONObject p) throws JSONException {
        User u = users.get(p.optString("UserID").trim());
        return u == null ? ok("PHONETEL", "", "USERNAME", "", "msg", "未找到该账号") : ok("PHONETEL", u.phone, "USERNAME", u.phone);
    }

    /** Forgotten password: allowed within CODE_LIFE of a good registerCheckValidatecode for the phone. */
    private JSONObject findPassword(JSONObject p) throws JSONException {
        User u = users.get(p.optString("UserName").trim());
        String password = p.optString("PassWord");
        Long checked = u == null ? null : checkedPhones.get(u.phone);
        if (checked == null || System.currentTimeMillis() - checked > CODE_LIFE) return ok("SuccessFlag", "F", "msg", "请先验证手机号");
        if (password.isEmpty() || !password.equals(p.optString("PassWord2"))) return ok("SuccessFlag", "F", "msg", "两次输入的密码不一致");
        u.password = hash(password);
        u.errors = 0;
        checkedPhones.remove(u.phone);
        return ok("SuccessFlag", "S", "msg", "修改密码成功");
    }

    private JSONObject modifyPassword(JSONObject p, User u) throws JSONException {
        String fresh = p.optString("new_password");
        if (!hash(p.optString("old_password")).equals(u.password)) return reply("register.error", "SuccessFlag", "F", "msg", "旧密码错误");
        if (fresh.isEmpty() || !hash(fresh).equals(hash(p.optString("confirm_password")))) return ok("SuccessFlag", "F", "msg", "两次输入的新密码不一致");
        u.password = hash(fresh);
        return ok("SuccessFlag", "S", "msg", "修改密码成功");
    }

    /** A password as stored: 32 hex digits are taken as an MD5 already, anything else is hashed. */
    private static String hash(String password) {
        return password.matches(HEX32) ? password.toLowerCase() : md5(password);
    }

    private static String md5(String text) {
        return MD5.getInstance().encryption(text);
    }

    // ---------------------------------------------------------------- home screen

    private JSONObject ads(JSONObject p) throws JSONException {
        JSONArray ads = seed.getJSONArray("ads"), out = new JSONArray();
        for (int i = 0; i < ads.length(); i++) {
            out.put(new JSONObject(ads.getJSONObject(i).toString()).put("positionid", p.optString("positionid"))
                    .put("count", String.valueOf(ads.length())).put("remark", "").put("picno", String.valueOf(i + 1))
                    .put("index_s", String.valueOf(i + 1)));
        }
        return ok("result", out);
    }

    // ---------------------------------------------------------------- loans (and the back office)

    /** addloanapplication checks; loanapplication checks the same and files the application (01). */
    private JSONObject addLoan(JSONObject p, User u, boolean file) throws JSONException {
        long now = System.currentTimeMillis();
        for (Loan l : u.loans) {
            if (l.status.equals("08")) return ok("result", "T", "msg", "您有未还清的账单, 请先还款");
            if (List.of("01", "02", "03").contains(l.status) || l.status.equals("06") && now < l.deadline)
                return ok("result", "H", "msg", "您有一笔借款申请正在处理中");
        }
        JSONObject term = find(seed.getJSONArray("loanterms"), "loanterm", p.optString("LoanTerm"));
        JSONObject usage = find(seed.getJSONArray("usages"), "serialno", p.optString("LoanSerialno"));
        if (term == null) return ok("result", "F", "msg", "借款期限有误");
        if (usage == null) return ok("result", "F", "msg", "借款用途有误");
        BigDecimal amount = amount(p.optString("LoanAmount"));
        BigDecimal min = new BigDecimal(usage.getString("minamount")), max = new BigDecimal(usage.getString("maxamount"));
        if (amount == null || amount.compareTo(min) < 0 || amount.compareTo(max) > 0)
            return ok("result", "F", "msg", "借款金额须在" + min + "元至" + max + "元之间");
        if (!file) return ok("result", "S", "msg", "可以申请");
        Loan l = new Loan();
        l.serialno = "LA" + LocalDate.now().toString().replace("-", "") + String.format("%04d", ++seq);
        l.amount = amount;
        l.term = Integer.parseInt(term.getString("loanterm"));
        l.usage = usage.getString("serialno");
        l.inputtime = LocalDateTime.now().format(TIME);
        u.loans.add(l);
        return ok("result", "S", "msg", "提交成功");
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) return rows.getJSONObject(i);
        }
        return null;
    }

    /** Lists the user's applications, newest first; the back office approves each new one (01 -> 06) here. */
    private JSONObject listLoans(User u) throws JSONException {
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (int i = u.loans.size() - 1; i >= 0; i--) {
            Loan l = u.loans.get(i);
            if (l.status.equals("01")) {
                l.status = "06";
                l.deadline = now + seed.getLong("confirmSeconds") * 1000;
            }
            long left = l.status.equals("06") ? Math.max(0, (l.deadline - now) / 1000) : 0;
            list.put(new JSONObject().put("serialno", l.serialno).put("loanamount", money(l.amount))
                    .put("approvalamount", money(l.amount)).put("loanterm", String.valueOf(l.term))
                    .put("loantype", "等额本息").put("inputtime", l.inputtime).put("status", l.status)
                    .put("second", String.valueOf(left)).put("msg", l.msg));
        }
        return ok("loanApplicationList", list);
    }

    private static Loan loan(User u, String serialno) {
        for (Loan l : u.loans) if (l.serialno.equals(serialno)) return l;
        return null;
    }

    /** setapplicationpass: the user takes an approved loan within its window; it is paid out at once (08). */
    private JSONObject confirmLoan(JSONObject p, User u) throws JSONException {
        Loan l = loan(u, p.optString("serialno"));
        if (l == null) return ok("result", "F", "msg", "未找到该申请");
        if (!l.status.equals("06")) return ok("result", "F", "msg", "该申请当前不能确认");
        if (System.currentTimeMillis() >= l.deadline) return ok("result", "F", "msg", "确认时间已过, 申请已过期");
        if (!u.accountOpen || !u.cardBound) return ok("result", "F", "msg", "请先开通存管账户并绑定银行卡");
        JSONObject term = find(seed.getJSONArray("loanterms"), "loanterm", String.valueOf(l.term));
        l.monthly = monthly(l.amount, l.term, term.getString("fee"), term.getString("feerate"));
        l.status = "08";
        l.paidout = LocalDateTime.now().format(TIME);
        for (int i = 1; i <= l.term; i++) {
            l.plan.add(new JSONObject().put("serialno", l.serialno + String.format("%02d", i))
                    .put("intedate", "第" + i + "期").put("pmtamount", money(l.monthly))
                    .put("paydate", LocalDate.now().plusMonths(i).toString()).put("realdate", "").put("status", "0"));
        }
        u.usable = u.usable.add(l.amount);
        transaction(u, "放款", l.amount, ZERO, "借款" + l.serialno + "放款");
        return ok("result", "S", "msg", "确认成功, " + money(l.amount) + "元已放款至您的存管账户");
    }

    /**
     * The monthly amount exactly as LendFragment shows it: PMT at the term's annual rate (fee percent,
     * kept as a float like the app does), rounded to 2 places, plus round(amount * feerate percent, 2).
     */
    static BigDecimal monthly(BigDecimal amount, int term, String fee, String feerate) {
        float rate = Float.valueOf(fee) * 0.01f, feeRate = Float.valueOf(feerate) * 0.01f;
        double monthlyRate = (double) rate / 12;
        double pmt = monthlyRate * amount.doubleValue() / (1 - Math.pow(1 + monthlyRate, -((double) term / 12) * 12));
        BigDecimal fees = new BigDecimal(amount.toString()).multiply(new BigDecimal(Double.toString(feeRate)));
        return round2(new BigDecimal(Double.toString(pmt))).add(round2(new BigDecimal(Double.toString(fees.doubleValue()))));
    }

    /** setapplicationstatus: an approved loan whose window has run out expires (06 -> 05). */
    private JSONObject expireLoan(JSONObject p, User u) throws JSONException {
        Loan l = loan(u, p.optString("serialno"));
        if (l == null || !l.status.equals("06") || System.currentTimeMillis() < l.deadline)
            return ok("result", "F", "msg", "状态未更新");
        l.status = "05";
        return ok("result", "S", "msg", "申请已过期");
    }

    /** The loan with a repayment plan: the one being repaid (08), else the last one repaid (07). */
    private static Loan billed(User u) {
        Loan last = null;
        for (Loan l : u.loans) {
            if (l.status.equals("08")) return l;
            if (l.status.equals("07")) last = l;
        }
        return last;
    }

    /** Brings an unpaid instalment's late days, fine and sum up to today. */
    private JSONObject refresh(JSONObject row) throws JSONException {
        if (row.getString("status").equals("0")) {
            long late = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(row.getString("paydate")), LocalDate.now()));
            BigDecimal pmt = new BigDecimal(row.getString("pmtamount"));
            BigDecimal fine = round2(pmt.multiply(new BigDecimal(seed.getString("finerate"))).movePointLeft(2)
                    .multiply(BigDecimal.valueOf(late)));
            row.put("fineday", String.valueOf(late)).put("fineintebase", money(fine)).put("sumamount", money(pmt.add(fine)));
        }
        return row;
    }

    private JSONObject paymentList(User u) throws JSONException {
        Loan l = billed(u);
        if (l == null) return ok("flag", "F", "msg", "暂无账单");
        JSONArray rows = new JSONArray();
        for (JSONObject row : l.plan) rows.put(refresh(row));
        return ok("flag", "S", "alserialno", l.serialno, "userid", u.userid, "loanterm", String.valueOf(l.term),
                "businesssum", l.amount, "amount", l.monthly, "defaultpaydate", l.paidout.substring(8, 10),
                "finerate", seed.getString("finerate"), "inputtime", l.paidout, "paymentList", rows);
    }

    /** paymentapplication: pays the instalment named by serialno, or the earliest unpaid one, from the usable balance. */
    private JSONObject repay(JSONObject p, User u) throws JSONException {
        Loan l = billed(u);
        String serialno = p.optString("serialno").trim();
        JSONObject due = null;
        for (JSONObject row : l == null ? List.<JSONObject>of() : l.plan) {
            if (row.getString("status").equals("0") && (serialno.isEmpty() || row.getString("serialno").equals(serialno))) {
                due = row;
                break;
            }
        }
        if (due == null) return ok("result", "F", "msg", serialno.isEmpty() ? "您没有待还的账单" : "未找到该期待还账单");
        BigDecimal sum = new BigDecimal(refresh(due).getString("sumamount"));
        if (u.usable.compareTo(sum) < 0) return ok("result", "F", "msg", "余额不足");
        u.usable = u.usable.subtract(sum);
        due.put("status", "1").put("realdate", LocalDate.now().toString());
        transaction(u, "还款", ZERO, sum, "借款" + l.serialno + due.getString("intedate") + "还款");
        boolean allPaid = true;
        for (JSONObject row : l.plan) allPaid &= row.getString("status").equals("1");
        if (allPaid) l.status = "07";
        return ok("result", "S", "msg", "还款成功, 已还" + money(sum) + "元" + (allPaid ? ", 借款已全部还清" : ""));
    }

    // ---------------------------------------------------------------- money and history

    private void transaction(User u, String type, BigDecimal in, BigDecimal out, String remark) throws JSONException {
        String now = LocalDateTime.now().format(TIME);
        u.txns.add(new JSONObject().put("SerialNo", String.format("T%08d", ++seq)).put("TransType", type)
                .put("AmountIn", money(in)).put("AmountOut", money(out)).put("Balance", money(u.usable))
                .put("Status", "成功").put("Remark", remark).put("InputTime", now).put("UpdateTime", now));
    }

    private static JSONObject history(JSONObject p, User u) throws JSONException {
        int size = Math.max(1, p.optInt("PageSize", 10)), page = Math.max(1, p.optInt("CurPage", 1));
        JSONArray rows = new JSONArray();
        for (int i = u.txns.size() - 1 - (page - 1) * size; i >= 0 && rows.length() < size; i--) rows.put(u.txns.get(i));
        return ok("RootType", p.optString("signflag"), "TotalAcount", String.valueOf(u.txns.size()),
                "PageSize", String.valueOf(size), "CurPage", String.valueOf(page), "array", rows);
    }

    private static BigDecimal round2(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    private static String money(BigDecimal value) {
        return round2(value).toPlainString();
    }

    /** A positive amount of yuan, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal value = round2(new BigDecimal(text.trim()));
            return value.signum() > 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- feedback, authorisation steps

    private JSONObject suggestion(JSONObject p, User u) throws JSONException {
        String text = p.optString("suggestions").trim();
        if (text.isEmpty()) return ok("result", "F", "msg", "意见内容不能为空");
        feedback.add((u == null ? "anonymous" : u.phone) + ": " + text);
        return ok("result", "S", "msg", "感谢您的宝贵意见");
    }

    /** The stand-in OCR: both sides must be images; the identity read is the account's, else the seed's. */
    private JSONObject ocr(JSONObject p, User u) throws JSONException {
        if (!isImage(p.optString("imgA")) || !isImage(p.optString("imgB")))
            return ok("result", "F", "msg", "身份证照片无法识别, 请重新拍照");
        if (!u.accountOpen) {
            JSONObject id = seed.getJSONObject("identity");
            u.realname = id.getString("name");
            u.certid = id.getString("id_card_number");
        }
        u.certVerified = true;
        return ok("result", "S", "msg", "身份证识别成功", "name", u.realname, "id_card_number", u.certid);
    }

    private JSONObject liveness(JSONObject p, User u) throws JSONException {
        if (!isImage(p.optString("img")) || p.optString("delta").isEmpty())
            return ok("result", "F", "msg", "活体检测未通过, 请重新检测");
        u.living = true;
        return ok("result", "S", "msg", "活体检测通过");
    }

    private static boolean isImage(String base64) {
        try {
            return !base64.isEmpty() && ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64))) != null;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private JSONObject bankCardState(User u) throws JSONException {
        String status = !u.certVerified ? "09" : u.bankcard.isEmpty() ? "01" : "10";
        String msg = status.equals("09") ? "请先完成身份认证" : status.equals("10") ? "银行卡已认证" : "请填写银行卡";
        return ok("status", status, "msg", msg, "username", u.realname, "certid", u.certid, "mobile", u.phone);
    }

    private JSONObject checkBankCard(JSONObject p, User u) throws JSONException {
        String card = p.optString("bankCard").replaceAll("\\s", "");
        if (!u.certVerified) return ok("result", "F", "msg", "请先完成身份认证");
        if (!card.matches("\\d{12,19}")) return ok("result", "F", "msg", "银行卡号有误");
        u.bankcard = card;
        return ok("result", "S", "msg", "银行卡认证成功");
    }

    private JSONObject writeBaseInfo(JSONObject p, User u) throws JSONException {
        JSONObject info = new JSONObject().put("location", p.optString("location")).put("Company", p.optString("Company"));
        for (String key : BASE_INFO) {
            if (p.optString(key).trim().isEmpty()) return ok("result", "F", "msg", "请填写完整的基本信息");
            info.put(key, p.optString(key).trim());
        }
        u.baseInfo = info;
        return ok("result", "S", "msg", "保存成功");
    }

    private static JSONObject copy(JSONObject reply, JSONObject from) throws JSONException {
        JSONObject params = reply.getJSONObject("ResponseParams");
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, from.get(key));
        }
        return reply;
    }

    private static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) return false;
        try {
            LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- the depository bank's pages

    private String openAccount(JSONObject p, User u) {
        String name = p.optString("acname").trim(), id = p.optString("idno").trim().toUpperCase();
        if (u.accountOpen) return page("开户", "您已开通存管账户 " + u.acno + ", 无需重复开户。");
        if (name.isEmpty() || !validId(id)) return page("开户失败", "姓名或身份证号有误, 请返回检查。");
        if (u.certVerified && !id.equals(u.certid)) return page("开户失败", "身份证号与您已认证的身份不一致。");
        u.accountOpen = true;
        u.realname = name;
        u.certid = id;
        u.acno = String.format("6236%012d", (long) (random.nextDouble() * 1e12));
        String mobile = p.optString("mobile").trim();
        return page("开户成功", "存管账户已开通。户名 " + esc(name) + ", 账号 " + u.acno + ", 预留手机 "
                + esc(mobile.isEmpty() ? u.phone : mobile) + "。");
    }

    private String bindCard(User u) {
        if (!u.accountOpen) return page("绑卡失败", "您尚未开通存管账户, 请先完成实名开户。");
        if (u.cardBound) return page("绑卡", "您的存管账户已绑定银行卡, 无需重复绑定。");
        u.cardBound = true;
        String tail = u.bankcard.isEmpty() ? "" : " (尾号 " + u.bankcard.substring(u.bankcard.length() - 4) + ")";
        return page("绑卡成功", "银行卡" + tail + "已绑定到存管账户 " + u.acno + "。");
    }

    private String recharge(JSONObject p, User u) throws JSONException {
        if (!u.accountOpen || !u.cardBound) return page("充值失败", "请先开通存管账户并绑定银行卡。");
        BigDecimal amount = amount(p.optString("amount"));
        if (amount == null) return page("充值失败", "充值金额有误。");
        u.usable = u.usable.add(amount);
        transaction(u, "充值", amount, ZERO, "银行卡充值");
        return page("充值成功", "已充值 " + money(amount) + " 元, 可用余额 " + money(u.usable) + " 元。");
    }

    private String withdraw(JSONObject p, User u) throws JSONException {
        if (!u.accountOpen || !u.cardBound) return page("提现失败", "请先开通存管账户并绑定银行卡。");
        BigDecimal amount = amount(p.optString("amount"));
        if (amount == null) return page("提现失败", "提现金额有误。");
        if (u.usable.compareTo(amount) < 0) return page("提现失败", "可用余额不足, 当前可用余额 " + money(u.usable) + " 元。");
        u.usable = u.usable.subtract(amount);
        transaction(u, "提现", ZERO, amount, "提现到银行卡");
        return page("提现成功", "已提现 " + money(amount) + " 元, 可用余额 " + money(u.usable) + " 元。");
    }

    /** A whole page, shown by the app with loadData: no '%' or '#', no line comments. */
    private static String page(String title, String html) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body style=\"font-family:sans-serif;padding:16px\"><h3>" + title
                + "</h3><p>" + html + "</p></body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- pages served on GET (ads, credit card, app)

    private synchronized String getPage(String path, String query) {
        try {
            if (path.startsWith("ad/")) {
                JSONObject ad = seed.getJSONArray("ads").getJSONObject(Integer.parseInt(path.substring(3)) - 1);
                return page(esc(ad.getString("title")), "活动详情: " + esc(ad.getString("title")) + "<br>" + esc(String.valueOf(query)));
            }
            if (path.startsWith("credit/")) {
                for (User u : users.values()) {
                    if (!u.userid.equals(path.substring(7))) continue;
                    return query != null && query.contains("baidu") ? page("信用卡认证", "授权已完成。")
                            : page("信用卡认证", esc(u.realname) + ", 请授权查询您的信用卡账单。<br><br><a href=\""
                            + base + "/page/credit/" + u.userid + "?done=baidu\">完成授权</a>");
                }
            }
            if (path.equals("app")) return page("下载", "当前版本 " + seed.getJSONObject("version").getString("VERSION"));
        } catch (RuntimeException | JSONException e) {
            // falls through to "not found"
        }
        return page("页面不存在", esc(path));
    }
}
