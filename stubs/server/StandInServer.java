/*
 * Stand-in for the company's business server (AppApis.ashx and the file upload), which can't be had
 * here. A small generic program on the JDK HTTP server, bound to the loopback address only. It keeps
 * rows by entity in JSON files of a data folder (seeded once from stubs/server/seed.json) and
 * answers the app's requests from them:
 *  - the login proc (name contains QSP_LOGIN_APP): company, user name and password checked against
 *    the stored rows, a new token, the company's own ARG row as its settings (QSP_GET_ARG too), else the shared one
 *    (settings' URLs "{server}/..." point here); every other request
 *    must carry a live token, else result 101;
 *    a password change (params userid, newPwd or newpassword) needs the user's old password;
 *  - the annual-fee/site check: answered as expired, always;
 *  - procs named (F9_)(QSP|USP)_<op>_<ENTITY>_APP...: list (params naming columns filter), add/save
 *    (insert, numbered names such as billno_1 stored as billno, [{"num":1,<the stored row>}]; SET_ADD_X
 *    inserts into X), modify/delete (by the entity's key columns, a batch written "A@B@" key by
 *    key, [{"num":n}]); QSP_/USP_MODIFY_TYD_APP_V3 and USP_MODIFY_TYD_HX_APP_V3_1 read a waybill by
 *    unit (table1: DUOPINMING);
 *  - other query procs ending in _APP_V3 or _APP_V3_n (report names such as 短驳清单_APP_V3): a list of the
 *    entity their stem names; other USP_ actions stay unknown; a list carries table1, table2 ...
 *    from the rows stored as <ENTITY>_TABLE1, <ENTITY>_TABLE2 ...;
 *  - QSP_GET_TABLE_COL_APP_V3: the column definitions of a proc's entity, from its stored rows
 *    (AllowSummary "0", summed, where every stored value is a number, else "6");
 *  - procs outside the convention that seed "_procs" names: answered as the convention proc given;
 *    a new row gets the columns seed "_defaults" gives its entity when the params don't;
 *  - each login kept as a LOGIN_LOG row (user, site, time, device) for the login log;
 *  - the chat login (ReqType "Login"): the company's users by site, IM_FRIEND and IM_SERVICE rows;
 *    help and feedback (FeedBack.ashx) kept as FEEDBACK rows;
 *  - ManYunBao's truck booking API (…/manbang/…, the app's ManYunBaoUrl setting points here): its
 *    base64 datastr calls by action code, on MYB_* entities (see MANBANG below);
 *  - the app's version check (Version_New): the VERSION rows of the app type asked, a file_url
 *    "files/x" answered as this server's URL of it;
 *  - the pay service of the collection screen (PayInfo.ashx, the app's payInfoUrl): a billing
 *    service, so an order gets a number and a pay link and its state is always "not paid";
 *  - the next waybill number (QSP_GET_UNIT_AUTO_APP_V3), counted on in the UNIT_AUTO row; a waybill
 *    sent again with ismodify 1 (改单) modifies the stored one, keeping the totals of its goods rows;
 *    最近价格 (QSP_GET_RECENT_PRICE_APP_V3) the ten latest waybills of a shipper at the site in the range;
 *  - the outside services the app calls at fixed addresses (its OutsideBaseUrl setting points here): the
 *    vehicle positioning SMS (SelfAPI.ashx, sent ones kept as POSITION_AUTH) and its rules page
 *    (POSITION_RULES), VIP cards (msvip.ashx, VIP rows), the outsourcing platform's orders and tracking
 *    (OUTSOURCE_ORDER, FOLLOW_MSG), the 85969 pay API (Yz_PayApi.ashx); pay orders of both pay services
 *    are kept as PAY_ORDER rows, waiting to be paid, and listed by the records query (2003); the insurance
 *    dialog's terms, premium, check and policy (ARG's wttx_* URLs "{server}/wttx/…", INSURER, INSURANCE);
 *  - 客户管理's delete (USP_DELETE_Customer_APP_V3): the SHIPPER (oper 1) or CONSIGNEE (oper 2) of the id;
 *  - X9, the carrier's orders (ORDERINFO to down_company_id): 签收 (USP_SIGN_ORDERINFO_APP) the order of the gid signed;
 *    接收's drawer (QSP_FIND_ORDERINFO_GROUP_APP) the upstream companies with orders in the state, the orders of
 *    those ticked (QSP_FIND_ORDERINFO_BYCOID_APP), 确认接收 (USP_ACCEPT_ORDERINFO_APP) the orders named received;
 *    报表 (USP_GET_SIGN_ORDERINFO_APP) those signed in the range; 看板 (QSP_FIND_BILL_APP) the counts and 提付
 *    of those sent in the range, a row a day as Table1; 修改密码 (USP_CHANGE_USERINFO_PWD_APP) the user's password;
 *    子账号's 修改 (USP_CHANGE_USERINFO_APP) the USERINFO row of change_user_id;
 *  - quick find's trace (QSP_WEB_CHECK_APP_V3): a waybill's WEB_CHECK rows, and as table1 its OUTSOURCE_ORDER
 *    rows, so that the screen asks the platform (GetFollowMsg) for the tracking of a waybill outsourced;
 *  - the quick find of waybills: a report proc given strname1..3/where1..3/content1..3 (运单号,
 *    货号, 品名, 电话) keeps the rows meeting every condition given; SearchTyd finds a keyword in TYD;
 *  - finance: F9_QSP_GET_CN_ID_APP_V3 reads a voucher (ACCOUNT) as the cash journal record the
 *    manual entry form fills from; USP_SET_HEXIAO_CANCEL_APP_V3 reverses the listed write-offs
 *    (HEXIAO_STATE) it names, their account back to 0; USP_ADD_ACCOUNT_FOR_KM_LAN_APP_V3 (a booked
 *    write-off) lists each of its waybills there; USP_ADD_ACCOUNT_APP_V3 (手工记账, ACCOUNT) and
 *    F9_USP_ADD_ACCOUNT_CN_APP_V3 (ACCOUNT_CN) store a voucher of id "0" under a new id and save a stored
 *    voucher's id over it; 请款审批 / 请款反审批 (QSP_GET_QK_APP_V3) list the payment requests (ACCOUNT_CN of
 *    billtype 2) not approved / approved, and USP_SET_QK_APP_V3 approves the ids named or takes it back;
 *  - the loading, short-haul and delivery saves (配载发车 FCD_HT, 配载加货 FCD(_SINGLE_PDA), 短驳
 *    CONNECT, 送货 SEND_EX; ON_THE_WAY below) put their waybills on the way (INROAD_FCD,
 *    DUANBO_DETAIL_PDA with CONNECT_MAIN, SEND_FCD_DETAIL; a load's rows FCD with the pieces as
 *    loadqty), and their stock lists (PACKAGE_LOAD, …_FOR_CONNECT, 预配载's …_YPZ, SEND_LOAD) are the
 *    waybills made at (TYD) or arrived at (ARRIVED_FCD) the site with pieces not yet sent on;
 *    短驳加货's batch (DUANBO_DETAIL1) is the waybills the batch sent; 预配载's save keeps its waybills
 *    as FCD_YPZ rows (not on the way; its stock leaves them out; its 剔除 deletes one by flag and unit);
 *    剔除 (配载加货, 短驳加货, 送货上门调整's SEND_SINGLE) and 返库 (FCD_RETURN) take waybills or pieces off the way,
 *    back to stock, as 取消发车 (FCD_ALL), 取消送货 (SEND) and 取消短驳 (CONNECT_TF) do all of the batch they delete;
 *    the transit saves (代理出库 TYD_OUT(_PL), 中转出库 OUTSEND) keep each
 *    waybill sent as a TYD_OUT_LOCAL row (中转记录), and their stock lists (OUTPACKAGE_LOAD,
 *    PACKAGE_LOAD_OUT) are those of loading (gettype 0) or delivery (1) less the waybills sent;
 *  - at company 54450 a 配载 saved from a PDA is a load plan (PACKAGE_PLAN_DETAIL) that 装车扫描's
 *    save (USP_UPDATE_FCD_Plan_APP_V3) puts on the way;
 *  - the receipt steps (到货确认, 批量到货, 发车到货, 短途接驳; RECEIPTS below): the waybills named leave the list of those
 *    on the way for the received ones, the batch recorded; the insurance platform's insurer list and
 *    orders (…/Insurance/…) as XML from INSURER / INSURE_ORDER rows; the ID-card check
 *    (…/info/idCardCheck?reqID=) from the IDCARD row of the card the reader gave;
 *  - 扫描入库 (SCANING_FOR_CONNECT, at 91351 by unit or by a label's waybill too): the waybills a short haul brought
 *    to the site, pieces not yet scanned in; its save receives them, a SCAN_FOR_CONNECT row a waybill (入库记录); a new inventory plan numbered, its stock as INVENTORY_DETAIL;
 *  - uploads stored as files under files/ and served back (a list row's value "{server}/files/x" is
 *    answered as this server's URL of it, e.g. the data packages the updaters download); a file the data
 *    folder lacks is served from files/ beside the seed (the customer package customers.db, seed CUSTOMERINFO);
 *    anything unknown gets the "找不到存储过程" error.
 * Start: java -cp <classes>:<fastjson.jar> server.StandInServer <dataDir> <port> [seed.json]
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    /** Params every ServiceRequest/ServiceRequest2 adds by itself; they never filter or get stored. */
    private static final List<String> AUTOMATIC = Arrays.asList("LoginSite", "LoginWeb", "LoginUserID",
            "LoginUserName", "LocalIP", "PublicIP", "mac", "companyid");
    private static final Pattern CONVENTION = Pattern.compile(
            "^(?:F9_)?(?:QSP|USP)_(GET|FIND|QUERY|SEARCH|ADD|SAVE|INSERT|MODIFY|UPDATE|UPD|EDIT|SET|DELETE|DEL)_(.+?)(?:_APP.*)?$",
            Pattern.CASE_INSENSITIVE);
    /** A query proc outside the convention (report names such as 短驳清单_APP_V3): its stem names the entity. */
    private static final Pattern REPORT = Pattern.compile("^(?:F9_)?(?:QSP_)?(.+?)_APP_V3(?:_\\d+)?$", Pattern.CASE_INSENSITIVE);
    /** Numbered parameter names (billno_1, shipper_10) of an insert name the column before the suffix. */
    private static final Pattern NUMBERED = Pattern.compile("^(.+)_\\d+$");
    /** The proc MainFunctionActivity asks for the annual fee and the usable sites. */
    public static final String WEB_CHECK_PROC = "QSP_CHECK_WEB_YEARACC_APP_V3";

    private final File dataDir;
    private final File seedFile;
    private final int port;
    private HttpServer http;
    private final Map<String, JSONArray> entities = new HashMap<>();
    private final Map<String, Long> lastChange = new HashMap<>();
    private JSONObject keys = new JSONObject();
    private JSONObject aliases = new JSONObject();
    private JSONObject captions = new JSONObject();
    /** Procs outside the convention, by name (upper case), answered as the convention proc given (seed "_procs"). */
    private JSONObject procs = new JSONObject();
    /** Columns the server itself gives a new row of an entity, when the params don't (seed "_defaults"). */
    private JSONObject defaults = new JSONObject();
    /** token -> {username, companyid} */
    private final Map<String, JSONObject> sessions = new HashMap<>();

    public StandInServer(File dataDir, int port) {
        this(dataDir, port, new File(System.getProperty("standin.seed", "stubs/server/seed.json")));
    }

    public StandInServer(File dataDir, int port, File seedFile) {
        this.dataDir = dataDir;
        this.port = port;
        this.seedFile = seedFile;
    }

    /** Loads the stored data (seeding entities that have no file yet), listens, and gives the port. */
    public synchronized int start() throws IOException {
        new File(dataDir, "files").mkdirs();
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        for (String name : seed.keySet()) {
            if (name.equals("_keys")) keys = seed.getJSONObject(name);
            else if (name.equals("_aliases")) aliases = seed.getJSONObject(name);
            else if (name.equals("_captions")) captions = seed.getJSONObject(name);
            else if (name.equals("_procs")) procs = seed.getJSONObject(name);
            else if (name.equals("_defaults")) defaults = seed.getJSONObject(name);
            else if (!new File(dataDir, name + ".json").exists()) {
                entities.put(name, seed.getJSONArray(name));
                save(name);
            }
        }
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        for (File f : files) {
            String name = f.getName().substring(0, f.getName().length() - 5);
            entities.put(name, JSON.parseArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            lastChange.put(name, f.lastModified());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** Ends every login session, as the real server does when tokens time out. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public static void main(String[] args) throws IOException {
        File seed = args.length > 2 ? new File(args[2]) : new File("stubs/server/seed.json");
        StandInServer server = new StandInServer(new File(args[0]), Integer.parseInt(args[1]), seed);
        System.out.println("stand-in server on http://127.0.0.1:" + server.start());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                File f = new File(new File(dataDir, "files"), new File(path.substring(7)).getName());
                if (!f.isFile()) f = new File(new File(seedFile.getAbsoluteFile().getParentFile(), "files"), f.getName());
                if (f.isFile()) reply(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
                else reply(ex, 404, new byte[0], "text/plain");
            } else if (path.toLowerCase().contains("upload")) {
                reply(ex, upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.toLowerCase().endsWith("feedback.ashx")) {
                reply(ex, feedback(form(new String(body, StandardCharsets.UTF_8))));
            } else if (path.toLowerCase().contains("/manbang/")) {
                reply(ex, 200, manBang(form(new String(body, StandardCharsets.UTF_8)).get("datastr")), "text/plain; charset=utf-8");
            } else if (path.toLowerCase().endsWith("payinfo.ashx")) {
                reply(ex, payInfo(form(new String(body, StandardCharsets.UTF_8)).get("datastr")));
            } else if (path.toLowerCase().startsWith("/insurance/") || path.toLowerCase().endsWith("/info/idcardcheck")) {
                Map<String, String> query = form(String.valueOf(ex.getRequestURI().getRawQuery()));
                byte[] found = path.toLowerCase().startsWith("/insurance/") ? insurance(path.substring(11), query) : idCardCheck(query.get("reqID"));
                reply(ex, found == null ? 404 : 200, found == null ? new byte[0] : found, "text/plain; charset=utf-8");
            } else if (OUTSIDE.matcher(path).find()) {
                reply(ex, 200, outside(path, ex.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8)), path.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
            } else if (path.toLowerCase().endsWith("appapis.ashx")) {
                String pars = form(new String(body, StandardCharsets.UTF_8)).get("pars");
                reply(ex, pars == null ? error(1, "缺少参数 pars") : dispatch(JSON.parseObject(pars)));
            } else {
                reply(ex, error(1, "stand-in: " + path + " not implemented"));
            }
        } catch (Exception e) {
            reply(ex, error(1, "服务器异常：" + e));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private void reply(HttpExchange ex, JSONObject json) throws IOException {
        reply(ex, 200, JSON.toJSONString(json, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void reply(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject error(int result, String msg) {
        JSONObject o = new JSONObject();
        o.put("result", result);
        o.put("msg", msg);
        return o;
    }

    private static JSONObject ok(String tableKey, JSONArray table) {
        JSONObject o = error(0, "");
        o.put(tableKey, table);
        return o;
    }

    private static JSONArray num(int n) {
        JSONObject row = new JSONObject();
        row.put("num", n);
        JSONArray a = new JSONArray();
        a.add(row);
        return a;
    }

    // ---- the API ----

    synchronized JSONObject dispatch(JSONObject request) throws IOException {
        if ("Login".equals(request.getString("ReqType"))) return chatLogin(request);
        String proc = request.getString("proc");
        String tableKey = "table";
        JSONObject params = new JSONObject(new LinkedHashMap<>());
        if (proc == null) {
            // The older ServiceRequest: the proc is "method", each param its own one-key object.
            proc = request.getString("method");
            tableKey = "Table";
        }
        JSONArray pars = request.getJSONArray("pars");
        for (int i = 0; pars != null && i < pars.size(); i++) params.putAll(pars.getJSONObject(i));
        if (proc == null) return error(1, "缺少参数 proc");
        if (procs.containsKey(proc.toUpperCase())) proc = procs.getString(proc.toUpperCase());
        String companyId = request.containsKey("companyid") ? request.getString("companyid") : params.getString("companyid");

        if (proc.contains("QSP_LOGIN_APP")) return login(companyId, params);
        if (proc.equalsIgnoreCase("Version_New")) return ok(tableKey, versions(params));
        if (proc.equalsIgnoreCase("USP_SIGN_ORDERINFO_APP")) return signOrder(tableKey, params);
        if (proc.equalsIgnoreCase("QSP_FIND_ORDERINFO_GROUP_APP")) return ok(tableKey, orderCompanies(companyId, params.getString("state")));
        if (proc.equalsIgnoreCase("QSP_FIND_ORDERINFO_BYCOID_APP")) return ok(tableKey, ordersOf(companyId, params));
        if (proc.equalsIgnoreCase("USP_ACCEPT_ORDERINFO_APP")) return ok(tableKey, acceptOrders(companyId, params));
        if (proc.equalsIgnoreCase("USP_GET_SIGN_ORDERINFO_APP")) return ok(tableKey, signedOrders(companyId, params));
        if (proc.equalsIgnoreCase("QSP_FIND_BILL_APP")) return orderBoard(tableKey, companyId, params);
        if (proc.equalsIgnoreCase("USP_CHANGE_USERINFO_PWD_APP")) return ok(tableKey, changePassword(companyId, params.getString("user_id"), params.getString("oldPwd"), params.getString("pwd")));
        if (proc.equalsIgnoreCase("USP_CHANGE_USERINFO_APP")) return ok(tableKey, changeSubAccount(params));
        Matcher m = CONVENTION.matcher(proc);
        Matcher report = REPORT.matcher(proc);
        boolean isReport = !m.matches() && report.matches() && !proc.toUpperCase().matches("^(F9_)?USP_.*");
        boolean isKeywordSearch = proc.equalsIgnoreCase("SearchTyd");
        if (!m.matches() && !isReport && !isKeywordSearch && !proc.equalsIgnoreCase(WEB_CHECK_PROC)) return error(1, "找不到存储过程 '" + proc + "'。");
        // Data procs need a live login (the older ServiceRequest carries no token).
        if (request.containsKey("proc")) {
            JSONObject session = sessions.get(request.getString("token"));
            if (session == null || !session.getString("companyid").equals(companyId))
                return error(101, "登录已过期,请重新登录");
        }
        if (proc.equalsIgnoreCase(WEB_CHECK_PROC)) return ok(tableKey, webCheck(companyId));
        if (proc.equalsIgnoreCase("QSP_GET_UNIT_AUTO_APP_V3")) return ok(tableKey, nextUnit());
        if (proc.equalsIgnoreCase("QSP_GET_RECENT_PRICE_APP_V3")) return ok(tableKey, recentPrices(params));
        String newPassword = params.containsKey("newPwd") ? params.getString("newPwd") : params.getString("newpassword");
        if (newPassword != null && params.containsKey("userid"))
            return ok(tableKey, changePassword(companyId, params.getString("userid"),
                    params.containsKey("oldPwd") ? params.getString("oldPwd") : params.getString("password"), newPassword));
        if (proc.equalsIgnoreCase("QSP_GET_TABLE_COL_APP_V3")) return ok(tableKey, columns(params.getString("proc")));
        if (isKeywordSearch) return keywordSearch(tableKey, params);
        if (proc.equalsIgnoreCase("QSP_WEB_CHECK_APP_V3")) return waybillTrace(tableKey, companyId, params);
        if (isReport && params.containsKey("strname1")) return ok(tableKey, quickSearch(entityOf(report.group(1)), params));
        if (isReport) return more(ok(tableKey, list(entityOf(report.group(1)), params)), tableKey, entityOf(report.group(1)));
        if (proc.equalsIgnoreCase("F9_QSP_GET_CN_ID_APP_V3")) return voucherRecord(tableKey, params.getString("id"));
        if (proc.equalsIgnoreCase("USP_SET_HEXIAO_CANCEL_APP_V3")) return ok(tableKey, cancelWriteOff(params));
        if (proc.equalsIgnoreCase("USP_ADD_ACCOUNT_FOR_KM_LAN_APP_V3")) return ok(tableKey, bookWriteOff(params));
        if (proc.equalsIgnoreCase("USP_ADD_ACCOUNT_APP_V3")) return ok(tableKey, saveVoucher("ACCOUNT", params));
        if (proc.equalsIgnoreCase("F9_USP_ADD_ACCOUNT_CN_APP_V3")) return ok(tableKey, saveVoucher("ACCOUNT_CN", params));
        if (proc.equalsIgnoreCase("QSP_GET_QK_APP_V3")) return ok(tableKey, paymentRequests(params.getString("oper")));
        if (proc.equalsIgnoreCase("USP_SET_QK_APP_V3")) return ok(tableKey, approvePayments(params));
        if (proc.equalsIgnoreCase("USP_DELETE_CUSTOMER_APP_V3")) return ok(tableKey, deleteCustomer(params));
        if (RECEIPTS.containsKey(proc.toUpperCase())) return ok(tableKey, receive(RECEIPTS.get(proc.toUpperCase()), params));
        if (proc.toUpperCase().matches("QSP_GET_SCANING_FOR_CONNECT_APP_V3(_UNIT|_91351)?")) return ok(tableKey, scanInStock(params));
        if (proc.equalsIgnoreCase("USP_UPDATE_SCAN_FOR_CONNECT_APP_V3")) return ok(tableKey, scanIn(params));
        if (proc.equalsIgnoreCase("USP_UPDATE_INVENTORY_APP_V3")) return ok(tableKey, countInventory(params));
        String op = m.group(1).toUpperCase();
        String entity = entityOf(m.group(2));
        if (op.equals("MODIFY") && (entity.equals("TYD") && proc.toUpperCase().endsWith("_MODIFY_TYD_APP_V3")
                || proc.equalsIgnoreCase("USP_MODIFY_TYD_HX_APP_V3_1")))
            return waybill(tableKey, params.getString("unit"));
        if (op.equals("ADD") && entity.equals("TYD") && "1".equals(params.getString("ismodify"))) return ok(tableKey, modifyWaybill(params));
        if (op.equals("SET") && entity.startsWith("ADD_")) {
            op = "ADD";
            entity = entityOf(entity.substring(4));
        }
        if (op.equals("GET") && entity.equals("ARG")) return ok(tableKey, onThisServer(settings(companyId)));
        if (op.equals("GET") && entity.matches("PACKAGE_LOAD(_FOR_CONNECT|_YPZ)?|SEND_LOAD|OUTPACKAGE_LOAD|PACKAGE_LOAD_OUT")) return ok(tableKey, stock(entity, params));
        if (op.equals("GET") && entity.equals("DUANBO_DETAIL1")) return ok(tableKey, shortHaulBatch(params.getString("dtinoneflag")));
        if (op.equals("ADD") && entity.equals("FCD_HT") && "54450".equals(companyId) && "1".equals(params.getString("ispdamode"))) return ok(tableKey, plan(params));
        if (proc.equalsIgnoreCase("USP_UPDATE_FCD_Plan_APP_V3")) return ok(tableKey, loadPlan(params));
        if (op.equals("ADD") && ON_THE_WAY.containsKey(entity)) return ok(tableKey, putOnTheWay(ON_THE_WAY.get(entity), entity, params));
        if (op.equals("ADD") && entity.equals("FCD_HT_YPZ")) return ok(tableKey, preLoad(params));
        if (op.equals("DELETE") && entity.matches("FCD(_HT)?|DUANBO_DETAIL_PDA|CONNECT_MAIN|SEND_(EX|SINGLE)")) return ok(tableKey, takeOff(entity, params));
        if (op.equals("ADD") && entity.equals("FCD_RETURN")) return ok(tableKey, returnToStock(params));
        if (op.equals("ADD") && entity.matches("TYD_OUT(_PL)?|OUTSEND")) return ok(tableKey, transitOut(entity, params));
        if (op.equals("GET") && entity.equals("SEND_EX")) return ok(tableKey, deliveries(params));
        if (op.equals("MODIFY") && entity.equals("SEND_VEHICLE")) return ok(tableKey, modifyDelivery(params));
        if (op.equals("ADD") && entity.equals("DUANTU")) return ok(tableKey, saveDispatchOrder(params));
        if (op.equals("ADD") && entity.equals("INVENTORY_PLAN")) return ok(tableKey, inventoryPlan(params));
        switch (op) {
            case "GET": case "FIND": case "QUERY": case "SEARCH":
                return more(ok(tableKey, onThisServer(list(entity, params))), tableKey, entity);
            case "ADD": case "SAVE": case "INSERT":
                return ok(tableKey, insert(entity, params));
            case "DELETE": case "DEL":
                return ok(tableKey, delete(entity, params));
            default:
                return ok(tableKey, modify(entity, params));
        }
    }

    /** A list's further tables (table1, table2 ...): the rows stored as <ENTITY>_TABLE1, <ENTITY>_TABLE2 ... */
    private JSONObject more(JSONObject reply, String tableKey, String entity) {
        for (int i = 1; entities.containsKey(entity + "_TABLE" + i); i++) reply.put(tableKey + i, rows(entity + "_TABLE" + i));
        return reply;
    }

    private String entityOf(String name) {
        String e = name.toUpperCase();
        return aliases.containsKey(e) ? aliases.getString(e) : e;
    }

    private JSONArray rows(String entity) {
        return entities.computeIfAbsent(entity, k -> new JSONArray());
    }

    private JSONObject login(String companyId, JSONObject params) throws IOException {
        JSONObject company = first(rows("COMPANY"), "companyid", companyId);
        if (company == null) return error(1, "企业ID不存在");
        JSONObject user = null;
        for (Object o : rows("USER")) {
            JSONObject row = (JSONObject) o;
            if (companyId.equals(row.getString("companyid")) && row.getString("username").equals(params.getString("username")))
                user = row;
        }
        if (user == null || !user.getString("password").equals(params.getString("password")))
            return error(1, "用户名或密码错误");
        recordLogin(user, params);
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject session = new JSONObject();
        session.put("username", user.getString("username"));
        session.put("companyid", companyId);
        sessions.put(token, session);

        JSONObject filter = new JSONObject();
        filter.put("companyid", companyId);
        JSONArray users = withoutPassword(list("USER", filter));
        JSONObject groupFilter = new JSONObject();
        groupFilter.put("groupid", user.getString("groupidapp"));
        JSONObject reply = ok("table", withoutPassword(JSONArray.parseArray("[" + user.toJSONString() + "]")));
        reply.put("token", token);
        // The settings' service URLs written "{server}/..." point at this server itself.
        reply.put("table1", onThisServer(settings(companyId)));
        reply.put("table2", rows("MENU"));
        reply.put("table3", list("GROUPS", groupFilter));
        reply.put("table4", users);
        reply.put("table5", rows("SMSTEMPLATE"));
        reply.put("table6", rows("SMSTEMPLATETEL"));
        reply.put("table7", rows("ENCRYCOLKEY"));
        return reply;
    }

    /** A company's settings: its own ARG row, else the shared one (no companyid). */
    private JSONArray settings(String companyId) {
        JSONArray args = new JSONArray();
        for (Object o : rows("ARG")) if (companyId.equals(((JSONObject) o).getString("companyid"))) args.add(o);
        if (args.isEmpty()) for (Object o : rows("ARG")) if (!((JSONObject) o).containsKey("companyid")) args.add(o);
        return args;
    }

    /**
     * A password change of a user of the company: the old password given (oldPwd or password) must be the
     * user's (X9's 修改密码, USP_CHANGE_USERINFO_PWD_APP, gives user_id, oldPwd and pwd); none given (old null) is not checked.
     */
    private JSONArray changePassword(String companyId, String userId, String old, String newPassword) throws IOException {
        for (Object o : rows("USER")) {
            JSONObject user = (JSONObject) o;
            if (companyId.equals(user.getString("companyid")) && user.getString("userid").equals(userId)
                    && (old == null || user.getString("password").equals(old))) {
                user.put("password", newPassword);
                save("USER");
                return num(1);
            }
        }
        return num(0);
    }

    /** X9's 子账号 修改: the USERINFO row of change_user_id gets the account, name, password and group given; code "0" saved. */
    private JSONArray changeSubAccount(JSONObject params) throws IOException {
        JSONObject values = new JSONObject();
        values.put("id", params.getString("change_user_id"));
        for (String column : Arrays.asList("user_account", "user_name", "user_pwd", "group_id")) values.put(column, params.get(column));
        JSONArray reply = modify("USERINFO", values);
        reply.getJSONObject(0).put("code", reply.getJSONObject(0).getIntValue("num") > 0 ? "0" : "1");
        return reply;
    }

    private static JSONArray withoutPassword(JSONArray users) {
        JSONArray out = new JSONArray();
        for (Object o : users) {
            JSONObject copy = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            copy.remove("password");
            out.add(copy);
        }
        return out;
    }

    /** The annual fee of the company and its number of sites; the fee counts as expired. */
    private JSONArray webCheck(String companyId) {
        JSONObject company = first(rows("COMPANY"), "companyid", companyId);
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("paydate", company == null ? "" : company.getString("paydate"));
        row.put("webcount", String.valueOf(rows("WEB").size()));
        row.put("expire", "1");
        row.put("showMsg", 1);
        row.put("ServiceMan", company == null ? "" : company.getString("ServiceMan"));
        row.put("STel", company == null ? "" : company.getString("STel"));
        JSONArray a = new JSONArray();
        a.add(row);
        return a;
    }

    private static JSONObject first(JSONArray rows, String column, String value) {
        for (Object o : rows)
            if (value != null && value.equals(((JSONObject) o).getString(column))) return (JSONObject) o;
        return null;
    }

    /** Params that name a column of the entity filter it; "", "%%" and "全部" don't; %x% matches a part, "A@B@" any of A, B. */
    private JSONArray list(String entity, JSONObject params) {
        JSONArray rows = rows(entity);
        JSONArray out = new JSONArray();
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            boolean match = true;
            for (String p : params.keySet()) {
                String v = params.getString(p);
                if (AUTOMATIC.contains(p) || !row.containsKey(p) || v == null || v.isEmpty() || v.equals("%%") || v.equals("全部"))
                    continue;
                String have = String.valueOf(row.get(p));
                if (v.length() > 1 && v.startsWith("%") && v.endsWith("%") ? !have.contains(v.substring(1, v.length() - 1))
                        : v.endsWith("@") ? !Arrays.asList(v.split("@")).contains(have) : !have.equals(v))
                    match = false;
            }
            if (match) out.add(row);
        }
        return out;
    }

    /** The quick find's field names (strname1..3) and the waybill columns they search. */
    private static final Map<String, String[]> QUICK_FIELDS = new HashMap<>();
    static {
        QUICK_FIELDS.put("运单号", new String[]{"unit"});
        QUICK_FIELDS.put("货号", new String[]{"billno"});
        QUICK_FIELDS.put("品名", new String[]{"product"});
        QUICK_FIELDS.put("电话", new String[]{"shippermb", "shippertel", "consigneemb", "consigneetel"});
    }

    /**
     * A quick find: rows meeting each condition whose content is given (whereN 等于 exact, else a
     * part), within the webid and createby given, as a list keeps them.
     */
    private JSONArray quickSearch(String entity, JSONObject params) {
        JSONArray out = new JSONArray();
        for (Object o : list(entity, params)) {
            JSONObject row = (JSONObject) o;
            boolean match = true;
            for (int i = 1; i <= 3; i++) {
                String content = params.getString("content" + i);
                if (content == null || content.isEmpty()) continue;
                boolean found = false;
                for (String column : QUICK_FIELDS.getOrDefault(params.getString("strname" + i), new String[0])) {
                    String have = row.getString(column);
                    found |= have != null && ("等于".equals(params.getString("where" + i)) ? have.equals(content) : have.contains(content));
                }
                match &= found;
            }
            if (match) out.add(row);
        }
        return out;
    }

    /** SearchTyd: waybills with the keyword in the named column (any column when none), a page of pagesize. */
    private JSONObject keywordSearch(String tableKey, JSONObject params) {
        String keyword = params.getString("keyword"), field = params.getString("fieldname");
        JSONArray out = new JSONArray();
        for (Object o : rows("TYD")) {
            JSONObject row = (JSONObject) o;
            boolean match = false;
            for (String column : row.keySet())
                match |= (field == null || field.isEmpty() || field.equals(column)) && String.valueOf(row.get(column)).contains(keyword);
            if (match && out.size() < params.getIntValue("pagesize")) out.add(row);
        }
        return out.isEmpty() ? error(1, "没有获取到数据") : ok(tableKey, out);
    }

    /** Rows as stored, a value written "{server}/..." (a file the reply points at) pointing at this server. */
    private JSONArray onThisServer(JSONArray rows) {
        JSONArray out = new JSONArray();
        for (Object o : rows) {
            JSONObject row = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            for (Map.Entry<String, Object> e : row.entrySet())
                if (e.getValue() instanceof String)
                    e.setValue(((String) e.getValue()).replace("{server}", "http://127.0.0.1:" + http.getAddress().getPort()));
            out.add(row);
        }
        return out;
    }

    /**
     * The pay service of the collection screen, a billing service that can't be had: an order (code
     * 2001, or 2006 a barcode pay) gets a number and a pay link, and every state query (2002) answers that
     * it is not paid yet. Requests and the Result are base64 JSON ("+/=" sent as "-_.").
     */
    private JSONObject payInfo(String datastr) throws IOException {
        if (datastr == null || datastr.isEmpty()) return payReply(new JSONObject().fluentPut("Msg", "缺少参数 datastr"));
        String json = new String(java.util.Base64.getMimeDecoder().decode(
                datastr.replace('-', '+').replace('_', '/').replace('.', '=')), StandardCharsets.UTF_8);
        JSONObject request = JSON.parseObject(json);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        String code = request.getString("code");
        if (code.equals("2003")) return payRecords(request);
        if (code.equals("2002")) {
            result.put("OrderNo", JSON.parseObject(request.getString("data")).getString("OrderNo"));
            result.put("PayDate", "");
            result.put("TotalAmount", 0);
        } else if (code.equals("2001") || code.equals("2006")) {
            String orderNo = UUID.randomUUID().toString().replace("-", "");
            result.put("OrderNo", orderNo);
            result.put("Url", "http://127.0.0.1:" + http.getAddress().getPort() + "/pay/" + orderNo);
            result.put("Sxf", 0);
            keepPayOrder(request, orderNo);
        } else {
            result.put("Msg", "stand-in: pay service " + code + " not available");
        }
        return payReply(result);
    }

    /** Version_New: the VERSION rows of the app_type asked; a file_url under files/ is served here. */
    private JSONArray versions(JSONObject params) {
        JSONArray out = new JSONArray();
        for (Object o : list("VERSION", params)) {
            JSONObject row = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            if (row.getString("file_url").startsWith("files/"))
                row.put("file_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/" + row.getString("file_url"));
            out.add(row);
        }
        return out;
    }

    /** QSP_/USP_MODIFY_TYD_APP_V3 read a waybill: its TYD rows by unit, table1 its goods lines. */
    private JSONObject waybill(String tableKey, String unit) {
        JSONObject filter = new JSONObject();
        filter.put("unit", unit);
        boolean none = unit == null || unit.isEmpty();
        JSONObject reply = ok(tableKey, none ? new JSONArray() : list("TYD", filter));
        reply.put(tableKey + "1", none ? new JSONArray() : list("DUOPINMING", filter));
        return reply;
    }

    /** A new row of the params (numbered names stored under their column), reply [{"num":1,"id":...}]. */
    private JSONArray insert(String entity, JSONObject params) throws IOException {
        JSONArray rows = rows(entity);
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        long id = 0;
        for (Object o : rows) id = Math.max(id, ((JSONObject) o).getLongValue("id"));
        row.put("id", String.valueOf(id + 1));
        for (String p : params.keySet()) {
            Matcher numbered = NUMBERED.matcher(p);
            // a column given twice (state_11 "", state_17 "已处理") keeps the value that isn't empty
            if (!AUTOMATIC.contains(p) && numbered.matches())
                row.put(numbered.group(1), "".equals(row.getOrDefault(numbered.group(1), "")) ? params.get(p) : row.get(numbered.group(1)));
            // an empty id (a new customer, account ...) keeps the id given above
            else if (!AUTOMATIC.contains(p) && !(p.equals("id") && "".equals(params.getString(p)))) row.put(p, params.get(p));
        }
        JSONObject given = defaults.getJSONObject(entity);
        if (given != null) for (String column : given.keySet()) row.putIfAbsent(column, given.get(column));
        rows.add(row);
        save(entity);
        // the stored row comes back with the count, so a caller reads what was kept (id, unit ...)
        JSONArray reply = num(1);
        reply.getJSONObject(0).putAll(row);
        reply.getJSONObject(0).put("num", 1);
        // procs that answer with a code give "0" for a saved row
        reply.getJSONObject(0).putIfAbsent("code", "0");
        return reply;
    }

    /**
     * The keys that the params give for the entity's key columns (seed "_keys", else "id"). A batch
     * writes several values as "A@B@": one key each, the i-th value of every key column together
     * (a column given once goes into every key).
     */
    private List<JSONObject> keysOf(String entity, JSONObject params) {
        JSONArray names = keys.containsKey(entity) ? keys.getJSONArray(entity) : JSONArray.parseArray("[\"id\"]");
        Map<String, String[]> given = new LinkedHashMap<>();
        int count = 0;
        for (Object n : names) {
            if (!params.containsKey((String) n)) continue;
            given.put((String) n, String.valueOf(params.getString((String) n)).split("@"));
            count = Math.max(count, given.get(n).length);
        }
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JSONObject key = new JSONObject();
            for (Map.Entry<String, String[]> e : given.entrySet())
                key.put(e.getKey(), e.getValue().length == 1 ? e.getValue()[0] : i < e.getValue().length ? e.getValue()[i] : "");
            out.add(key);
        }
        out.removeIf(key -> key.values().stream().anyMatch(v -> ((String) v).isEmpty()));
        return out;
    }

    private JSONArray modify(String entity, JSONObject params) throws IOException {
        int n = 0;
        for (JSONObject key : keysOf(entity, params)) {
            for (Object o : list(entity, key)) {
                for (String p : params.keySet())
                    if (!AUTOMATIC.contains(p) && !key.containsKey(p)) ((JSONObject) o).put(p, params.get(p));
                n++;
            }
        }
        if (n > 0) save(entity);
        return num(n);
    }

    private JSONArray delete(String entity, JSONObject params) throws IOException {
        int n = 0;
        for (JSONObject key : keysOf(entity, params)) {
            JSONArray matched = list(entity, key);
            n += matched.size();
            rows(entity).removeAll(matched);
        }
        if (n > 0) save(entity);
        return num(n);
    }

    /** One row per column present in the stored rows of the proc's entity. */
    private JSONArray columns(String proc) {
        JSONArray out = new JSONArray();
        Matcher m = CONVENTION.matcher(proc == null ? "" : proc);
        Matcher report = REPORT.matcher(proc == null ? "" : proc);
        if (!m.matches() && !report.matches()) return out;
        String entity = entityOf(m.matches() ? m.group(2) : report.group(1));
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (Object o : rows(entity)) names.addAll(((JSONObject) o).keySet());
        JSONObject caption = captions.getJSONObject(entity);
        for (String name : names) {
            JSONObject col = new JSONObject(new LinkedHashMap<>());
            col.put("ColName", name);
            col.put("ColCaption", caption != null && caption.containsKey(name) ? caption.getString(name) : name);
            // "0": summed, for columns whose every stored value is a number; "6": text, not summed.
            col.put("AllowSummary", numeric(entity, name) ? "0" : "6");
            col.put("ColColor", "");
            col.put("LastUpdate", String.valueOf(lastChange.getOrDefault(entity, 0L)));
            out.add(col);
        }
        return out;
    }

    private boolean numeric(String entity, String name) {
        // A waybill's state is a code the app shows as a word (新, 发, 到 ...): never summed.
        if (name.equalsIgnoreCase("state")) return false;
        for (Object o : rows(entity)) {
            String v = ((JSONObject) o).getString(name);
            if (v == null || v.isEmpty()) continue;
            try {
                Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    private void save(String entity) throws IOException {
        File tmp = new File(dataDir, entity + ".json.tmp");
        Files.write(tmp.toPath(), JSON.toJSONString(rows(entity), SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), new File(dataDir, entity + ".json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        lastChange.put(entity, System.currentTimeMillis());
    }

    // ---- finance: vouchers and write-offs ----

    /**
     * F9_QSP_GET_CN_ID_APP_V3: the voucher (ACCOUNT row) of the id as the manual entry form reads a
     * cash journal record: table its head (the amount as acccr when paid out, else as accdr; cash,
     * billtype 0; its number also as BILLNO, which the form sends back on a save), table1 its line
     * (subjects, summary and the direction as billtype), table2 its photos (none are kept here).
     */
    private JSONObject voucherRecord(String tableKey, String id) {
        JSONObject filter = new JSONObject();
        filter.put("id", id);
        JSONArray heads = new JSONArray(), lines = new JSONArray();
        for (Object o : list("ACCOUNT", filter)) {
            JSONObject head = new JSONObject(new LinkedHashMap<>((JSONObject) o)), line = new JSONObject(new LinkedHashMap<>());
            for (String column : new String[]{"parent", "child", "child2", "child3", "content", "billtype"}) line.put(column, head.get(column));
            boolean out = "支出".equals(head.getString("inouttype"));
            head.put("acccr", out ? head.getString("account") : "0");
            head.put("accdr", out ? "0" : head.getString("account"));
            head.put("billtype", "0");
            head.put("BILLNO", head.get("billno"));
            head.putIfAbsent("is_lirun", "0");
            heads.add(head);
            lines.add(line);
        }
        JSONObject reply = ok(tableKey, heads);
        reply.put(tableKey + "1", lines);
        reply.put(tableKey + "2", new JSONArray());
        return reply;
    }

    /**
     * USP_ADD_ACCOUNT_APP_V3 (手工记账's save, ACCOUNT) and F9_USP_ADD_ACCOUNT_CN_APP_V3 (the cash journal's
     * entries and the payment requests, ACCOUNT_CN): a voucher sent with id "0" is new and gets an id of its
     * own; the id of a stored voucher saves the form over that voucher; [{"num":n}].
     */
    private JSONArray saveVoucher(String entity, JSONObject params) throws IOException {
        String id = params.getString("id");
        if (!"0".equals(id) && first(rows(entity), "id", id) != null) return modify(entity, params);
        params.put("id", "");
        return insert(entity, params);
    }

    /**
     * QSP_GET_QK_APP_V3: the payment requests (管理费用请款 and 业务支出请款 keep them as ACCOUNT_CN rows of
     * billtype 2); 请款审批 lists those not approved, 请款反审批 those approved (ischeck "√").
     */
    private JSONArray paymentRequests(String oper) {
        JSONArray out = new JSONArray();
        for (Object o : rows("ACCOUNT_CN")) {
            JSONObject row = (JSONObject) o;
            if ("2".equals(row.getString("billtype")) && "√".equals(row.getString("ischeck")) == oper.contains("反审批")) out.add(row);
        }
        return out;
    }

    /** USP_SET_QK_APP_V3 (ids "A@B@"): 审批 marks the requests approved by the user, 反审批 takes it back. */
    private JSONArray approvePayments(JSONObject params) throws IOException {
        boolean approve = !params.getString("oper").contains("反审批");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        int n = 0;
        for (String id : params.getString("id").split("@")) {
            JSONObject row = first(rows("ACCOUNT_CN"), "id", id);
            if (id.isEmpty() || row == null) continue;
            row.put("ischeck", approve ? "√" : "");
            row.put("spby", approve ? params.getString("createby") : "");
            row.put("spdate", approve ? now : "");
            n++;
        }
        if (n > 0) save("ACCOUNT_CN");
        return num(n);
    }

    /**
     * USP_ADD_ACCOUNT_FOR_KM_LAN_APP_V3 (the write-off forms' booking): stored as sent, and each of its
     * waybills ("A@B@", the amount its acchx gives, the batch its sendinoneflag gives) becomes a
     * write-off of the reversal screen's list (HEXIAO_STATE) under the booking's id.
     */
    private JSONArray bookWriteOff(JSONObject params) throws IOException {
        JSONArray reply = insert("ACCOUNT_FOR_KM_LAN", params);
        String[] units = piecesOf(params, "unit"), amounts = piecesOf(params, "acchx"), batches = piecesOf(params, "sendinoneflag");
        for (int i = 0; i < units.length; i++) {
            JSONObject row = new JSONObject(new LinkedHashMap<>());
            row.put("id", reply.getJSONObject(0).getString("id"));
            row.put("unit", units[i]);
            row.put("account", i < amounts.length ? amounts[i] : "0");
            row.put("billno1", i < batches.length ? batches[i] : "");
            row.put("thebilltype", params.getString("billtype"));
            for (String column : new String[]{"xmtype", "billdate", "createby", "accsite"}) row.put(column, params.getString(column));
            rows("HEXIAO_STATE").add(row);
        }
        save("HEXIAO_STATE");
        return reply;
    }

    private static String[] piecesOf(JSONObject params, String column) {
        String value = params.getString(column);
        return value == null || value.isEmpty() ? new String[0] : value.split("@");
    }

    /**
     * USP_SET_HEXIAO_CANCEL_APP_V3 (反核销): the write-off rows that the reversal screen lists
     * (HEXIAO_STATE) of the id and units given give their amount back: account 0, the amount kept
     * as cancelaccount with cancelman and canceldate; [{"num":n}].
     */
    private JSONArray cancelWriteOff(JSONObject params) throws IOException {
        JSONObject filter = new JSONObject();
        filter.put("id", params.getString("id"));
        filter.put("unit", params.getString("unit"));
        JSONArray found = list("HEXIAO_STATE", filter);
        for (Object o : found) {
            JSONObject row = (JSONObject) o;
            row.put("cancelaccount", row.getString("account"));
            row.put("cancelman", params.getString("man"));
            row.put("canceldate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            row.put("account", "0");
        }
        if (!found.isEmpty()) save("HEXIAO_STATE");
        return num(found.size());
    }

    // ---- order entry: the next waybill number, a waybill modified, a shipper's recent prices ----

    /**
     * QSP_GET_UNIT_AUTO_APP_V3: the next waybill number, [{"Column1": n}], kept as the UNIT_AUTO row
     * (a number a stored waybill already holds is passed over).
     */
    private JSONArray nextUnit() throws IOException {
        JSONArray counter = rows("UNIT_AUTO");
        if (counter.isEmpty()) counter.add(JSON.parseObject("{\"Column1\":\"1\"}"));
        JSONObject next = counter.getJSONObject(0);
        long unit = next.getLongValue("Column1");
        while (first(rows("TYD"), "unit", String.valueOf(unit)) != null) unit++;
        next.put("Column1", String.valueOf(unit + 1));
        save("UNIT_AUTO");
        return JSON.parseArray("[{\"Column1\":\"" + unit + "\"}]");
    }

    /**
     * 改单: the waybill sent again with ismodify 1 rewrites the stored waybill of its unit, [{"num":n,
     * <the stored row>}]. A waybill of several goods rows comes as 改单 shows it (KuaiZhao.adapterKztoUI),
     * the first row's share with the other rows "A@B@"; the stored one keeps the totals.
     */
    private JSONArray modifyWaybill(JSONObject params) throws IOException {
        if ("1".equals(params.getString("isdupproduct")))
            for (String column : new String[]{"qty", "acctrans", "accsafe", "accdeclare", "weight", "volumn"}) {
                BigDecimal sum = BigDecimal.ZERO;
                for (String part : (params.getString(column) + "@" + params.getString(column + "str")).split("@"))
                    if (part.matches("-?[0-9.]+")) sum = sum.add(new BigDecimal(part));
                params.put(column, sum.stripTrailingZeros().toPlainString());
            }
        JSONArray reply = modify("TYD", params);
        JSONObject stored = first(rows("TYD"), "unit", params.getString("unit"));
        if (stored != null) reply.getJSONObject(0).putAll(stored);
        reply.getJSONObject(0).put("num", stored == null ? 0 : 1);
        return reply;
    }

    /**
     * 最近价格 (QSP_GET_RECENT_PRICE_APP_V3, man, site, webid, t1, t2): the ten latest waybills (TYD) of the
     * shipper man made at the site, of the webid, billed (billdate) in the days from t1 to t2 ("%%" no bound).
     */
    private JSONArray recentPrices(JSONObject params) {
        Long from = dayOf(params.getString("t1")), to = dayOf(params.getString("t2")), billed;
        JSONArray made = list("TYD", new JSONObject().fluentPut("shipper", params.getString("man"))
                .fluentPut("bsite", params.getString("site")).fluentPut("webid", params.getString("webid"))), out = new JSONArray();
        for (int i = made.size() - 1; i >= 0 && out.size() < 10; i--)
            if ((billed = dayOf(made.getJSONObject(i).getString("billdate"))) != null && (from == null || billed >= from) && (to == null || billed <= to))
                out.add(made.get(i));
        return out;
    }

    // ---- login log ----

    /** Each login kept as a LOGIN_LOG row (listed by QSP_GET_LOGIN_LOG_APP_V3): who, at which site, when, from where. */
    private void recordLogin(JSONObject user, JSONObject params) throws IOException {
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("username", user.getString("username"));
        row.put("CusName", user.getString("CusName"));
        row.put("site", user.getString("loginsite"));
        row.put("logindate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        row.put("ip", String.valueOf(params.getOrDefault("LocalIP", "")));
        row.put("mac", String.valueOf(params.getOrDefault("mac", "")));
        rows("LOGIN_LOG").add(row);
        save("LOGIN_LOG");
    }

    // ---- chat contacts, help and feedback ----

    /**
     * The chat login (ReqType "Login"): table {Status 1, Info: the user, the company's users by
     * site, the platform's service staff (IM_SERVICE rows) and the friends (IM_FRIEND rows whose
     * owner is the company), each as company - site - users}.
     */
    private JSONObject chatLogin(JSONObject login) {
        String companyId = login.getString("CompanyID");
        JSONObject company = first(rows("COMPANY"), "companyid", companyId);
        JSONArray staff = new JSONArray();
        JSONObject me = null;
        for (Object o : rows("USER")) {
            JSONObject row = (JSONObject) o;
            if (!row.getString("companyid").equals(companyId)) continue;
            JSONObject user = new JSONObject(new LinkedHashMap<>());
            user.put("UserID", row.getLongValue("userid"));
            user.put("CompanyID", companyId);
            user.put("CompanyName", company == null ? "" : company.getString("companyname"));
            user.put("WebID", row.getString("loginsite"));
            user.put("UserKey", row.getString("username"));
            user.put("UserName", row.getString("username"));
            staff.add(user);
            if (row.getString("username").equals(login.getString("UserName"))) me = user;
        }
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        info.put("User", me);
        info.put("Company", companies(staff).isEmpty() ? null : companies(staff).get(0));
        JSONArray service = companies(rows("IM_SERVICE"));
        info.put("LQCompany", service.isEmpty() ? null : service.get(0));
        JSONObject owner = new JSONObject();
        owner.put("owner", companyId);
        info.put("FriendsList", companies(list("IM_FRIEND", owner)));
        JSONObject table = new JSONObject(new LinkedHashMap<>());
        table.put("Status", 1);
        table.put("Info", info.toJSONString());
        JSONObject reply = error(0, "");
        reply.put("table", table);
        return reply;
    }

    /** Users (CompanyID, CompanyName, WebID ...) grouped into companies with their sites. */
    private static JSONArray companies(JSONArray users) {
        Map<String, JSONObject> byCompany = new LinkedHashMap<>();
        for (Object o : users) {
            JSONObject user = (JSONObject) o;
            JSONObject company = byCompany.computeIfAbsent(user.getString("CompanyID"), id -> {
                JSONObject c = new JSONObject(new LinkedHashMap<>());
                c.put("CompanyID", id);
                c.put("CompanyName", user.getString("CompanyName"));
                c.put("WebList", new JSONArray());
                return c;
            });
            JSONObject web = null;
            for (Object w : company.getJSONArray("WebList"))
                if (((JSONObject) w).getString("WebID").equals(user.getString("WebID"))) web = (JSONObject) w;
            if (web == null) {
                web = new JSONObject(new LinkedHashMap<>());
                web.put("WebID", user.getString("WebID"));
                web.put("UserList", new JSONArray());
                company.getJSONArray("WebList").add(web);
            }
            web.getJSONArray("UserList").add(user);
        }
        return new JSONArray(new ArrayList<>(byCompany.values()));
    }

    /** Help and feedback (form username, tmscode, content): kept as a FEEDBACK row, {"state":true}. */
    private synchronized JSONObject feedback(Map<String, String> form) throws IOException {
        if (form.get("content") == null || form.get("content").trim().isEmpty()) {
            JSONObject o = new JSONObject();
            o.put("state", false);
            return o;
        }
        insert("FEEDBACK", new JSONObject(new LinkedHashMap<>(form)));
        JSONObject o = new JSONObject();
        o.put("state", true);
        return o;
    }

    // ---- ManYunBao's truck booking API ----

    /**
     * Its requests (…/manbang/InterfaceMethod/) carry one form field, datastr: base64 (with "+"
     * written %2B, "/" as "_", "=" as ".") of a header whose actioncode names the call and whose
     * data is [{params}]; the reply is the same encoding of {"code":"10000","msg":...,"result":...}
     * (another code: failure, msg tells why). Each action code: what it does and on which entity.
     */
    private static final Map<String, String[]> MANBANG = new HashMap<>();

    static {
        String[][] calls = {
                {"2301", "SMS", "MYB_SMS"}, {"2302", "BIND", "MYB_BINDING"},
                {"2320", "BOUND", "MYB_BINDING"}, {"2338", "ONE", "MYB_BINDING"},
                {"2313", "SAVE", "MYB_ORDER", "mbbillstate", "发布货源"},
                {"2322", "LIST", "MYB_ORDER"}, {"2331", "LIST", "MYB_ORDER"},
                {"2326", "ONE", "MYB_ORDER"}, {"2327", "ONE", "MYB_ORDER"},
                {"2305", "DELETE", "MYB_ORDER"}, {"2325", "DELETE", "MYB_ORDER"},
                {"2306", "MODIFY", "MYB_ORDER", "mbbillstate", "订单已取消"},
                {"2317", "MODIFY", "MYB_ORDER", "depositRefundStatus", "退款中"},
                {"2309", "MODIFY", "MYB_ORDER", "agreementstatus", "待司机确认"},
                {"2311", "MODIFY", "MYB_ORDER"}, {"2312", "MODIFY", "MYB_ORDER"}, {"2319", "MODIFY", "MYB_ORDER"},
                {"2340", "MODIFY", "MYB_ORDER"}, {"2341", "MODIFY", "MYB_ORDER"},
                {"2307", "LIST", "MYB_CONTACT"}, {"2316", "LIST", "MYB_CALL"},
                {"2308", "TRACK", "MYB_TRACK"}, {"2324", "ONE", "MYB_CARLIST"}};
        for (String[] call : calls) MANBANG.put(call[0], call);
    }

    private synchronized byte[] manBang(String datastr) throws IOException {
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        try {
            String text = datastr.replace("%2B", "+").replace("_", "/").replace(".", "=");
            JSONObject header = JSON.parseObject(new String(java.util.Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8));
            JSONObject params = new JSONObject(new LinkedHashMap<>());
            params.putAll(JSON.parseArray(header.getString("data")).getJSONObject(0));
            // the ids the calls name under other words
            if (params.containsKey("orderId")) params.put("manbangorderid", params.remove("orderId"));
            if (params.containsKey("cargoId")) params.put("cargoid", params.remove("cargoId"));
            params.remove("childcomid");
            String[] call = MANBANG.get(header.getString("actioncode"));
            if (call == null) throw new IllegalArgumentException("stand-in: 未知接口 " + header.getString("actioncode"));
            Object result = manBangCall(call, params);
            reply.put("code", "10000");
            // whether the user is bound: msg "1" or "0"
            reply.put("msg", !call[1].equals("BOUND") ? "" : result.equals("") ? "0" : "1");
            reply.put("result", result);
        } catch (IllegalArgumentException | NullPointerException e) {
            reply.clear();
            reply.put("code", "20000");
            reply.put("msg", e.getMessage());
        }
        String encoded = java.util.Base64.getEncoder().encodeToString(reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        return encoded.replace("+", "%2B").replace("/", "_").replace("=", ".").getBytes(StandardCharsets.UTF_8);
    }

    private Object manBangCall(String[] call, JSONObject params) throws IOException {
        String entity = call[2];
        JSONArray found = list(entity, params);
        switch (call[1]) {
            case "SMS": {
                // the code "sent" to the phone is kept, as the SMS service would
                JSONObject row = new JSONObject(new LinkedHashMap<>());
                row.put("telephone", params.getString("telephone"));
                row.put("smsCaptcha", String.format("%06d", new java.util.Random().nextInt(1000000)));
                return insert(entity, row).getJSONObject(0).getString("id");
            }
            case "BIND": {
                JSONObject sms = new JSONObject();
                sms.put("telephone", params.getString("telephone"));
                sms.put("smsCaptcha", params.getString("smsCaptcha"));
                if (list("MYB_SMS", sms).isEmpty()) throw new IllegalArgumentException("验证码错误");
                params.remove("smsCaptcha");
                params.put("isBound", "1");
                return insert(entity, params).getJSONObject(0);
            }
            case "SAVE": {
                // the platform's records name the truck type asked for truckType
                params.put("truckType", params.getString("vehiclexinghao"));
                if ("edit".equals(params.getString("saveType"))) return manBangModify(call, params);
                params.put(call[3], call[4]);
                JSONObject row = insert(entity, params).getJSONObject(0);
                JSONObject stored = rows(entity).getJSONObject(rows(entity).size() - 1);
                // the booking's own numbers: the goods source, the platform's order, the record
                stored.put("cargoid", "C" + row.getString("id"));
                stored.put("manbangorderid", "MB" + row.getString("id"));
                stored.put("hyinonevehicleflag", row.getString("id"));
                save(entity);
                return row.getString("id");
            }
            case "LIST":
                return found;
            case "BOUND":
                return found.isEmpty() ? "" : found.getJSONObject(0);
            case "ONE":
                if (found.isEmpty()) throw new IllegalArgumentException("暂无数据");
                return found.getJSONObject(0);
            case "TRACK": {
                JSONObject order = first(rows("MYB_ORDER"), "manbangorderid", params.getString("manbangorderid"));
                JSONObject track = new JSONObject(new LinkedHashMap<>());
                track.put("truckNumber", order == null ? "" : order.getString("truckNumber"));
                track.put("orderPositionInfos", found);
                return track;
            }
            case "DELETE":
                if (delete(entity, params).getJSONObject(0).getIntValue("num") == 0) throw new IllegalArgumentException("货源不存在");
                return "";
            default:
                return manBangModify(call, params);
        }
    }

    private String manBangModify(String[] call, JSONObject params) throws IOException {
        if (call.length > 3) params.put(call[3], call[4]);
        if (modify(call[2], params).getJSONObject(0).getIntValue("num") == 0) throw new IllegalArgumentException("订单不存在");
        return "";
    }

    // ---- arrival and short-haul receipt ----

    /**
     * The receipt steps, by proc: the entity of the waybills on the way, its batch column, the
     * param naming the batch, and the entity that keeps the waybills received.
     */
    private static final Map<String, String[]> RECEIPTS = new HashMap<>();

    static {
        String[] arrival = {"INROAD_FCD", "inonevehicleflag", "inoneflag", "ARRIVED_FCD"};
        String[] connect = {"DUANBO_DETAIL_PDA", "dtinoneflag", "duanboflag", "DUANBO_DETAIL"};
        RECEIPTS.put("USP_SET_ARRIVED_OK_PDA_APP_V3", arrival);
        RECEIPTS.put("USP_SET_ARRIVED_OK_PDA_APP_V3_1", arrival);
        RECEIPTS.put("USP_SET_SEND_ARRIVED_OK_PDA_APP_V3", new String[]{"SEND_FCD_DETAIL", "sendinoneflag", "inoneflag", "ARRIVED_FCD"});
        RECEIPTS.put("USP_UPDATE_CONNECT_APP_V3", connect);
        RECEIPTS.put("USP_UPDATE_CONNECT_PDA_APP_V3", connect);
        RECEIPTS.put("USP_SET_STATE_ARRIVED_EX_APP_V3", arrival);
    }

    /**
     * Receives the waybills named (unit "A@B@") of the batch: they leave the list of those on the
     * way and are kept as received (an arrival under the batch's inonevehicleflag with its date,
     * its vehicle recorded once a site as ARRIVED_VEHICLE; a short-haul receipt with who took it
     * and when, on its CONNECT_MAIN row too once the whole batch is in).
     * [{"num": the waybills received}].
     */
    private JSONArray receive(String[] step, JSONObject params) throws IOException {
        String batch = params.getString(step[2]), unit = params.getString("unit");
        if (batch == null || batch.isEmpty() || unit == null) return num(0);
        String now = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date());
        JSONArray received = new JSONArray();
        for (String u : unit.split("@")) {
            JSONObject key = new JSONObject();
            key.put(step[1], batch);
            key.put("unit", u);
            if (!u.isEmpty()) received.addAll(list(step[0], key));
        }
        if (received.isEmpty()) return num(0);
        rows(step[0]).removeAll(received);
        JSONObject first = received.getJSONObject(0);
        boolean arrival = step[3].equals("ARRIVED_FCD");
        String site = params.containsKey("site") ? params.getString("site") : first.getString("esite");
        for (Object o : received) {
            JSONObject row = (JSONObject) o;
            if (arrival) {
                row.put("inonevehicleflag", batch);
                row.put("arriveddate", now);
            } else {
                row.put("dtacceptman", params.getString("acceptman"));
                row.put("dtacceptdate", now);
            }
        }
        rows(step[3]).addAll(received);
        JSONObject vehicle = new JSONObject(new LinkedHashMap<>());
        vehicle.put("inonevehicleflag", batch);
        vehicle.put("site", site);
        if (arrival && list("ARRIVED_VEHICLE", vehicle).isEmpty()) {
            vehicle.put("vehicleno", params.getString("vehicleno"));
            vehicle.put("bsite", first.getString("bsite"));
            vehicle.put("esite", first.getString("esite"));
            vehicle.put("createby", params.getString("createby"));
            vehicle.put("billdate", now);
            rows("ARRIVED_VEHICLE").add(vehicle);
            save("ARRIVED_VEHICLE");
        }
        JSONObject main = new JSONObject(), left = new JSONObject();
        main.put("duanboflag", batch);
        left.put(step[1], batch);
        // a short-haul batch counts as received once none of its waybills is left to receive
        for (Object o : arrival || !list(step[0], left).isEmpty() ? new JSONArray() : list("CONNECT_MAIN", main)) {
            ((JSONObject) o).put("dtacceptman", params.getString("acceptman"));
            ((JSONObject) o).put("dtacceptdate", now);
            save("CONNECT_MAIN");
        }
        save(step[0]);
        save(step[3]);
        return num(received.size());
    }

    /**
     * 扫描入库's list (QSP_GET_SCANING_FOR_CONNECT_APP_V3 and at 91351 its _UNIT, unitstr "A@B@", site; at 91351 a
     * scanned label's, _91351, deliveryId "A@", the waybill the label names): the waybills named that a short haul
     * brought to the site, on the way (DUANBO_DETAIL_PDA) or received (DUANBO_DETAIL), each with the pieces of its
     * batch not yet scanned in (SCAN_FOR_CONNECT) as remainqty.
     */
    private JSONArray scanInStock(JSONObject params) {
        List<String> units = Arrays.asList(piecesOf(params, params.containsKey("deliveryId") ? "deliveryId" : "unitstr"));
        JSONArray out = new JSONArray();
        for (String entity : new String[]{"DUANBO_DETAIL_PDA", "DUANBO_DETAIL"})
            for (Object o : rows(entity)) {
                JSONObject row = new JSONObject(new LinkedHashMap<>((JSONObject) o));
                if (!units.contains(row.getString("unit")) || !java.util.Objects.equals(params.getString("site"), row.getString("esite"))) continue;
                int left = row.getIntValue("remainqty");
                for (Object s : rows("SCAN_FOR_CONNECT"))
                    if (row.getString("unit").equals(((JSONObject) s).getString("unit"))
                            && java.util.Objects.equals(row.getString("dtinoneflag"), ((JSONObject) s).getString("dtinoneflag")))
                        left -= ((JSONObject) s).getIntValue("qty");
                row.put("remainqty", left);
                if (left > 0) out.add(row);
            }
        return out;
    }

    /**
     * 扫描入库's save (USP_UPDATE_SCAN_FOR_CONNECT_APP_V3, unitstr, qtystr, scantimestr, barcodestr "A@B@", site,
     * acceptman, duanboflag): each waybill still to scan in there is kept as a SCAN_FOR_CONNECT row (its short-haul
     * row, qty the pieces, the scan, who, when as billdate), which 入库记录 lists, and is received from the
     * short haul as 短途接驳 does. [{"num": the waybills scanned in}].
     */
    private JSONArray scanIn(JSONObject params) throws IOException {
        String[] units = piecesOf(params, "unitstr");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        int n = 0;
        for (int i = 0; i < units.length; i++) {
            JSONObject one = new JSONObject();
            one.put("unitstr", units[i]);
            one.put("site", params.getString("site"));
            JSONArray found = scanInStock(one);
            if (found.isEmpty()) continue;
            JSONObject row = found.getJSONObject(0);
            row.put("qty", part(params.getString("qtystr"), i));
            row.put("scantime", part(params.getString("scantimestr"), i));
            row.put("barcode", part(params.getString("barcodestr"), i));
            for (String column : new String[]{"site", "acceptman", "duanboflag"}) row.put(column, params.getString(column));
            row.put("billdate", now);
            rows("SCAN_FOR_CONNECT").add(row);
            JSONObject receipt = new JSONObject();
            receipt.put("duanboflag", row.getString("dtinoneflag"));
            receipt.put("unit", units[i]);
            receipt.put("acceptman", params.getString("acceptman"));
            receive(RECEIPTS.get("USP_UPDATE_CONNECT_APP_V3"), receipt);
            n++;
        }
        save("SCAN_FOR_CONNECT");
        return num(n);
    }

    // ---- loads, short hauls and deliveries put on the way ----

    /**
     * The saves that put waybills on the way, by the entity they store: the entity of the
     * waybills on the way (and of the batch's waybills kept after it arrives), its batch column,
     * the param naming the batch, the column its scan screen reads the pieces from (the
     * short-haul one reads qty as the pieces received so far), the params of the waybills and of
     * their pieces, the column of the vehicle, the param of the stop; then for a batch kept as a
     * row of its own that entity and its columns, each with the param that gives it.
     */
    private static final Map<String, String[]> ON_THE_WAY = new HashMap<>();

    static {
        ON_THE_WAY.put("FCD_HT", new String[]{"INROAD_FCD FCD", "inonevehicleflag", "inonevehicleflag", "qty", "unitstr", "qtystr", "vehicleno", "esite"});
        ON_THE_WAY.put("FCD", new String[]{"INROAD_FCD FCD", "inonevehicleflag", "inonevehicleflag", "qty", "unit", "qty", "vehicleno", "esite"});
        ON_THE_WAY.put("FCD_SINGLE_PDA", new String[]{"INROAD_FCD FCD", "inonevehicleflag", "inonevehicleflag", "qty", "unitstr", "qtystr", "vehicleno", "esite"});
        ON_THE_WAY.put("CONNECT", new String[]{"DUANBO_DETAIL_PDA", "dtinoneflag", "duanboflag", "remainqty", "unit", "qtystr", "vehicleno", "esite",
                "CONNECT_MAIN", "dtvehicleno", "vehicleno", "dtchauffer", "chauffer", "dtsjmb", "sjmb", "bsite", "bsite", "esite", "esite", "createby", "createby"});
        ON_THE_WAY.put("SEND_EX", new String[]{"SEND_FCD_DETAIL", "sendinoneflag", "sendinoneflag", "qty", "unit", "sendqty", "sendvehicleno", "tosite"});
    }

    /**
     * A loading (配载发车, FCD_HT; 配载加货, FCD or FCD_SINGLE_PDA), short-haul (短驳, CONNECT) or
     * delivery (送货, SEND_EX) save: stored as sent, under its batch (the flag sent, or the inonevehicleflag of
     * an addition, else a new one), and each waybill of the "A@B@" sent goes on the way with its
     * pieces as remainqty: its waybill's columns, the batch, the vehicle, the site it leaves and
     * the stop it goes to (a load's middlesitestr or esitestr, else the stop param, else the
     * waybill's; a delivery to the door has none, so no arrival list shows it), in a load's rows
     * (FCD, an addition too) the pieces also as loadqty; a new short-haul
     * batch gets its CONNECT_MAIN row with the send date. [{"num":1, <the stored row>}] ([{"num":1}]
     * for an addition to a load).
     */
    private JSONArray putOnTheWay(String[] to, String entity, JSONObject params) throws IOException {
        String batch = params.containsKey(to[2]) ? params.getString(to[2]) : params.getString("inonevehicleflag");
        if (batch == null || batch.isEmpty()) batch = newBatch(entity);
        params.put(to[2], batch);
        // an addition to a load (FCD) is kept as the rows of its waybills, as the load's own are
        JSONArray reply = Arrays.asList(to[0].split(" ")).contains(entity) ? num(1) : insert(entity, params);
        JSONObject main = new JSONObject(new LinkedHashMap<>());
        main.put(to[2], batch);
        if (to.length > 8 && list(to[8], main).isEmpty()) {
            for (int i = 9; i + 1 < to.length; i += 2) main.put(to[i], params.getString(to[i + 1]));
            main.put("dtsenddate", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(new java.util.Date()));
            rows(to[8]).add(main);
            save(to[8]);
        }
        String[] units = String.valueOf(params.getString(to[4])).split("@");
        for (int i = 0; i < units.length; i++) {
            if (units[i].isEmpty()) continue;
            JSONObject waybill = first(rows("TYD"), "unit", units[i]);
            JSONObject row = new JSONObject(new LinkedHashMap<>(waybill == null ? new JSONObject() : waybill));
            String pieces = part(params.getString(to[5]), i).isEmpty() ? row.getString("qty") : part(params.getString(to[5]), i);
            row.remove("qty");
            row.put("unit", units[i]);
            row.put(to[3], pieces);
            row.put("remainqty", pieces);
            row.put(to[1], batch);
            row.put(to[6], params.getString("vehicleno"));
            if (params.containsKey("bsite")) row.put("bsite", params.getString("bsite"));
            String middle = part(params.getString("middlesitestr"), i), stop = part(params.getString("esitestr"), i);
            if (!middle.isEmpty() || !stop.isEmpty() || params.containsKey(to[7]))
                row.put("esite", !middle.isEmpty() ? middle : !stop.isEmpty() ? stop : params.getString(to[7]));
            for (String kept : to[0].split(" ")) {
                JSONObject copy = new JSONObject(new LinkedHashMap<>(row));
                // a load's own rows (FCD) give the pieces loaded as loadqty, as 配载加货 and 返库 read them
                if (kept.equals("FCD")) copy.put("loadqty", pieces);
                rows(kept).add(copy);
            }
        }
        for (String kept : to[0].split(" ")) save(kept);
        return reply;
    }

    /** A load plan: its waybills wait in PACKAGE_PLAN_DETAIL as a 配载 (FCD_HT) would put them on the way. */
    private static final String[] PLAN = {"PACKAGE_PLAN_DETAIL", "inonevehicleflag", "inonevehicleflag", "qty", "unitstr", "qtystr", "vehicleno", "esite"};

    /**
     * A 配载 saved from a PDA at company 54450 (the one whose 配载 offers 装车扫描, on a PDA) is a load
     * plan: stored as sent, its waybills wait under its batch and vehicle at the site and web it
     * was saved at (QSP_GET_Package_Plan_Detail_APP_V3 lists them) until 装车扫描 loads them.
     */
    private JSONArray plan(JSONObject params) throws IOException {
        JSONArray reply = putOnTheWay(PLAN, "FCD_HT", params);
        for (Object o : rows(PLAN[0]))
            if (params.getString("inonevehicleflag").equals(((JSONObject) o).getString("inonevehicleflag"))) {
                ((JSONObject) o).put("site", params.getString("bsite"));
                ((JSONObject) o).put("webid", params.getString("LoginWeb"));
            }
        save(PLAN[0]);
        return reply;
    }

    /**
     * 装车扫描's save (USP_UPDATE_FCD_Plan_APP_V3): the plan inonevehicleflag ends; its waybills
     * scanned (unitstr "A@B@", their pieces in qtystr) go on the way as a 配载's do (INROAD_FCD,
     * FCD), under the plan's batch, vehicle and stop, and the others go back to stock.
     * [{"num": the waybills loaded}].
     */
    private JSONArray loadPlan(JSONObject params) throws IOException {
        String batch = params.getString("inonevehicleflag");
        JSONArray plan = new JSONArray();
        for (Object o : rows(PLAN[0]))
            if (batch != null && batch.equals(((JSONObject) o).getString("inonevehicleflag"))) plan.add(o);
        String[] units = String.valueOf(params.getString("unitstr")).split("@");
        int n = 0;
        for (int i = 0; i < units.length; i++) {
            JSONObject row = first(plan, "unit", units[i]);
            if (row == null) continue;
            row = new JSONObject(new LinkedHashMap<>(row));
            row.remove("site");
            row.put("qty", part(params.getString("qtystr"), i));
            row.put("remainqty", part(params.getString("qtystr"), i));
            row.put("scantime", part(params.getString("scantimestr"), i));
            rows("INROAD_FCD").add(row);
            JSONObject loaded = new JSONObject(new LinkedHashMap<>(row));
            loaded.put("loadqty", row.getString("qty"));
            rows("FCD").add(loaded);
            n++;
        }
        if (n == 0) return num(0);
        rows(PLAN[0]).removeAll(plan);
        for (String kept : new String[]{PLAN[0], "INROAD_FCD", "FCD"}) save(kept);
        return num(n);
    }

    /**
     * The waybills a short-haul batch sent (短驳加货, QSP_GET_DUANBO_DETAIL1_APP_V3 by dtinoneflag):
     * its DUANBO_DETAIL_PDA rows, the pieces sent as qty.
     */
    private JSONArray shortHaulBatch(String batch) {
        JSONArray out = new JSONArray();
        for (Object o : rows("DUANBO_DETAIL_PDA")) {
            JSONObject row = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            row.put("qty", row.getString("remainqty"));
            if (batch != null && batch.equals(row.getString("dtinoneflag"))) out.add(row);
        }
        return out;
    }

    /**
     * 预配载's save (USP_ADD_FCD_HT_YPZ_APP_V3(_1)): the pre-load flag, in place of an earlier save of it, keeps
     * each waybill of its unit "A@B@" as an FCD_YPZ row (预配载记录, 预配载 reopened and 配载 from it read them):
     * the waybill's columns, the flag, the site (bsite) and maker, the pieces (Loadqty) as loadqty, the
     * waybill's as remainqty. A pre-load is not on the way. [{"num": the waybills}].
     */
    private JSONArray preLoad(JSONObject params) throws IOException {
        String flag = params.getString("flag");
        rows("FCD_YPZ").removeIf(o -> java.util.Objects.equals(flag, ((JSONObject) o).getString("flag")));
        String[] units = String.valueOf(params.getString("unit")).split("@");
        int n = 0;
        for (int i = 0; i < units.length; i++) {
            JSONObject waybill = first(rows("TYD"), "unit", units[i]);
            if (waybill == null) continue;
            JSONObject row = new JSONObject(new LinkedHashMap<>(waybill));
            row.put("flag", flag);
            row.put("site", params.getString("bsite"));
            row.put("createby", params.getString("createby"));
            row.put("loadqty", part(params.getString("Loadqty"), i));
            row.put("remainqty", waybill.getString("qty"));
            rows("FCD_YPZ").add(row);
            n++;
        }
        save("FCD_YPZ");
        return num(n);
    }

    /**
     * 剔除 from a load (配载加货, USP_DELETE_FCD_SINGLE_APP_V3: its FCD and INROAD_FCD rows), a short-haul
     * batch (短驳加货, USP_CANCEL_CONNECT_SINGLE_TF_APP_V3: its DUANBO_DETAIL_PDA rows) or a delivery (送货上门调整,
     * USP_DELETE_SEND_SINGLE_APP_V3 by sendinoneflag: its SEND_FCD_DETAIL rows, and the waybill off its SEND_EX
     * saves' "A@B@" lists): the waybills of unit "A@B@" leave the batch inonevehicleflag and so go back to stock;
     * a short-haul batch left with none is void (its CONNECT_MAIN row goes). 取消发车 (USP_DELETE_FCD_ALL_APP_V3,
     * FCD_HT), 取消送货 (USP_DELETE_SEND_APP_V3, SEND_EX) and 取消短驳 (USP_zf_CONNECT_TF_APP_V3, CONNECT_MAIN by duanboflag) name no unit: the batch's rows are deleted and all
     * its waybills go back to stock. [{"num": the rows taken off}] ([{"num": the batch's rows}] for a cancel).
     */
    private JSONArray takeOff(String entity, JSONObject params) throws IOException {
        boolean load = entity.startsWith("FCD"), delivery = entity.startsWith("SEND"), all = entity.matches("FCD_HT|SEND_EX|CONNECT_MAIN");
        String column = load ? "inonevehicleflag" : delivery ? "sendinoneflag" : "dtinoneflag";
        String batch = params.getString(delivery ? column : entity.equals("CONNECT_MAIN") ? "duanboflag" : "inonevehicleflag");
        List<String> units = Arrays.asList(String.valueOf(params.getString("unit")).split("@"));
        String way = delivery ? "SEND_FCD_DETAIL" : load ? "FCD" : "DUANBO_DETAIL_PDA";
        JSONArray cancelled = all ? delete(entity, params) : null;
        int n = rows(way).size();
        for (String kept : load ? new String[]{"FCD", "INROAD_FCD"} : new String[]{way}) {
            rows(kept).removeIf(o -> batch != null && (all || units.contains(((JSONObject) o).getString("unit"))) && batch.equals(((JSONObject) o).getString(column)));
            save(kept);
        }
        n -= rows(way).size();
        if (!load && !delivery && n > 0 && first(rows(way), column, batch) == null) {
            rows("CONNECT_MAIN").removeIf(o -> batch.equals(((JSONObject) o).getString("duanboflag")));
            save("CONNECT_MAIN");
        }
        if (delivery && !all && batch != null) {
            for (Object o : list("SEND_EX", new JSONObject().fluentPut(column, batch))) {
                JSONObject sent = (JSONObject) o;
                List<String> its = Arrays.asList(String.valueOf(sent.getString("unit")).split("@", -1));
                for (int i = its.size() - 2; i >= 0; i--)
                    if (units.contains(its.get(i)))
                        for (String c : sent.keySet())
                            if (String.valueOf(sent.get(c)).endsWith("@") && sent.getString(c).split("@", -1).length == its.size()) sent.put(c, without(sent.getString(c), i));
            }
            // a save left with no waybill goes
            rows("SEND_EX").removeIf(o -> batch.equals(((JSONObject) o).getString(column)) && "".equals(((JSONObject) o).getString("unit")));
            save("SEND_EX");
        }
        return all ? cancelled : num(n);
    }

    /** A batch string "A@B@" without its i-th value. */
    private static String without(String values, int i) {
        List<String> parts = new ArrayList<>(Arrays.asList(values.split("@", -1)));
        parts.remove(i);
        return String.join("@", parts);
    }

    /**
     * 返库 (USP_FCD_SINGLE_PDA_SUM_APP_V3, kept as sent as FCD_RETURN): the pieces (qtystr) of each waybill of
     * unitstr "A@B@" come off the load inonevehicleflag and go back to stock: its FCD and INROAD_FCD rows
     * carry that many fewer (qty, remainqty, loadqty), and a waybill with none left leaves them.
     * [{"num":1, <the stored row>}].
     */
    private JSONArray returnToStock(JSONObject params) throws IOException {
        JSONArray reply = insert("FCD_RETURN", params);
        String[] units = String.valueOf(params.getString("unitstr")).split("@");
        for (String kept : new String[]{"FCD", "INROAD_FCD"}) {
            for (int i = 0; i < units.length; i++) {
                int back = part(params.getString("qtystr"), i).isEmpty() ? 0 : Integer.parseInt(part(params.getString("qtystr"), i));
                JSONObject key = new JSONObject().fluentPut("unit", units[i]).fluentPut("inonevehicleflag", params.getString("inonevehicleflag"));
                for (Object o : list(kept, key)) {
                    JSONObject row = (JSONObject) o;
                    int off = Math.min(back, row.getIntValue("remainqty"));
                    back -= off;
                    for (String column : new String[]{"qty", "remainqty", "loadqty"})
                        if (row.containsKey(column)) row.put(column, String.valueOf(row.getIntValue(column) - off));
                    if (row.getIntValue("remainqty") <= 0) rows(kept).remove(row);
                }
            }
            save(kept);
        }
        return reply;
    }

    /** A new batch number of an entity: the time and its count of rows. */
    private String newBatch(String entity) {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (rows(entity).size() + 1);
    }

    /** The i-th value of a batch string "A@B@" ("" when it has none). */
    private static String part(String values, int i) {
        String[] parts = values == null ? new String[0] : values.split("@");
        return i < parts.length ? parts[i] : "";
    }

    /**
     * A transit out (代理出库 TYD_OUT, its batch TYD_OUT_PL, 中转出库 OUTSEND): stored as sent, and each
     * waybill of its unit "A@B@" kept for 中转记录 as a TYD_OUT_LOCAL row (in place of an earlier one):
     * its waybill's columns, the values sent (the i-th of an "A@B@"), local (gettype 0) or terminal
     * (1; OUTSEND's outstate), the site it leaves as accsite (OUTSEND's bsite), its pieces (qtystr,
     * else the waybill's) as remainqty, its trace not over. [{"num":1, <the stored row>}].
     */
    private JSONArray transitOut(String entity, JSONObject params) throws IOException {
        JSONArray reply = insert(entity, params);
        String[] units = String.valueOf(params.getString("unit")).split("@");
        for (int i = 0; i < units.length; i++) {
            String unit = units[i];
            JSONObject waybill = first(rows("TYD"), "unit", unit);
            if (unit.isEmpty() || waybill == null) continue;
            JSONObject row = new JSONObject(new LinkedHashMap<>(waybill));
            for (String p : params.keySet()) {
                String v = params.getString(p);
                if (!AUTOMATIC.contains(p) && !p.equals("qtystr"))
                    row.put(p.equals("outstate") ? "gettype" : p.equals("bsite") ? "accsite" : p, v != null && v.contains("@") ? part(v, i) : v);
            }
            row.put("remainqty", part(params.getString("qtystr"), i).isEmpty() ? waybill.getString("qty") : part(params.getString("qtystr"), i));
            row.put("outtraceisover", "0");
            rows("TYD_OUT_LOCAL").removeIf(o -> unit.equals(((JSONObject) o).getString("unit")));
            rows("TYD_OUT_LOCAL").add(row);
        }
        save("TYD_OUT_LOCAL");
        return reply;
    }

    /**
     * The stock that the loading, short-haul and delivery screens load from: the waybills made at
     * the site (TYD bsite; QSP_GET_PACKAGE_LOAD_APP_V3, …_FOR_CONNECT_…, 预配载's …_YPZ_…) for the destinations
     * given (esite "A,B", or its middle site; 全部 any), or for delivery (QSP_GET_SEND_LOAD_APP_V3)
     * those arrived at it (ARRIVED_FCD esite), each with the pieces not yet sent on from the site
     * (nor handed over in transit, TYD_OUT_LOCAL accsite) as remainqty; the transit stock
     * (QSP_GET_OUTPACKAGE_LOAD_APP_V3, QSP_GET_PACKAGE_LOAD_OUT_APP_V3) is the one of loading for
     * gettype 0 (本地), of delivery for 1 (终端); 预配载's leaves out the waybills on a pre-load saved at the site (FCD_YPZ).
     */
    private JSONArray stock(String entity, JSONObject params) {
        String site = params.getString("site");
        boolean delivery = entity.equals("SEND_LOAD") || entity.matches("OUTPACKAGE_LOAD|PACKAGE_LOAD_OUT") && "1".equals(params.getString("gettype"));
        JSONObject filter = new JSONObject();
        filter.put(delivery ? "esite" : "bsite", site);
        List<String> esites = Arrays.asList(String.valueOf(params.getString("esite")).split(","));
        boolean any = delivery || !params.containsKey("esite") || esites.contains("全部") || esites.contains("");
        JSONArray out = new JSONArray();
        for (Object o : list(delivery ? "ARRIVED_FCD" : "TYD", filter)) {
            JSONObject row = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            if (!any && !esites.contains(row.getString("esite")) && !esites.contains(row.getString("middlesite"))) continue;
            if (entity.equals("PACKAGE_LOAD_YPZ") && !list("FCD_YPZ", new JSONObject().fluentPut("site", site).fluentPut("unit", row.getString("unit"))).isEmpty()) continue;
            int left = row.containsKey("remainqty") ? row.getIntValue("remainqty") : row.getIntValue("qty");
            for (String moved : new String[]{"INROAD_FCD", "ARRIVED_FCD", "DUANBO_DETAIL_PDA", "DUANBO_DETAIL", "SEND_FCD_DETAIL", "PACKAGE_PLAN_DETAIL", "TYD_OUT_LOCAL"})
                for (Object m : rows(moved))
                    if (row.getString("unit").equals(((JSONObject) m).getString("unit"))
                            && java.util.Objects.equals(site, ((JSONObject) m).getString(moved.equals("TYD_OUT_LOCAL") ? "accsite" : "bsite")))
                        left -= ((JSONObject) m).getIntValue("remainqty");
            row.put("remainqty", left);
            if (left > 0) out.add(row);
        }
        return out;
    }

    /**
     * The deliveries as the records read them (送货记录 and 取消送货, QSP_GET_SEND_Ex_APP_V3; a delivery's
     * waybills, QSP_GET_SEND_DETAIL_APP_V3, for its 明细 and 调整): each SEND_EX save kept as sent (less its waybills 剔除 took off), filtered
     * as stored, one row a waybill of its "A@B@", the waybill's columns under the save's, with its own
     * pieces (sendqty), fees and unit, the vehicle as sendvehicleno and the stop as sendtosite.
     */
    private JSONArray deliveries(JSONObject params) {
        JSONArray out = new JSONArray();
        for (Object o : list("SEND_EX", params)) {
            JSONObject save = (JSONObject) o;
            String[] units = String.valueOf(save.getString("unit")).split("@");
            for (int i = 0; i < units.length; i++) {
                JSONObject waybill = first(rows("TYD"), "unit", units[i]);
                JSONObject row = new JSONObject(new LinkedHashMap<>(waybill == null ? new JSONObject() : waybill));
                row.putAll(save);
                for (String own : new String[]{"unit", "sendqty", "accsendout", "accsend_c"})
                    if (save.containsKey(own)) row.put(own, part(save.getString(own), i));
                if (save.containsKey("vehicleno")) row.put("sendvehicleno", save.getString("vehicleno"));
                if (save.containsKey("tosite")) row.put("sendtosite", save.getString("tosite"));
                out.add(row);
            }
        }
        return out;
    }

    /**
     * USP_MODIFY_SEND_VEHICLE_APP_V3 (送货上门调整): the vehicle, driver, phone and remark sent go onto the
     * delivery's saves (SEND_EX of the sendinoneflag), its vehicle onto its waybills on the way. [{"num": the saves}].
     */
    private JSONArray modifyDelivery(JSONObject params) throws IOException {
        JSONArray reply = modify("SEND_EX", params);
        if (reply.getJSONObject(0).getIntValue("num") == 0) return reply;
        for (Object o : list("SEND_FCD_DETAIL", new JSONObject().fluentPut("sendinoneflag", params.getString("sendinoneflag"))))
            ((JSONObject) o).put("sendvehicleno", params.getString("vehicleno"));
        save("SEND_FCD_DETAIL");
        return reply;
    }

    // ---- pick-up dispatch ----

    /**
     * The saves of a pick-up dispatch order (派车单, DUANTU; seed "_procs" answers 订单调度's
     * USP_DISPATCH_DUANTU_WEB_APP_V3 and 调度's USP_DISPATCH_DUANTU_APP_V3 as USP_ADD_DUANTU_APP_V3): a new
     * order (billno_1 "") is stored under the next number, the day's date and a count (yyyyMMdd001 ...),
     * which 关联 ties waybills to; an order sent with the number of a stored one takes the columns sent.
     */
    private JSONArray saveDispatchOrder(JSONObject params) throws IOException {
        String billno = params.getString("billno_1");
        if (billno == null || billno.isEmpty()) {
            long next = Long.parseLong(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "001");
            for (Object o : rows("DUANTU")) {
                String n = ((JSONObject) o).getString("billno");
                if (n != null && n.matches("\\d{11}")) next = Math.max(next, Long.parseLong(n) + 1);
            }
            params.put("billno_1", String.valueOf(next));
        }
        JSONObject stored = first(rows("DUANTU"), "billno", params.getString("billno_1"));
        if (stored == null) return insert("DUANTU", params);
        for (String p : params.keySet()) {
            Matcher numbered = NUMBERED.matcher(p);
            if (!AUTOMATIC.contains(p)) stored.put(numbered.matches() ? numbered.group(1) : p, params.get(p));
        }
        save("DUANTU");
        return num(1);
    }

    // ---- inventory ----

    /**
     * 盘点计划's new plan (USP_ADD_INVENTORY_PLAN_APP_V3, pktype, bsite, esite, operman): numbered (inoneflag) and
     * its stock taken as INVENTORY_DETAIL rows, qty 0 counted, remainqty the pieces: for 发货盘库 the stock to
     * load at bsite for the sites esite ("A,B," or 全部), for 到货盘库 the waybills arrived at esite from the sites
     * bsite, not yet sent on; the plan kept with site the user's, its creator and date. No stock: no plan, [{"num":0}].
     */
    private JSONArray inventoryPlan(JSONObject params) throws IOException {
        boolean arrived = "到货盘库".equals(params.getString("pktype"));
        String batch = newBatch("INVENTORY_PLAN");
        JSONObject where = new JSONObject();
        where.put("site", params.getString(arrived ? "esite" : "bsite"));
        where.put("esite", params.getString("esite"));
        List<String> from = Arrays.asList(String.valueOf(params.getString("bsite")).split(","));
        JSONArray stock = new JSONArray();
        for (Object o : stock(arrived ? "SEND_LOAD" : "PACKAGE_LOAD", where))
            if (!arrived || from.contains("全部") || from.contains(((JSONObject) o).getString("bsite"))) {
                ((JSONObject) o).put("inoneflag", batch);
                ((JSONObject) o).put("qty", "0");
                stock.add(o);
            }
        if (stock.isEmpty()) return num(0);
        rows("INVENTORY_DETAIL").addAll(stock);
        save("INVENTORY_DETAIL");
        params.put("inoneflag", batch);
        params.put("site", where.getString("site"));
        params.put("createby", params.getString("operman"));
        params.put("createdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return insert("INVENTORY_PLAN", params);
    }

    /**
     * 盘点's save (USP_UPDATE_INVENTORY_APP_V3, inonevehicleflag the plan, unit and qtystr "A@B@"): each waybill's
     * pieces counted become the qty of its INVENTORY_DETAIL row of the plan. [{"num": the rows counted}].
     */
    private JSONArray countInventory(JSONObject params) throws IOException {
        String[] units = piecesOf(params, "unit"), plan = piecesOf(params, "inonevehicleflag");
        int n = 0;
        for (int i = 0; i < units.length && plan.length > 0; i++) {
            JSONObject key = new JSONObject();
            key.put("inoneflag", plan[0]);
            key.put("unit", units[i]);
            for (Object o : list("INVENTORY_DETAIL", key)) {
                ((JSONObject) o).put("qty", part(params.getString("qtystr"), i));
                n++;
            }
        }
        if (n > 0) save("INVENTORY_DETAIL");
        return num(n);
    }

    // ---- customers ----

    /**
     * USP_DELETE_Customer_APP_V3 (客户管理's delete): the customer of the id, a shipper (oper 1,
     * 发货客户 and 卡类客户) or a consignee (oper 2, 收货客户); [{"num":n}].
     */
    private JSONArray deleteCustomer(JSONObject params) throws IOException {
        return delete("2".equals(params.getString("oper")) ? "CONSIGNEE" : "SHIPPER", params);
    }

    // ---- X9: the carrier's orders ----

    /**
     * X9 签收 (USP_SIGN_ORDERINFO_APP, id: the order's gid): the ORDERINFO row signed, state "2"
     * (it leaves the list of those to sign, state 1) with who signed, when, the ID and the photos;
     * an order not kept: result 1.
     */
    private JSONObject signOrder(String tableKey, JSONObject params) throws IOException {
        JSONObject order = first(rows("ORDERINFO"), "gid", params.getString("id"));
        if (order == null) return error(1, "订单不存在");
        for (String column : new String[]{"fetchman", "fetchdate", "fetchcertificate", "fetchimgs"}) order.put(column, params.getString(column));
        order.put("state", "2");
        save("ORDERINFO");
        return ok(tableKey, num(1));
    }

    /** The orders to the company (down_company_id), in the state given (null: any). */
    private List<JSONObject> ordersTo(String companyId, String state) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : rows("ORDERINFO")) {
            JSONObject order = (JSONObject) o;
            if (companyId.equals(order.getString("down_company_id")) && (state == null || state.equals(order.getString("state")))) out.add(order);
        }
        return out;
    }

    /**
     * X9 运营's drawer (QSP_FIND_ORDERINFO_GROUP_APP, state): the upstream companies with orders to the
     * company in the state, a row a company: companyid, cygsname, total (its orders), backqty (those with a receipt).
     */
    private JSONArray orderCompanies(String companyId, String state) {
        Map<String, JSONObject> companies = new LinkedHashMap<>();
        for (JSONObject order : ordersTo(companyId, state)) {
            JSONObject row = companies.computeIfAbsent(order.getString("companyid"), id -> new JSONObject(new LinkedHashMap<>()));
            row.put("companyid", order.getString("companyid"));
            row.put("cygsname", order.getString("cygsname"));
            String back = order.getString("backqty");
            row.put("backqty", row.getIntValue("backqty") + (back == null || back.isEmpty() || back.equals("0") ? 0 : 1));
            row.put("total", row.getIntValue("total") + 1);
        }
        return new JSONArray(new ArrayList<>(companies.values()));
    }

    /** X9 接收 and 签收's orders (QSP_FIND_ORDERINFO_BYCOID_APP, state, s_company_id "A@B", -1 for all): those of the companies named. */
    private JSONArray ordersOf(String companyId, JSONObject params) {
        String ids = params.getString("s_company_id");
        JSONArray out = new JSONArray();
        for (JSONObject order : ordersTo(companyId, params.getString("state")))
            if (ids == null || ids.equals("-1") || Arrays.asList(ids.split("@")).contains(order.getString("companyid"))) out.add(order);
        return out;
    }

    /** X9 确认接收 (USP_ACCEPT_ORDERINFO_APP, ids "g1@g2"): the company's orders named, still to receive, received (state "1"). */
    private JSONArray acceptOrders(String companyId, JSONObject params) throws IOException {
        List<String> ids = Arrays.asList(String.valueOf(params.getString("ids")).split("@"));
        int n = 0;
        for (JSONObject order : ordersTo(companyId, "0")) {
            if (!ids.contains(order.getString("gid"))) continue;
            order.put("state", "1");
            n++;
        }
        if (n > 0) save("ORDERINFO");
        return num(n);
    }

    /** X9 报表 (USP_GET_SIGN_ORDERINFO_APP, btime, etime): the company's orders signed (fetchdate) in the days of the range. */
    private JSONArray signedOrders(String companyId, JSONObject params) {
        Long from = dayOf(params.getString("btime")), to = dayOf(params.getString("etime")), signed;
        JSONArray out = new JSONArray();
        for (JSONObject order : ordersTo(companyId, "2"))
            if ((signed = dayOf(order.getString("fetchdate"))) != null && (from == null || signed >= from) && (to == null || signed <= to)) out.add(order);
        return out;
    }

    /**
     * X9 看板 (QSP_FIND_BILL_APP, stime, etime), of the company's orders sent (create_time) in the days of the range.
     * Table, a row: acceptnum received (state 1 or 2), signnum signed (2), billednum reconciled (对账: no state of
     * ORDERINFO, so 0); as the view names them 未接收, 未签收, 未对账: acceptbefornum those still to receive (0),
     * signbefornum to sign (1), billbefornum to reconcile (2); accarrivedall the 提付 (accarrived) of all,
     * accarriveding of those received not yet signed (1), accarriveded of the signed (2).
     * Table1, a row a day of the range: daystr, num (orders sent that day), accarrivedall (their 提付).
     */
    private JSONObject orderBoard(String tableKey, String companyId, JSONObject params) {
        Long from = dayOf(params.getString("stime")), to = dayOf(params.getString("etime"));
        Map<Long, JSONObject> days = new LinkedHashMap<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (c.setTimeInMillis(from == null ? 0 : from); from != null && to != null && c.getTimeInMillis() <= to; c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            JSONObject day = new JSONObject(new LinkedHashMap<>());
            day.put("daystr", new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            day.put("num", 0);
            day.put("accarrivedall", 0.0);
            days.put(c.getTimeInMillis(), day);
        }
        int[] count = new int[3];
        double[] arrived = new double[3];
        for (JSONObject order : ordersTo(companyId, null)) {
            JSONObject day = days.get(dayOf(order.getString("create_time")));
            int state = order.getIntValue("state");
            if (day == null || state < 0 || state > 2) continue;
            count[state]++;
            arrived[state] += order.getDoubleValue("accarrived");
            day.put("num", day.getIntValue("num") + 1);
            day.put("accarrivedall", day.getDoubleValue("accarrivedall") + order.getDoubleValue("accarrived"));
        }
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("acceptnum", count[1] + count[2]);
        row.put("signnum", count[2]);
        row.put("billednum", 0);
        row.put("acceptbefornum", count[0]);
        row.put("signbefornum", count[1]);
        row.put("billbefornum", count[2]);
        row.put("accarrivedall", arrived[0] + arrived[1] + arrived[2]);
        row.put("accarriveding", arrived[1]);
        row.put("accarriveded", arrived[2]);
        JSONArray table = new JSONArray();
        table.add(row);
        JSONObject reply = ok(tableKey, table);
        reply.put(tableKey + "1", new JSONArray(new ArrayList<>(days.values())));
        return reply;
    }

    /** The day of an order's date (see day), null when it has none. */
    private static Long dayOf(String date) {
        try {
            return day(date);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    // ---- the insurance platform and the ID-card check ----

    /**
     * The insurance platform's queries (…/Insurance/<name>?…, at the settings' wttx_getnameurl and
     * OutsideBaseUrl), as XML: GetInsurerList the insurers (INSURER rows of the tmscode given);
     * GetInsureOrderInfoByCompanyId the insurance orders (INSURE_ORDER rows of the TMSCode, CoId
     * and PayState given, -1 any, created from SDate to EDate); another name: null.
     */
    private synchronized byte[] insurance(String name, Map<String, String> query) throws java.text.ParseException {
        JSONObject filter = new JSONObject(new LinkedHashMap<>(query));
        if (name.equalsIgnoreCase("GetInsurerList"))
            return xml("COMPANYINFOINSURERSIGNLIST", "COMPANYINFOINSURERSIGN", list("INSURER", filter));
        if (!name.equalsIgnoreCase("GetInsureOrderInfoByCompanyId")) return null;
        if ("-1".equals(filter.get("PayState"))) filter.remove("PayState");
        JSONArray orders = new JSONArray();
        for (Object o : list("INSURE_ORDER", filter)) {
            Long created = day(((JSONObject) o).getString("createtime")), from = day(query.get("SDate")), to = day(query.get("EDate"));
            if (created == null || (from == null || created >= from) && (to == null || created <= to)) orders.add(o);
        }
        return xml("ArrayOfOrderInfoInsurerOut", "OrderInfoInsurerOut", orders);
    }

    /** The day of a date written y-M-d or y/M/d (a time after it left out), or null. */
    private static Long day(String date) throws java.text.ParseException {
        if (date == null || date.trim().isEmpty()) return null;
        return new java.text.SimpleDateFormat("y-M-d").parse(date.trim().split(" ")[0].replace('/', '-')).getTime();
    }

    /** Rows as XML: the list element holding one item element a row, one child a column. */
    private static byte[] xml(String list, String item, JSONArray rows) {
        StringBuilder xml = new StringBuilder("<" + list + ">");
        for (Object o : rows) {
            xml.append('<').append(item).append('>');
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet())
                xml.append('<').append(e.getKey()).append('>').append(String.valueOf(e.getValue()).replace("&", "&amp;")
                        .replace("<", "&lt;").replace(">", "&gt;")).append("</").append(e.getKey()).append('>');
            xml.append("</").append(item).append('>');
        }
        return xml.append("</").append(list).append('>').toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The ID-card check (…/info/idCardCheck?reqID=, the app's IdCardCheckUrl setting): the card
     * stored for the request id the reader gave (IDCARD rows: reqID, name, idnum, picture, dn), as
     * the app reads an IdCard, its holder as the JSON text ciphertext; no such card: null.
     */
    private synchronized byte[] idCardCheck(String reqId) {
        JSONObject card = first(rows("IDCARD"), "reqID", reqId);
        if (card == null) return null;
        JSONObject holder = new JSONObject(new LinkedHashMap<>());
        holder.put("name", card.getString("name"));
        holder.put("idnum", card.getString("idnum"));
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        reply.put("reqID", reqId);
        reply.put("ciphertext", holder.toJSONString());
        reply.put("picture", card.getString("picture"));
        reply.put("dn", card.getString("dn"));
        return reply.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- outside services the app calls at fixed addresses (its OutsideBaseUrl setting points here) ----

    /** Their paths: the positioning service and its rules page, VIP cards, outsourced orders and their tracking, the 85969 pay API; and the insurance dialog's (ARG's wttx_* URLs). */
    private static final Pattern OUTSIDE = Pattern.compile("(?i)/(SelfAPI\\.ashx|Rules\\.html|msvip\\.ashx|order/OrderInfoOutSource_|order/GetFollowMsg|Yz_PayApi\\.ashx|wttx/\\w+)$");

    private synchronized byte[] outside(String path, String query, String body) throws IOException {
        String service = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        // the insurance XML and the 85969 JSON come as they are, not as a form
        boolean raw = path.toLowerCase().contains("/wttx/") || service.equals("yz_payapi.ashx");
        Map<String, String> form = form((query == null ? "" : query) + (raw ? "" : "&" + body));
        if (service.equals("rules.html")) return rulesPage().getBytes(StandardCharsets.UTF_8);
        if (path.toLowerCase().contains("/wttx/")) return insurance(service, form, body).getBytes(StandardCharsets.UTF_8);
        JSONObject reply = service.equals("selfapi.ashx") ? positioning(JSON.parseObject(form.get("content")))
                : service.equals("msvip.ashx") ? vipCard(form.get("companyid"), form.get("code"))
                : service.equals("orderinfooutsource_") ? outsourceOrder(form)
                : service.equals("getfollowmsg") ? followMessages(form.get("tmscode"), form.get("unit"))
                : yzPay(JSON.parseObject(body.startsWith("content=") ? body.substring(8) : body));
        return JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
    }

    /** The vehicle positioning service (SelfAPI.ashx, form "content"): the SMS asking a driver to share the position, previewed or sent (kept as a POSITION_AUTH row with its code). */
    private JSONObject positioning(JSONObject content) throws IOException {
        JSONObject row = JSON.parseArray(content.getString("paramjson")).getJSONObject(0);
        String sms = "【" + row.getString("gsname") + "】" + row.getString("DriverName") + "师傅您好，" + row.getString("gsname")
                + "申请查询车辆" + row.getString("VehicleNo") + "的位置，授权码{code}，回复Y同意。";
        if ("GetSmsPreview".equals(content.getString("methodname"))) return error(0, sms.replace("{code}", "******"));
        if (!"GetSendSms".equals(content.getString("methodname"))) return error(1, "未知接口 " + content.getString("methodname"));
        row.put("tmscode", content.getString("tmscode"));
        row.put("code", String.format("%06d", new java.util.Random().nextInt(1000000)));
        row.put("sms", sms.replace("{code}", row.getString("code")));
        insert("POSITION_AUTH", row);
        return error(0, "授权短信已发送至" + row.getString("DriverTel"));
    }

    /** The rules page of the positioning service, from the POSITION_RULES rows. */
    private String rulesPage() {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>车辆位置查询规则</title></head><body><h3>车辆位置查询规则</h3><ol>");
        for (Object o : rows("POSITION_RULES")) html.append("<li>").append(((JSONObject) o).getString("rule")).append("</li>");
        return html.append("</ol></body></html>").toString();
    }

    /** The VIP card service (msvip.ashx?oper=getinfoly): the company's VIP row of the card, as Msg.Header.Result "1" and Msg.Body.Member. */
    private JSONObject vipCard(String companyId, String card) {
        JSONObject found = null;
        for (Object o : rows("VIP"))
            if (((JSONObject) o).getString("companyid").equals(companyId) && ((JSONObject) o).getString("Card").equals(card)) found = (JSONObject) o;
        JSONObject header = new JSONObject(new LinkedHashMap<>());
        header.put("Result", found == null ? "0" : "1");
        header.put("ResultMsg", found == null ? "没有该会员" : "");
        JSONObject msg = new JSONObject(new LinkedHashMap<>());
        msg.put("Header", header);
        if (found != null) msg.put("Body", new JSONObject().fluentPut("Member", found));
        return new JSONObject().fluentPut("Msg", msg);
    }

    /** The outsourcing platform takes the waybills (units "A@B@") of a carrier: each kept as an OUTSOURCE_ORDER row, its receipt as its first FOLLOW_MSG. */
    private JSONObject outsourceOrder(Map<String, String> form) throws IOException {
        for (String unit : form.getOrDefault("units", "").split("@")) {
            if (unit.isEmpty()) continue;
            JSONObject order = new JSONObject(new LinkedHashMap<>());
            order.put("tmscode", form.get("tmscode"));
            order.put("dncoid", form.get("dncoid"));
            order.put("unit", unit);
            order.put("site", form.get("site"));
            insert("OUTSOURCE_ORDER", order);
            JSONObject follow = new JSONObject(new LinkedHashMap<>());
            follow.put("tmscode", form.get("tmscode"));
            follow.put("unit", unit);
            follow.put("bsite", form.get("site"));
            follow.put("billdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            follow.put("content", "承运商已接收委托订单");
            insert("FOLLOW_MSG", follow);
        }
        return platformReply(new JSONArray());
    }

    /** The platform's tracking messages of a waybill (GetFollowMsg): its FOLLOW_MSG rows. */
    private JSONObject followMessages(String tmscode, String unit) {
        JSONArray out = new JSONArray();
        for (Object o : rows("FOLLOW_MSG"))
            if (((JSONObject) o).getString("unit").equals(unit) && ((JSONObject) o).getString("tmscode").equals(tmscode)) out.add(o);
        return platformReply(out);
    }

    private static JSONObject platformReply(JSONArray data) {
        return new JSONObject(new LinkedHashMap<>()).fluentPut("_success", true).fluentPut("_msg", "").fluentPut("_data", data);
    }

    /**
     * The insurance service of the insurance dialog (ARG's wttx_* URLs): an insurer's terms
     * (daishoubfxx?coidinsurer=, "$" a line break) and the premium of an XML REQUEST (getifeeinfo) at
     * its INSURER row's rate; checkinsurerinfo accepts an insurer that has a row; setorder keeps the
     * policy as an INSURANCE row and answers its premium.
     */
    private String insurance(String service, Map<String, String> form, String xml) throws IOException {
        JSONObject insurer = first(rows("INSURER"), "COID", service.equals("daishoubfxx") ? form.get("coidinsurer") : xmlValue(xml, "COID"));
        if (service.equals("daishoubfxx")) return insurer == null ? "" : insurer.getString("info");
        if (insurer == null) return "<RESPONSE><RESULTCODE>1</RESULTCODE><RESULTMSG>未签约的保险公司</RESULTMSG></RESPONSE>";
        if (service.equals("checkinsurerinfo")) return "<RESPONSE><RESULTCODE>0</RESULTCODE><RESULTMSG></RESULTMSG></RESPONSE>";
        String premium = String.format("%.2f", Double.parseDouble(xmlValue(xml, "INSUREDAMOUNT")) * insurer.getDoubleValue("rate"));
        if (service.equals("getifeeinfo"))
            return "<RESPONSE>" + insurer.getString("NAME") + "：保额" + xmlValue(xml, "INSUREDAMOUNT") + "元，保费" + premium + "元</RESPONSE>";
        JSONObject policy = new JSONObject(new LinkedHashMap<>());
        for (String tag : new String[]{"TMSCODE", "ORDERNO", "COID", "INSUREDAMOUNT", "ORDERTYPE", "BUYINSTYPE"}) policy.put(tag, xmlValue(xml, tag));
        policy.put("PREMIUMCOUNT", premium);
        insert("INSURANCE", policy);
        return "<PACKET><RESPONSE><MAIN><RESULTCODE>0000</RESULTCODE><ERR_INFO></ERR_INFO></MAIN><BASE><PREMIUMCOUNT>" + premium
                + "</PREMIUMCOUNT></BASE></RESPONSE></PACKET>";
    }

    private static String xmlValue(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** The pay service's answer: State 1 with the Result, else 0 with a Msg; the Result base64 JSON. */
    private static JSONObject payReply(Object result) {
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        reply.put("State", result instanceof JSONObject && ((JSONObject) result).containsKey("Msg") ? 0 : 1);
        reply.put("Result", java.util.Base64.getEncoder().encodeToString(JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8)));
        return reply;
    }

    /** A pay order (2001/2006, or the 85969 API's) kept as a PAY_ORDER row, TradeState "1": waiting to be paid, as it stays. */
    private void keepPayOrder(JSONObject request, String orderNo) throws IOException {
        JSONObject data = JSON.parseObject(request.getString("data"));
        JSONObject order = new JSONObject(new LinkedHashMap<>());
        order.put("Companyid", request.getString("Companyid"));
        order.put("OrderNo", orderNo);
        LinkedHashSet<String> units = new LinkedHashSet<>();
        for (Object o : data.getJSONArray("ListData")) units.add(((JSONObject) o).getString("Unit"));
        order.put("Unit", String.join(",", units));
        for (String column : new String[]{"Amount", "Commodity", "Remark", "Bsite", "WebID", "CreateBy", "Paytype", "FeeType"})
            order.put(column, data.getString(column));
        order.put("TradeState", "1");
        order.put("PayDate", "");
        insert("PAY_ORDER", order);
    }

    /** 2003: the company's PAY_ORDER rows of the waybill, state ("0" any), site, outlet and clerk asked. */
    private JSONObject payRecords(JSONObject request) {
        JSONObject data = JSON.parseObject(request.getString("data"));
        JSONArray out = new JSONArray();
        for (Object o : rows("PAY_ORDER")) {
            JSONObject row = (JSONObject) o;
            boolean match = row.getString("Companyid").equals(request.getString("Companyid"))
                    && ("0".equals(data.getString("TradeState")) || row.getString("TradeState").equals(data.getString("TradeState")));
            for (String column : new String[]{"Bsite", "WebID", "CreateBy"})
                match &= data.getString(column) == null || data.getString(column).isEmpty() || data.getString(column).equals(row.getString(column));
            String unit = data.getString("Unit");
            if (match && (unit == null || unit.isEmpty() || Arrays.asList(row.getString("Unit").split(",")).contains(unit))) out.add(row);
        }
        return payReply(out);
    }

    /**
     * The 85969 pay API (Yz_PayApi.ashx, body "content=" JSON naming methodname, its paramjson): CreatePayOders keeps
     * the order and gives its number and pay link; Payconfirm answers result 1, not paid, as it stays.
     */
    private JSONObject yzPay(JSONObject content) throws IOException {
        Object given = content.get("paramjson");
        JSONObject params = given instanceof JSONObject ? (JSONObject) given : JSON.parseObject(String.valueOf(given));
        if ("Payconfirm".equals(content.getString("methodname"))) {
            JSONObject order = first(rows("PAY_ORDER"), "OrderNo", params.getString("orderNo"));
            return error(1, order == null ? "订单不存在" : "未支付");
        }
        if (!"CreatePayOders".equals(content.getString("methodname"))) return error(1, "未知接口 " + content.getString("methodname"));
        String orderNo = UUID.randomUUID().toString().replace("-", "");
        JSONObject order = new JSONObject(new LinkedHashMap<>());
        order.put("Companyid", params.getString("companyID"));
        order.put("OrderNo", orderNo);
        order.put("Unit", params.getString("unit"));
        order.put("Amount", params.getString("account"));
        order.put("Commodity", params.getString("orderdesc"));
        order.put("Bsite", params.getString("site"));
        order.put("WebID", params.getString("webid"));
        order.put("CreateBy", params.getString("createby"));
        order.put("TradeState", "1");
        order.put("PayDate", "");
        insert("PAY_ORDER", order);
        JSONObject reply = error(0, "");
        reply.put("orderno", orderNo);
        reply.put("qrcode", "http://127.0.0.1:" + http.getAddress().getPort() + "/pay/" + orderNo);
        return reply;
    }

    // ---- quick find's trace: a waybill outsourced is named for the platform's tracking ----

    /**
     * Quick find's trace of a waybill (QSP_WEB_CHECK_APP_V3, param billno: the unit): its WEB_CHECK rows, and as
     * table1 the company's OUTSOURCE_ORDER rows of it, for whose unit the screen then asks the platform (GetFollowMsg).
     */
    private JSONObject waybillTrace(String tableKey, String companyId, JSONObject params) {
        JSONObject reply = ok(tableKey, list("WEB_CHECK", params));
        JSONObject outsourced = new JSONObject();
        outsourced.put("unit", params.getString("billno"));
        outsourced.put("tmscode", companyId);
        reply.put(tableKey + "1", list("OUTSOURCE_ORDER", outsourced));
        return reply;
    }

    // ---- uploads ----

    /** Stores the first file of a multipart body (or the whole body) under files/. */
    private JSONObject upload(String contentType, byte[] body) throws IOException {
        byte[] content = body;
        String name = UUID.randomUUID().toString().replace("-", "");
        if (contentType != null && contentType.contains("boundary=")) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            int part = text.indexOf("filename=");
            if (part < 0) part = text.indexOf(boundary);
            int start = text.indexOf("\r\n\r\n", part) + 4;
            int end = text.indexOf("\r\n" + boundary, start);
            Matcher fn = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]+)\"").matcher(text);
            if (fn.find()) name += fn.group(1);
            content = Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
        }
        Files.write(new File(new File(dataDir, "files"), name).toPath(), content);
        JSONObject o = error(0, "files/" + name);
        o.put("msg1", "files/" + name);
        return o;
    }
}
