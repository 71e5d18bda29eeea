/*
 * Stand-in for the company's business server (AppApis.ashx and the file upload), which can't be had
 * here. A small generic program on the JDK HTTP server, bound to the loopback address only. It keeps
 * rows by entity in JSON files of a data folder (seeded once from stubs/server/seed.json) and
 * answers the app's requests from them:
 *  - the login proc (name contains QSP_LOGIN_APP): company, user name and password checked against
 *    the stored rows, a new token (settings' URLs "{server}/..." point here); every other request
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
 *  - the quick find of waybills: a report proc given strname1..3/where1..3/content1..3 (运单号,
 *    货号, 品名, 电话) keeps the rows meeting every condition given; SearchTyd finds a keyword in TYD;
 *  - uploads stored as files under files/ and served back (a list row's value "{server}/files/x" is
 *    answered as this server's URL of it, e.g. the data packages the updaters download); anything unknown gets the
 *    "找不到存储过程" error.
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
        String newPassword = params.containsKey("newPwd") ? params.getString("newPwd") : params.getString("newpassword");
        if (newPassword != null && params.containsKey("userid"))
            return ok(tableKey, changePassword(companyId, params, newPassword));
        if (proc.equalsIgnoreCase("QSP_GET_TABLE_COL_APP_V3")) return ok(tableKey, columns(params.getString("proc")));
        if (isKeywordSearch) return keywordSearch(tableKey, params);
        if (isReport && params.containsKey("strname1")) return ok(tableKey, quickSearch(entityOf(report.group(1)), params));
        if (isReport) return more(ok(tableKey, list(entityOf(report.group(1)), params)), tableKey, entityOf(report.group(1)));
        String op = m.group(1).toUpperCase();
        String entity = entityOf(m.group(2));
        if (op.equals("MODIFY") && (entity.equals("TYD") && proc.toUpperCase().endsWith("_MODIFY_TYD_APP_V3")
                || proc.equalsIgnoreCase("USP_MODIFY_TYD_HX_APP_V3_1")))
            return waybill(tableKey, params.getString("unit"));
        if (op.equals("SET") && entity.startsWith("ADD_")) {
            op = "ADD";
            entity = entityOf(entity.substring(4));
        }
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
        reply.put("table1", JSON.parseArray(rows("ARG").toJSONString().replace("{server}", "http://127.0.0.1:" + http.getAddress().getPort())));
        reply.put("table2", rows("MENU"));
        reply.put("table3", list("GROUPS", groupFilter));
        reply.put("table4", users);
        reply.put("table5", rows("SMSTEMPLATE"));
        reply.put("table6", rows("SMSTEMPLATETEL"));
        reply.put("table7", rows("ENCRYCOLKEY"));
        return reply;
    }

    /** A password change (old password given as oldPwd or password) of a user of the company. */
    private JSONArray changePassword(String companyId, JSONObject params, String newPassword) throws IOException {
        String old = params.containsKey("oldPwd") ? params.getString("oldPwd") : params.getString("password");
        for (Object o : rows("USER")) {
            JSONObject user = (JSONObject) o;
            if (companyId.equals(user.getString("companyid")) && user.getString("userid").equals(params.getString("userid"))
                    && user.getString("password").equals(old)) {
                user.put("password", newPassword);
                save("USER");
                return num(1);
            }
        }
        return num(0);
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
    private JSONObject payInfo(String datastr) {
        String json = new String(java.util.Base64.getMimeDecoder().decode(
                datastr.replace('-', '+').replace('_', '/').replace('.', '=')), StandardCharsets.UTF_8);
        JSONObject request = JSON.parseObject(json);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        String code = request.getString("code");
        if (code.equals("2002")) {
            result.put("OrderNo", JSON.parseObject(request.getString("data")).getString("OrderNo"));
            result.put("PayDate", "");
            result.put("TotalAmount", 0);
        } else if (code.equals("2001") || code.equals("2006")) {
            String orderNo = UUID.randomUUID().toString().replace("-", "");
            result.put("OrderNo", orderNo);
            result.put("Url", "http://127.0.0.1:" + http.getAddress().getPort() + "/pay/" + orderNo);
            result.put("Sxf", 0);
        } else {
            result.put("Msg", "stand-in: pay service " + code + " not available");
        }
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        reply.put("State", result.containsKey("Msg") ? 0 : 1);
        reply.put("Result", java.util.Base64.getEncoder().encodeToString(result.toJSONString().getBytes(StandardCharsets.UTF_8)));
        return reply;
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
            if (!AUTOMATIC.contains(p) && numbered.matches()) row.putIfAbsent(numbered.group(1), params.get(p));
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
