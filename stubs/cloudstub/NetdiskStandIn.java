// Stand-in for the two netdisks' own servers, which the app reaches through the cloud setting (NetConfig.onServer) on the
// cloud stand-in's HTTP server: Baidu's file API (/rest/2.0/xpan/...) and Xiaomi's cloud gallery (/mic/open/pdc/gallery/...).
package cloudstub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The data file's "netdisk": per watch EID and netdisk ("baidu", "xiaomi") the token the cloud hands the app (60511) and
 * the files of the netdisk account it opens. A token taken back (60611) opens nothing until the account is authorised
 * again (60311). Pictures are the cloud stand-in's objects, at its /bos/ addresses.
 */
class NetdiskStandIn {
    private final JSONObject netdisk;
    private final String base;
    private final Map<String, byte[]> objects;
    /** The watch EID + "/" + netdisk of the tokens taken back. */
    private final Set<String> revoked = ConcurrentHashMap.newKeySet();

    NetdiskStandIn(JSONObject netdisk, String base, Map<String, byte[]> objects) {
        this.netdisk = netdisk != null ? netdisk : new JSONObject();
        this.base = base;
        this.objects = objects;
    }

    /** 60511, 60311 and 60611: the watch's token for the netdisk (mcc; none: Baidu's), empty while it is not authorised. */
    JSONObject token(int cid, JSONObject pl) {
        String disk = pl.get("mcc") != null ? String.valueOf(pl.get("mcc")) : "baidu";
        String key = pl.get("EID") + "/" + disk;
        if (cid == 60611) {
            revoked.add(key);
        } else if (cid == 60311 && pl.get("code") != null) {
            revoked.remove(key);
        }
        JSONObject account = (JSONObject) ((JSONObject) netdisk.getOrDefault(pl.get("EID"), new JSONObject())).get(disk);
        JSONObject token = new JSONObject();
        if (account != null && !revoked.contains(key)) {
            for (String field : new String[] {"access_token", "mac_key", "mac_algorithm"}) {
                if (account.get(field) != null) {
                    token.put(field, account.get(field));
                }
            }
        }
        return token;
    }

