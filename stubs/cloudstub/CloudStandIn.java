// Stand-in for the app's cloud (not rebuilt: the real one also commands the watches): a local websocket + HTTP server on
// 127.0.0.1 that answers each request as the app expects, with one account and its bound watch from cloud-data.json.
package cloudstub;

import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Start with start(port): HTTP on 127.0.0.1:port (account server under /account, app API under /api, ...), the
 * websocket on port + 1, as NetConfig expects for the setting "127.0.0.1:port" (start() sets it for this process).
 * Each frame gets CID + 1, the same SN, RC and a PL made from what it holds and what the app sent. failNext(cid, rc)
 * makes the next request with that CID fail with rc.
 */
public class CloudStandIn {
    public static final String DATA_FILE = "stubs/cloudstub/cloud-data.json";

    private final JSONObject account;
    private final JSONArray groups;
    private final JSONObject map;
    /** What each watch answers to an e2e request, by watch EID and sub_action (the data file's "e2e"). */
    private final JSONObject e2e;
    private final JSONObject app;
    private final JSONObject score;
    private final JSONArray faq;
    /** The watch-face server's categories and faces (the data file's "watchfaces"). */
    private final JSONObject watchfaces;
    /** Each watch's calls, newest first, by watch EID (the data file's "calllog"). */
    private final JSONObject calllog;
    /** The watch app store: its apps, the home page's sections, the apps on the watch and the comments (the data file's "appstore"). */
    private final JSONObject appstore;
    /** The watches' health readings by watch EID (the data file's "health"): step target, hourly steps by day, heart rate readings. */
    private final JSONObject health;
    /** Each watch's growth records (height, weight) by watch EID (the data file's "growth"). */
    private final JSONObject growth;
    /** The behaviour tasks (the data file's "tasks"): each watch's own by watch EID, the task hall's under "cloud", each watch's statistics under "stats". */
    private final JSONObject tasks;
    private final Map<Integer, Integer> failures = new ConcurrentHashMap<>();
    /** The privacy authorisations parents gave (at first those of the data file), by watch EID + "/" + type; none given counts 0. */
    private final Map<String, Integer> authorisations = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Bridge bridge;
    private final int port;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("xun.cloud.port", 18080);
        start(port);
        System.out.println("cloud stand-in on 127.0.0.1:" + port + " (websocket " + (port + 1) + ")");
        Thread.currentThread().join();
    }

    /** Starts the stand-in on 127.0.0.1:port and points the app's NetConfig at it. */
    public static CloudStandIn start(int port) throws IOException {
        CloudStandIn stub = new CloudStandIn(port, load());
        System.setProperty("xun.cloud.server", "127.0.0.1:" + port);
        return stub;
    }

    private static JSONObject load() throws IOException {
        Path file = Paths.get(System.getProperty("xun.cloud.data", DATA_FILE));
        return (JSONObject) JSONValue.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private CloudStandIn(int port, JSONObject data) throws IOException {
        this.port = port;
        account = (JSONObject) data.get("account");
        groups = (JSONArray) data.get("groups");
        map = (JSONObject) data.get("map");
        e2e = data.get("e2e") != null ? (JSONObject) data.get("e2e") : new JSONObject();
        app = (JSONObject) data.get("app");
        score = (JSONObject) data.get("score");
        faq = (JSONArray) data.get("faq");
        watchfaces = (JSONObject) data.get("watchfaces");
        calllog = (JSONObject) data.get("calllog");
        appstore = (JSONObject) data.get("appstore");
        health = data.get("health") != null ? (JSONObject) data.get("health") : new JSONObject();
        growth = data.get("growth") != null ? (JSONObject) data.get("growth") : new JSONObject();
        tasks = data.get("tasks") != null ? (JSONObject) data.get("tasks") : new JSONObject();
        JSONObject given = (JSONObject) data.get("privacy");
        if (given != null) {
            for (Map.Entry<String, Object> e : given.entrySet()) {
                authorisations.put(e.getKey(), ((Number) e.getValue()).intValue());
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::onHttp);
        http.start();
        bridge = new Bridge(new InetSocketAddress("127.0.0.1", port + 1));
        bridge.setReuseAddr(true);
        bridge.start();
        try {
            bridge.ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int getPort() {
        return port;
    }

    public JSONObject getAccount() {
        return account;
    }

    /** The next request with this CID is answered with rc. */
    public void failNext(int cid, int rc) {
        failures.put(cid, rc);
    }

    public void stop() {
        http.stop(0);
        try {
            bridge.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- websocket ----------------------------------------------------------------------------------------------

    private class Bridge extends WebSocketServer {
        final java.util.concurrent.CountDownLatch ready = new java.util.concurrent.CountDownLatch(1);

        Bridge(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            ready.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Object parsed = JSONValue.parse(message);
            if (parsed instanceof JSONObject) {
                conn.send(answer((JSONObject) parsed).toJSONString());
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.err.println("cloud stand-in: " + ex);
        }
    }

    /** The reply to one request frame. */
    JSONObject answer(JSONObject req) {
        int cid = CloudBridgeUtil.getCloudMsgCID(req);
        JSONObject resp = new JSONObject();
        resp.put("CID", cid + 1);
        resp.put("SN", CloudBridgeUtil.getCloudMsgSN(req));
        Integer failure = failures.remove(cid);
        if (failure != null) {
            resp.put("RC", failure);
            resp.put("RN", "failure set by the test");
            return resp;
        }
        Object reqPl = req.get("PL");
        JSONObject pl = reqPl instanceof JSONObject ? (JSONObject) reqPl : new JSONObject();
        int rc = 1;
        Object outPl = new JSONObject();
        switch (cid) {
            case 10011: // login by name: the account's openid
                if (!account.get("openid").equals(pl.get("Name"))) {
                    rc = -103;
                    break;
                }
                String sid = UUID.randomUUID().toString();
                resp.put("SID", sid);
                outPl = obj("EID", account.get("eid"));
                break;
            case 10191: // third-party sign-in check: the account's access key, encrypted as the app reads it
                JSONObject verdict = obj("result", "ok");
                verdict.put("accessKey", account.get("accesskey"));
                String key = (String) account.get("aesKey");
                byte[] enc = AESUtil.encryptAESCBC(verdict.toJSONString(), key, key);
                outPl = obj("data", Base64.getEncoder().encodeToString(enc));
                break;
            case 20091: // the user's groups
                outPl = groups;
                break;
            case 10261: // device info: what the map holds for the watch
            case 60051: // several keys of a watch's map
            case 60021: // one key of a watch's map
                outPl = readMap(pl);
                break;
            case 60031: // set keys of a watch's map
                writeMap(pl);
                break;
            case 20211: // a pen deleted from its group
            case 20411: // a device unbound from its group
                unbind((String) pl.get("eid"));
                break;
            case 30011: // e2e to a watch: its answer to that sub_action joins the request's PL
                outPl = watchAnswer(req, pl);
                if (Integer.valueOf(402).equals(pl.get("sub_action"))) { // an app sent to the watch: it installs it
                    installOnWatch(req, (JSONObject) pl.get("app"));
                }
                break;
            case 40121: // a watch's call log: all its calls on one page
                Object calls = calllog.get(pl.get("EID"));
                outPl = obj("List", calls != null ? calls : new JSONArray());
                break;
            case 70171: // a watch's download list: none
                outPl = obj("List", new JSONArray());
                break;
            default: // anything else is taken: its PL comes back
                outPl = pl;
                break;
        }
        resp.put("RC", rc);
        if (rc == 1) {
            resp.put("PL", outPl);
        }
        return resp;
    }

    /** Takes the device's endpoint out of every group, so the next 20091 no longer lists it. */
    private synchronized void unbind(String eid) {
        for (Object group : groups) {
            JSONArray endpoints = (JSONArray) ((JSONObject) group).get("Endpoints");
            endpoints.removeIf(ep -> eid != null && eid.equals(((JSONObject) ep).get("EID")));
        }
    }

    private JSONObject readMap(JSONObject pl) {
        String eid = (String) pl.get("EID");
        JSONObject values = eid == null ? null : (JSONObject) map.get(eid);
        JSONObject out = new JSONObject();
        if (values == null) {
            return out;
        }
        Object keys = pl.get("Keys");
        if (pl.get("Key") != null) {
            out.put((String) pl.get("Key"), values.get(pl.get("Key")));
        } else if (keys instanceof JSONArray) {
            for (Object k : (JSONArray) keys) {
                out.put((String) k, values.get(k));
            }
        } else {
            out.putAll(values);
        }
        return out;
    }

    private JSONObject watchAnswer(JSONObject req, JSONObject pl) {
        JSONObject out = new JSONObject(pl);
        Object teids = req.get("TEID");
        if (teids instanceof JSONArray && !((JSONArray) teids).isEmpty()) {
            JSONObject answers = (JSONObject) e2e.get(((JSONArray) teids).get(0));
            Object answer = answers == null ? null : answers.get(String.valueOf(pl.get("sub_action")));
            if (answer instanceof JSONObject) {
                out.putAll((JSONObject) answer);
            }
        }
        return out;
    }

    /** The watch installs the app it was sent: in its map's app list the app's status becomes 0 (installed). */
    private synchronized void installOnWatch(JSONObject req, JSONObject app) {
        Object teids = req.get("TEID");
        JSONObject values = teids instanceof JSONArray && !((JSONArray) teids).isEmpty()
                ? (JSONObject) map.get(((JSONArray) teids).get(0)) : null;
        Object list = values == null || app == null ? null : JSONValue.parse(String.valueOf(values.get("app_list")));
        if (list instanceof JSONArray) {
            for (Object a : (JSONArray) list) {
                if (app.get("app_id").equals(((JSONObject) a).get("app_id"))) {
                    ((JSONObject) a).put("status", 0);
                }
            }
            values.put("app_list", ((JSONArray) list).toJSONString());
        }
    }

    private synchronized void writeMap(JSONObject pl) {
        String eid = (String) (pl.get("TEID") != null ? pl.get("TEID") : pl.get("EID"));
        if (eid == null) {
            return;
        }
        JSONObject values = (JSONObject) map.get(eid);
        if (values == null) {
            values = new JSONObject();
            map.put(eid, values);
        }
        for (Map.Entry<String, Object> e : pl.entrySet()) {
            if (!e.getKey().equals("TEID") && !e.getKey().equals("TGID") && !e.getKey().equals("EID")
                    && !e.getKey().equals("GID") && !e.getKey().equals("settype")) {
                values.put(e.getKey(), e.getValue());
            }
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------------------------

    private void onHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String reply;
        if (path.startsWith("/account/")) {
            reply = account(path.substring("/account/".length()), body).toJSONString();
        } else if (path.equals("/api/getappver")) { // the app's newest version
            reply = ok(obj("ver", app.get("ver"))).toJSONString();
        } else if (path.startsWith("/privacy/")) {
            reply = privacy(path.substring("/privacy/".length()), body);
        } else if (path.equals("/ad/splash/setting")) { // ads: no splash ad is shown
            reply = ok(obj("show_flag", 0)).toJSONString();
        } else if (path.startsWith("/ad/")) { // ads: none
            reply = ok(new JSONObject()).toJSONString();
        } else if (path.equals("/api/rollinfo") || path.startsWith("/api/xunscore/")) { // the coins of the account
            reply = score(path.substring(path.lastIndexOf('/') + 1)).toJSONString();
        } else if (path.equals("/api/faq/list")) { // the help centre's question categories
            reply = ok(obj("list", faq)).toJSONString();
        } else if (path.startsWith("/hsdata/V2/hcxl/")) { // the health data service
            reply = health(path.substring("/hsdata/V2/hcxl/".length()), body).toJSONString();
        } else if (path.startsWith("/watchThemeServer/")) { // the watch-face server
            reply = watchfaces(path.substring("/watchThemeServer/".length()), body).toJSONString();
        } else if (path.endsWith("/growGet") || path.endsWith("/growUpload")) { // the growth records
            reply = growth(path.endsWith("/growUpload"), unseal(body)).toJSONString();
        } else if (path.equals("/api/tasklist") || path.equals("/api/cloudtask") || path.equals("/api/taskSet")
                || path.equals("/api/statis")) { // the behaviour tasks
            reply = tasks(path.substring("/api/".length()), unseal(body)).toJSONString();
        } else if (path.startsWith("/appstore/")) { // the watch app store
            reply = appstore(path.substring("/appstore/".length()), body).toJSONString();
        } else if (path.equals("/api/v1/send2watch")) { // the shop hands a face to the watch; its content is sealed for the real shop
            reply = obj("code", "0000").toJSONString();
        } else {
            // the app's HTTP API: privacy state (tml/privacystate) and the others are taken
            reply = obj("RC", 1).toJSONString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A watch's growth records of one year (dateTime "yyyy"), or an uploaded record kept in place of the one with its id. */
    private synchronized JSONObject growth(boolean upload, JSONObject req) {
        String eid = String.valueOf(req.get("eid"));
        JSONArray records = (JSONArray) growth.computeIfAbsent(eid, k -> new JSONArray());
        JSONObject reply = obj("code", 1);
        if (upload) {
            records.removeIf(r -> String.valueOf(((JSONObject) r).get("id")).equals(String.valueOf(req.get("id"))));
            records.add(req);
            return reply;
        }
        JSONArray datas = new JSONArray();
        for (Object r : records) {
            if (String.valueOf(((JSONObject) r).get("id")).startsWith(String.valueOf(req.get("dateTime")))) {
                datas.add(r);
            }
        }
        reply.put("datas", datas);
        return reply;
    }

    /** A watch's tasks (tasklist), the task hall's (cloudtask), a watch's statistics (statis), or a released task kept with the watch's (taskSet: a new one gets an id). */
    private synchronized JSONObject tasks(String op, JSONObject req) {
        if (op.equals("statis")) {
            JSONObject stats = new JSONObject((JSONObject) ((JSONObject) tasks.getOrDefault("stats", new JSONObject())).getOrDefault(String.valueOf(req.get("eid")), new JSONObject()));
            stats.put("code", 0);
            return stats;
        }
        JSONArray list = (JSONArray) tasks.computeIfAbsent(op.equals("cloudtask") ? "cloud" : String.valueOf(req.get("eid")), k -> new JSONArray());
        JSONObject reply = obj("code", 0);
        if (op.equals("taskSet")) {
            JSONObject task = (JSONObject) req.get("task");
            if (task.get("id") == null || "".equals(task.get("id"))) {
                task.put("id", "T" + System.currentTimeMillis());
            }
            list.removeIf(t -> ((JSONObject) t).get("id").equals(task.get("id")));
            list.add(task);
            return reply;
        }
        reply.put("list", list);
        return reply;
    }

    /** The coin calls: total coins, the coin tasks, the mall's type and the carousel of exchanges. */
    private JSONObject score(String op) {
        switch (op) {
            case "totalcoin":
                return ok(obj("total_coin", score.get("total_coin")));
            case "tasklist":
                return ok(obj("list", score.get("tasks")));
            case "malltype":
                JSONObject mall = obj("RC", 1);
                mall.put("type", score.get("mall_type"));
                mall.put("redirectUrl", score.get("mall_url"));
                return mall;
            case "rollinfo":
                JSONObject roll = obj("RC", 1);
                roll.put("row", score.get("exchanges"));
                return roll;
            default:
                return obj("RC", 1);
        }
    }

    /**
     * The health data service, from the watch's readings: snapshotData is today's summary (steps, target, movement,
     * exercise, the last heart rate); recordList the sport records; healthyData with key 0 the heart rate of the day of startDate (type 0: each reading
     * "time,bpm", times in epoch milliseconds) or of its week, Monday to Sunday (type 1: "yyyyMMdd,max,min" a day), with min, max and the last reading.
     */
    private JSONObject health(String op, String body) {
        Object parsed = JSONValue.parse(body);
        JSONObject req = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
        JSONObject watch = (JSONObject) health.getOrDefault(String.valueOf(req.get("eid")), new JSONObject());
        JSONArray heart = (JSONArray) watch.getOrDefault("heart", new JSONArray());
        JSONObject data = new JSONObject();
        JSONObject reply = obj("code", 1);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        if (op.equals("recordList")) { // the sport records, newest first, count from start, grouped by month
            int start = req.get("start") instanceof Number ? ((Number) req.get("start")).intValue() : 0;
            int count = req.get("count") instanceof Number ? ((Number) req.get("count")).intValue() : 20;
            JSONArray records = new JSONArray();
            records.addAll((JSONArray) watch.getOrDefault("records", new JSONArray()));
            records.sort((a, b) -> String.valueOf(((JSONObject) b).get("stime")).compareTo(String.valueOf(((JSONObject) a).get("stime"))));
            JSONArray months = new JSONArray();
            for (Object r : records.subList(Math.min(start, records.size()), Math.min(start + count, records.size()))) {
                String month = String.valueOf(((JSONObject) r).get("stime")).substring(0, 6);
                JSONObject last = months.isEmpty() ? null : (JSONObject) months.get(months.size() - 1);
                if (last == null || !month.equals(last.get("date"))) {
                    last = obj("date", month);
                    last.put("records", new JSONArray());
                    months.add(last);
                }
                ((JSONArray) last.get("records")).add(r);
            }
            reply.put("data", months);
            return reply;
        }
        if (op.equals("snapshotData")) {
            String today = dayFormat.format(new Date());
            JSONObject day = (JSONObject) ((JSONObject) watch.getOrDefault("days", new JSONObject())).getOrDefault(today, new JSONObject());
            int steps = 0;
            for (Object hour : (JSONArray) day.getOrDefault("steps", new JSONArray())) {
                steps += ((Number) hour).intValue();
            }
            data.put("steps", String.valueOf(steps));
            data.put("target", watch.get("target"));
            data.put("movement", day.getOrDefault("movement", 0));
            data.put("exercise", day.getOrDefault("exercise", 0));
            JSONObject last = new JSONObject();
            for (Object reading : heart) {
                String[] f = ((String) reading).split(",");
                if (f[0].startsWith(today)) {
                    last = obj("heartRate", f[1]);
                    last.put("dateTime", epochMillis(f[0]));
                }
            }
            data.put("heart", last);
        } else if (op.equals("healthyData") && Integer.valueOf(0).equals(req.get("key"))) {
            String start = String.valueOf(req.get("startDate"));
            boolean week = Integer.valueOf(1).equals(req.get("type"));
            Calendar monday = Calendar.getInstance();
            try {
                monday.setTime(dayFormat.parse(start));
            } catch (ParseException e) {
                return obj("code", -1);
            }
            while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                monday.add(Calendar.DAY_OF_MONTH, -1);
            }
            Map<String, int[]> days = new java.util.LinkedHashMap<>();
            JSONArray histogram = new JSONArray();
            for (int i = 0; i < 7 && week; i++, monday.add(Calendar.DAY_OF_MONTH, 1)) {
                days.put(dayFormat.format(monday.getTime()), null);
            }
            Integer min = null;
            Integer max = null;
            for (Object reading : heart) {
                String[] f = ((String) reading).split(",");
                String day = f[0].substring(0, 8);
                if (week ? !days.containsKey(day) : !day.equals(start)) {
                    continue;
                }
                int bpm = Integer.parseInt(f[1]);
                min = min == null ? bpm : Math.min(min, bpm);
                max = max == null ? bpm : Math.max(max, bpm);
                data.put("value", bpm);
                data.put("lastTime", epochMillis(f[0]));
                int[] range = days.get(day);
                days.put(day, range == null ? new int[]{bpm, bpm} : new int[]{Math.min(range[0], bpm), Math.max(range[1], bpm)});
                if (!week) {
                    histogram.add(epochMillis(f[0]) + "," + bpm);
                }
            }
            for (Map.Entry<String, int[]> day : days.entrySet()) {
                int[] range = day.getValue();
                if (range != null) {
                    histogram.add(day.getKey() + "," + range[1] + "," + range[0]);
                }
            }
            data.put("min", min);
            data.put("max", max);
            data.put("histogram", histogram);
        } else {
            return reply; // no reports and no other readings
        }
        reply.put("data", data);
        return reply;
    }

    /** A reading's time (yyyyMMddHHmmssSSS in the data file) as the app reads it: epoch milliseconds. */
    private static String epochMillis(String stamp) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).parse(stamp).getTime());
        } catch (ParseException e) {
            return stamp;
        }
    }

    /** The watch-face server: its categories, and a category's faces a page at a time. */
    private JSONObject watchfaces(String op, String body) {
        JSONObject reply = obj("resultCode", 200);
        if (op.equals("getCategoryList")) {
            reply.put("data", watchfaces.get("categories"));
            return reply;
        }
        Object parsed = JSONValue.parse(body);
        JSONObject req = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
        String category = String.valueOf(req.getOrDefault("categoryId", ""));
        int page = req.get("pageNum") instanceof Number ? ((Number) req.get("pageNum")).intValue() : 1;
        int count = req.get("count") instanceof Number ? ((Number) req.get("count")).intValue() : 20;
        JSONArray all = new JSONArray();
        for (Object o : (JSONArray) watchfaces.get("themes")) {
            JSONObject theme = (JSONObject) o;
            if (category.isEmpty() || category.equals(theme.get("categoryId"))) {
                all.add(theme);
            }
        }
        JSONArray pageList = new JSONArray();
        pageList.addAll(all.subList(Math.min(all.size(), (page - 1) * count), Math.min(all.size(), page * count)));
        JSONObject data = obj("themeList", pageList);
        data.put("totalCount", all.size());
        data.put("pageNum", page);
        reply.put("data", data);
        return reply;
    }

    /** The account server: the phone/password calls of AccountRequests. */
    private JSONObject account(String op, String body) {
        Object parsed = JSONValue.parse(body);
        JSONObject req = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
        boolean knownPhone = account.get("phone").equals(req.get("phone"));
        switch (op) {
            case "loginByPassword":
            case "checkPassword":
                if (!knownPhone) {
                    return obj("result", "userNotFound");
                }
                if (!account.get("password").equals(req.get("password"))) {
                    return obj("result", "pwdError");
                }
                return user();
            case "loginByCode":
            case "checkCode":
            case "checkLoginPhoneCode":
                return knownPhone ? user() : obj("result", "userNotFound");
            case "sendCode":
                JSONObject sent = obj("result", "ok");
                sent.put("wait", 60);
                return sent;
            case "countryCodes":
                JSONObject codes = obj("code", 1);
                JSONArray list = new JSONArray();
                JSONObject china = obj("code", 86);
                china.put("name", "China");
                list.add(china);
                codes.put("dataarray", list);
                return codes;
            case "bindList":
                JSONObject bound = obj("result", "ok");
                JSONObject phone = obj("thtype", 1);
                phone.put("thuuid", account.get("uuid"));
                JSONArray bindlist = new JSONArray();
                bindlist.add(phone);
                bound.put("bindlist", bindlist);
                return bound;
            case "bind":
                JSONObject bind = obj("result", "ok");
                bind.put("bind", 1);
                return bind;
            default:
                return obj("result", "ok");
        }
    }

    /**
     * The privacy server: the request is Base64(AES-CBC(json)) followed by the session token; getLocAuth answers
     * Base64(AES-CBC({"code":1,"data":{"locAuth":"n"}})), getauthorize {"RC":1,"PL":{"val":n}} in plain text.
     */
    private String privacy(String op, String body) {
        String key = (String) account.get("aesKey");
        JSONObject req = unseal(body);
        String eid = String.valueOf(req.get("eid"));
        switch (op) {
            case "getLocAuth":
                JSONObject data = obj("locAuth", String.valueOf(authorisations.getOrDefault(eid + "/locAuth", 0)));
                JSONObject answer = obj("code", 1);
                answer.put("data", data);
                return Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(answer.toJSONString(), key, key));
            case "setLocAuth":
                authorisations.put(eid + "/locAuth", ((Number) req.get("locAuth")).intValue());
                return Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(obj("code", 1).toJSONString(), key, key));
            case "getauthorize":
                JSONObject answered = obj("RC", 1);
                answered.put("PL", obj("val", authorisations.getOrDefault(eid + "/" + req.get("type"), 0)));
                return answered.toJSONString();
            case "authorize":
                authorisations.put(eid + "/" + req.get("type"), ((Number) req.get("val")).intValue());
                return obj("RC", 1).toJSONString();
            default:
                return obj("RC", 1).toJSONString();
        }
    }

    /** A request sealed as Base64(AES-CBC(json)) followed by the session token: its json (empty when it can't be read). */
    private JSONObject unseal(String body) {
        String key = (String) account.get("aesKey");
        for (int end = body.length() - body.length() % 4; end > 0; end -= 4) {
            try {
                byte[] plain = AESUtil.decryptAESCBC(Base64.getDecoder().decode(body.substring(0, end)), key, key);
                Object parsed = plain == null ? null : JSONValue.parse(new String(plain, StandardCharsets.UTF_8));
                if (parsed instanceof JSONObject) {
                    return (JSONObject) parsed;
                }
            } catch (IllegalArgumentException e) {
                // not the Base64 part yet: the token is still on it
            }
        }
        return new JSONObject();
    }

    /**
     * The watch app store (requests sealed like the privacy server's): the home page's sections, a category's apps,
     * an app's detail, the apps on the watch, the comments, no banners and no update dot.
     */
    private JSONObject appstore(String op, String body) {
        JSONObject req = unseal(body);
        JSONObject sections = (JSONObject) appstore.get("sections");
        switch (op) {
            case "applist":
                JSONArray snapshot = new JSONArray();
                for (Map.Entry<String, Object> e : sections.entrySet()) {
                    JSONObject classify = obj("classifyCode", e.getKey());
                    classify.put("list", apps((JSONArray) e.getValue()));
                    snapshot.add(classify);
                }
                return ok(snapshot);
            case "classifylist":
                Object code = req.get("classifyCode");
                if (sections.get(code) != null) {
                    return ok(apps((JSONArray) sections.get(code)));
                }
                JSONArray inClass = new JSONArray();
                for (Object a : (JSONArray) appstore.get("apps")) {
                    if (((JSONObject) a).get("classifyCode").equals(code)) {
                        inClass.add(a);
                    }
                }
                return ok(inClass);
            case "appdetail":
                JSONArray one = new JSONArray();
                one.add(req.get("app_id"));
                JSONArray found = apps(one);
                return found.isEmpty() ? obj("RC", -1) : ok(found.get(0));
            case "minelist":
                JSONObject mine = obj("installlist", apps((JSONArray) appstore.get("installed")));
                mine.put("updatelist", new JSONArray());
                mine.put("toinstalllist", new JSONArray());
                return ok(mine);
            case "amwaylist":
                JSONObject amway = ok(appstore.get("comments"));
                amway.put("pages", 1);
                return amway;
            case "bannerlist":
            case "topbanners":
                return ok(new JSONArray());
            case "reddot":
                return ok(obj("hasupdate", 0));
            default:
                return obj("RC", 1);
        }
    }

    /** The store's apps with these ids, in that order. */
    private JSONArray apps(JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            for (Object a : (JSONArray) appstore.get("apps")) {
                if (id.equals(((JSONObject) a).get("app_id"))) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    private JSONObject user() {
        JSONObject ok = obj("result", "ok");
        ok.put("openid", account.get("openid"));
        ok.put("uuid", account.get("uuid"));
        ok.put("accesskey", account.get("accesskey"));
        ok.put("phone", account.get("phone"));
        return ok;
    }

    private static JSONObject ok(Object pl) {
        JSONObject ok = obj("RC", 1);
        ok.put("PL", pl);
        return ok;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }
}
