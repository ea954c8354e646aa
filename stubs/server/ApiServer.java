/*
 * ApiServer: the stand-in for the app's backend server (http://<host>:8080/jf/app/...), which
 * can't be had here. Plain JDK 17, no dependencies:
 *
 *     java stubs/server/ApiServer.java [port]        (default 8080, listens on 127.0.0.1)
 *
 * Content (classifies, channels, videos, banners, the latest version) is read from data.txt beside
 * this file. Accounts, sessions, captchas, likes, comments, favourites, views and feedback live in
 * memory. Requests are form posts; every reply is JSON {rspCode, rspMsg, rspObject}, rspCode 200 on
 * success, else one of the app's Msg codes.
 *
 * The SMS gateway is outside too: a captcha is "sent" by printing it and keeping it in an outbox,
 * read back with GET /sms?mobile=<mobile> -> {rspObject: {mobile, code}}.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the app's JSON API on a JDK HttpServer that runs each request on its one dispatcher
 * thread, because no executor is set. main first loads classifies, channels, videos, banners and
 * the version from data.txt. After that, handle merges each request's query string and form body
 * into one map, and route dispatches it by path. Users, sessions, captchas, comments, favourites
 * and feedback live only in static maps, so they are lost when the server stops. A failing handler
 * throws Fail with a code, which handle turns into a reply. A captcha is not sent anywhere: it is
 * printed and kept in an outbox, which GET /sms returns.
 */
public class ApiServer {

    static final int PAGE_SIZE = 5;
    static final long MINUTE = 60 * 1000L;

    static class User {
        String ids, mobile = "", pwd, nickname, sex = "", summary = "", avator = "", birthday = "", city = "";
        String channel = "", actionKey = "";
        int mineSeen; // 最后一次 comment/mine 时的评论序号
    }

    static class Channel {
        String ids, classifyids, name, photo, summary;
    }

    static class Video {
        String ids, channelids, title, summary, photo, link;
        int addedViews, views;
        Map<String, Long> praises = new LinkedHashMap<>(); // 点赞的用户 ids, 先后顺序
    }

    static class Comment {
        int seq;
        String contentids, userids, forids, message;
        long time;
    }

    static class Captcha {
        String code;
        long time;
    }

    /** 失败时抛出, 带 Msg 的错误码 */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    // 数据文件里的内容
    static final Map<String, String> classifies = new LinkedHashMap<>();
    static final Map<String, Channel> channels = new LinkedHashMap<>();
    static final Map<String, Video> videos = new LinkedHashMap<>();
    static final List<Object> banners = new ArrayList<>();
    static int latestVersion;
    static String latestLink;