    /** A request's parameters: its query's and, for a form post, its body's. */
    static Map<String, String> params(String rawQuery, String body) {
        Map<String, String> params = new java.util.HashMap<>();
        for (String part : ((rawQuery != null ? rawQuery : "") + "&" + (body != null ? body : "")).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The netdisk account (of that netdisk) a token opens, or null. */
    private JSONObject account(String disk, String token) {
        for (Map.Entry<String, Object> watch : netdisk.entrySet()) {
            JSONObject account = (JSONObject) ((JSONObject) watch.getValue()).get(disk);
            if (account != null && account.get("access_token").equals(token) && !revoked.contains(watch.getKey() + "/" + disk)) {
                return account;
            }
        }
        return null;
    }

    /** Baidu's file API: a folder's files newest first, a page at a time (list), and files' details with their download link (filemetas). */
    JSONObject baidu(String path, Map<String, String> query) {
        JSONObject account = account("baidu", query.get("access_token"));
        if (account == null) {
            return obj("errno", -6); // the token opens no account
        }
        JSONArray files = new JSONArray();
        if ("list".equals(query.get("method"))) {
            String dir = "/" + String.valueOf(query.get("dir")).replaceAll("^/+|/+$", "") + "/";
            for (Object o : (JSONArray) account.get("files")) {
                String filePath = (String) ((JSONObject) o).get("path");
                if (filePath.startsWith(dir) && filePath.indexOf('/', dir.length()) < 0) {
                    files.add(baiduFile((JSONObject) o, false));
                }
            }
            files.sort((a, b) -> Long.compare((Long) ((JSONObject) b).get("server_mtime"), (Long) ((JSONObject) a).get("server_mtime")));
            int start = Integer.parseInt(query.getOrDefault("start", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", "1000"));
            files = page(files, start, limit);
        } else if ("filemetas".equals(query.get("method"))) {
            String ids = String.valueOf(query.get("fsids"));
            for (Object o : (JSONArray) account.get("files")) {
                if (ids.matches(".*\\b" + ((JSONObject) o).get("fs_id") + "\\b.*")) {
                    files.add(baiduFile((JSONObject) o, "1".equals(query.get("dlink"))));
                }
            }
        } else {
            return obj("errno", 2); // a call this stand-in does not serve
        }
        JSONObject reply = obj("errno", 0);
        reply.put("list", files);
        reply.put("request_id", System.nanoTime());
        return reply;
    }

    private JSONObject baiduFile(JSONObject file, boolean dlink) {
        String path = (String) file.get("path");
        long seconds = millis((String) file.get("time")) / 1000;
        JSONObject info = obj("fs_id", file.get("fs_id"));
        info.put("path", path);
        info.put(dlink ? "filename" : "server_filename", path.substring(path.lastIndexOf('/') + 1));
        info.put("category", file.get("category"));
        info.put("isdir", 0);
        info.put("size", objects.getOrDefault((String) file.get("object"), new byte[0]).length);
        info.put("server_ctime", seconds);
        info.put("server_mtime", seconds);
        info.put("thumbs", obj("url3", base + "/bos/" + file.get("object")));
        if (dlink) {
            info.put("dlink", base + "/bos/" + file.get("object"));
        }
        return info;
    }

    /** Xiaomi's cloud gallery: the albums (album), an album's pictures newest first by sync pages (full), the storage used (detail), a picture's address (storage). */
    JSONObject xiaomi(String path, Map<String, String> query) {
        JSONObject account = account("xiaomi", query.get("access_token"));
        if (account == null) {
            JSONObject refused = obj("code", 401);
            refused.put("description", "the token opens no account");
            return refused;
        }
        String op = path.substring(path.lastIndexOf('/') + 1);
        JSONObject data = new JSONObject();
        if (op.equals("album")) {
            data.put("albums", account.get("albums"));
        } else if (op.equals("full")) {
            JSONArray images = new JSONArray();
            for (Object o : (JSONArray) account.get("images")) {
                JSONObject image = (JSONObject) o;
                if (String.valueOf(image.get("albumId")).equals(query.get("albumId"))) {
                    JSONObject item = new JSONObject(image);
                    item.remove("object");
                    item.remove("time");
                    item.remove("albumId");
                    item.put("groupId", image.get("albumId"));
                    item.put("dateTaken", millis((String) image.get("time")));
                    images.add(item);
                }
            }
            images.sort((a, b) -> Long.compare((Long) ((JSONObject) b).get("dateTaken"), (Long) ((JSONObject) a).get("dateTaken")));
            int start = Integer.parseInt(query.getOrDefault("syncTag", "0")); // the next page's start
            int limit = Integer.parseInt(query.getOrDefault("limit", "30"));
            data.put("content", page(images, start, limit));
            data.put("lastPage", start + limit >= images.size());
            data.put("syncTag", Math.min(start + limit, images.size()));
            data.put("syncExtraInfo", "album " + query.get("albumId"));
        } else if (op.equals("detail")) {
            data = (JSONObject) account.get("capacity");
        } else if (op.equals("storage")) {
            for (Object o : (JSONArray) account.get("images")) {
                if (String.valueOf(((JSONObject) o).get("id")).equals(query.get("id"))) {
                    data.put("url", base + "/bos/" + ((JSONObject) o).get("object"));
                }
            }
        }
        if (data.isEmpty()) {
            JSONObject missing = obj("code", 404);
            missing.put("description", "nothing at " + path);
            return missing;
        }
        JSONObject reply = obj("code", 0);
        reply.put("data", data);
        return reply;
    }

    private static JSONArray page(JSONArray all, int start, int limit) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(start, 0); i < all.size() && i < start + limit; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** A data file time (yyyyMMddHHmmssSSS) in epoch milliseconds. */
    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a data file time: " + time, e);
        }
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject();
        o.put(key, value);
        return o;
    }
}
