// Stand-in for the app's cloud (not rebuilt: the real one also commands the watches): a local websocket + HTTP server on
// 127.0.0.1 that answers each request as the app expects, with one account and its bound watch from cloud-data.json.
package cloudstub;

import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import hdapplib.HdAppLib;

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
import java.util.ArrayList;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    /** The day the data file's dates are written for: load() moves them all to today, so its newest data is today's and yesterday's. */
    static final LocalDate DATA_DAY = LocalDate.of(2026, 12, 15);
    /** A date in the data file: yyyyMMdd with up to 9 digits of time after it (yyyyMMddHHmmssSSS, also before "_": a battery reading), or yyyy-MM-dd. */
    private static final Pattern DATE = Pattern.compile("\\b(20\\d\\d)(-?)(\\d\\d)\\2(\\d\\d)(?=\\d{0,9}(?:\\b|_))");

    private final JSONObject account;
    /** The phone the account's SMS code (the data file's account "smsCode") was last sent to. */
    private volatile String smsCodeSentTo;
    private final JSONArray groups;
    /** The pens that can be bound, each a group endpoint with the QrStr on the pen (the data file's "pens"). */
    private final JSONArray pens;
    /** The watches that can be bound, each a group endpoint with the QrStr on the watch (the data file's "watches"). */
    private final JSONArray watches;
    /** Other accounts' families, each a group (GID, AdminEid, Endpoints) whose watch carries its Imsi (the data file's "families"). */
    private final JSONArray families;
    /** Frames pushed on the websocket once the reply to the request that caused them is sent. */
    private final java.util.Queue<JSONObject> pushes = new java.util.concurrent.ConcurrentLinkedQueue<>();
    /** Each pen's dictionary records by EID (the data file's "dict"): look-ups (q_words, q_sentence) and word book (nwbook_words, nwbook_sentence). */
    private final JSONObject dict;
    /** The discovery tab's page and its count of unread comments (the data file's "discover"). */
    private final JSONObject discover;
    /** The group chats the account is in (the data file's "groupchats") and each one's messages by GID ("groupchat_messages"). */
    private final JSONArray groupChats;
    private final JSONObject groupChatMessages;
    /** Messages pushed to a family's members (30031, PL {Key, Value}) after a login asks for its notices, by GID (the data file's "pushed_messages"). */
    private final JSONObject pushedMessages;
    /**
     * Requests to join a family pushed to its admin (the requester's e2e frame, 30011 sub_action 200) after a login asks for its
     * notices, by GID, while the data file's "join_requests" is true (its "join_messages"); the admin's answer (RC) is kept on each.
     */
    private final JSONObject joinMessages;
    /** The families whose pushed messages wait for the login's first look at their notices (40411). */
    private final java.util.Set<Object> pushesDue = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The message service's messages to the app by msgType, oldest first: "system" (the platform notices) and "life" (the data file's "systemmessages"). */
    private final JSONObject systemMessages;
    private final JSONObject map;
    /** Each watch's function apps by watch EID, app_id and attr ("1": high power, turned on only once confirmed), as 60091 lists them (the data file's "flist"). */
    private final JSONObject flist;
    /** What each watch (or a family's admin, to a join request: 200) answers to an e2e request, by its EID and sub_action (the data file's "e2e"). */
    private final JSONObject e2e;
    private final JSONObject app;
    private final JSONObject score;
    private final JSONArray faq;
    /** The watch-face server's categories and faces (the data file's "watchfaces"). */
    private final JSONObject watchfaces;
    /** Each watch's calls, newest first, by watch EID (the data file's "calllog"). */
    private final JSONObject calllog;
    /** Each watch's refused calls (its white list held them off), newest first, by watch EID (the data file's "callrefused"). */
    private final JSONObject callrefused;
    /** Each watch's contact book by watch EID (the data file's "contacts"), as 70141 answers it. */
    private final JSONObject contacts;
    /** Each watch's SIM account by watch EID (the data file's "sim"): account_status, balance, total_charge, callerid, identity_status, each month's consumption_total (this month's first). */
    private final JSONObject sim;
    /** The WiFi networks set for each watch by watch EID (the data file's "wifi"), as 80211 answers them. */
    private final JSONObject wifi;
    /** The stories on each watch (its download list) by watch EID (the data file's "stories"), as 70171 answers them. */
    private final JSONObject stories;
    /** Each watch's photo dial backgrounds by watch EID (the data file's "dialbg"): id, name, key (its picture in the bucket), status. */
    private final JSONObject dialBgs;
    /** Each watch type's picture and name by device type (the data file's "devices"), as the about page asks for them. */
    private final JSONObject devices;
    /** The watch app store: its apps, the home page's sections, the apps on the watch and the comments (the data file's "appstore"). */
    private final JSONObject appstore;
    /** The pay service's channels and orders (the data file's "pay"); when each order was first asked for, by its code. */
    private final JSONObject pay;
    private final Map<String, Long> ordersOpened = new ConcurrentHashMap<>();
    /** The watches' health readings by watch EID (the data file's "health"): step target, hourly steps by day, the readings of each measure (heart rate, blood oxygen, fatigues, pressure, emotion). */
    private final JSONObject health;
    /** Each watch's battery reports by watch EID, then by report time stamp: battery_capacity, screen_time, app_list, battery_list (the data file's "power"). */
    private final JSONObject power;
    /** Each watch's data flow by day (yyyyMMdd) and app, by watch EID: k the app's package, v the bytes (the data file's "flowmeter"). */
    private final JSONObject flowmeter;
    /** Each watch's data flow of the month by app, by watch EID: k the app's package, v the bytes (the data file's "appflow"). */
    private final JSONObject appflow;
    /** Each watch's apps' use today, by watch EID: k the app's package, v the seconds (the data file's "apptime"). */
    private final JSONObject apptime;
    /** The student cards by watch EID (the data file's "studentcards"): name, school, grade, class and the pictures' object names. */
    private final JSONObject studentcards;
    /**
     * The cloud album server's state of each watch by watch EID (at first the data file's "albums"): its member status,
     * family and album ids, the album service's app id and key, the admin's token, the member tokens, each user's token,
     * the album's newest point and its page's address.
     */
    private final Map<String, JSONObject> albums = new ConcurrentHashMap<>();
    /** The picture store (a bucket), by object name; at first the data file's "objects", Base64. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The netdisks' servers (the data file's "netdisk"): their tokens and files, pictures from objects. */
    private final NetdiskStandIn netdisk;
    /** The values the app keeps in the cloud under its own keys (40111 sets them, 40151 reads one; at first the data file's "kept"). */
    private final Map<String, Object> keptValues = new ConcurrentHashMap<>();
    /** Each watch's growth records (height, weight) by watch EID (the data file's "growth"). */
    private final JSONObject growth;
    /** The position corrections sent, per watch EID (the correction log lists them). */
    private final JSONObject corrections = new JSONObject();
    /** Each watch's safe areas by watch EID, then by EFID: Name, Desc, Lat, Lng, Radius (the data file's "efence"). */
    private final JSONObject efence;
    /** Each watch's drawn areas by watch EID: efid, etype (danger or safe), points ("lng,lat"), timestamp (the data file's "efences"). */
    private final JSONObject efences;
    /** Each watch's last position by watch EID: timestamp, status and the watch's "result" (the data file's "location"). */
    private final JSONObject location;
    /** The weather where each watch is, by watch EID: city_name, temp_range, weather, temperature (the data file's "weather"). */
    private final JSONObject weather;
    /** Each watch's trace points by watch EID, then by time stamp: status and the watch's "result" (the data file's "trace"). */
    private final JSONObject trace;
    /** The school guard by watch EID: each day's report by yyyyMMdd ("guardreport"), the route set, its points "lng,lat" and the trip's seconds ("guardroute"). */
    private final JSONObject guardreport;
    private final JSONObject guardroute;
    /** A watch on its home-school trip by watch EID: the trip's type (1 to school, 2 home) and status, pushed with its positions (the data file's "schooltrip"). */
    private final JSONObject schooltrip;
    /** Each watch's temporary trip by watch EID, as 56011 saved it (with its status and setter). */
    private final Map<String, JSONObject> trips = new ConcurrentHashMap<>();
    /** Each watch's real-time tracking by watch EID, as 53021 started or stopped it: value (its minutes, 0 stopped) and endTime. */
    private final Map<String, JSONObject> tracking = new ConcurrentHashMap<>();
    /** The behaviour tasks (the data file's "tasks"): each watch's own by watch EID, the task hall's under "cloud", each watch's statistics under "stats". */
    private final JSONObject tasks;
    /** The homework each watch handed in, by watch EID: workId, name, time (yyyy-MM-dd HH:mm:ss), type, workType, keyList (the data file's "homework"). */
    private final JSONObject homework;
    /**
     * The learning cloud (the data file's "learning"): its client id (cid), each watch serial's uid and auth (devices),
     * each uid's data (users): its data version (ver), dictations and studied words' records.
     */
    private final JSONObject learning;
    /** The dictation records each uid's app sent (user.php), by uid: its record keys and values, kept over the data file's. */
    private final Map<String, JSONObject> dictationsSent = new ConcurrentHashMap<>();
    /** Each watch's offline location state by watch EID (at first the data file's "offline"; see offlineLocation). */
    private final Map<String, JSONObject> offline = new ConcurrentHashMap<>();
    private final Set<String> carBound = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Integer> failures = new ConcurrentHashMap<>();
    /** Whether the app store recommends apps now (the data file's appstore "recommending"). */
    private volatile boolean recommending;
    /** The video call service (the data file's "videocall"): a new channel's parameters ("channel"), each watch's call by watch EID. */
    private final JSONObject videocall;
    /** The function table by watch type, with its Version (the data file's "appconfig"), as the config address gives it. */
    private final JSONObject appConfig;
    /** The watch's call to the account that still rings (the data file's videocall "calling"; see ring), as 80711 answers it; null when none. */
    private volatile JSONObject ringing;
    /** The privacy authorisations parents gave (at first those of the data file), by watch EID + "/" + type; none given counts 0. */
    private final Map<String, Integer> authorisations = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Bridge bridge;
    /** The watches on a trip report where they are on their own, every TRIP_PUSH_SECONDS (see pushTrips). */
    private final ScheduledExecutorService tripClock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "cloud stand-in trip pushes");
        t.setDaemon(true);
        return t;
    });
    private static final int TRIP_PUSH_SECONDS = 10;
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
        Object data = JSONValue.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        return (JSONObject) shiftDates(data, ChronoUnit.DAYS.between(DATA_DAY, LocalDate.now()));
    }

    /** The data with every date in its keys and strings moved by days. */
    private static Object shiftDates(Object value, long days) {
        if (value instanceof JSONObject) {
            JSONObject moved = new JSONObject();
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                moved.put(shiftDates(e.getKey(), days).toString(), shiftDates(e.getValue(), days));
            }
            return moved;
        }
        if (value instanceof JSONArray) {
            JSONArray moved = new JSONArray();
            for (Object o : (JSONArray) value) {
                moved.add(shiftDates(o, days));
            }
            return moved;
        }
        if (!(value instanceof String) || days == 0) {
            return value;
        }
        Matcher m = DATE.matcher((String) value);
        StringBuffer moved = new StringBuffer();
        while (m.find()) {
            String sep = m.group(2);
            try {
                LocalDate day = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))).plusDays(days);
                m.appendReplacement(moved, String.format(Locale.ROOT, "%04d%s%02d%s%02d", day.getYear(), sep, day.getMonthValue(), sep, day.getDayOfMonth()));
            } catch (DateTimeException notADate) {
                m.appendReplacement(moved, m.group());
            }
        }
        return m.appendTail(moved).toString();
    }

    private CloudStandIn(int port, JSONObject data) throws IOException {
        this.port = port;
        account = (JSONObject) data.get("account");
        groups = (JSONArray) data.get("groups");
        pens = data.get("pens") != null ? (JSONArray) data.get("pens") : new JSONArray();
        watches = data.get("watches") != null ? (JSONArray) data.get("watches") : new JSONArray();
        families = data.get("families") != null ? (JSONArray) data.get("families") : new JSONArray();
        dict = data.get("dict") != null ? (JSONObject) data.get("dict") : new JSONObject();
        discover = data.get("discover") != null ? (JSONObject) data.get("discover") : new JSONObject();
        groupChats = (JSONArray) data.get("groupchats");
        groupChatMessages = (JSONObject) data.get("groupchat_messages");
        pushedMessages = data.get("pushed_messages") != null ? (JSONObject) data.get("pushed_messages") : new JSONObject();
        if (Boolean.TRUE.equals(data.get("friend_requests"))) {
            // the friend requests (make-friends, migrate-friend, by GID) join their families' kept messages, which the sync gives;
            // each opens a dialog in front of every screen when the app takes it in, so the data file gives them off
            for (Map.Entry<String, Object> e : ((JSONObject) data.get("friend_messages")).entrySet()) {
                ((JSONArray) groupChatMessages.get(e.getKey())).addAll((JSONArray) e.getValue());
            }
        }
        // a join request asks the admin in a dialog in front of every screen at its login, so the data file gives them off
        joinMessages = Boolean.TRUE.equals(data.get("join_requests")) ? (JSONObject) data.get("join_messages") : new JSONObject();
        systemMessages = data.get("systemmessages") != null ? (JSONObject) data.get("systemmessages") : new JSONObject();
        map = (JSONObject) data.get("map");
        flist = data.get("flist") != null ? (JSONObject) data.get("flist") : new JSONObject();
        e2e = data.get("e2e") != null ? (JSONObject) data.get("e2e") : new JSONObject();
        app = (JSONObject) data.get("app");
        score = (JSONObject) data.get("score");
        faq = (JSONArray) data.get("faq");
        watchfaces = (JSONObject) data.get("watchfaces");
        calllog = (JSONObject) data.get("calllog");
        callrefused = data.get("callrefused") != null ? (JSONObject) data.get("callrefused") : new JSONObject();
        contacts = data.get("contacts") != null ? (JSONObject) data.get("contacts") : new JSONObject();
        sim = data.get("sim") != null ? (JSONObject) data.get("sim") : new JSONObject();
        wifi = data.get("wifi") != null ? (JSONObject) data.get("wifi") : new JSONObject();
        stories = data.get("stories") != null ? (JSONObject) data.get("stories") : new JSONObject();
        dialBgs = data.get("dialbg") != null ? (JSONObject) data.get("dialbg") : new JSONObject();
        devices = data.get("devices") != null ? (JSONObject) data.get("devices") : new JSONObject();
        appstore = (JSONObject) data.get("appstore");
        pay = data.get("pay") != null ? (JSONObject) data.get("pay") : new JSONObject();
        health = data.get("health") != null ? (JSONObject) data.get("health") : new JSONObject();
        power = data.get("power") != null ? (JSONObject) data.get("power") : new JSONObject();
        flowmeter = data.get("flowmeter") != null ? (JSONObject) data.get("flowmeter") : new JSONObject();
        appflow = data.get("appflow") != null ? (JSONObject) data.get("appflow") : new JSONObject();
        apptime = data.get("apptime") != null ? (JSONObject) data.get("apptime") : new JSONObject();
        studentcards = data.get("studentcards") != null ? (JSONObject) data.get("studentcards") : new JSONObject();
        if (data.get("albums") != null) {
            for (Map.Entry<String, Object> e : ((JSONObject) data.get("albums")).entrySet()) {
                albums.put(e.getKey(), (JSONObject) e.getValue());
            }
        }
        if (data.get("objects") != null) {
            for (Map.Entry<String, Object> e : ((JSONObject) data.get("objects")).entrySet()) {
                objects.put(e.getKey(), Base64.getDecoder().decode((String) e.getValue()));
            }
        }
        netdisk = new NetdiskStandIn((JSONObject) data.get("netdisk"), "http://127.0.0.1:" + port, objects);
        if (data.get("kept") != null) {
            keptValues.putAll((JSONObject) data.get("kept"));
        }
        growth = data.get("growth") != null ? (JSONObject) data.get("growth") : new JSONObject();
        efence = data.get("efence") != null ? (JSONObject) data.get("efence") : new JSONObject();
        efences = data.get("efences") != null ? (JSONObject) data.get("efences") : new JSONObject();
        location = data.get("location") != null ? (JSONObject) data.get("location") : new JSONObject();
        weather = data.get("weather") != null ? (JSONObject) data.get("weather") : new JSONObject();
        trace = data.get("trace") != null ? (JSONObject) data.get("trace") : new JSONObject();
        guardreport = data.get("guardreport") != null ? (JSONObject) data.get("guardreport") : new JSONObject();
        guardroute = data.get("guardroute") != null ? (JSONObject) data.get("guardroute") : new JSONObject();
        schooltrip = data.get("schooltrip") != null ? (JSONObject) data.get("schooltrip") : new JSONObject();
        tasks = data.get("tasks") != null ? (JSONObject) data.get("tasks") : new JSONObject();
        homework = data.get("homework") != null ? (JSONObject) data.get("homework") : new JSONObject();
        learning = data.get("learning") != null ? (JSONObject) data.get("learning") : new JSONObject();
        videocall = data.get("videocall") != null ? (JSONObject) data.get("videocall") : new JSONObject();
        if (videocall.get("calling") != null && !"".equals(videocall.get("calling"))) {
            ring((String) videocall.get("calling"));
        }
        recommending = Boolean.TRUE.equals(appstore.get("recommending"));
        if (data.get("offline") != null) {
            for (Map.Entry<String, Object> e : ((JSONObject) data.get("offline")).entrySet()) {
                offline.put(e.getKey(), (JSONObject) e.getValue());
            }
        }
        appConfig = data.get("appconfig") != null ? (JSONObject) data.get("appconfig") : new JSONObject();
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
        tripClock.scheduleAtFixedRate(this::pushTrips, TRIP_PUSH_SECONDS, TRIP_PUSH_SECONDS, TimeUnit.SECONDS);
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
        tripClock.shutdownNow();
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
                for (JSONObject push; (push = pushes.poll()) != null; ) {
                    conn.send(push.toJSONString());
                }
                flush(conn);
            }
        }

        /**
         * Asks the selector thread again, until it has written all conn holds: done writing an earlier frame, it may turn off the
         * write interest a send from this worker has just set (Java-WebSocket's doWrite races onWriteDemand), and the frame would wait for the next one.
         */
        private void flush(WebSocket conn) {
            if (conn.isOpen() && conn.hasBufferedData()) {
                onWriteDemand(conn);
                CompletableFuture.runAsync(() -> flush(conn), CompletableFuture.delayedExecutor(10, TimeUnit.MILLISECONDS));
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
                pushesDue.addAll(pushedMessages.keySet());
                pushesDue.addAll(joinMessages.keySet());
                break;
            case 10191: // third-party sign-in check: the account's access key, encrypted as the app reads it
                JSONObject verdict = obj("result", "ok");
                verdict.put("accessKey", account.get("accesskey"));
                String key = (String) account.get("aesKey");
                byte[] enc = AESUtil.encryptAESCBC(verdict.toJSONString(), key, key);
                outPl = obj("data", Base64.getEncoder().encodeToString(enc));
                break;
            case 80141: // the watch's apps that the watch control may let through (the data file's appstore "control")
                outPl = obj("List", ((JSONObject) appstore.get("control")).get("apps"));
                break;
            case 80161: // a photo dial background sent to the watch (optype 0, 6), renamed (7) or deleted (4); its PL comes back
                keepDialBg(pl);
                outPl = pl;
                break;
            case 80171: // a watch's photo dial backgrounds, each with its picture's address in the bucket
                outPl = obj("List", dialBgList((String) pl.get("EID")));
                break;
            case 20011: // a new group chat kept (its name, icon, admin, watch and members, eids); its GID comes back
                outPl = obj("GID", createGroupChat(pl));
                break;
            case 20091: // the user's groups
                outPl = groups;
                break;
            case 20291: // the group chats the account is in
                outPl = accountGroupChats();
                break;
            case 20311: // the watches whose SIM number is the one sent (a bound or unbound watch): IMEI, name, and the key of its head picture (its EID)
                outPl = obj("list", watchesBySimNo(pl.get("SimNo")));
                break;
            case 20201: // a group chat's new name kept
                for (Object g : groupChats) {
                    if (((JSONObject) g).get("GID").equals(pl.get("GID"))) {
                        ((JSONObject) g).put("name", pl.get("name"));
                    }
                }
                outPl = pl;
                break;
            case 20321: // a group chat's members (eids) added (opType 1) or taken out (2 by its admin, 3 one who leaves): kept
                changeGroupChatMembers(pl);
                outPl = pl;
                break;
            case 20331: // a group chat dissolved: dropped (its GID is not given again)
                dissolveGroupChat(pl.get("GID"));
                outPl = pl;
                break;
            case 70081: // an uploaded message (photo, video...) to a group chat, as 70091
            case 70091: // a message to a group chat: kept under its Key, the time filled in
                outPl = obj("Key", keepGroupChatMessage(pl));
                break;
            case 40411: // a group's messages (a group chat's, the family's notices) whose Key lies between KeyBegin and KeyEnd; the first after a login is followed by the family's pushed messages
                outPl = obj("List", readGroupChatMessages(pl));
                if (pushesDue.remove(pl.get("GID"))) { // the family's pushed messages follow, their time filled in at the first push
                    for (Object m : (JSONArray) joinMessages.getOrDefault(pl.get("GID"), new JSONArray())) { // and its join requests not answered
                        if (!((JSONObject) m).containsKey("RC")) {
                            pushes.add((JSONObject) m);
                        }
                    }
                    for (Object m : (JSONArray) pushedMessages.getOrDefault(pl.get("GID"), new JSONArray())) {
                        JSONObject pushed = (JSONObject) m;
                        synchronized (pushed) {
                            pushed.put("Key", ((String) pushed.get("Key")).replace("#TIME#", TimeUtil.getOrderTime(TimeUtil.getTimeStampLocal())));
                        }
                        JSONObject frame = obj("CID", 30031);
                        frame.put("SN", TimeUtil.generateMsgSN());
                        frame.put("PL", pushed);
                        pushes.add(frame);
                    }
                }
                break;
            case 10261: // device info: what the map holds for the watch
            case 60051: // several keys of a watch's map
            case 60021: // one key of a watch's map
                outPl = readMap(pl);
                break;
            case 60031: // set keys of a watch's map
                writeMap(pl);
                break;
            case 20221: // a pen bound by the QR code on it joins the account's group
                if (bind(pens, pl.get("qrStr")) == null) {
                    rc = -1;
                    resp.put("RN", "no pen with this QR code");
                }
                break;
            case 20171: // a watch joined by its QR code: an unbound watch is its own admin (sdt 0), the join waits for it (-171); its answer follows as a push (20172)
                JSONObject watch = bind(watches, pl.get("qrStr"));
                if (watch == null) {
                    rc = -121;
                    resp.put("RN", "no watch with this code");
                    break;
                }
                rc = -171;
                JSONObject waiting = obj("sdt", 0);
                waiting.put("deviceType", watch.get("DeviceType"));
                resp.put("PL", waiting);
                JSONObject joined = obj("CID", 20172);
                joined.put("SN", TimeUtil.generateMsgSN());
                joined.put("RC", 1);
                joined.put("PL", obj("EID", watch.get("EID")));
                pushes.add(joined);
                break;
            case 70051: // a watch looked up by its IMSI: its EID and its family (GID, AdminEid, Endpoints) among the other accounts'
                rc = -121;
                for (Object f : families) {
                    for (Object ep : (JSONArray) ((JSONObject) f).get("Endpoints")) {
                        if (pl.get("Imsi") != null && pl.get("Imsi").equals(((JSONObject) ep).get("Imsi"))) {
                            rc = 1;
                            outPl = new JSONObject((JSONObject) f);
                            ((JSONObject) outPl).put("EID", ((JSONObject) ep).get("EID"));
                        }
                    }
                }
                break;
            case 50031: // a watch's positions: its last one, under its timestamp
                outPl = lastLocation((String) pl.get("EID"));
                break;
            case 50041: // how many trace points a watch has on each of the days asked for
                JSONObject counts = new JSONObject();
                for (String time : tracePoints((String) pl.get("EID"), pl.get("Days")).keySet()) {
                    counts.merge(time.substring(0, 8), 1, (a, b) -> (Integer) a + 1);
                }
                outPl = counts;
                break;
            case 50051: // a watch's trace on the days asked for: its points under their time stamps
                outPl = tracePoints((String) pl.get("EID"), pl.get("Date"));
                break;
            case 56011: // a watch's temporary trip: kept under way (status 1), set by the account, started now; the watch sets out (a push, trip status 1)
                JSONObject trip = new JSONObject(pl);
                trip.put("status", "1");
                trip.put("setter", account.get("eid"));
                trip.put("stime", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date()));
                trips.put((String) pl.get("EID"), trip);
                pushPosition((String) pl.get("EID"), 1, pushes::add);
                break;
            case 56021: // a watch's temporary trip as kept, else none (status 0)
                outPl = trips.getOrDefault((String) pl.get("EID"), obj("status", "0"));
                break;
            case 56031: // a watch's temporary trip stopped: its kept trip takes the status sent
                trips.computeIfPresent((String) pl.get("TEID"), (eid, kept) -> {
                    kept.put("status", pl.get("status"));
                    return kept;
                });
                break;
            case 51011: // a watch's safe areas
                outPl = safeAreas((String) pl.get("EID"));
                break;
            case 51021: // safe areas added or changed
            case 51031: // safe areas deleted
                setSafeAreas(cid, pl);
                break;
            case 52081: // a watch's school guard route set: its points "lng,lat" and the trip's seconds, kept for 52091
                JSONObject setRoute = obj("route_points", pl.get("route_points"));
                setRoute.put("time", String.valueOf(pl.get("time")));
                guardroute.put(String.valueOf(pl.get("TEID")), setRoute);
                break;
            case 52091: // a watch's school guard route as set (at first the data file's "guardroute"): its points "lng,lat" and the trip's seconds
                outPl = (JSONObject) guardroute.getOrDefault(String.valueOf(pl.get("TEID")), obj("route_points", new JSONArray()));
                break;
            case 53011: // a watch's real-time tracking as kept
                outPl = tracking(pl, false);
                break;
            case 53021: // real-time tracking started (status 1) for time minutes, or stopped (status 0): kept for the watch
                outPl = tracking(pl, true);
                break;
            case 51051: // a watch's drawn (danger and safe) areas
                outPl = obj("efences", drawnAreas((String) pl.get("EID"), null));
                ((JSONObject) outPl).put("EID", pl.get("EID"));
                break;
            case 51061: // a drawn area added or changed
                keepDrawnArea(pl);
                break;
            case 51071: // a drawn area deleted
                dropDrawnAreas((String) pl.get("EID"), pl.get("efid"));
                break;
            case 90121: // a watch's family steps ranking (its family's watches and the account with the phone's steps) and its rank among all watches
                outPl = stepsRanks(pl);
                break;
            case 10251: // a device's profile: a pen's (name, number, grade, semester, region) is kept on its group endpoint; its PL comes back
                keepProfile(pl);
                outPl = pl;
                break;
            case 20211: // a pen deleted from its group
            case 20411: // a device unbound from its group
                unbind((String) pl.get("eid"));
                break;
            case 30011: // e2e to a watch: its answer to that sub_action joins the request's PL
                outPl = watchAnswer(req, pl);
                if (Integer.valueOf(334).equals(pl.get("sub_action"))) { // the watch's steps an hour today
                    ((JSONObject) outPl).put("cur_hourSteps", hourSteps(String.valueOf(((JSONArray) req.get("TEID")).get(0)),
                            new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())));
                }
                if (Integer.valueOf(100).equals(pl.get("sub_action"))) { // the watch locates itself: its position at the time asked is the cloud's last (50031)
                    locatedNow(String.valueOf(((JSONArray) req.get("TEID")).get(0)));
                    pushPosition(String.valueOf(((JSONArray) req.get("TEID")).get(0)), 2, pushes::add); // and pushes it (on a trip: on its way)
                }
                if (Integer.valueOf(117).equals(pl.get("sub_action")) && ringing != null && ringing.get("SN").equals(pl.get("SN"))) {
                    ringing = null; // the call hung up: it rings no more
                }
                if (Integer.valueOf(402).equals(pl.get("sub_action"))) { // an app sent to the watch: it installs it
                    installOnWatch(req, (JSONObject) pl.get("app"));
                }
                if (Integer.valueOf(115).equals(pl.get("sub_action"))) { // story files deleted on the watch: its file list (114) drops them
                    dropStoryFiles(req, (String) pl.get("filelist"));
                }
                if (req.get("TEID") instanceof JSONArray && !((JSONArray) req.get("TEID")).isEmpty()) {
                    resp.put("SEID", ((JSONArray) req.get("TEID")).get(0)); // the watch answers
                }
                if (Integer.valueOf(200).equals(pl.get("sub_action"))) { // a join request to a family's admin: delivered; the admin's answer (its RC in the PL) follows as a push
                    JSONObject answered = obj("CID", 30012);
                    answered.put("SN", resp.get("SN"));
                    answered.put("SEID", resp.get("SEID"));
                    answered.put("PL", outPl);
                    pushes.add(answered);
                }
                break;
            case 30012: // the admin's answer to a join request (sub_action 200, RC 1 agreed, 0 refused) under the request's SN: kept on it
                for (Object requests : joinMessages.values()) {
                    for (Object m : (JSONArray) requests) {
                        if (Integer.valueOf(200).equals(pl.get("sub_action")) && resp.get("SN").equals(((JSONObject) m).get("SN"))) {
                            ((JSONObject) m).put("RC", pl.get("RC"));
                        }
                    }
                }
                outPl = pl;
                break;
            case 70311: // a new video call's channel: the service's parameters for it
                outPl = new JSONObject(pl);
                ((JSONObject) outPl).putAll((JSONObject) videocall.get("channel"));
                break;
            case 80711: // the account's latest video call message: the call that rings (at the time asked), else none
                JSONObject rings = ringing;
                if (rings != null) {
                    rings.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date()));
                }
                outPl = rings != null ? rings : new JSONObject();
                break;
            case 40311: // a watch's battery reports (battery, screen time, apps' use) on the days asked for
                outPl = powerReports((String) pl.get("EID"), (JSONArray) pl.get("dates"));
                break;
            case 40111: // values kept under the app's keys (the card lists of a watch's NFC cards)
                keptValues.putAll(pl);
                break;
            case 40151: // the value kept under a key: none kept, an empty PL
                outPl = keptValues.getOrDefault(String.valueOf(pl.get("Key")), new JSONObject());
                break;
            case 40121: // a watch's call log: all its calls on one page
                String logKey = String.valueOf(pl.get("Key"));
                Object calls = logKey.matches("EP/[^/]+/CALLLIMIT/.*") ? inKeyOrder(callrefused.get(logKey.split("/")[1]))
                        : logKey.matches("EP/[^/]+/CALLLOG/.*") ? inKeyOrder(calllog.get(logKey.split("/")[1]))
                        : logKey.matches("EP/[^/]+/(TEMP|STEPS)/.*") ? keyedRecords(logKey.split("/")[1], logKey.split("/")[2], pl.get("Size"))
                        : calllog.get(pl.get("EID"));
                outPl = obj("List", calls != null ? calls : new JSONArray());
                break;
            case 70131: // a contact added to a watch's book (optype 0) or changed (1) is kept, one deleted (optype 2) dropped; its PL comes back
                keepContact(pl);
                outPl = pl;
                break;
            case 70201: // the contacts' auto-answer and focus-mode block choices (optype 1) are kept in the watch's book; its PL comes back
                keepAutoAnswer(pl);
                outPl = pl;
                break;
            case 70141: // a watch's contact book
                Object book = contacts.get(pl.get("EID"));
                outPl = obj("sync_array", book != null ? book : new JSONArray());
                ((JSONObject) outPl).put("EID", pl.get("EID"));
                break;
            case 70151: // a contact's ring (the name the watch says before the number): its Key with the time filled in and the data file's voice (app.ring: format, Base64 Content), kept in the picture store under that Key
                String ringKey = String.valueOf(pl.get("Key")).replace("#TIME#", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date()));
                JSONObject voice = (JSONObject) app.get("ring");
                objects.put(ringKey, Base64.getDecoder().decode((String) voice.get("Content")));
                outPl = obj("Key", ringKey);
                ((JSONObject) outPl).put("data", voice);
                break;
            case 80211: // the WiFi networks set for a watch
                Object networks = wifi.get(pl.get("EID"));
                outPl = obj("List", networks != null ? networks : new JSONArray());
                break;
            case 80191: // a WiFi network added (optype 0), changed (1) or deleted (2) for a watch; its PL comes back
                keepWifi(pl);
                outPl = pl;
                break;
            case 60091: // a watch's function apps with their high power attr
                outPl = obj("flist", flist.getOrDefault(String.valueOf(pl.get("EID")), new JSONArray()));
                break;
            case 60111: // a watch's SIM account: TYPE 0 this month's, 2 the month int_value months back, 5 its identity status, 8 its calls, 10 its data use, 11 its recharges
                resp.put("EID", pl.get("EID"));
                outPl = obj("data", Integer.valueOf(11).equals(pl.get("TYPE")) ? recharges((String) pl.get("EID"), (JSONObject) JSONValue.parse((String) pl.get("string_value")))
                        : simAccount((String) pl.get("EID"), pl.get("TYPE"), pl.get("int_value")));
                break;
            case 60121: // the SIM's caller ID switched: kept with the watch's SIM account; its PL comes back
                JSONObject simAccount = (JSONObject) sim.get(pl.get("EID"));
                if (simAccount != null) {
                    simAccount.put("callerid", ((JSONObject) pl.get("data")).get("callerid"));
                }
                outPl = pl;
                break;
            case 60311: // a netdisk account authorised by its sign-in code: the watch's token for it again
            case 60511: // the watch's netdisk token (mcc names the netdisk, none Baidu's): empty while not authorised
            case 60611: // the watch's netdisk authorisation taken back: its token opens nothing more
                outPl = netdisk.token(cid, pl);
                break;
            case 70171: // a watch's download list: the stories on it
                Object onWatch = stories.get(pl.get("EID"));
                outPl = obj("List", onWatch != null ? onWatch : new JSONArray());
                break;
            case 61051: // the app's start-up info: the version of the function table and the cloud's time
                outPl = obj("appConfig", appConfig.get("Version"));
                ((JSONObject) outPl).put("localTime", TimeUtil.getTimeStampLocal());
                break;
            case 70161: // an entry of a watch's download list added (optype 0), changed (1) or deleted (2); its PL comes back
            case 70181: // several entries deleted (optype 2); its PL comes back
                keepStories(pl);
                outPl = pl;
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

    /** The SIM account's recharges between start_time and end_time, as rows [time, amount, 0, status]. */
    private JSONObject recharges(String eid, JSONObject range) {
        JSONArray rows = new JSONArray();
        for (Object o : (JSONArray) ((JSONObject) sim.getOrDefault(eid, new JSONObject())).getOrDefault("recharges", new JSONArray())) {
            JSONObject r = (JSONObject) o;
            long time = java.time.LocalDateTime.parse(((String) r.get("time")).replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            if (time >= ((Number) range.get("start_time")).longValue() && time <= ((Number) range.get("end_time")).longValue()) {
                JSONArray row = new JSONArray();
                row.addAll(java.util.Arrays.asList(time, r.get("amount"), 0, r.get("status")));
                rows.add(row);
            }
        }
        return obj("data", rows);
    }

    /** A watch's SIM account as 60111 answers the query TYPE: the month (yyyyMM) with its status, consumption and bill items, or the identity status. */
    private JSONObject simAccount(String eid, Object type, Object monthsBack) {
        JSONObject simAccount = (JSONObject) sim.getOrDefault(eid, new JSONObject());
        if (Integer.valueOf(5).equals(type)) {
            return obj("identity_status", simAccount.get("identity_status"));
        }
        if (Integer.valueOf(8).equals(type) || Integer.valueOf(10).equals(type)) {
            JSONArray rows = (JSONArray) simAccount.getOrDefault(Integer.valueOf(8).equals(type) ? "calls" : "flows", new JSONArray());
            JSONObject page = obj("data", rows);
            page.put("total", rows.size());
            return page;
        }
        int back = Integer.valueOf(2).equals(type) ? ((Number) monthsBack).intValue() : 0;
        JSONObject data = obj("month", LocalDate.now().minusMonths(back).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMM")));
        if (back == 0) {
            for (String key : new String[] {"account_status", "balance", "total_charge", "callerid"}) {
                data.put(key, simAccount.get(key));
            }
        }
        JSONArray consumption = (JSONArray) simAccount.getOrDefault("consumption_total", new JSONArray());
        if (back < consumption.size()) {
            data.put("consumption_total", consumption.get(back));
        }
        JSONArray bills = (JSONArray) simAccount.getOrDefault("bills", new JSONArray());
        if (back < bills.size()) {
            data.putAll((JSONObject) bills.get(back));
        }
        return data;
    }

    /** Puts the pen or watch with this QR code into the account's first group (once), so the next 20091 lists it; null for an unknown code. */
    private synchronized JSONObject bind(JSONArray unbound, Object qrStr) {
        for (Object device : unbound) {
            if (((JSONObject) device).get("QrStr").equals(qrStr)) {
                JSONArray endpoints = (JSONArray) ((JSONObject) groups.get(0)).get("Endpoints");
                endpoints.removeIf(ep -> ((JSONObject) ep).get("EID").equals(((JSONObject) device).get("EID")));
                endpoints.add(device);
                return (JSONObject) device;
            }
        }
        return null;
    }

    /** Public for tests: the watch's last position as the stand-in holds it (timestamp, result), which a test may change. */
    public synchronized JSONObject position(String eid) {
        return (JSONObject) location.get(eid);
    }

    /** The watch's answer to a request for its position: the data file's position, at the time asked. */
    private synchronized void locatedNow(String eid) {
        JSONObject last = (JSONObject) location.get(eid);
        if (last != null) {
            last.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date()));
        }
    }

    /**
     * A device's position pushed (NetService.CID_NEW_LOCATION): the one held for it (50031's) with SOS 0 and, while its
     * temporary trip is kept under way, the trip (type 3, the status given, s_point and e_point "lng,lat" and stime as kept), else its
     * home-school trip (its type and status, s_point and e_point the guard route's first and last points, home and school), else no trip;
     * handed to push (the queue sent after the reply, or the app's connections at once).
     */
    private synchronized void pushPosition(String eid, int tripStatus, java.util.function.Consumer<JSONObject> push) {
        JSONObject last = (JSONObject) location.get(eid);
        if (last == null) {
            return;
        }
        JSONObject position = new JSONObject(last);
        position.put("EID", eid);
        position.put("SOS", 0);
        JSONObject kept = trips.get(eid);
        JSONArray route = (JSONArray) ((JSONObject) guardroute.getOrDefault(eid, new JSONObject())).get("route_points");
        if (kept != null && "1".equals(kept.get("status"))) {
            JSONObject trip = obj("type", 3);
            trip.put("status", tripStatus);
            trip.put("s_point", kept.get("departure_point"));
            trip.put("e_point", kept.get("destination_point"));
            trip.put("stime", kept.get("stime"));
            position.put("trip", trip);
        } else if (schooltrip.get(eid) != null && route != null && !route.isEmpty()) {
            JSONObject trip = new JSONObject((JSONObject) schooltrip.get(eid));
            trip.put("s_point", route.get(0));
            trip.put("e_point", route.get(route.size() - 1));
            position.put("trip", trip);
        }
        JSONObject frame = obj("CID", com.evdevan.xun.services.NetService.CID_NEW_LOCATION);
        frame.put("SN", TimeUtil.generateMsgSN());
        frame.put("RC", 1);
        frame.put("SEID", eid);
        frame.put("PL", position);
        push.accept(frame);
    }

    /**
     * A watch on a trip (its temporary trip kept under way, or the data file's home-school trip) reports its position as it
     * goes, unasked: each tick it pushes the position held for it, dated now, as its locate push does (on its way), to the
     * app's open connections; a trip stopped (56031) is no longer under way, so its pushes end.
     */
    private void pushTrips() {
        Set<String> onTrip = new java.util.HashSet<>(schooltrip.keySet());
        trips.forEach((eid, kept) -> {
            if ("1".equals(kept.get("status"))) {
                onTrip.add(eid);
            }
        });
        for (String eid : onTrip) {
            locatedNow(eid);
            pushPosition(eid, 2, frame -> {
                for (WebSocket conn : bridge.getConnections()) {
                    try {
                        conn.send(frame.toJSONString());
                        bridge.flush(conn);
                    } catch (org.java_websocket.exceptions.WebsocketNotConnectedException closed) {
                        // the app went away meanwhile: nothing to tell it
                    }
                }
            });
        }
    }

    /** Public for tests: the safe areas the stand-in holds for a watch, by EFID. */
    public synchronized JSONObject safeAreas(String eid) {
        JSONObject areas = (JSONObject) efence.get(eid);
        return areas == null ? new JSONObject() : new JSONObject(areas);
    }

    /** The watches (bound in a group, unbound, or in other accounts' families) whose SimNo is simNo, as 20311 lists them. */
    private synchronized JSONArray watchesBySimNo(Object simNo) {
        JSONArray endpoints = new JSONArray();
        endpoints.addAll(watches);
        for (Object g : groups) {
            endpoints.addAll((JSONArray) ((JSONObject) g).get("Endpoints"));
        }
        for (Object f : families) {
            endpoints.addAll((JSONArray) ((JSONObject) f).get("Endpoints"));
        }
        JSONArray found = new JSONArray();
        for (Object e : endpoints) {
            JSONObject ep = (JSONObject) e;
            if (Integer.valueOf(2).equals(ep.get("Type")) && simNo != null && simNo.equals(ep.get("SimNo"))) {
                JSONObject row = obj("imei", ep.get("Imei"));
                row.put("nickName", ep.get("NickName"));
                row.put("head", ep.get("EID"));
                found.add(row);
            }
        }
        return found;
    }

    private synchronized void setSafeAreas(int cid, JSONObject pl) {
        String eid = (String) pl.get("EID");
        JSONObject areas = (JSONObject) efence.get(eid);
        if (areas == null) {
            areas = new JSONObject();
            efence.put(eid, areas);
        }
        if (cid == 51031) {
            for (Object efid : (JSONArray) pl.get("EFID")) {
                areas.remove(efid);
            }
            return;
        }
        for (Map.Entry<String, Object> e : pl.entrySet()) {
            if (e.getKey().startsWith("EFID")) {
                areas.put(e.getKey(), e.getValue());
            }
        }
    }

    /** A watch's drawn areas (of the etype given, else all), as 51051 and the location service list them. */
    private synchronized JSONArray drawnAreas(String eid, String etype) {
        JSONArray out = new JSONArray();
        for (Object area : (JSONArray) efences.getOrDefault(eid, new JSONArray())) {
            if (etype == null || etype.equals(((JSONObject) area).get("etype"))) {
                out.add(new JSONObject((JSONObject) area));
            }
        }
        return out;
    }

    /** A drawn area kept in place of the one with its efid: its efid, etype, points, timestamp (and the guard's name, description). */
    private synchronized void keepDrawnArea(JSONObject pl) {
        String eid = String.valueOf(pl.get("EID"));
        dropDrawnAreas(eid, pl.get("efid"));
        JSONObject area = new JSONObject(pl);
        area.remove("EID");
        area.remove("version");
        ((JSONArray) efences.computeIfAbsent(eid, k -> new JSONArray())).add(area);
    }

    /** Drops the drawn areas of the efid (one, or a list of them). */
    private synchronized void dropDrawnAreas(String eid, Object efid) {
        JSONArray areas = (JSONArray) efences.get(eid);
        if (areas != null) {
            areas.removeIf(a -> efid instanceof JSONArray ? ((JSONArray) efid).contains(((JSONObject) a).get("efid"))
                    : String.valueOf(efid).equals(((JSONObject) a).get("efid")));
        }
    }

    /**
     * The all-day guard's location service (requests sealed like the privacy server's, answers sealed too):
     * getEfenceInfo the watch's safe areas by EFID (a 51021 area is a circle: shape 1), setEfence and delEfence keep
     * and drop them; getExpEfence its danger areas (its drawn areas of etype danger), setEXPEfence and delExpEfence keep
     * and drop them; getTraceDataByDay its trace on the days asked for, with the areas it entered or left.
     */
    private String guardAreas(String op, String body) {
        String key = (String) account.get("aesKey");
        JSONObject req = unseal(body);
        String eid = String.valueOf(req.get("EID"));
        JSONObject answer = obj("code", 1);
        if (op.equals("getEfenceInfo")) {
            JSONObject areas = safeAreas(eid);
            for (Object area : areas.values()) {
                ((JSONObject) area).putIfAbsent("shape", 1);
                ((JSONObject) area).putIfAbsent("coordinateType", "0");
            }
            answer.put("data", areas);
        } else if (op.equals("getTraceDataByDay")) {
            answer.put("data", guardTrace(eid, req.get("Date")));
        } else {
            if (op.equals("setEfence")) { // the areas under their EFIDs
                setSafeAreas(51021, req);
            } else if (op.equals("delEfence")) { // the areas of the efid list
                JSONObject pl = obj("EID", eid);
                pl.put("EFID", req.get("efid"));
                setSafeAreas(51031, pl);
            } else if (op.equals("setEXPEfence")) {
                keepDrawnArea(req);
            } else if (op.equals("delExpEfence")) {
                dropDrawnAreas(eid, req.get("efid"));
            }
            JSONObject danger = obj("EID", eid);
            danger.put("efences", drawnAreas(eid, "danger"));
            answer.put("data", danger);
        }
        return Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(answer.toJSONString(), key, key));
    }

    /** The school guard's report of each day from startDate to endDate (yyyyMMdd) that the watch (deviceId) has, with its date: code 200. */
    private JSONObject guardReport(JSONObject req) {
        JSONArray reports = new JSONArray();
        for (Map.Entry<String, Object> day : new TreeMap<>((JSONObject) guardreport.getOrDefault(String.valueOf(req.get("deviceId")), new JSONObject())).entrySet()) {
            if (day.getKey().compareTo(String.valueOf(req.get("startDate"))) >= 0 && day.getKey().compareTo(String.valueOf(req.get("endDate"))) <= 0) {
                JSONObject report = new JSONObject((JSONObject) day.getValue());
                report.put("date", day.getKey());
                reports.add(report);
            }
        }
        JSONObject reply = obj("code", 200);
        reply.put("msg", "ok");
        reply.put("data", reports);
        return reply;
    }

    /**
     * The watch's trace points on the days asked for (as 50051), each that entered or left one of its safe areas with the
     * area's event under "fence": its efid, name and inState (1 entered, 2 left), the watch counted outside before the first.
     */
    private synchronized JSONObject guardTrace(String eid, Object days) {
        JSONObject points = tracePoints(eid, days);
        Set<Object> inside = new java.util.HashSet<>();
        JSONObject out = new JSONObject();
        for (String time : new TreeMap<>(points).keySet()) {
            JSONObject point = new JSONObject((JSONObject) points.get(time));
            String[] at = String.valueOf(((JSONObject) point.get("result")).get("location")).split(",");
            JSONArray events = new JSONArray();
            for (Map.Entry<String, Object> e : safeAreas(eid).entrySet()) {
                JSONObject area = (JSONObject) e.getValue();
                double dLat = Math.toRadians(((Number) area.get("Lat")).doubleValue() - Double.parseDouble(at[1]));
                double dLng = Math.toRadians(((Number) area.get("Lng")).doubleValue() - Double.parseDouble(at[0]))
                        * Math.cos(Math.toRadians(Double.parseDouble(at[1])));
                boolean in = 6371000 * Math.hypot(dLat, dLng) <= ((Number) area.get("Radius")).doubleValue();
                if (in != inside.contains(e.getKey())) {
                    JSONObject event = obj("efid", e.getKey());
                    event.put("name", area.get("Name"));
                    event.put("inState", in ? 1 : 2);
                    events.add(event);
                    if (in) {
                        inside.add(e.getKey());
                    } else {
                        inside.remove(e.getKey());
                    }
                }
            }
            if (!events.isEmpty()) {
                point.put("fence", events);
            }
            out.put(time, point);
        }
        return out;
    }

    /** The watch calls the account (its call of the data file's "videocall", sub_action 116), until a 117 with its SN ends it. */
    private void ring(String eid) {
        JSONObject call = new JSONObject((JSONObject) videocall.get(eid));
        call.put("sub_action", 116);
        call.put("SEID", eid);
        call.put("SN", (int) (System.currentTimeMillis() % 100000000));
        ringing = call;
    }

    /** Public for tests: the watch's call that rings now, else null. */
    public JSONObject ringing() {
        return ringing;
    }

    /**
     * The car maker's account binding of a watch: authInfo answers whether it is bound (with the account's openId, and the
     * car maker's login page, at an address of the stand-in's), bindAuth binds it by the login page's code, unbindAuth unbinds it.
     */
    private JSONObject carBinding(String op, JSONObject req) {
        String eid = String.valueOf(req.get("eid"));
        JSONObject answer = obj("code", 0);
        if (op.equals("bindAuth") && req.get("code") != null) {
            carBound.add(eid);
        } else if (op.equals("unbindAuth")) {
            carBound.remove(eid);
        } else if (op.equals("authInfo")) {
            answer.put("isBind", carBound.contains(eid) ? 1 : 0);
            answer.put("openId", "xp-" + eid);
            answer.put("loginUrl", "http://127.0.0.1:" + port + "/api/xiaopeng/login");
        } else {
            answer.put("code", -1);
        }
        return answer;
    }

    /** Public for tests: a watch's offline location state (status 1 on, mid, fid), kept by the offline location service; off when the data file gives none. */
    public synchronized JSONObject offlineLocation(String eid) {
        return offline.computeIfAbsent(eid, e -> obj("status", 0));
    }

    /**
     * The offline location service: getLocOfflineStatus answers the watch's state, changeStatus keeps the status, mid
     * and fid sent; the other calls (the phone's find-device parts) are not served (code -12).
     */
    private String offlineLocation(String op, JSONObject req) {
        String key = (String) account.get("aesKey");
        JSONObject state = offlineLocation(String.valueOf(req.get("eid")));
        JSONObject answer = obj("code", 1);
        answer.put("msg", "ok");
        if (op.equals("getLocOfflineStatus")) {
            answer.put("data", state);
        } else if (op.equals("changeStatus")) {
            state.put("status", Integer.parseInt(String.valueOf(req.get("status"))));
            state.put("mid", req.get("mid"));
            state.put("fid", req.get("fid"));
        } else {
            answer.put("code", -12);
        }
        return Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(answer.toJSONString(), key, key));
    }

    private JSONObject lastLocation(String eid) {
        JSONObject list = new JSONObject();
        JSONObject last = (JSONObject) location.get(eid);
        if (last != null) {
            JSONObject entry = obj("EID", eid);
            entry.put("status", last.get("status"));
            entry.put("result", last.get("result"));
            list.put((String) last.get("timestamp"), entry);
        }
        return obj("List", list);
    }

    /** The watch's trace points whose day (yyyyMMdd) is one of days, each with the watch's EID and its time stamp. */
    private JSONObject tracePoints(String eid, Object days) {
        JSONObject points = new JSONObject();
        for (Map.Entry<String, Object> e : ((JSONObject) trace.getOrDefault(eid, new JSONObject())).entrySet()) {
            if (days instanceof JSONArray && ((JSONArray) days).contains(e.getKey().substring(0, 8))) {
                JSONObject point = new JSONObject((JSONObject) e.getValue());
                point.put("EID", eid);
                point.put("timestamp", e.getKey());
                points.put(e.getKey(), point);
            }
        }
        return points;
    }

    /**
     * A watch's real-time tracking, as set (status 1 for time minutes from now, else stopped) or as kept: value its minutes
     * (0 when stopped or past its endTime), endTime and the cloud's time stamp (yyyyMMddHHmmssSSS), the watch's EID and GID.
     */
    private JSONObject tracking(JSONObject pl, boolean set) {
        String eid = String.valueOf(pl.get("EID"));
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT);
        long now = System.currentTimeMillis();
        if (set) {
            int minutes = Integer.valueOf(1).equals(pl.get("status")) && pl.get("time") instanceof Number ? ((Number) pl.get("time")).intValue() : 0;
            JSONObject kept = obj("value", minutes);
            kept.put("endTime", stamp.format(new Date(now + minutes * 60000L)));
            tracking.put(eid, kept);
        }
        JSONObject state = new JSONObject(tracking.getOrDefault(eid, obj("value", 0)));
        state.put("timestamp", stamp.format(new Date(now)));
        if (state.get("endTime") == null || String.valueOf(state.get("endTime")).compareTo((String) state.get("timestamp")) <= 0) {
            state.put("value", 0);
        }
        state.put("EID", eid);
        state.put("GID", pl.get("GID"));
        return state;
    }

    /** Takes the device's endpoint out of every group, so the next 20091 no longer lists it. */
    private synchronized void keepProfile(JSONObject pl) {
        String[][] keys = {{"NickName", "NickName"}, {"SimNo", "SimNo"}, {"grade", "Grade"}, {"semester", "Semester"},
                {"province", "Province"}, {"city", "City"}};
        for (Object group : groups) {
            for (Object ep : (JSONArray) ((JSONObject) group).get("Endpoints")) {
                if (((JSONObject) ep).get("EID").equals(pl.get("EID")) && Integer.valueOf(3).equals(((JSONObject) ep).get("Type"))) {
                    for (String[] key : keys) {
                        if (pl.get(key[0]) != null) {
                            ((JSONObject) ep).put(key[1], pl.get(key[0]));
                        }
                    }
                }
            }
        }
    }

    private synchronized void unbind(String eid) {
        for (Object group : groups) {
            JSONArray endpoints = (JSONArray) ((JSONObject) group).get("Endpoints");
            endpoints.removeIf(ep -> eid != null && eid.equals(((JSONObject) ep).get("EID")));
        }
    }

    private synchronized void keepContact(JSONObject pl) {
        if (pl.get("EID") != null && Integer.valueOf(2).equals(pl.get("optype")) && contacts.get(pl.get("EID")) != null) { // deleted by its id
            ((JSONArray) contacts.get(pl.get("EID"))).removeIf(c -> String.valueOf(((JSONObject) c).get("id")).equals(String.valueOf(pl.get("id"))));
        }
        boolean changed = Integer.valueOf(1).equals(pl.get("optype"));
        if (pl.get("EID") == null || !(changed || Integer.valueOf(0).equals(pl.get("optype")))) {
            return;
        }
        JSONArray book = (JSONArray) contacts.get(pl.get("EID"));
        if (book == null) {
            book = new JSONArray();
            contacts.put((String) pl.get("EID"), book);
        }
        JSONObject contact = null;
        for (Object c : book) { // a change (optype 1) is kept on the contact with its id, else as a new one
            if (changed && pl.get("id") != null && String.valueOf(((JSONObject) c).get("id")).equals(String.valueOf(pl.get("id")))) {
                contact = (JSONObject) c;
            }
        }
        if (contact == null) {
            contact = obj("id", String.valueOf(System.currentTimeMillis()));
            book.add(contact);
        }
        contact.put("name", pl.get("name"));
        contact.put("number", pl.get("number"));
        contact.put("attri", pl.get("attri"));
        contact.put("contactType", pl.get("contactsType"));
        for (String key : new String[] {"sub_number", "user_eid", "user_gid"}) {
            if (changed && pl.get(key) != null) { // a change keeps whose contact it is
                contact.put(key, pl.get(key));
            }
        }
    }

    private synchronized void keepWifi(JSONObject pl) {
        JSONArray networks = (JSONArray) wifi.get(pl.get("EID"));
        if (networks == null) {
            networks = new JSONArray();
            wifi.put((String) pl.get("EID"), networks);
        }
        networks.removeIf(n -> String.valueOf(((JSONObject) n).get("wifiId")).equals(String.valueOf(pl.get("wifiId"))));
        if (!Integer.valueOf(2).equals(pl.get("optype"))) {
            JSONObject network = new JSONObject(pl);
            network.remove("optype");
            network.put("status", 1); // the watch took it
            networks.add(network);
        }
    }

    private synchronized void keepStories(JSONObject pl) {
        JSONArray onWatch = (JSONArray) stories.get(pl.get("EID"));
        if (onWatch == null) {
            onWatch = new JSONArray();
            stories.put((String) pl.get("EID"), onWatch);
        }
        for (Object o : (JSONArray) pl.getOrDefault("List", new JSONArray())) { // each entry by its sn
            JSONObject entry = (JSONObject) o;
            onWatch.removeIf(e -> String.valueOf(((JSONObject) e).get("sn")).equals(String.valueOf(entry.get("sn"))));
            if (!Integer.valueOf(2).equals(pl.get("optype"))) {
                onWatch.add(entry);
            }
        }
    }

    /** A dial background sent is kept by its id, and the watch takes it (status 100); a rename keeps its name, a delete drops it. */
    private synchronized void keepDialBg(JSONObject pl) {
        JSONArray list = (JSONArray) dialBgs.computeIfAbsent(String.valueOf(pl.get("EID")), k -> new JSONArray());
        JSONObject kept = null;
        for (Object o : list) {
            if (String.valueOf(((JSONObject) o).get("id")).equals(String.valueOf(pl.get("id")))) {
                kept = (JSONObject) o;
            }
        }
        if (Integer.valueOf(4).equals(pl.get("optype"))) {
            list.remove(kept);
        } else if (Integer.valueOf(7).equals(pl.get("optype"))) {
            if (kept != null) {
                kept.put("name", pl.get("name"));
            }
        } else {
            list.remove(kept);
            JSONObject bg = obj("id", pl.get("id"));
            bg.put("name", pl.get("name"));
            bg.put("key", pl.get("key"));
            bg.put("status", 100);
            list.add(bg);
        }
    }

    /** A watch's dial backgrounds as 80171 lists them: its EID and each picture's address in the bucket added. */
    private synchronized JSONArray dialBgList(String eid) {
        JSONArray out = new JSONArray();
        for (Object o : (JSONArray) dialBgs.getOrDefault(eid, new JSONArray())) {
            JSONObject bg = new JSONObject((JSONObject) o);
            bg.put("EID", eid);
            bg.put("url", "http://127.0.0.1:" + port + "/bos/" + bg.get("key"));
            out.add(bg);
        }
        return out;
    }

    private synchronized void dropStoryFiles(JSONObject req, String deleted) {
        JSONObject answers = (JSONObject) e2e.get(((JSONArray) req.get("TEID")).get(0));
        JSONObject list = answers == null ? null : (JSONObject) answers.get("114");
        if (list != null && deleted != null) {
            JSONArray files = (JSONArray) JSONValue.parse((String) list.get("filelist"));
            files.removeAll((JSONArray) JSONValue.parse(deleted));
            list.put("filelist", files.toJSONString());
        }
    }

    private synchronized void keepAutoAnswer(JSONObject pl) {
        JSONArray book = (JSONArray) contacts.get(pl.get("EID"));
        if (book == null || !(pl.get("content") instanceof JSONArray)) {
            return;
        }
        for (Object o : (JSONArray) pl.get("content")) {
            JSONObject change = (JSONObject) o;
            for (Object c : book) {
                if (String.valueOf(((JSONObject) c).get("id")).equals(String.valueOf(change.get("id")))) {
                    ((JSONObject) c).put("auto_answer", change.get("autoAnswer"));
                    if (change.containsKey("disable_contacts")) {
                        ((JSONObject) c).put("disable_contacts", change.get("disable_contacts"));
                    }
                }
            }
        }
    }

    /** The group chats whose members (endpoints) hold the account. */
    private synchronized JSONArray accountGroupChats() {
        JSONArray out = new JSONArray();
        for (Object g : groupChats) {
            for (Object member : (JSONArray) ((JSONObject) g).get("endpoints")) {
                if (account.get("eid").equals(((JSONObject) member).get("eid"))) {
                    out.add(g);
                    break;
                }
            }
        }
        return out;
    }

    /** A new group chat with the next free GID (GC1000000n). */
    private synchronized String createGroupChat(JSONObject pl) {
        java.util.Set<Object> taken = new java.util.HashSet<>();
        for (Object g : groupChats) {
            taken.add(((JSONObject) g).get("GID"));
        }
        String gid;
        for (int n = 10000001; taken.contains(gid = "GC" + n) || groupChatMessages.containsKey(gid); n++) {
            // a dissolved group's GID stays unused: its messages are kept, and the phone may still hold them
        }
        JSONObject group = obj("GID", gid);
        for (String key : new String[]{"name", "icon", "adminEid", "deviceEid"}) {
            group.put(key, pl.get(key));
        }
        group.put("endpoints", pl.get("eids") instanceof JSONArray ? pl.get("eids") : new JSONArray());
        groupChats.add(group);
        groupChatMessages.put(gid, new JSONArray());
        return gid;
    }

    private synchronized void changeGroupChatMembers(JSONObject pl) {
        for (Object g : groupChats) {
            if (!((JSONObject) g).get("GID").equals(pl.get("GID")) || !(pl.get("eids") instanceof JSONArray)) {
                continue;
            }
            JSONArray members = (JSONArray) ((JSONObject) g).get("endpoints");
            for (Object changed : (JSONArray) pl.get("eids")) {
                Object eid = ((JSONObject) changed).get("eid");
                members.removeIf(m -> eid.equals(((JSONObject) m).get("eid")));
                if (Integer.valueOf(1).equals(pl.get("opType"))) {
                    members.add(changed);
                }
            }
        }
    }

    private synchronized void dissolveGroupChat(Object gid) {
        groupChats.removeIf(g -> ((JSONObject) g).get("GID").equals(gid));
    }

    private synchronized String keepGroupChatMessage(JSONObject pl) {
        String key = ((String) pl.get("Key")).replace("#TIME#", TimeUtil.getOrderTime(TimeUtil.getTimeStampLocal()));
        JSONObject message = new JSONObject((JSONObject) pl.get("Value"));
        message.put("Key", key);
        JSONArray list = (JSONArray) groupChatMessages.get(pl.get("TGID"));
        if (list == null) {
            list = new JSONArray();
            groupChatMessages.put((String) pl.get("TGID"), list);
        }
        list.add(message);
        return key;
    }

    private synchronized JSONArray readGroupChatMessages(JSONObject pl) {
        JSONArray out = new JSONArray();
        JSONArray list = (JSONArray) groupChatMessages.get(pl.get("GID"));
        String begin = (String) pl.get("KeyBegin");
        String end = (String) pl.get("KeyEnd");
        int size = pl.get("Size") != null ? ((Number) pl.get("Size")).intValue() : Integer.MAX_VALUE;
        for (Object o : list == null ? new JSONArray() : list) {
            String key = (String) ((JSONObject) o).get("Key");
            if (key.compareTo(begin) >= 0 && key.compareTo(end) <= 0 && out.size() < size) {
                out.add(o);
            }
        }
        return out;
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
        if (out.containsKey("cur_steps") && out.get("cur_steps") == null) { // the watch's steps: its latest day's "yyyyMMdd_steps" of its health "days"
            JSONArray latest = keyedRecords(eid, "STEPS", 1);
            out.put("cur_steps", latest.isEmpty() ? null : ((JSONObject) latest.get(0)).get("Value"));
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
        if (path.startsWith("/bos/")) {
            bucket(ex, path.substring("/bos/".length()));
            return;
        }
        if (path.equals("/files/download") && ex.getRequestMethod().equals("GET")) { // a chat's file by its key: from the picture store
            String query = ex.getRequestURI().getQuery();
            bucket(ex, query.substring(query.indexOf("key=") + "key=".length()));
            return;
        }
        if (path.equals("/cid.php") || path.equals("/uidbysn.php") || path.equals("/clientlog.php") || path.equals("/user.php")) {
            learningCloud(ex, path.substring(1)); // the learning cloud, sealed both ways
            return;
        }
        if (path.equals("/index.html")) { // the discovery tab's page
            page(ex, String.valueOf(discover.get("page")));
            return;
        }
        String webPage = webPage(path);
        if (webPage != null) { // the pages the app shows from the cloud's paths (the data file's app.pages)
            page(ex, webPage);
            return;
        }
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String reply;
        if (path.startsWith("/rest/2.0/xpan/")) { // the Baidu netdisk's file API
            reply = netdisk.baidu(path, NetdiskStandIn.params(ex.getRequestURI().getRawQuery(), body)).toJSONString();
        } else if (path.startsWith("/mic/open/pdc/gallery/")) { // the Xiaomi netdisk's cloud gallery
            reply = netdisk.xiaomi(path, NetdiskStandIn.params(ex.getRequestURI().getRawQuery(), body)).toJSONString();
        } else if (path.startsWith("/account/")) {
            reply = account(path.substring("/account/".length()), body).toJSONString();
        } else if (path.equals("/upgradeWatch")) { // a pen's newer firmware by its project (the data file's app.firmware), else rc -1
            Object project = ((JSONObject) JSONValue.parse(body)).get("project");
            JSONObject firmware = (JSONObject) app.getOrDefault("firmware", new JSONObject());
            reply = firmware.containsKey(project) ? ((JSONObject) firmware.get(project)).toJSONString() : obj("rc", -1).toJSONString();
        } else if (path.equals("/ota/watch/update") || path.equals("/ota/watch/verinfo")) { // a watch's newest firmware, a firmware version's description
            reply = watchFirmware(path.endsWith("/update"), (JSONObject) JSONValue.parse(body)).toJSONString();
        } else if (path.equals("/app/appconfig")) { // the function table (the app sends the version it holds and keeps a newer one)
            reply = appConfig.toJSONString();
        } else if (path.equals("/api/getappver")) { // the app's newest version
            reply = ok(obj("ver", app.get("ver"))).toJSONString();
        } else if (path.equals("/api/dialshop/showstatus")) { // whether the dial shop's row and its red dot show for a watch, by its IMEI (sealed in enVal)
            Object imei = unseal(String.valueOf(((JSONObject) JSONValue.parse(body)).get("enVal"))).get("imei");
            JSONObject shop = obj("code", "0000");
            shop.put("data", ((JSONObject) app.get("dialshop")).getOrDefault(String.valueOf(imei), JSONValue.parse("{\"show\":0,\"reddotVer\":0}")));
            reply = shop.toJSONString();
        } else if (path.equals("/thirdapply/callcenter/legal")) { // whether the voice assistant service may be offered
            JSONObject legal = obj("code", app.get("miai"));
            legal.put("msg", "ok");
            reply = legal.toJSONString();
        } else if (path.equals("/flowmeter/appConfig/keywordsInfo")) { // the device search's keyword table, sealed
            String key = (String) account.get("aesKey");
            JSONObject keywords = obj("code", 1);
            keywords.put("data", app.get("search"));
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(keywords.toJSONString(), key, key));
        } else if (path.startsWith("/flowmeter/appConfig/")) { // the app manager's apps, their permissions and the screen time, sealed
            String key = (String) account.get("aesKey");
            JSONObject answer = obj("code", 1);
            answer.put("msg", "ok");
            answer.put("data", appControl(path.substring("/flowmeter/appConfig/".length()), unseal(body)));
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(answer.toJSONString(), key, key));
        } else if (path.endsWith("/push/get") || path.endsWith("/push/set")) { // the account's push setting (val 0 on, 1 off), sealed
            JSONObject req = unseal(body);
            if (path.endsWith("/set")) {
                account.put("push", req.get("val"));
            }
            reply = ok(obj("val", account.get("push"))).toJSONString();
        } else if (path.startsWith("/wechat/")) { // the WeChat notice service: its QR code, mini program, and the WeChat users a watch's notices go to
            reply = wechat(path.substring("/wechat/".length()), body).toJSONString();
        } else if (path.endsWith("/comments/upload")) { // the app's feedback, sealed: taken (code 0) when it says what and how
            JSONObject feedback = unseal(body);
            reply = obj("code", feedback.get("function") != null && feedback.get("desc") != null ? 0 : -1).toJSONString();
        } else if (path.endsWith("/flow/getmeter")) { // a watch's flow of each day between BeginTime and EndTime
            JSONObject req = (JSONObject) JSONValue.parse(body);
            JSONObject days = new JSONObject();
            for (Map.Entry<String, Object> day : flowDays(req).entrySet()) {
                days.put(day.getKey(), ((JSONArray) day.getValue()).stream().mapToDouble(a -> ((Number) ((JSONObject) a).get("v")).doubleValue()).sum());
            }
            JSONObject answer = obj("RC", 1);
            answer.put("Content", days);
            reply = answer.toJSONString();
        } else if (path.endsWith("/flow/applyDateFlowMeter/encrypt")) { // a watch's flow by app on each day between BeginTime and EndTime (in KB, a day's flow in bytes), sealed request
            JSONObject days = new JSONObject();
            for (Map.Entry<String, Object> day : flowDays(unseal(body)).entrySet()) {
                JSONArray apps = new JSONArray();
                for (Object a : (JSONArray) day.getValue()) {
                    JSONObject app = obj("k", ((JSONObject) a).get("k"));
                    app.put("v", ((Number) ((JSONObject) a).get("v")).doubleValue() / 1024);
                    apps.add(app);
                }
                days.put(day.getKey(), apps);
            }
            JSONObject answer = obj("RC", 1);
            answer.put("Content", days);
            reply = answer.toJSONString();
        } else if (path.equals("/flowmeter/application/queryApplicationMsg")) { // the names and icons of the apps asked for, from the app store
            JSONArray names = new JSONArray();
            for (Object a : apps((JSONArray) ((JSONObject) JSONValue.parse(body)).get("appIdList"))) {
                JSONObject name = obj("appId", ((JSONObject) a).get("app_id"));
                name.put("appName", ((JSONObject) a).get("name"));
                name.put("appIcon", ((JSONObject) a).get("icon"));
                names.add(name);
            }
            JSONObject answer = obj("code", 1);
            answer.put("data", names);
            reply = answer.toJSONString();
        } else if (path.endsWith("/flow/getApplyFlowMeter/encrypt")) { // a watch's flow of the month by app, sealed request
            JSONObject answer = obj("RC", 1);
            answer.put("Content", appflow.getOrDefault(String.valueOf(unseal(body).get("Eid")), new JSONArray()));
            reply = answer.toJSONString();
        } else if (path.endsWith("/flow/getApplyFlowTime/encrypt")) { // a watch's apps' use today, sealed request
            JSONObject answer = obj("RC", 1);
            answer.put("Content", apptime.getOrDefault(String.valueOf(unseal(body).get("Eid")), new JSONArray()));
            reply = answer.toJSONString();
        } else if (path.matches(".*/xx/(V2|get|del)/loccorrect")) { // the position corrections: sent, listed and deleted per watch, sealed request
            reply = corrections(path.substring(path.indexOf("/xx/") + 4, path.lastIndexOf('/')), unseal(body)).toJSONString();
        } else if (path.startsWith("/location/locOffline/")) { // the offline location service, sealed both ways
            reply = offlineLocation(path.substring("/location/locOffline/".length()), unseal(body));
        } else if (path.startsWith("/location/location/")) { // the all-day guard's areas
            reply = guardAreas(path.substring("/location/location/".length()), body);
        } else if (path.equals("/guard/getReport")) { // the school guard's reports of the days asked for, sealed request
            reply = guardReport(unseal(body)).toJSONString();
        } else if (path.startsWith("/privacy/")) {
            reply = privacy(path.substring("/privacy/".length()), body);
        } else if (path.equals("/api/getprivacys")) { // the watches' privacy items with the authorisations the privacy server keeps, sealed request
            reply = privacys(unseal(body)).toJSONString();
        } else if (path.startsWith("/api/sync/privacy/")) { // the data sharing consent with the operator
            reply = dataShare(path.substring("/api/sync/privacy/".length()), body).toJSONString();
        } else if (path.startsWith("/api/xiaopeng/")) { // the car maker's account binding, sealed both ways
            String key = (String) account.get("aesKey");
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(carBinding(path.substring("/api/xiaopeng/".length()), unseal(body)).toJSONString(), key, key));
        } else if (path.startsWith("/cmcc/cmcc/")) { // the student card service, sealed both ways
            String key = (String) account.get("aesKey");
            JSONObject answer = studentCard(path.substring("/cmcc/cmcc/".length()), unseal(body));
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(answer.toJSONString(), key, key));
        } else if (path.matches("(/cloudalbum)?/(v2/|v3/)?(tokenGet|albumCheck|familymemberCheck|invitationcodeGet|confirmInvitation|tokenSet"
                + "|usertokenSet|hcyweburlGet|statusSet|statusGet|bindState|statusDel)")) { // the cloud album server (at the root and under /cloudalbum), sealed both ways
            String key = (String) account.get("aesKey");
            JSONObject answer = album(path.substring(path.lastIndexOf('/') + 1), unseal(body));
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(answer.toJSONString(), key, key));
        } else if (path.equals("/schedule/schoolCourse")) { // a class's timetable by its school, grade and class (the data file's app.courses), sealed answer
            String key = (String) account.get("aesKey");
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(schoolCourse((JSONObject) JSONValue.parse(body)).toJSONString(), key, key));
        } else if (path.matches("/files/(upload|uploadpub|download|downloadpub)")) { // the file service, sealed both ways: the object's address in the bucket
            String key = (String) account.get("aesKey");
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(files(unseal(body)).toJSONString(), key, key));
        } else if (path.equals("/binding/watchBrandList")) { // the watches' models by their serial numbers (sn, comma separated)
            reply = watchBrands((JSONObject) JSONValue.parse(body)).toJSONString();
        } else if (path.endsWith("/user/binding/getIconsByDeviceListForUpgradePage")) { // a watch type's picture and name (the data file's "devices"), sealed
            String key = (String) account.get("aesKey");
            Object types = unseal(body).get("types");
            Object type = types instanceof JSONArray && !((JSONArray) types).isEmpty() ? ((JSONArray) types).get(0) : null;
            JSONObject device = new JSONObject((JSONObject) devices.getOrDefault(String.valueOf(type), new JSONObject()));
            device.put("deviceType", type);
            device.put("deviceIcon", deviceIcon(type));
            JSONObject answer = obj("code", devices.containsKey(String.valueOf(type)) ? 1 : 0);
            answer.put("data", device);
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(answer.toJSONString(), key, key));
        } else if (path.equals("/friend")) { // the watch types' pictures by type (the group chat's family list asks), sealed both ways
            String key = (String) account.get("aesKey");
            Object types = unseal(body).get("types");
            JSONObject icons = new JSONObject();
            for (Object type : types instanceof JSONArray ? (JSONArray) types : new JSONArray()) {
                if (!deviceIcon(type).isEmpty()) {
                    icons.put(String.valueOf(type), deviceIcon(type));
                }
            }
            JSONObject answer = obj("code", 1);
            answer.put("data", icons);
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(answer.toJSONString(), key, key));
        } else if (path.endsWith("/user/binding/verification")) { // a scanned watch code checked: taken as it is, sealed
            String key = (String) account.get("aesKey");
            JSONObject answer = obj("code", 1);
            answer.put("data", obj("qrStr", unseal(body).get("qrStr")));
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(answer.toJSONString(), key, key));
        } else if (path.equals("/english/v2/app/version")) { // the English study pages' version
            JSONObject version = obj("code", 0);
            version.put("version", 2);
            reply = version.toJSONString();
        } else if (path.equals("/watch/bindingStatu.do")) { // the repair service: a watch's binding, sealed request
            JSONObject watch = obj("status", 1);
            watch.put("bdate", "20260101");
            watch.put("deviceName", unseal(body).get("eid"));
            reply = ok(watch).toJSONString();
        } else if (path.equals("/ad/splash/setting")) { // ads: no splash ad is shown
            reply = ok(obj("show_flag", 0)).toJSONString();
        } else if (path.startsWith("/ad/")) { // ads: none
            reply = ok(new JSONObject()).toJSONString();
        } else if (path.equals("/api/rollinfo") || path.startsWith("/api/xunscore/")) { // the coins of the account
            reply = score(path.substring(path.lastIndexOf('/') + 1)).toJSONString();
        } else if (path.equals("/api/faq/list")) { // the help centre's question categories
            reply = ok(obj("list", faq)).toJSONString();
        } else if (path.equals("/msg/systemmessages")) { // the message service's messages of the type asked for (the app keeps none, so all of them)
            Object type = ((JSONObject) JSONValue.parse(body)).get("msgType");
            reply = ok(systemMessages.getOrDefault(String.valueOf(type), new JSONArray())).toJSONString();
        } else if (path.equals("/api/health/snapinfov2")) { // the map marker's health, sealed request: today's summary, as the health data service's snapshotData
            reply = health("snapshotData", unseal(body).toJSONString()).toJSONString();
        } else if (path.startsWith("/hsdata/V2/hcxl/")) { // the health data service
            reply = health(path.substring("/hsdata/V2/hcxl/".length()), body).toJSONString();
        } else if (path.equals("/hsdata/hcxl/healthyData")) { // the health report's days (no measure key)
            reply = health("healthyData", body).toJSONString();
        } else if (path.equals("/sport/sunshine/getStatistics")) { // the outdoor (sunshine) week, sealed both ways
            String key = (String) account.get("aesKey");
            reply = Base64.getEncoder().encodeToString(AESUtil.encryptAESCBC(sunshine(unseal(body)).toJSONString(), key, key));
        } else if (path.equals("/steps/v2/getSnapshotData") || path.equals("/v2/getSnapshotData") || path.equals("/steps/v2/getSportSteps")
                || path.equals("/steps/v2/getDaySteps") || path.equals("/v2/getDaySteps")
                || path.equals("/steps/v2/getMedalList") || path.equals("/v2/getMedalList")
                || path.equals("/sport/v2/getDaySteps")) { // the steps service (the sport server's and the cloud's day steps and medal list too)
            reply = steps(path.substring(path.indexOf("/v2/") + 4), (JSONObject) JSONValue.parse(body)).toJSONString();
        } else if (path.startsWith("/watchThemeServer/")) { // the watch-face server
            reply = watchfaces(path.substring("/watchThemeServer/".length()), body).toJSONString();
        } else if (path.endsWith("/growGet") || path.endsWith("/growUpload")) { // the growth records
            reply = growth(path.endsWith("/growUpload"), unseal(body)).toJSONString();
        } else if (path.equals("/api/weather")) { // the weather where the watch is, sealed: its request comes as a JSON string
            Object sealed = JSONValue.parse(body);
            String eid = String.valueOf(unseal(sealed instanceof String ? (String) sealed : body).get("eid"));
            JSONObject here = new JSONObject((JSONObject) weather.getOrDefault(eid, new JSONObject()));
            here.put("code", weather.containsKey(eid) ? 0 : -1);
            reply = here.toJSONString();
        } else if (path.equals("/api/tasklist") || path.equals("/api/cloudtask") || path.equals("/api/taskSet")
                || path.equals("/api/statis") || path.equals("/api/cloudRank") || path.equals("/api/taskInfo")) { // the behaviour tasks
            reply = tasks(path.substring("/api/".length()), unseal(body)).toJSONString();
        } else if (path.endsWith("/study-wordsv2/work/app/v1/workMsg") || path.endsWith("/study-wordsv2/work/app/v1/workMsgCount")) { // the homework, sealed request
            reply = homework(path.endsWith("Count"), unseal(body)).toJSONString();
        } else if (path.startsWith("/appstore/")) { // the watch app store
            reply = appstore(path.substring("/appstore/".length()), body).toJSONString();
        } else if (path.equals("/api/friend/authz")) { // the admin's answer to a migrate-friend message of the family, by its Key
            reply = migrateFriendAuth((JSONObject) JSONValue.parse(body)).toJSONString();
        } else if (path.equals("/api/v1/send2watch")) { // the shop hands a face to the watch; its content is sealed for the real shop
            reply = obj("code", "0000").toJSONString();
        } else if (path.equals("/watch/store/queryOrderInfo")) { // the pay service: an order by its code and check code
            reply = payOrder((JSONObject) JSONValue.parse(body)).toJSONString();
        } else if (path.equals("/sys/queryAllPayType")) { // the pay service's channels
            JSONObject channels = obj("code", "0000");
            channels.put("data", pay.get("channels"));
            reply = channels.toJSONString();
        } else if (path.equals("/api/v1/notification/comment")) { // the discovery page's unread comments
            JSONObject comments = obj("code", 200);
            comments.put("data", discover.get("comments"));
            reply = comments.toJSONString();
        } else if (path.equals("/snapshotData") || path.startsWith("/nwbook_") || path.startsWith("/q_")) { // the pen's dictionary
            reply = dict(path.substring(1), (JSONObject) JSONValue.parse(body)).toJSONString();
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

    private static void page(HttpExchange ex, String html) throws IOException {
        byte[] page = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(200, page.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page);
        }
    }

    /** The data file's page (app.pages) of a path: the key that is the path, or the longest key ending in "/" that begins it; else null. */
    private String webPage(String path) {
        String found = null;
        for (String key : ((JSONObject) app.getOrDefault("pages", new JSONObject())).keySet()) {
            if ((path.equals(key) || key.endsWith("/") && path.startsWith(key)) && (found == null || key.length() > found.length())) {
                found = key;
            }
        }
        return found == null ? null : (String) ((JSONObject) app.get("pages")).get(found);
    }

    /**
     * The WeChat notice service (the data file's app.wechat): the binding's QR code (getTemporaryQrCode: its picture in the
     * picture store), the mini program that binds (getWxminiInfo), a watch's WeChat users by DeviceId (getInformList; RC -14:
     * none) and a user's notice switch (doInform: OuthCode of OpenId, kept; RC -1 for a user the watch doesn't have).
     */
    /**
     * The admin's answer to a kept migrate-friend message (the Key sent): agreeType 2 (agreed, code 1) or 1 (refused, code -100)
     * becomes its EFriend status, which the family's messages then give; a message not kept or answered already gets code -1.
     */
    private synchronized JSONObject migrateFriendAuth(JSONObject auth) {
        for (Object messages : groupChatMessages.values()) {
            for (Object m : (JSONArray) messages) {
                Object friend = ((JSONObject) m).get("EFriend");
                if (String.valueOf(auth.get("Key")).equals(((JSONObject) m).get("Key")) && friend instanceof JSONObject
                        && Integer.valueOf(0).equals(((JSONObject) friend).getOrDefault("status", 0))) {
                    ((JSONObject) friend).put("status", auth.get("agreeType"));
                    return obj("code", Integer.valueOf(2).equals(auth.get("agreeType")) ? 1 : -100);
                }
            }
        }
        return obj("code", -1);
    }

    private synchronized JSONObject wechat(String op, String body) {
        JSONObject wechat = (JSONObject) app.get("wechat");
        JSONObject req = body.startsWith("{") ? (JSONObject) JSONValue.parse(body) : new JSONObject();
        JSONArray users = (JSONArray) ((JSONObject) wechat.get("users")).getOrDefault(String.valueOf(req.get("DeviceId")), new JSONArray());
        switch (op) {
            case "qrCode/getTemporaryQrCode":
                JSONObject qr = obj("RC", 1);
                qr.put("downloadUrl", "http://127.0.0.1:" + port + "/bos/" + wechat.get("qrcode"));
                return qr;
            case "qrCode/getWxminiInfo":
                return (JSONObject) wechat.get("mini");
            case "xuncloud/getInformList":
                JSONObject list = obj("RC", users.isEmpty() ? -14 : 1);
                list.put("PL", users);
                return list;
            case "xuncloud/doInform":
                for (Object u : users) {
                    if (((JSONObject) u).get("WechatOpenId").equals(req.get("OpenId"))) {
                        ((JSONObject) u).put("OuthCode", req.get("OuthCode"));
                        return obj("RC", 1);
                    }
                }
                return obj("RC", -1);
            default:
                return obj("RC", -1);
        }
    }

    /** The timetable of the class asked for (school, grade, class) among the data file's app.courses: code 0 with its course (timelist, weeklist), else code -1. */
    private JSONObject schoolCourse(JSONObject req) {
        for (Object c : (JSONArray) app.getOrDefault("courses", new JSONArray())) {
            JSONObject course = (JSONObject) c;
            if (course.get("school").equals(req.get("school")) && course.get("grade").equals(req.get("grade")) && course.get("class").equals(req.get("class"))) {
                JSONObject answer = obj("code", 0);
                JSONObject times = obj("timelist", course.get("timelist"));
                times.put("weeklist", course.get("weeklist"));
                answer.put("course", times);
                return answer;
            }
        }
        return obj("code", -1);
    }

    /** A watch's position corrections: one sent (V2) is kept, get lists them, del drops those of the times given. */
    private synchronized JSONObject corrections(String what, JSONObject req) {
        JSONArray kept = (JSONArray) corrections.computeIfAbsent(String.valueOf(req.get("eid")), k -> new JSONArray());
        JSONObject reply = obj("RC", 1);
        if (what.equals("V2")) {
            kept.add(req);
        } else if (what.equals("del")) {
            JSONArray times = (JSONArray) req.get("times");
            kept.removeIf(c -> times != null && times.contains(((JSONObject) c).get("time")));
        } else {
            reply.put("data", kept);
        }
        return reply;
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

    /** A watch's tasks (tasklist), the task hall's (cloudtask), a watch's statistics (statis), a hall task's rank (cloudRank: none ranked yet), a task's detail (taskInfo: the watch's, else the hall's, else code -1), or a released task kept with the watch's (taskSet: a new one gets an id). */
    private synchronized JSONObject tasks(String op, JSONObject req) {
        if (op.equals("taskInfo")) {
            for (String owner : new String[] {String.valueOf(req.get("eid")), "cloud"}) {
                for (Object t : (JSONArray) tasks.getOrDefault(owner, new JSONArray())) {
                    if (((JSONObject) t).get("id").equals(req.get("id"))) {
                        JSONObject detail = new JSONObject((JSONObject) t);
                        detail.put("code", 0);
                        return detail;
                    }
                }
            }
            return obj("code", -1);
        }
        if (op.equals("cloudRank")) {
            JSONObject rank = obj("code", 0);
            rank.put("rank", new JSONArray());
            return rank;
        }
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

    /**
     * The learning cloud, at the native library stand-in's addresses (hdapplib.HdAppLib) and the sync's user.php: each
     * request sealed under the soft key, each answer under the apk key, both with the address's time stamp (ts). It gives
     * its client id (cid.php), the uid and auth of a watch's serial (uidbysn.php; state 3 for a serial it doesn't know),
     * takes the client log (clientlog.php) and answers a uid's data to its auth (user.php); state 0 for a request that
     * its key doesn't open, state -1 with its own time (servertime, seconds) for one whose time stamp is more than an hour
     * off it, by which the app sets its clock.
     */
    private void learningCloud(HttpExchange ex, String call) throws IOException {
        Map<String, String> query = NetdiskStandIn.params(ex.getRequestURI().getRawQuery(), null);
        int isDict = "6237".equals(query.get("atype")) ? 1 : 0;
        String ts = query.getOrDefault("ts", "");
        byte[] sealed;
        try (InputStream in = ex.getRequestBody()) {
            sealed = in.readAllBytes();
        }
        int[] zip = {0};
        byte[] sent = HdAppLib.dcalc2(sealed, sealed.length, HdAppLib.getdcalcprefix() + HdAppLib.getsoftId(isDict) + ts, zip);
        if (sent != null && zip[0] > 0) {
            try (InputStream in = new java.util.zip.InflaterInputStream(new java.io.ByteArrayInputStream(sent))) {
                sent = in.readAllBytes();
            }
        }
        Object req = sent == null ? null : JSONValue.parse(new String(sent, StandardCharsets.UTF_8));
        JSONObject answer = obj("state", sent == null ? 0 : 1);
        JSONObject devices = (JSONObject) learning.getOrDefault("devices", new JSONObject());
        long now = System.currentTimeMillis() / 1000;
        if (sent == null) {
            // not opened
        } else if (!ts.matches("\\d{1,12}") || Math.abs(now - Long.parseLong(ts)) > 3600) {
            answer.put("state", -1);
            answer.put("servertime", String.valueOf(now));
        } else if (call.equals("clientlog.php")) {
            // the log taken
        } else if (call.equals("cid.php")) {
            answer.put("cid", learning.get("cid"));
        } else if (call.equals("uidbysn.php")) {
            JSONObject device = (JSONObject) devices.get(String.valueOf(((JSONObject) req).get("sn")));
            if (device == null) {
                answer.put("state", 3);
            } else {
                answer.putAll(device);
            }
        } else {
            JSONObject sync = (JSONObject) req;
            String uid = String.valueOf(sync.get("uid"));
            JSONObject user = (JSONObject) ((JSONObject) learning.getOrDefault("users", new JSONObject())).get(uid);
            boolean signedIn = devices.values().stream().anyMatch(d -> uid.equals(((JSONObject) d).get("uid")) && ((JSONObject) d).get("auth").equals(sync.get("auth")));
            if (user == null || !signedIn || !learning.get("cid").equals(sync.get("cid"))) {
                answer.put("state", 3);
            } else {
                answer.put("sdata", learningData(uid, user, (JSONObject) sync.get("cdata")));
            }
        }
        byte[] plain = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        byte[] reply = HdAppLib.dcalc1(plain, plain.length, HdAppLib.getdcalcprefix() + HdAppLib.getapkId(isDict) + ts, 0);
        ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * A uid's data under each tag the app synced (cdata), in the forms the app reads, each with the data version (_ver):
     * its dictations (a word_dictation tag: recordId_bookId_lessonList_type, time|uwIds_words_results_imgs, the words
     * joined by "￥", the imgs its homework photos' addresses in the picture store), the dictation records the app sent
     * over them (kept); its studied words (a word_review tag: book_uwid_word_type_zeroTime, the order in which the app
     * reads the key, time|status; and word_familiar_uwid, time|level); its history (no records). Times are seconds, the
     * zero time the day's midnight in milliseconds.
     */
    private JSONObject learningData(String uid, JSONObject user, JSONObject cdata) {
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        JSONObject sdata = new JSONObject();
        for (Map.Entry<String, Object> tag : cdata.entrySet()) {
            JSONObject records = obj("_ver", user.get("ver"));
            try {
                if (tag.getKey().contains("word_dictation")) {
                    for (Object d : (JSONArray) user.get("dictations")) {
                        JSONObject dictation = (JSONObject) d;
                        List<String> photos = new ArrayList<>();
                        for (Object photo : (JSONArray) dictation.get("photos")) {
                            photos.add("http://127.0.0.1:" + port + "/bos/" + photo);
                        }
                        records.put(dictation.get("id") + "_" + dictation.get("book") + "_" + dictation.get("lessons") + "_" + dictation.get("type"),
                                stamp.parse((String) dictation.get("time")).getTime() / 1000 + "|" + String.join("￥", (List) dictation.get("uwids")) + "_"
                                        + String.join("￥", (List) dictation.get("words")) + "_" + String.join("￥", (List) dictation.get("results")) + "_"
                                        + String.join("￥", photos));
                    }
                    JSONObject kept = dictationsSent.computeIfAbsent(uid, u -> new JSONObject());
                    for (Map.Entry<String, Object> record : ((JSONObject) tag.getValue()).entrySet()) {
                        if (!record.getKey().equals("_ver")) {
                            kept.put(record.getKey(), record.getValue());
                        }
                    }
                    records.putAll(kept);
                } else if (tag.getKey().contains("word_review")) {
                    for (Object w : (JSONArray) user.get("words")) {
                        JSONObject word = (JSONObject) w;
                        Date time = stamp.parse((String) word.get("time"));
                        Calendar day = Calendar.getInstance();
                        day.setTime(time);
                        day.set(Calendar.HOUR_OF_DAY, 0);
                        day.set(Calendar.MINUTE, 0);
                        day.set(Calendar.SECOND, 0);
                        day.set(Calendar.MILLISECOND, 0);
                        records.put(word.get("book") + "_" + word.get("uwid") + "_" + word.get("word") + "_" + word.get("type") + "_" + day.getTimeInMillis(),
                                time.getTime() / 1000 + "|" + word.get("status"));
                        if (word.get("level") != null) {
                            records.put("word_familiar_" + word.get("uwid"), time.getTime() / 1000 + "|" + word.get("level"));
                        }
                    }
                }
            } catch (ParseException e) {
                // a record without its time: the data file's fault
                throw new IllegalStateException(e);
            }
            sdata.put(tag.getKey(), records);
        }
        return sdata;
    }

    /**
     * A watch's homework handed in after lastTime (yyyyMMddHHmmssSSS): the list (workMsg), or its count and the newest
     * one's time in the form of lastTime (workMsgCount); code "0000".
     */
    private JSONObject homework(boolean count, JSONObject req) {
        String since = String.valueOf(req.get("lastTime"));
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        JSONArray works = new JSONArray();
        String newest = "";
        for (Object w : (JSONArray) homework.getOrDefault(String.valueOf(req.get("eid")), new JSONArray())) {
            try {
                String time = stamp.format(shown.parse(String.valueOf(((JSONObject) w).get("time"))));
                if (time.compareTo(since) > 0) {
                    works.add(w);
                    newest = time.compareTo(newest) > 0 ? time : newest;
                }
            } catch (ParseException e) {
                // not a time: not handed in
            }
        }
        JSONObject reply = obj("code", "0000");
        reply.put("msg", "ok");
        if (count) {
            JSONObject data = obj("count", works.size());
            data.put("time", newest);
            reply.put("data", data);
        } else {
            reply.put("data", works);
        }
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
     * The measure of each healthyData key the app asks for (the data file's lists of "time,value"): 0 heart rate, 1 blood
     * oxygen, 2 brain fatigue and 3 visual fatigue (levels 0-3), 4 pressure, 5 emotion (levels 1-4).
     */
    private static final Map<Object, String> HEALTH_KEYS = Map.of(0, "heart", 1, "oxygen", 2, "brain", 3, "sight", 4, "pressure", 5, "emotion");

    /**
     * The health data service, from the watch's readings: snapshotData is today's summary (steps, target, movement,
     * exercise, the last reading of each measure); annularData a day's steps by the hour, movement and exercise; recordList the sport records; healthyData the readings of a measure (HEALTH_KEYS)
     * on the day of startDate (type 0: each reading "time,value", times in epoch milliseconds, the emotion's in seconds)
     * or in its week, Monday to Sunday (type 1: a line a day, "yyyyMMdd,max,min" for the heart rate, "yyyyMMdd,min,max"
     * for the blood oxygen, "yyyyMMdd,average" for the pressure, the readings of each level for the fatigues and the
     * emotion), or in its month (type 2: the same lines, but the emotion's "yyyyMMdd,level", the day's most frequent
     * level), with min, max, average and the last reading; the pressure and the emotion add their share of each band
     * or level in percent ("pie": "band,percent"), the emotion its most frequent level ("key").
     */
    private JSONObject health(String op, String body) {
        Object parsed = JSONValue.parse(body);
        JSONObject req = parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
        JSONObject watch = (JSONObject) health.getOrDefault(String.valueOf(req.get("eid")), new JSONObject());
        JSONObject data = new JSONObject();
        JSONObject reply = obj("code", 1);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        if (op.equals("recordList")) { // the sport records, newest first, count from start, grouped by month
            int start = req.get("start") instanceof Number ? ((Number) req.get("start")).intValue() : 0;
            int count = req.get("count") instanceof Number ? ((Number) req.get("count")).intValue() : 20;
            JSONArray records = new JSONArray();
            records.addAll((JSONArray) watch.getOrDefault("records", new JSONArray()));
            count = count < 0 ? records.size() : count; // -1: all of them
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
        if (op.equals("recordDetail")) { // a record by its id (asked with the user's EID, not the watch's)
            for (Object w : health.values()) {
                for (Object r : (JSONArray) ((JSONObject) w).getOrDefault("records", new JSONArray())) {
                    if (String.valueOf(((JSONObject) r).get("id")).equals(String.valueOf(req.get("id")))) {
                        reply.put("data", r);
                        return reply;
                    }
                }
            }
            return obj("code", -1);
        }
        // the step target the parents set (60031 steps_target_level) or the watch's own
        JSONObject watchMap = (JSONObject) map.getOrDefault(String.valueOf(req.get("eid")), new JSONObject());
        Object target = watchMap.getOrDefault("steps_target_level", watch.get("target"));
        if (op.equals("snapshotData") || op.equals("annularData")) {
            String today = op.equals("annularData") ? String.valueOf(req.get("startDate")) : dayFormat.format(new Date());
            JSONObject day = (JSONObject) ((JSONObject) watch.getOrDefault("days", new JSONObject())).getOrDefault(today, new JSONObject());
            JSONArray hours = (JSONArray) day.getOrDefault("steps", new JSONArray());
            int steps = 0;
            for (Object hour : hours) {
                steps += ((Number) hour).intValue();
            }
            if (op.equals("annularData")) { // the day's ring: steps an hour, the movement and exercise minutes shared out by them
                JSONObject ring = obj("steps", String.valueOf(steps));
                ring.put("target", target);
                JSONArray stepList = new JSONArray();
                JSONObject movement = obj("duration", day.getOrDefault("movement", 0));
                JSONObject exercise = obj("duration", day.getOrDefault("exercise", 0));
                movement.put("dataList", new JSONArray());
                exercise.put("dataList", new JSONArray());
                for (Object hour : hours) {
                    int n = ((Number) hour).intValue();
                    stepList.add(obj("v", n));
                    for (JSONObject minutes : new JSONObject[]{movement, exercise}) {
                        ((JSONArray) minutes.get("dataList")).add(String.valueOf(steps == 0 ? 0 : ((Number) minutes.get("duration")).intValue() * n / steps));
                    }
                }
                ring.put("dataList", stepList);
                data.put("steps", ring);
                data.put("movement", movement);
                data.put("exercise", exercise);
                reply.put("data", data);
                return reply;
            }
            data.put("steps", String.valueOf(steps));
            data.put("target", target);
            data.put("movement", day.getOrDefault("movement", 0));
            data.put("exercise", day.getOrDefault("exercise", 0));
            // the last reading of today of each measure, as the health tab's cards read it: measure, card, field
            String[][] cards = {{"heart", "heart", "heartRate"}, {"oxygen", "oxygen", "oxygen"}, {"brain", "brainFatigue", "level"},
                    {"sight", "visualFatigue", "level"}, {"pressure", "pressure", "value"}, {"emotion", "emotion", "value"}};
            for (String[] card : cards) {
                JSONObject last = new JSONObject();
                for (Object reading : (JSONArray) watch.getOrDefault(card[0], new JSONArray())) {
                    String[] f = ((String) reading).split(",");
                    if (f[0].startsWith(today)) {
                        last = obj(card[2], card[2].equals("level") ? (Object) Integer.valueOf(f[1]) : f[1]);
                        last.put("dateTime", epochMillis(f[0]));
                    }
                }
                data.put(card[1], last);
            }
        } else if (op.equals("healthyData") && req.get("key") == null) {
            return healthReport(req, watch, reply, target);
        } else if (op.equals("healthyData") && HEALTH_KEYS.containsKey(req.get("key"))) {
            String measure = HEALTH_KEYS.get(req.get("key"));
            JSONArray readings = (JSONArray) watch.getOrDefault(measure, new JSONArray());
            String start = String.valueOf(req.get("startDate"));
            boolean month = Integer.valueOf(2).equals(req.get("type"));
            boolean week = month || Integer.valueOf(1).equals(req.get("type")); // a line a day
            boolean levels = measure.equals("brain") || measure.equals("sight") || measure.equals("emotion");
            int firstLevel = measure.equals("emotion") ? 1 : 0;
            Calendar monday = Calendar.getInstance();
            try {
                monday.setTime(dayFormat.parse(start));
            } catch (ParseException e) {
                return obj("code", -1);
            }
            while (month ? monday.get(Calendar.DAY_OF_MONTH) != 1 : monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                monday.add(Calendar.DAY_OF_MONTH, -1);
            }
            // a day: min, max, sum, count, then the readings of each level (or pressure band)
            Map<String, int[]> days = new java.util.LinkedHashMap<>();
            int[] all = new int[9];
            JSONArray histogram = new JSONArray();
            int span = month ? monday.getActualMaximum(Calendar.DAY_OF_MONTH) : 7;
            for (int i = 0; i < span && week; i++, monday.add(Calendar.DAY_OF_MONTH, 1)) {
                days.put(dayFormat.format(monday.getTime()), null);
            }
            Integer min = null;
            Integer max = null;
            for (Object reading : readings) {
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
                range = range == null ? new int[]{bpm, bpm, 0, 0, 0, 0, 0, 0, 0} : range;
                range[0] = Math.min(range[0], bpm);
                range[1] = Math.max(range[1], bpm);
                int level = levels ? bpm - firstLevel : bpm < 30 ? 0 : bpm < 60 ? 1 : bpm < 80 ? 2 : 3;
                for (int[] count : new int[][]{range, all}) {
                    count[2] += bpm;
                    count[3]++;
                    count[4 + Math.max(0, Math.min(3, level))]++;
                }
                days.put(day, range);
                if (!week) {
                    String time = epochMillis(f[0]);
                    histogram.add((measure.equals("emotion") ? time.substring(0, time.length() - 3) : time) + "," + bpm);
                }
            }
            for (Map.Entry<String, int[]> day : days.entrySet()) {
                int[] range = day.getValue();
                if (range == null || !week) {
                    continue;
                }
                if (month && measure.equals("emotion")) {
                    int most = 0;
                    for (int i = 1; i < 4; i++) {
                        most = range[4 + i] > range[4 + most] ? i : most;
                    }
                    histogram.add(day.getKey() + "," + (most + firstLevel));
                } else if (levels) {
                    histogram.add(day.getKey() + "," + range[4] + "," + range[5] + "," + range[6] + "," + range[7]);
                } else if (measure.equals("pressure")) {
                    histogram.add(day.getKey() + "," + range[2] / range[3]);
                } else {
                    // the blood oxygen chart reads a day as "yyyyMMdd,min,max", the heart rate chart as "yyyyMMdd,max,min"
                    histogram.add(day.getKey() + "," + (measure.equals("oxygen") ? range[0] + "," + range[1] : range[1] + "," + range[0]));
                }
            }
            data.put("min", min);
            data.put("max", max);
            data.put("avg", all[3] > 0 ? all[2] / all[3] : null);
            data.put("histogram", histogram);
            if (measure.equals("pressure") || measure.equals("emotion")) {
                JSONArray pie = new JSONArray();
                int most = 0;
                for (int i = 0; i < 4 && all[3] > 0; i++) {
                    pie.add((i + 1) + "," + all[4 + i] * 100 / all[3]);
                    most = all[4 + i] > all[4 + most] ? i : most;
                }
                data.put("pie", pie);
                data.put("key", most + 1);
            }
        } else if (op.equals("reportList") || op.equals("weekReport") || op.equals("monthReport")) {
            return sportReport(op, req, watch, reply);
        } else {
            return reply; // no other readings
        }
        reply.put("data", data);
        return reply;
    }

    /**
     * The health report from startDate to endDate (yyyyMMdd): the steps of the watch's days in total (0 where it has
     * none), with calories and kilometres, the daily average, the step target and "yyyyMMdd,steps" a day (for one day
     * its steps an hour, hour k and steps v); the heart rate and blood oxygen readings with max, min, average and the last one (the fatigues none).
     */
    private JSONObject healthReport(JSONObject req, JSONObject watch, JSONObject reply, Object target) {
        String start = String.valueOf(req.get("startDate"));
        String end = String.valueOf(req.get("endDate"));
        JSONObject days = (JSONObject) watch.getOrDefault("days", new JSONObject());
        JSONArray daySteps = new JSONArray();
        int total = 0;
        for (Object key : new TreeMap<>(days).keySet()) {
            if (((String) key).compareTo(start) >= 0 && ((String) key).compareTo(end) <= 0) {
                int steps = 0;
                for (Object hour : (JSONArray) ((JSONObject) days.get(key)).getOrDefault("steps", new JSONArray())) {
                    steps += ((Number) hour).intValue();
                }
                total += steps;
                daySteps.add(key + "," + steps);
            }
        }
        JSONObject steps = new JSONObject();
        steps.put("totalsteps", String.valueOf(total));
        steps.put("totalkilocalorie", String.valueOf(total * 4 / 100));
        steps.put("totalkilometer", String.format(Locale.ROOT, "%.1f", total * 0.6 / 1000));
        steps.put("avg", String.valueOf(daySteps.isEmpty() ? 0 : total / daySteps.size()));
        steps.put("target", String.valueOf(target));
        steps.put("data", start.equals(end) ? hourSteps(String.valueOf(req.get("eid")), start) : daySteps);
        reply.put("steps", steps);
        for (String[] measure : new String[][]{{"heart", "heartRate"}, {"oxygen", "oxygen"}}) {
            JSONObject range = new JSONObject();
            JSONArray data = new JSONArray();
            int sum = 0;
            for (Object reading : (JSONArray) watch.getOrDefault(measure[0], new JSONArray())) {
                String[] f = ((String) reading).split(",");
                int value = Integer.parseInt(f[1]);
                if (f[0].substring(0, 8).compareTo(start) >= 0 && f[0].substring(0, 8).compareTo(end) <= 0) {
                    range.put("max", data.isEmpty() ? value : Math.max(value, (Integer) range.get("max")));
                    range.put("min", data.isEmpty() ? value : Math.min(value, (Integer) range.get("min")));
                    range.put("last", value);
                    sum += value;
                    JSONObject item = obj("dataTime", f[0]);
                    item.put(measure[1], f[1]);
                    data.add(item);
                    range.put("avg", sum / data.size());
                    range.put("data", data);
                }
            }
            reply.put(measure[1], range);
        }
        reply.put("visualFatigue", new JSONObject());
        reply.put("brainFatigue", new JSONObject());
        return reply;
    }

    /**
     * The outdoor (sunshine) statistics of the week from beginTime to endTime (yyyyMMdd): the minutes at each UV level
     * and the activity minutes of each day the watch's health "sunshine" holds (dayOfWeek 1 Monday to 7 Sunday), the
     * average activity minutes and the range of the UV levels met.
     */
    private JSONObject sunshine(JSONObject req) {
        JSONObject watch = (JSONObject) health.getOrDefault(String.valueOf(req.get("eid")), new JSONObject());
        JSONObject sunshine = (JSONObject) watch.getOrDefault("sunshine", new JSONObject());
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(dayFormat.parse(String.valueOf(req.get("beginTime"))));
        } catch (ParseException e) {
            return obj("code", -1);
        }
        JSONArray list = new JSONArray();
        int activity = 0;
        int low = 5;
        int high = 1;
        for (int i = 1; i <= 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            JSONObject record = (JSONObject) sunshine.get(dayFormat.format(day.getTime()));
            if (record != null) {
                JSONObject item = new JSONObject(record);
                item.put("dayOfWeek", i);
                list.add(item);
                activity += ((Number) record.getOrDefault("activityDuration", 0)).intValue();
                for (Object level : ((JSONObject) record.get("levelAndDuration")).keySet()) {
                    low = Math.min(low, Integer.parseInt((String) level));
                    high = Math.max(high, Integer.parseInt((String) level));
                }
            }
        }
        JSONObject data = obj("list", list);
        if (!list.isEmpty()) {
            data.put("avgActivityDuration", activity / list.size());
            data.put("uvIntensityRange", low + "-" + high);
        }
        JSONObject reply = obj("code", 0);
        reply.put("data", data);
        return reply;
    }

    /** A reading's time (yyyyMMddHHmmssSSS in the data file) as the app reads it: epoch milliseconds. */
    /**
     * The sport reports, from the watch's days: reportList type 1 lists "id,monday-sunday" for each week with days
     * (type 2 "id,yyyyMM" each month), newest first, the id being the week's Monday yyyyMMdd (the month's yyyyMM);
     * weekReport / monthReport (by that id) the steps of each day of the period against the target and the exercise
     * minutes in total and per day ("--" changes: the stand-in keeps no earlier period to compare).
     */
    private static JSONObject sportReport(String op, JSONObject req, JSONObject watch, JSONObject reply) {
        JSONObject days = (JSONObject) watch.getOrDefault("days", new JSONObject());
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        boolean weeks = op.equals("weekReport") || (op.equals("reportList") && Integer.valueOf(1).equals(req.get("type")));
        TreeMap<String, List<String>> periods = new TreeMap<>(Comparator.reverseOrder());
        for (Object key : days.keySet()) {
            String day = (String) key;
            Calendar first = Calendar.getInstance();
            try {
                first.setTime(dayFormat.parse(day));
            } catch (ParseException e) {
                continue;
            }
            while (weeks && first.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                first.add(Calendar.DAY_OF_MONTH, -1);
            }
            String id = weeks ? dayFormat.format(first.getTime()) : day.substring(0, 6);
            if (!periods.containsKey(id)) {
                List<String> all = new ArrayList<>();
                if (!weeks) {
                    first.set(Calendar.DAY_OF_MONTH, 1);
                }
                int length = weeks ? 7 : first.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 0; i < length; i++, first.add(Calendar.DAY_OF_MONTH, 1)) {
                    all.add(dayFormat.format(first.getTime()));
                }
                periods.put(id, all);
            }
        }
        if (op.equals("reportList")) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, List<String>> period : periods.entrySet()) {
                List<String> all = period.getValue();
                list.add(period.getKey() + "," + (weeks ? all.get(0) + "-" + all.get(all.size() - 1) : period.getKey()));
            }
            reply.put("data", list);
            return reply;
        }
        List<String> all = periods.get(String.valueOf(req.get("id")));
        if (all == null) {
            return obj("code", -1);
        }
        JSONObject data = new JSONObject();
        JSONArray bars = new JSONArray();
        int minutes = 0;
        int counted = 0;
        for (String day : all) {
            JSONObject reading = (JSONObject) days.get(day);
            int steps = 0;
            if (reading != null) {
                for (Object hour : (JSONArray) reading.getOrDefault("steps", new JSONArray())) {
                    steps += ((Number) hour).intValue();
                }
                minutes += ((Number) reading.getOrDefault("exercise", 0)).intValue();
                counted++;
            }
            JSONObject bar = obj("label", day.substring(4, 6) + "/" + day.substring(6));
            bar.put("value", steps);
            bars.add(bar);
        }
        data.put("startDate", String.valueOf(req.get("id")));
        data.put("targetValue", String.valueOf(watch.get("target")));
        data.put(weeks ? "stepsWeekValues" : "stepsMonthValues", bars);
        data.put("totalDuration", String.valueOf(minutes));
        data.put("dailyAverage", String.valueOf(minutes / all.size()));
        data.put("dailyAverageChange", "--");
        data.put(weeks ? "totalDurationChange" : "countChange", "--");
        if (!weeks) {
            data.put("count", String.valueOf(counted));
        }
        reply.put("data", data);
        return reply;
    }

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
                if (!knownPhone) {
                    return obj("result", "userNotFound");
                }
                boolean codeSent = account.get("phone").equals(smsCodeSentTo);
                return codeSent && account.get("smsCode").equals(req.get("code")) ? user() : obj("result", "codeError");
            case "sendCode":
                smsCodeSentTo = (String) req.get("phone");
                JSONObject sent = obj("result", "ok");
                sent.put("wait", 60);
                return sent;
            case "setPassword":
                if (account.get("openid").equals(req.get("openid"))) {
                    account.put("password", req.get("password"));
                }
                return obj("result", "ok");
            case "countryCodes":
                JSONObject codes = obj("code", 0);
                JSONArray list = new JSONArray();
                JSONObject china = obj("code", 86);
                china.put("en", "China");
                china.put("zh", "中国");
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
     * A watch's firmware (the data file's app.watchfirmware, by watch type and version): update answers the newest
     * version with its description and file, and the version the watch runs (oldver); verinfo the description of the
     * version asked for.
     */
    private JSONObject watchFirmware(boolean update, JSONObject req) {
        JSONObject versions = (JSONObject) ((JSONObject) app.get("watchfirmware")).getOrDefault(String.valueOf(req.get("type")), new JSONObject());
        String ver = update ? versions.keySet().stream().max(String::compareTo).orElse(null) : String.valueOf(req.get("ver"));
        JSONObject answer = new JSONObject((JSONObject) versions.getOrDefault(ver, new JSONObject()));
        if (update) {
            answer.put("ver", ver != null ? ver : req.get("ver"));
            answer.put("oldver", req.get("ver"));
        }
        return answer;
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

    /**
     * The watches' privacy terms and items (the data file's app.privacys): per device asked for, the agreement, privacy,
     * children's privacy, data collection and sharing list addresses and each item's page with the authorisation kept for the watch (val; 0 none given).
     */
    private JSONObject privacys(JSONObject req) {
        JSONObject terms = (JSONObject) app.get("privacys");
        JSONArray devices = new JSONArray();
        for (Object d : req.get("devices") instanceof JSONArray ? (JSONArray) req.get("devices") : new JSONArray()) {
            String eid = String.valueOf(((JSONObject) d).get("eid"));
            JSONObject device = obj("eid", eid);
            for (String k : new String[] {"ver", "cpver", "agreementUrl", "privacyUrl", "childrenprivacy", "collectionList", "sharingList"}) {
                device.put(k, terms.get(k));
            }
            for (Object item : (JSONArray) terms.get("items")) {
                JSONObject given = obj("url", terms.get("privacyUrl") + "#" + item);
                given.put("val", authorisations.getOrDefault(eid + "/" + item, 0));
                device.put((String) item, given);
            }
            devices.add(device);
        }
        JSONObject answer = obj("RC", 1);
        answer.put("PL", obj("devices", devices));
        return answer;
    }

    /**
     * The data sharing consent: info answers the terms (the data file's app.datashare) with the watch's consent
     * (dataShareStatus 1 given, -1 refused, 0 not asked), kept under its EID + "/" + the party by consent (sealed);
     * updateInfo has no newer terms; read (sealed) is taken.
     */
    private JSONObject dataShare(String op, String body) {
        JSONObject req = "info".equals(op) || "updateInfo".equals(op) ? (JSONObject) JSONValue.parse(body) : unseal(body);
        String key = req.get("eid") + "/" + req.get("thirdPartyId");
        JSONObject answer = obj("success", req.get("eid") != null);
        if ("info".equals(op)) {
            JSONObject data = new JSONObject((JSONObject) app.get("datashare"));
            data.put("dataShareStatus", authorisations.getOrDefault(key, 0));
            answer.put("data", data);
        } else if ("consent".equals(op) && req.get("eid") != null) {
            authorisations.put(key, ((Number) req.get("consentStatus")).intValue());
        }
        return answer;
    }

    /**
     * The student card service: pull answers the watch's card (no data when it has none), with its picture's address in
     * the bucket; upload-url a bucket address to PUT an object to; upload keeps the card's fields.
     */
    private JSONObject studentCard(String op, JSONObject req) {
        JSONObject answer = obj("code", 1);
        switch (op) {
            case "pull/student-card/pull":
                JSONObject card = (JSONObject) studentcards.get(String.valueOf(req.get("eid")));
                if (card != null) {
                    JSONObject data = new JSONObject(card);
                    data.put("imgUrl", card.get("appImg") == null ? "" : "http://127.0.0.1:" + port + "/bos/" + card.get("appImg"));
                    data.remove("appImg");
                    answer.put("data", data);
                }
                return answer;
            case "upload/student-card/upload-url":
                JSONObject url = obj("objectName", req.get("objectName"));
                url.put("presignedUrl", "http://127.0.0.1:" + port + "/bos/" + req.get("objectName") + "?expires=600");
                answer.put("data", url);
                return answer;
            case "upload/student-card":
                JSONObject kept = new JSONObject((JSONObject) studentcards.getOrDefault(String.valueOf(req.get("deviceNo")), new JSONObject()));
                for (String field : new String[] {"studentName", "schoolName", "gradeName", "className", "firmwareImgUrl"}) {
                    kept.put(field, req.get(field));
                }
                // the app's picture: an object of the bucket, under its address here or the public one
                String appImgUrl = String.valueOf(req.get("appImgUrl"));
                String object = appImgUrl.contains("/bos/") ? appImgUrl.substring(appImgUrl.indexOf("/bos/") + 5) : appImgUrl.replaceFirst("^https?://[^/]+/", "");
                if (objects.containsKey(object)) {
                    kept.put("appImg", object);
                }
                studentcards.put(String.valueOf(req.get("deviceNo")), kept);
                return answer;
            default:
                return obj("code", -1);
        }
    }

    /**
     * The cloud album server, per watch: tokenGet answers the watch's album (its status, ids, the album service's app id
     * and key, the admin's token) and the user's own token, or the admin's when no user is named (no data for a watch
     * without an album and a user without a token); albumCheck and familymemberCheck whether the family is the
     * watch's and the token a member's (data 1); the admin's token gets an invitation code that confirmInvitation
     * takes to make a token a member; tokenSet keeps a user's token (and opens an album for a watch without one, the
     * token its admin's), usertokenSet a user's token; hcyweburlGet a member the album page's address; statusSet keeps
     * the member status, statusGet and bindState answer it with the album's newest point, statusDel drops it (0).
     */
    private synchronized JSONObject album(String op, JSONObject req) {
        String eid = String.valueOf(req.get("EID"));
        JSONObject album = albums.computeIfAbsent(eid, k -> obj("status", 0));
        JSONArray members = (JSONArray) album.computeIfAbsent("members", k -> new JSONArray());
        JSONObject users = (JSONObject) album.computeIfAbsent("users", k -> new JSONObject());
        boolean member = req.get("token") != null && members.contains(req.get("token"));
        JSONObject answer = obj("code", 1);
        switch (op) {
            case "tokenGet":
                JSONObject data = new JSONObject();
                Object token = req.get("userId") != null ? users.get(String.valueOf(req.get("userId"))) : album.get("admintoken");
                if (album.get("familyid") != null) {
                    for (String k : new String[] {"status", "familyid", "albumid", "appid", "appkey", "admintoken"}) {
                        data.put(k, album.get(k));
                    }
                }
                if (token != null) {
                    data.put("accesstoken", token);
                }
                answer.put("data", data);
                break;
            case "albumCheck":
            case "familymemberCheck":
                answer.put("data", member && album.get("familyid") != null && album.get("familyid").equals(req.get("familyid")) ? 1 : 0);
                break;
            case "invitationcodeGet":
                if (album.get("admintoken") == null || !album.get("admintoken").equals(req.get("token"))) {
                    return obj("code", -1);
                }
                album.put("invitationcode", "INV" + album.get("albumid"));
                answer.put("data", obj("invitationcode", album.get("invitationcode")));
                break;
            case "confirmInvitation":
                if (album.get("invitationcode") == null || !album.get("invitationcode").equals(req.get("invitationcode"))) {
                    return obj("code", -1);
                }
                members.add(req.get("token"));
                break;
            case "tokenSet":
            case "usertokenSet":
                if (req.get("userId") != null) {
                    users.put(String.valueOf(req.get("userId")), req.get("token"));
                }
                if (op.equals("tokenSet")) {
                    if (album.get("familyid") == null) {
                        album.put("familyid", "F" + eid.substring(2));
                        album.put("albumid", "A" + eid.substring(2));
                        album.put("admintoken", req.get("token"));
                        album.put("status", 1);
                        members.add(req.get("token"));
                    }
                    JSONObject ids = obj("familyid", album.get("familyid"));
                    ids.put("albumid", album.get("albumid"));
                    answer.put("data", ids);
                }
                break;
            case "hcyweburlGet":
                if (!member) {
                    return obj("code", -1);
                }
                answer.put("data", album.get("url") + "?albumList=" + album.get("familyid") + "," + album.get("albumid"));
                break;
            case "statusSet":
                album.put("status", ((Number) req.get("status")).intValue());
                break;
            case "statusDel":
                album.put("status", 0);
                break;
            default: // statusGet, bindState
                JSONObject status = obj("status", album.get("status"));
                status.put("album_point", album.get("album_point"));
                status.put("atime", album.get("atime"));
                answer.put("data", status);
                break;
        }
        return answer;
    }

    /**
     * A pen's dictionary records (eid): one list (q_words, q_sentence, nwbook_words, nwbook_sentence) under "words" or
     * "sentences", or, for snapshotData, the counts of its look-ups ("query") and of its word book ("nwbook"): today's,
     * the last seven days', English and Chinese.
     */
    private synchronized JSONObject dict(String what, JSONObject req) {
        JSONObject pen = (JSONObject) dict.getOrDefault(String.valueOf(req.get("eid")), new JSONObject());
        JSONObject reply = obj("code", 0);
        reply.put("eid", req.get("eid"));
        if (!what.equals("snapshotData")) {
            reply.put(what.endsWith("words") ? "words" : "sentences", pen.getOrDefault(what, new JSONArray()));
            return reply;
        }
        reply.put("query", dictCounts(pen, "q_words", "q_sentence"));
        reply.put("nwbook", dictCounts(pen, "nwbook_words", "nwbook_sentence"));
        return reply;
    }

    private static JSONObject dictCounts(JSONObject pen, String... lists) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String today = dayFormat.format(new Date());
        String weekStart = dayFormat.format(new Date(System.currentTimeMillis() - 6 * 24 * 3600 * 1000L));
        int day = 0, week = 0, en = 0, zh = 0;
        for (String list : lists) {
            for (Object o : (JSONArray) pen.getOrDefault(list, new JSONArray())) {
                String date = String.valueOf(((JSONObject) o).get("timestamp")).substring(0, 8);
                day += date.equals(today) ? 1 : 0;
                week += date.compareTo(weekStart) >= 0 && date.compareTo(today) <= 0 ? 1 : 0;
                if ("zh".equals(((JSONObject) o).get("lang"))) {
                    zh++;
                } else {
                    en++;
                }
            }
        }
        JSONObject counts = obj("day", day);
        counts.put("week", week);
        counts.put("en", en);
        counts.put("zh", zh);
        return counts;
    }

    /**
     * Each serial number asked for (sn, comma separated) that one of the account's watches carries (MachSn), with its
     * model's name (the data file's "devices" by its DeviceType), as a JSON text under data.
     */
    private synchronized JSONObject watchBrands(JSONObject req) {
        JSONObject brands = new JSONObject();
        List<String> sns = java.util.Arrays.asList(String.valueOf(req.get("sn")).split(","));
        for (Object group : groups) {
            for (Object e : (JSONArray) ((JSONObject) group).get("Endpoints")) {
                JSONObject device = (JSONObject) devices.get(String.valueOf(((JSONObject) e).get("DeviceType")));
                if (sns.contains(String.valueOf(((JSONObject) e).get("MachSn"))) && device != null) {
                    brands.put((String) ((JSONObject) e).get("MachSn"), device.get("nickName"));
                }
            }
        }
        JSONObject answer = obj("code", 0);
        answer.put("data", brands.toJSONString());
        return answer;
    }

    /** The file service: a key's address in the bucket, to PUT its object to (upload) or read it from (download). */
    private JSONObject files(JSONObject req) {
        JSONObject answer = obj("code", 0);
        answer.put("url", "http://127.0.0.1:" + port + "/bos/" + req.get("key"));
        answer.put("pkey", req.get("key"));
        return answer;
    }

    /** The picture bucket: PUT keeps an object, GET gives it back. */
    private void bucket(HttpExchange ex, String name) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            byte[] sent = in.readAllBytes();
            if (ex.getRequestMethod().equals("PUT")) {
                objects.put(name, sent);
            }
        }
        byte[] bytes = ex.getRequestMethod().equals("PUT") ? new byte[0] : objects.get(name);
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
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

    /** A watch type's picture: its address in the picture store (the data file's "devices" deviceIcon), else "". */
    private String deviceIcon(Object type) {
        Object icon = ((JSONObject) devices.getOrDefault(String.valueOf(type), new JSONObject())).get("deviceIcon");
        return icon == null || "".equals(icon) ? "" : "http://127.0.0.1:" + port + "/bos/" + icon;
    }

    /**
     * The watch app store (requests sealed like the privacy server's): the home page's sections, a category's apps,
     * an app's detail, the apps on the watch, the comments, a search, no banners and no update dot.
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
            case "commentlist": // the app's comments
                JSONArray ofApp = new JSONArray();
                for (Object c : (JSONArray) appstore.get("comments")) {
                    if (((JSONObject) c).get("app_id").equals(req.get("app_id"))) {
                        ofApp.add(c);
                    }
                }
                JSONObject comments = ok(ofApp);
                comments.put("pages", 1);
                return comments;
            case "search": // the apps whose name holds the word, and the recommended ones besides
                JSONArray hits = new JSONArray();
                for (Object a : (JSONArray) appstore.get("apps")) {
                    if (String.valueOf(((JSONObject) a).get("name")).contains(String.valueOf(req.get("word")))) {
                        hits.add(a);
                    }
                }
                JSONObject searched = obj("resultapps", hits);
                searched.put("otherapps", apps((JSONArray) sections.get("recommend")));
                return ok(searched);
            case "amwaylist":
                JSONObject amway = ok(appstore.get("comments"));
                amway.put("pages", 1);
                return amway;
            case "bannerlist":
            case "topbanners":
                return ok(new JSONArray());
            case "reddot":
                return ok(obj("hasupdate", 0));
            case "app/aliPayParam": // the Alipay versions on the watch (the data file's appstore "alipay", by IMEI)
                Object versions = ((JSONObject) appstore.getOrDefault("alipay", new JSONObject())).get(req.get("imei"));
                return versions != null ? ok(versions) : obj("RC", -1);
            case "cloud/recommend": // the apps recommended to the watch's type (the data file's appstore "recommend") while it recommends ("recommending"); none else
                JSONObject offer = (JSONObject) ((JSONObject) appstore.get("recommend")).get(req.get("device"));
                if (!recommending || offer == null) {
                    return obj("RC", 1);
                }
                JSONObject recommended = new JSONObject(offer);
                JSONArray rows = new JSONArray();
                for (Object a : apps((JSONArray) offer.get("list"))) {
                    JSONObject row = new JSONObject((JSONObject) a);
                    row.put("type", String.valueOf(row.get("type"))); // the banner reads the type as text
                    row.putIfAbsent("hidden", 0);
                    row.putIfAbsent("wifi", 0);
                    rows.add(row);
                }
                recommended.put("list", rows);
                return ok(recommended);
            case "genericdata": // the older store's lists (new, recommended, all): all the store's apps; a typed request (plain)
                Object type = body.startsWith("{") ? JSONValue.parse(body.substring(0, body.lastIndexOf('}') + 1)) : null;
                type = type instanceof JSONObject ? ((JSONObject) type).get("type") : null;
                if ("icon_name_table".equals(type)) { // the apps' package, name and icon
                    JSONArray table = new JSONArray();
                    for (Object a : (JSONArray) appstore.get("apps")) {
                        JSONObject row = obj("package", ((JSONObject) a).get("app_id"));
                        row.put("name", ((JSONObject) a).get("name"));
                        row.put("icon", ((JSONObject) a).get("icon"));
                        table.add(row);
                    }
                    return ok(table);
                }
                return type != null ? obj("RC", 1) : ok(appstore.get("apps"));
            default:
                return obj("RC", 1);
        }
    }

    /**
     * The pay service's order (the data file's pay "orders") by its code and check code: the time left to pay counts from
     * its first query; unpaid (orderStatus 0) unless a test's own call marks it paid (SeServiceStandIn.markPaid, as for the
     * transit card orders), then 1.
     */
    private JSONObject payOrder(JSONObject req) {
        String code = String.valueOf(req.get("orderCode"));
        JSONObject order = (JSONObject) ((JSONObject) pay.getOrDefault("orders", new JSONObject())).get(code);
        if (order == null || !order.get("checkCode").equals(req.get("checkCode"))) {
            JSONObject unknown = obj("code", "4004");
            unknown.put("msg", "no such order");
            return unknown;
        }
        long opened = ordersOpened.computeIfAbsent(code, c -> System.currentTimeMillis());
        JSONObject data = new JSONObject(order);
        data.remove("checkCode");
        data.remove("payMinutes");
        data.remove("object");
        data.put("orderCode", code);
        data.put("themeBg", "http://127.0.0.1:" + port + "/bos/" + order.get("object"));
        data.put("effectiveRemainingTime", Math.max(0, ((Number) order.get("payMinutes")).longValue() * 60 - (System.currentTimeMillis() - opened) / 1000));
        data.put("orderStatus", com.miui.tsmclient.se.SeServiceStandIn.getInstance().isPaid(code) ? 1 : 0);
        data.put("customerId", account.get("eid"));
        JSONObject reply = obj("code", "0000");
        reply.put("data", data);
        return reply;
    }

    /**
     * The app manager's answers (the data file's appstore "control"): the watch's apps, one app, its permissions, the
     * apps' and the screen's use (seconds) today and this week, and when the watch last told it; an update is taken.
     */
    private Object appControl(String op, JSONObject req) {
        JSONObject control = (JSONObject) appstore.get("control");
        switch (op) {
            case "queryAppConfigs":
                return control.get("apps");
            case "queryAppConfig":
                for (Object a : (JSONArray) control.get("apps")) {
                    if (req != null && ((JSONObject) a).get("app_id").equals(req.get("appId"))) {
                        return a;
                    }
                }
                return null;
            case "queryDeviceAppPermissions":
            case "queryAppUsageDuration":
            case "queryDeviceScreenDayUseData":
            case "queryDeviceScreenWeekUseData":
            case "queryLastReportTime":
                return control.get(op);
            default:
                return null;
        }
    }

    /** A watch's flow by app on each day of its flow meter (the data file's "flowmeter") from BeginTime to EndTime (yyyyMMdd). */
    private JSONObject flowDays(JSONObject req) {
        JSONObject days = new JSONObject();
        String begin = String.valueOf(req.get("BeginTime"));
        String end = String.valueOf(req.get("EndTime"));
        for (Map.Entry<String, Object> day : ((JSONObject) flowmeter.getOrDefault(String.valueOf(req.get("Eid")), new JSONObject())).entrySet()) {
            if (day.getKey().compareTo(begin) >= 0 && day.getKey().compareTo(end) <= 0) {
                days.put(day.getKey(), day.getValue());
            }
        }
        return days;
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

    /** A watch's calls or refused calls as its CALLLOG or CALLLIMIT key answers them: each time (yyyyMMddHHmmss, or seconds) in the key's reversed order form. */
    private JSONArray inKeyOrder(Object kept) {
        JSONArray calls = new JSONArray();
        for (Object o : kept != null ? (JSONArray) kept : new JSONArray()) {
            JSONObject call = new JSONObject((JSONObject) o);
            String t = call.get("time") instanceof Number
                    ? new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(((Number) call.get("time")).longValue() * 1000))
                    : (String) call.get("time");
            call.put("time", String.format(Locale.ROOT, "%08d%06d", 99999999 - Integer.parseInt(t.substring(0, 8)), 999999 - Integer.parseInt(t.substring(8, 14))));
            calls.add(call);
        }
        return calls;
    }

    /**
     * The steps service: getDaySteps answers the day's (stime) steps an hour from the watch's health "days" as the sport
     * page reads them (datajs by day: datalist of hour k and steps v, with the day's kilometres and calories); getSnapshotData its sport snapshot (the watch's
     * health "snapshot": its latest ranks and run), getMedalList its challenge medals (its health "medals"), getSportSteps
     * a page of its runs (its health "runs").
     */
    private JSONObject steps(String op, JSONObject req) {
        JSONObject watch = (JSONObject) health.getOrDefault(String.valueOf(req.get("eid")), new JSONObject());
        Object datajs = op.equals("getMedalList") ? watch.getOrDefault("medals", new JSONArray())
                : op.equals("getSnapshotData") ? watch.getOrDefault("snapshot", new JSONObject()) : new JSONObject();
        if (op.equals("getSportSteps")) { // the runs older than pageKey (all at first), newest first, size at most
            JSONArray runs = new JSONArray();
            String after = String.valueOf(req.getOrDefault("pageKey", ""));
            for (Object run : (JSONArray) watch.getOrDefault("runs", new JSONArray())) {
                String stamp = String.valueOf(((JSONObject) run).get("timestamp"));
                if ((after.isEmpty() || stamp.compareTo(after) < 0) && runs.size() < ((Number) req.get("size")).intValue()) {
                    runs.add(run);
                }
            }
            datajs = runs;
        }
        if (op.equals("getDaySteps")) {
            JSONArray hours = hourSteps(String.valueOf(req.get("eid")), String.valueOf(req.get("stime")));
            JSONObject today = obj("datalist", hours);
            today.put("updatetime", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date()));
            int total = hours.stream().mapToInt(h -> ((Number) ((JSONObject) h).get("v")).intValue()).sum();
            today.put("totalkilocalorie", String.valueOf(total * 4 / 100)); // as the health report reckons them
            today.put("totalkilometer", String.format(Locale.ROOT, "%.1f", total * 0.6 / 1000));
            ((JSONObject) datajs).put(String.valueOf(req.get("stime")), today);
        }
        JSONObject reply = obj("code", 0);
        reply.put("datajs", datajs);
        return reply;
    }

    /** A watch's steps an hour on a day (yyyyMMdd) from its health "days": hour k, steps v. */
    private JSONArray hourSteps(String eid, String date) {
        JSONObject watch = (JSONObject) health.getOrDefault(eid, new JSONObject());
        JSONObject day = (JSONObject) ((JSONObject) watch.getOrDefault("days", new JSONObject())).get(date);
        JSONArray list = new JSONArray();
        JSONArray hours = day == null ? new JSONArray() : (JSONArray) day.get("steps");
        for (int h = 0; h < hours.size(); h++) {
            JSONObject item = obj("k", String.valueOf(h));
            item.put("v", hours.get(h));
            list.add(item);
        }
        return list;
    }

    /** A watch's battery reports (the data file's "power") of the days asked for (yyyyMMdd), by their time stamps. */
    private JSONObject powerReports(String eid, JSONArray dates) {
        JSONObject reports = new JSONObject();
        for (Map.Entry<String, Object> r : ((JSONObject) power.getOrDefault(eid, new JSONObject())).entrySet()) {
            if (dates != null && dates.contains(r.getKey().substring(0, 8))) {
                reports.put(r.getKey(), r.getValue());
            }
        }
        return reports;
    }

    /**
     * The steps ranking of the watch pl's EID: its family's watches by their latest day's steps and the account by the
     * phone's (PhoneSteps), numbered from the most steps (RankList); its rank among all the watches that the stand-in
     * holds stands for its city's and its country's (CityRank, CityTotal, CountryRank, CountyTotal as the app reads them).
     */
    private synchronized JSONObject stepsRanks(JSONObject pl) {
        JSONArray ranks = new JSONArray();
        List<Integer> allWatches = new ArrayList<>();
        int own = 0;
        for (JSONArray family : new JSONArray[] {groups, families}) {
            for (Object g : family) {
                JSONArray endpoints = (JSONArray) ((JSONObject) g).get("Endpoints");
                boolean ours = endpoints.stream().anyMatch(e -> pl.get("EID").equals(((JSONObject) e).get("EID")));
                for (Object e : endpoints) {
                    JSONObject endpoint = (JSONObject) e;
                    int steps;
                    if (Integer.valueOf(2).equals(endpoint.get("Type"))) {
                        JSONArray latest = keyedRecords((String) endpoint.get("EID"), "STEPS", 1);
                        steps = latest.isEmpty() ? 0 : Integer.parseInt(((String) ((JSONObject) latest.get(0)).get("Value")).split("_")[1]);
                        allWatches.add(steps);
                        own = pl.get("EID").equals(endpoint.get("EID")) ? steps : own;
                    } else if (account.get("eid").equals(endpoint.get("EID"))) {
                        steps = Integer.parseInt(String.valueOf(pl.getOrDefault("PhoneSteps", "0")));
                    } else {
                        continue;
                    }
                    if (ours) {
                        JSONObject rank = obj("EID", endpoint.get("EID"));
                        rank.put("Name", endpoint.get("NickName"));
                        rank.put("Steps", steps);
                        ranks.add(rank);
                    }
                }
            }
        }
        ranks.sort((a, b) -> (Integer) ((JSONObject) b).get("Steps") - (Integer) ((JSONObject) a).get("Steps"));
        for (int i = 0; i < ranks.size(); i++) {
            ((JSONObject) ranks.get(i)).put("Num", i + 1);
        }
        final int ownSteps = own;
        int rank = 1 + (int) allWatches.stream().filter(steps -> steps > ownSteps).count();
        JSONObject out = obj("RankList", ranks);
        out.put("CityRank", rank);
        out.put("CityTotal", allWatches.size());
        out.put("CountryRank", rank);
        out.put("CountyTotal", allWatches.size());
        return out;
    }

    /**
     * A watch's records of one kind, newest first, at most size, each with its Key in reversed time order form: TEMP its
     * temperature readings (the data file's health "keyed"), STEPS each day's total steps ("yyyyMMdd_steps") of its "days".
     */
    private JSONArray keyedRecords(String eid, String kind, Object size) {
        JSONObject watch = (JSONObject) health.getOrDefault(eid, new JSONObject());
        JSONArray all = (JSONArray) ((JSONObject) watch.getOrDefault("keyed", new JSONObject())).getOrDefault(kind, new JSONArray());
        if (kind.equals("STEPS")) {
            all = new JSONArray();
            for (Map.Entry<String, Object> day : ((JSONObject) watch.getOrDefault("days", new JSONObject())).entrySet()) {
                int steps = 0;
                for (Object n : (JSONArray) ((JSONObject) day.getValue()).get("steps")) {
                    steps += ((Number) n).intValue();
                }
                all.add(obj("Value", day.getKey() + "_" + steps));
            }
        }
        JSONArray list = new JSONArray();
        for (Object o : all) {
            JSONObject rec = new JSONObject((JSONObject) o);
            String t = (rec.get("timestamp") != null ? (String) rec.get("timestamp") : ((String) rec.get("Value")).substring(0, 8)) + "000000000";
            rec.put("Key", String.format(Locale.ROOT, "%08d%09d", 99999999 - Integer.parseInt(t.substring(0, 8)), 999999999 - Integer.parseInt(t.substring(8, 17))));
            list.add(rec);
        }
        list.sort((a, b) -> ((String) ((JSONObject) a).get("Key")).compareTo((String) ((JSONObject) b).get("Key")));
        int max = size instanceof Number ? ((Number) size).intValue() : list.size();
        while (list.size() > max) {
            list.remove(list.size() - 1);
        }
        return list;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }
}