    // 内存里的数据
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, String> sessions = new HashMap<>(); // sessionid -> user ids
    static final Map<String, Captcha> captchas = new HashMap<>(); // type:mobile -> code
    static final Map<String, List<Long>> sendTimes = new HashMap<>(); // mobile -> times sent
    static final Map<String, String> outbox = new HashMap<>(); // mobile -> latest code
    static final List<Comment> comments = new ArrayList<>();
    static final Map<String, List<String>> favVideos = new HashMap<>(); // user ids -> video ids
    static final Map<String, List<String>> favChannels = new HashMap<>(); // user ids -> channel ids
    static final List<Map<String, String>> feedbacks = new ArrayList<>();
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path src = Path.of(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        load(src.resolveSibling("data.txt"));
        // 默认的单线程执行: 请求一个一个处理, 数据不用加锁
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("ApiServer on 127.0.0.1:" + port + " (" + videos.size() + " videos)");
    }

    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] p = line.split("\\|", -1);
            switch (p[0]) {
                case "classify":
                    classifies.put(p[1], p[2]);
                    break;
                case "channel":
                    Channel c = new Channel();
                    c.ids = p[1];
                    c.classifyids = p[2];
                    c.name = p[3];
                    c.photo = p[4];
                    c.summary = p[5];
                    channels.put(c.ids, c);
                    break;
                case "video":
                    Video v = new Video();
                    v.ids = p[1];
                    v.channelids = p[2];
                    v.title = p[3];
                    v.summary = p[4];
                    v.photo = p[5];
                    v.link = p[6];
                    v.addedViews = Integer.parseInt(p[7]);
                    videos.put(v.ids, v);
                    break;
                case "banner":
                    banners.add(obj("ids", p[1], "name", p[2], "photo", p[3], "link", p[4], "type", p[5]));
                    break;
                case "version":
                    latestVersion = Integer.parseInt(p[1]);
                    latestLink = p[2];
                    break;
            }
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> f = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), f);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
        System.out.println(ex.getRequestMethod() + " " + path + " " + f.toString().replace("\n", "\\n"));

        Object reply;
        try {
            reply = route(path, f);
        } catch (Fail e) {
            reply = obj("rspCode", e.code, "rspMsg", "fail", "rspObject", obj());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = obj("rspCode", 100, "rspMsg", "fail", "rspObject", obj());
        }
        StringBuilder sb = new StringBuilder();
        if (reply != null) {
            json(sb, reply);
        }
        byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(reply != null ? 200 : 404, body.length > 0 ? body.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void form(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Returns the reply, or null for an unknown path (HTTP 404). */
    static Object route(String path, Map<String, String> f) {
        if (path.equals("/sms")) {
            String code = outbox.get(f.get("mobile"));
            if (code == null) {
                throw new Fail(402);
            }
            return ok(obj("mobile", f.get("mobile"), "code", code));
        }
        if (!path.startsWith("/jf/app/")) {
            return null;
        }
        switch (path.substring("/jf/app/".length())) {
            case "user/getCaptcha":
                return getCaptcha(f);
            case "user/register":
                return register(f);
            case "user/login":
                return login(f);
            case "user/thirdLogin":
                return thirdLogin(f);
            case "user/loginout":
                need(f);
                sessions.remove(f.get("sessionid"));
                return ok(obj());
            case "user/resetpwd":
                return resetpwd(f);
            case "user/modifyPwd":
                return modifyPwd(f);
            case "user/modifyUserInfo":
                return modifyUserInfo(f);
            case "common/welcome":
                return welcome(f);
            case "banner/list":
                return ok(banners);
            case "content":
                return content(f);
            case "content/detail":
                return ok(item(video(f.get("ids")), me(f)));
            case "content/setContentViews":
                // 播放 (op 1) 和分享 (op 4) 都计入播放量
                if ("1".equals(f.get("op")) || "4".equals(f.get("op"))) {
                    video(f.get("contentids")).views++;
                }
                return ok(obj());
            case "apppraise/update":
                return praise(f);
            case "apppraise":
                return praiseList(f);
            case "comment/list":
                return commentList(f);
            case "comment/mine":
                return commentMine(f);
            case "comment/send":
                return commentSend(f);
            case "appcollection/update":
                return collect(f);
            case "appcollection":
                return collectedVideos(f);
            case "appchannel/getLikeChannel":
                return collectedChannels(f);
            case "appchannel/info":
                return channelInfo(f);
            case "common/search":
                return search(f);
            case "appfeedback/save":
                return feedback(f);
            case "appVersion/getAppUpload":
                boolean update = Integer.parseInt(f.getOrDefault("number", "0")) < latestVersion;
                return ok(obj("isUpdate", update ? "1" : "0", "link", latestLink));
            default:
                return null;
        }
    }

    // ===================== 账号 =====================

    static Object getCaptcha(Map<String, String> f) {
        String mobile = f.get("mobile");
        String type = f.get("type");
        User u = byMobile(mobile);
        if ("register".equals(type) && u != null) {
            throw new Fail(407);
        }
        if ("resetpwd".equals(type) && u == null) {
            throw new Fail(416);
        }
        long now = System.currentTimeMillis();
        List<Long> times = sendTimes.computeIfAbsent(mobile, k -> new ArrayList<>());
        if (!times.isEmpty() && now - times.get(times.size() - 1) < MINUTE) {
            throw new Fail(426);
        }
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        times.removeIf(t -> t < today);
        if (times.size() >= 5) {
            throw new Fail(428);
        }
        times.add(now);
        Captcha c = new Captcha();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.time = now;
        captchas.put(type + ":" + mobile, c);
        outbox.put(mobile, c.code);
        System.out.println("SMS to " + mobile + ": " + c.code);
        return ok(obj());
    }

    /** 检查验证码: 406 不对, 425 超过 10 分钟; 通过后作废 */
    static void checkCaptcha(String type, Map<String, String> f) {
        String key = type + ":" + f.get("mobile");
        Captcha c = captchas.get(key);
        if (c == null || !c.code.equals(f.get("authcode"))) {
            throw new Fail(406);
        }
        if (System.currentTimeMillis() - c.time > 10 * MINUTE) {
            throw new Fail(425);
        }
        captchas.remove(key);
    }

    static Object register(Map<String, String> f) {
        String mobile = f.get("mobile");
        if (byMobile(mobile) != null) {
            throw new Fail(407);
        }
        String pwd = f.getOrDefault("pwd", "");
        if (pwd.length() < 6) {
            throw new Fail(408);
        }
        checkCaptcha("register", f);
        User u = newUser();
        u.mobile = mobile;
        u.pwd = pwd;
        u.nickname = freeNickname("", u);
        return ok(loginReply(u));
    }

    static Object login(Map<String, String> f) {
        User u = byMobile(f.get("mobile"));
        if (u == null) {
            throw new Fail(404);
        }
        if (!u.pwd.equals(f.get("pwd"))) {
            throw new Fail(405);
        }
        return ok(loginReply(u));
    }

    static Object thirdLogin(Map<String, String> f) {
        User u = null;
        for (User x : users.values()) {
            if (x.channel.equals(f.get("channel")) && x.actionKey.equals(f.get("actionKey"))) {
                u = x;
            }
        }
        if (u == null) {
            u = newUser();
            u.channel = f.get("channel");
            u.actionKey = f.get("actionKey");
            u.nickname = freeNickname(f.getOrDefault("nickname", ""), u);
            u.avator = f.getOrDefault("avator", "");
            u.sex = f.getOrDefault("sex", "");
            u.city = f.getOrDefault("city", "");
            u.birthday = f.getOrDefault("birthday", "");
        }
        return ok(loginReply(u));
    }

    static Object resetpwd(Map<String, String> f) {
        User u = byMobile(f.get("mobile"));
        if (u == null) {
            throw new Fail(416);
        }
        String pwd = f.getOrDefault("pwd", "");
        if (pwd.length() < 6) {
            throw new Fail(408);
        }
        checkCaptcha("resetpwd", f);
        u.pwd = pwd;
        return ok(obj());
    }

    static Object modifyPwd(Map<String, String> f) {
        User u = need(f);
        String npwd = f.getOrDefault("npwd", "");
        if (u.pwd == null || !u.pwd.equals(f.get("pwd"))) {
            throw new Fail(409);
        }
        if (npwd.equals(u.pwd)) {
            throw new Fail(429);
        }
        if (npwd.length() < 6) {
            throw new Fail(410);
        }
        u.pwd = npwd;
        return ok(obj());
    }

    static Object modifyUserInfo(Map<String, String> f) {
        User u = need(f);
        String type = f.getOrDefault("type", "");
        String value = f.getOrDefault(type, "");
        switch (type) {
            case "nickname":
                int n = value.codePointCount(0, value.length());
                if (n < 2 || n > 16) {
                    throw new Fail(414);
                }
                if (taken(value, u)) {
                    throw new Fail(415);
                }
                u.nickname = value;
                break;
            case "sex":
                u.sex = value;
                break;
            case "summary":
                u.summary = value;
                break;
            default:
                throw new Fail(100);
        }
        return ok(obj());
    }

    static Object welcome(Map<String, String> f) {
        User u = me(f);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : classifies.entrySet()) {
            list.add(obj("ids", e.getKey(), "name", e.getValue()));
        }
        return ok(obj("login", u != null, "redDot", redDot(u), "classify", list));
    }

    static User newUser() {
        User u = new User();
        u.ids = String.valueOf(users.size() + 1);
        users.put(u.ids, u);
        return u;
    }

    static boolean taken(String nickname, User except) {
        for (User x : users.values()) {
            if (x != except && nickname.equals(x.nickname)) {
                return true;
            }
        }
        return false;
    }

    /** 新账号的昵称: 空的或已有人用时加上 "用户" + ids */
    static String freeNickname(String wanted, User u) {
        return wanted.isEmpty() || taken(wanted, u) ? wanted + "用户" + u.ids : wanted;
    }

    static User byMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.mobile.isEmpty() && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** 新的会话, 回复 {redDot, user{...}} */
    static Object loginReply(User u) {
        String sessionid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionid, u.ids);
        return obj("redDot", redDot(u), "user", obj("ids", u.ids, "avator", u.avator, "birthday", u.birthday,
                "city", u.city, "login", true, "mobile", u.mobile, "nickname", u.nickname,
                "sessionid", sessionid, "sex", u.sex, "summary", u.summary));
    }

    /** 会话的用户, 未登录为 null */
    static User me(Map<String, String> f) {
        String ids = sessions.get(f.get("sessionid"));
        return ids == null ? null : users.get(ids);
    }

    /** 会话的用户, 未登录 431 */
    static User need(Map<String, String> f) {
        User u = me(f);
        if (u == null) {
            throw new Fail(431);
        }
        return u;
    }

    /** "1" 有 comment/mine 还没列出的回复 */
    static String redDot(User u) {
        if (u != null) {
            for (Comment c : comments) {
                if (c.seq > u.mineSeen && isReplyTo(c, u)) {
                    return "1";
                }
            }
        }
        return "0";
    }

    static boolean isReplyTo(Comment c, User u) {
        return u.ids.equals(c.forids) && !u.ids.equals(c.userids);
    }

    // ===================== 内容 =====================

    static Video video(String ids) {
        Video v = videos.get(ids);
        if (v == null) {
            throw new Fail(402);
        }
        return v;
    }

    /** 所有视频, 新的在前 */
    static List<Video> newestVideos() {
        List<Video> list = new ArrayList<>(videos.values());
        Collections.reverse(list);
        return list;
    }

    static Object content(Map<String, String> f) {
        String channelids = f.get("channelids");
        String classifyids = f.get("classifyids");
        User u = me(f);
        List<Object> list = new ArrayList<>();
        for (Video v : newestVideos()) {
            if (channelids != null ? v.channelids.equals(channelids)
                    : classifyids == null || channels.get(v.channelids).classifyids.equals(classifyids)) {
                list.add(item(v, u));
            }
        }
        return ok(paged(f, "content", list));
    }

    /** 一条视频: channelInfo, contentInfo, commentInfo (最新三条), praiseInfo; praised/collected 按会话用户 */
    static Map<String, Object> item(Video v, User u) {
        Channel c = channels.get(v.channelids);
        List<Object> cs = new ArrayList<>();
        int total = 0;
        for (Comment cm : newestComments()) {
            if (cm.contentids.equals(v.ids)) {
                if (total++ < 3) {
                    cs.add(commentJson(cm));
                }
            }
        }
        return obj("channelInfo", obj("ids", c.ids, "name", c.name, "photo", c.photo),
                "contentInfo", obj("ids", v.ids, "title", v.title, "summary", v.summary, "photo", v.photo,
                        "link", v.link, "views", v.views, "added_views", v.addedViews,
                        "praised", flag(u != null && v.praises.containsKey(u.ids)),
                        "collected", flag(u != null && favs(favVideos, u).contains(v.ids))),
                "commentInfo", obj("comment", cs, "total", total),
                "praiseInfo", obj("praise", likers(v), "praiseTotal", v.praises.size()));
    }

    static Object channelInfo(Map<String, String> f) {
        Channel c = channels.get(f.get("ids"));
        if (c == null) {
            throw new Fail(402);
        }
        User u = me(f);
        int total = 0;
        for (Video v : videos.values()) {
            if (v.channelids.equals(c.ids)) {
                total++;
            }
        }
        return ok(obj("ids", c.ids, "name", c.name, "photo", c.photo, "summary", c.summary,
                "classify_name", classifies.get(c.classifyids), "total_content", total,
                "collected", flag(u != null && favs(favChannels, u).contains(c.ids))));
    }

    static Object search(Map<String, String> f) {
        String word = f.getOrDefault("word", "");
        User u = me(f);
        List<Object> found = new ArrayList<>();
        for (Video v : newestVideos()) {
            if (v.title.contains(word) || v.summary.contains(word)) {
                found.add(item(v, u));
            }
        }
        Map<String, Object> reply = paged(f, "content", found);
        List<Object> chs = new ArrayList<>();
        if (pageOf(f) == 1) {
            for (Channel c : channels.values()) {
                if (c.name.contains(word)) {
                    chs.add(obj("ids", c.ids, "name", c.name, "photo", c.photo));
                }
            }
        }
        reply.put("channel", chs);
        return ok(reply);
    }

    // ===================== 点赞 =====================

    static Object praise(Map<String, String> f) {
        User u = need(f);
        Video v = video(f.get("collectedids"));
        if ("1".equals(f.get("op"))) {
            v.praises.putIfAbsent(u.ids, System.currentTimeMillis());
        } else {
            v.praises.remove(u.ids);
        }
        return ok(obj("praiseTotal", v.praises.size()));
    }

    static Object praiseList(Map<String, String> f) {
        List<Object> list = new ArrayList<>();
        for (String ids : reversed(video(f.get("contentids")).praises.keySet())) {
            User u = users.get(ids);
            list.add(obj("ids", u.ids, "nickname", u.nickname, "avator", u.avator, "summary", u.summary));
        }
        return ok(paged(f, "praise", list));
    }

    /** 点赞的用户, 新的在前 */
    static List<Object> likers(Video v) {
        List<Object> list = new ArrayList<>();
        for (String ids : reversed(v.praises.keySet())) {
            User u = users.get(ids);
            list.add(obj("ids", u.ids, "nickname", u.nickname, "avator", u.avator));
        }
        return list;
    }

    // ===================== 评论 =====================

    static List<Comment> newestComments() {
        List<Comment> list = new ArrayList<>(comments);
        Collections.reverse(list);
        return list;
    }

    static Object commentList(Map<String, String> f) {
        String ids = video(f.get("contentids")).ids;
        List<Object> list = new ArrayList<>();
        for (Comment c : newestComments()) {
            if (c.contentids.equals(ids)) {
                list.add(commentJson(c));
            }
        }
        return ok(paged(f, "comment", list));
    }

    /** 回复我的评论, 新的在前; 看过以后红点消失 */
    static Object commentMine(Map<String, String> f) {
        User u = need(f);
        List<Object> list = new ArrayList<>();
        for (Comment c : newestComments()) {
            if (isReplyTo(c, u)) {
                list.add(commentJson(c));
            }
        }
        u.mineSeen = comments.size();
        return ok(paged(f, "comment", list));
    }

    static Object commentSend(Map<String, String> f) {
        User u = need(f);
        Comment c = new Comment();
        c.seq = comments.size() + 1;
        c.contentids = video(f.get("contentids")).ids;
        c.userids = u.ids;
        c.forids = f.getOrDefault("forids", "");
        c.message = f.getOrDefault("message", "");
        c.time = System.currentTimeMillis();
        comments.add(c);
        return ok(obj());
    }

    static Map<String, Object> commentJson(Comment c) {
        User me = users.get(c.userids);
        Map<String, Object> o = obj("contentids", c.contentids, "content_photo", videos.get(c.contentids).photo,
                "message", c.message, "create_time", c.time,
                "my_info", obj("ids", me.ids, "nickname", me.nickname, "avator", me.avator, "summary", me.summary));
        User other = users.get(c.forids);
        if (other != null) {
            o.put("other_info", obj("ids", other.ids, "nickname", other.nickname, "avator", other.avator,
                    "summary", other.summary));
        }
        return o;
    }

    // ===================== 收藏 =====================

    static List<String> favs(Map<String, List<String>> map, User u) {
        return map.computeIfAbsent(u.ids, k -> new ArrayList<>());
    }

    static Object collect(Map<String, String> f) {
        User u = need(f);
        List<String> list = favs("2".equals(f.get("type")) ? favChannels : favVideos, u);
        String ids = f.get("collectedids");
        if ("1".equals(f.get("op"))) {
            if (list.contains(ids)) {
                throw new Fail(420);
            }
            list.add(ids);
        } else {
            list.remove(ids);
        }
        return ok(obj());
    }

    static Object collectedVideos(Map<String, String> f) {
        User owner = users.get(f.get("userids"));
        User u = me(f);
        List<Object> list = new ArrayList<>();
        if (owner != null) {
            for (String ids : reversed(favs(favVideos, owner))) {
                list.add(item(videos.get(ids), u));
            }
        }
        return ok(paged(f, "contents", list));
    }

    static Object collectedChannels(Map<String, String> f) {
        User owner = users.get(f.get("userids"));
        List<Object> list = new ArrayList<>();
        if (owner != null) {
            for (String ids : reversed(favs(favChannels, owner))) {
                Channel c = channels.get(ids);
                list.add(obj("ids", c.ids, "name", c.name, "photo", c.photo));
            }
        }
        return ok(paged(f, "channels", list));
    }

    // ===================== 反馈 =====================

    static Object feedback(Map<String, String> f) {
        feedbacks.add(new LinkedHashMap<>(f));
        System.out.println("FEEDBACK #" + feedbacks.size() + " from " + f.get("usernames") + " (" + f.get("phone")
                + ", " + f.get("device") + " " + f.get("devicever") + ", app " + f.get("appver") + "):\n"
                + f.get("summary"));
        return ok(obj());
    }

    // ===================== 工具 =====================

    static <T> List<T> reversed(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T t : items) {
            list.add(0, t);
        }
        return list;
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** 分页: 页号从 1 开始, 超过最后一页是空的 */
    static Map<String, Object> paged(Map<String, String> f, String key, List<Object> all) {
        int p = pageOf(f);
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        int totalPage = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return obj(key, new ArrayList<>(all.subList(from, to)), "page", obj("pageNumber", p, "totalPage", totalPage));
    }

    static int pageOf(Map<String, String> f) {
        try {
            return Math.max(1, Integer.parseInt(f.getOrDefault("pageNumber", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static Map<String, Object> ok(Object rspObject) {
        return obj("rspCode", 200, "rspMsg", "ok", "rspObject", rspObject);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static void json(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                json(sb, e.getKey());
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object x : (List<?>) o) {
                sb.append(sep);
                json(sb, x);
                sep = ",";
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            sb.append('"');
            for (char ch : o.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') {
                    sb.append('\\').append(ch);
                } else if (ch < 0x20) {
                    sb.append(String.format("\\u%04x", (int) ch));
                } else {
                    sb.append(ch);
                }
            }
            sb.append('"');
        }
    }
}
