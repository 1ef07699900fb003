// Stand-in for the app's API server, the real server behind com.priladex.app.api.VendorApiInterface,
// which is not available here. A small in-memory HTTP server on 127.0.0.1 (JDK HttpServer + Gson),
// seeded from the classpath resource /apiserver/seed.json at every start. Every reply is HTTP 200
// with the envelope {"success": bool, "message": "..", "object": ..}. Form routes are
// POST /<methodName> (x-www-form-urlencoded; sendUserData is multipart); the @Url methods are GETs
// on URLs this server hands out: /feed/<home|catId>/<page>[/app], /more/<sectionId>/<page>,
// /video/<id>/<userId>[/<page>], /share/<id>[?unique=..][/app]. /img/<name> serves a PNG and
// /media/<name> a few bytes of video. Where a real server would send an SMS or a mail, this one
// logs it (System.out) and keeps it for tests: see lastOtp, mailsSent, contactMessages.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class ApiServer {

    // ---- seed / in-memory data (field names are the seed.json keys) ----
    static final class Settings {
        String appversion = "1.0", smsKey = "", offerCoins = "100", coinValue = "", premiumMessage = "", packageName = "";
        int feedPageSize = 2, morePageSize = 3, searchPageSize = 4, userPageSize = 3, favouritePageSize = 3,
                schedulePageSize = 2, minWithdrawal = 100, referralCoins = 50;
    }
    static final class Category { String id, name, icon; }
    static final class Section { String id, name, category; List<String> videos = new ArrayList<>(); }
    static final class Video {
        String id, title, description = "", category, uploader, duration = "", size = "", type = "video", link, quality = "false",
                preroll = "", postroll = "", status = "Active", rejectReason = "", icon;
        int views;
        Map<String, String> votes = new LinkedHashMap<>();   // user id -> "like" | "unlike"
        List<String[]> comments = new ArrayList<>();          // [user id, text]
    }
    static final class User {
        String id, fName = "", lName = "", email = "", password = "", fbId = "", phone = "", bio = "", code, image, cover,
                reminder = "true", premium = "false", payNumber = "", pendingNumber = "", otp;
        int coins, installs;
        boolean verified, payVerified;
        List<String> favourites = new ArrayList<>();          // newest first
        List<String[]> recent = new ArrayList<>();            // [video id, time], newest first
        List<String[]> history = new ArrayList<>();           // wallet rows [date, name, coin], newest first
        List<String[]> redeems = new ArrayList<>();           // [date, transaction id, coins, number, time], newest first
        String name() { return (fName + " " + lName).trim(); }
    }
    static final class Live {
        String hostId, sessionid, token, apikey, eventid;
        boolean live;
        int likes, viewers;
    }
    static final class Event {
        String id, hostId, title, description = "", schDate, schTime, addDate = "", addTime = "";
        Map<String, String> prefer = new LinkedHashMap<>();   // user id -> preference label
    }
    static final class Seed {
        Settings settings; Map<String, String> pages; List<Category> categories; List<Section> sections; List<Video> videos;
        List<User> users; List<String[]> follows; List<Live> live; List<Event> events; List<Map<String, Object>> plans;
    }
    static final class Req {
        final List<String> seg; final Map<String, String> f; final Map<String, byte[]> files; final Map<String, String> fileNames;
        Req(List<String> seg, Map<String, String> f, Map<String, byte[]> files, Map<String, String> fileNames) {
            this.seg = seg; this.f = f; this.files = files; this.fileNames = fileNames;
        }
        String get(String k) { String v = f.get(k); return v == null ? "" : v; }
        String at(int i) { return i < seg.size() ? seg.get(i) : ""; }
    }
    private interface Route { Map<String, Object> on(Req r); }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static volatile ApiServer current;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService pool;
    private String base;

    private Settings cfg;
    private Map<String, String> pages;
    private List<Map<String, Object>> plans;
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<String, Section> sections = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Set<String> follows = new LinkedHashSet<>();          // "follower>followee"
    private final List<Live> lives = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();        // uploaded profile images by /img name
    private final List<Map<String, String>> contacts = new ArrayList<>();
    private final List<Map<String, String>> conversions = new ArrayList<>();
    private final List<Map<String, String>> notificationReports = new ArrayList<>();
    private final List<Map<String, String>> mails = new ArrayList<>();
    private int nextUserId, nextTransaction = 1000;
    private volatile int status = 200;

    // ---- lifecycle ----

    /** Starts a server on 127.0.0.1:port (0 = a free port), freshly seeded. */
    public static ApiServer start(int port) {
        ApiServer s = new ApiServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        s.pool = Executors.newFixedThreadPool(4, run -> { Thread t = new Thread(run, "apiserver"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        current = s;
        return s;
    }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (current == this) current = null;
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in listening on " + s.baseUrl());
    }

    // ---- test hooks ----

    /** The last one-time code issued to a user by addPaytmNumber/resendOTP (null if none pending). */
    public static String lastOtp(String userId) {
        ApiServer s = current;
        if (s == null) return null;
        synchronized (s) { User u = s.users.get(userId); return u == null ? null : u.otp; }
    }

    /** Messages received by sendContactData: name, email, subject, message. */
    public synchronized List<Map<String, String>> contactMessages() { return new ArrayList<>(contacts); }

    /** Mails the stand-in would have sent (password reset, verification link): to, kind, text. */
    public synchronized List<Map<String, String>> mailsSent() { return new ArrayList<>(mails); }

    /** Reports received by sendEventConversion (its form fields less "key"). */
    public synchronized List<Map<String, String>> eventConversions() { return new ArrayList<>(conversions); }

    /** Reports received by sendNotificationStatus (its form fields less "key"). */
    public synchronized List<Map<String, String>> notificationStatuses() { return new ArrayList<>(notificationReports); }

    /** From now on every request fails unhandled with this HTTP status, as on a failing server (200 restores it). */
    public void answerWith(int status) { this.status = status; }

    // ---- setup ----

    private ApiServer() {
        loadSeed();
        route("appConfig", r -> appConfig());
        route("categoryList", r -> ok("", categories.values().stream()
                .map(c -> map("id", c.id, "name", c.name, "caticon", img(c.icon))).collect(Collectors.toList())));
        route("subscriptionPlans", r -> ok("", plans));
        route("aboutUs", r -> ok("", List.of(map("description", pages.get("about")))));
        route("termService", r -> ok("", List.of(map("description", pages.get("terms")))));
        route("privacyTerms", r -> ok("", List.of(map("description", pages.get("privacy")))));
        route("termConditionReferral", r -> ok("", map("description", pages.get("referral"))));
        // GET routes behind the URLs handed out
        route("feed", this::feed);
        route("more", this::more);
        route("video", this::video);
        route("share", this::share);
        route("invite", this::invite);
        // account
        route("signInDetail", this::signIn);
        route("signUpDetail", this::signUp);
        route("fSignInDetail", this::fSignIn);
        route("fotgotDetail", this::forgot);
        route("checkInviteCode", r -> byCode(r.get("code").trim()) != null
                ? ok("Invite code applied", null) : fail("Invalid invite code"));
        route("sendUserData", this::sendUserData);
        route("sendEmailVerificationLink", this::emailVerification);
        route("reminderNotifications", this::reminder);
        route("sendContactData", this::contact);
        // social
        route("userFollowStatus", this::followStatus);
        route("userDetailPost", r -> { User p = users.get(r.get("post_user_id"));
            return p == null ? fail("User not found") : ok("", profile(p, user(r.get("user_id")))); });
        route("getFollower", r -> followList(r, true));
        route("getFollowing", r -> followList(r, false));
        route("userData", this::userSearch);
        // videos
        route("searchData", this::search);
        route("likeDislike", this::likeDislike);
        route("addFavorite", this::addFavorite);
        route("favouriteVideoList", this::favourites);
        route("removeFavouriteVideoList", this::removeFavourite);
        route("addRecentVideos", this::addRecent);
        route("recentVideos", this::recent);
        route("sendComments", this::comment);
        // live and scheduled events
        route("livePublishersList", this::livePublishers);
        route("liveData", this::liveData);
        route("checkfollower", this::checkFollower);
        route("closeConnection", r -> liveJoin(r.get("session_id"), r.get("subscriber_id"), false));
        route("updateSubscriberStartTime", r -> liveJoin(r.get("event_id"), r.get("subscriber_id"), true));
        route("followerNotiReport", this::schedule);
        route("preferEvents", this::preferEvents);
        // refer and earn
        route("referAndEarn", this::referAndEarn);
        route("walletHistory", this::walletHistory);
        route("minimumWithdrwal", this::minimumWithdrawal);
        route("addPaytmNumber", this::addPayNumber);
        route("resendOTP", r -> { User u = user(r.get("user_id"));
            if (u == null) return fail("Please log in");
            if (u.pendingNumber.isEmpty()) return fail("Add a payout number first");
            issueOtp(u);
            return ok("A new OTP has been sent to " + u.pendingNumber, null); });
        route("otpVerification", this::otpVerification);
        route("depositAmount", this::deposit);
        route("redeemHistory", this::redeemHistory);
        // reports
        route("sendEventConversion", r -> report(conversions, r, "Conversion recorded"));
        route("sendNotificationStatus", r -> report(notificationReports, r, "Notification status recorded"));
    }

    private void route(String name, Route r) { routes.put(name, r); }

    private void loadSeed() {
        InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json");
        if (in == null) throw new IllegalStateException("apiserver/seed.json is not on the classpath");
        Seed s;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            s = gson.fromJson(JsonParser.parseReader(reader), Seed.class);   // lenient: the comment header is fine
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cfg = s.settings; pages = s.pages; plans = s.plans;
        s.categories.forEach(c -> categories.put(c.id, c));
        s.sections.forEach(x -> sections.put(x.id, x));
        s.videos.forEach(v -> videos.put(v.id, v));
        s.users.forEach(u -> users.put(u.id, u));
        s.follows.forEach(p -> follows.add(p[0] + ">" + p[1]));
        lives.addAll(s.live);
        events.addAll(s.events);
        nextUserId = users.keySet().stream().mapToInt(id -> num(id, 0)).max().orElse(0) + 1;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            List<String> seg = new ArrayList<>(Arrays.asList(uri.getPath().replaceFirst("^/+", "").split("/", -1)));
            while (!seg.isEmpty() && (seg.get(seg.size() - 1).isEmpty() || seg.get(seg.size() - 1).equals("app"))) {
                seg.remove(seg.size() - 1);   // the app appends "/app" to first pages and deep links
            }
            String head = seg.isEmpty() ? "" : seg.get(0);
            if (head.equals("img") || head.equals("media")) {
                byte[] up;
                synchronized (this) { up = uploads.get(seg.size() > 1 ? seg.get(1) : ""); }
                String name = seg.size() > 1 ? seg.get(1).toLowerCase(Locale.ROOT) : "";
                String type = head.equals("media") ? "video/mp4" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png";
                send(ex, type, head.equals("media") ? MP4 : up != null ? up : PNG);
                return;
            }
            Map<String, String> f = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> fileNames = new HashMap<>();
            parseForm(uri.getRawQuery(), f);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/") && b.find()) parseMultipart(body, b.group(1), f, files, fileNames);
            else parseForm(new String(body, StandardCharsets.UTF_8), f);
            Route route = routes.get(head);
            Map<String, Object> reply;
            synchronized (this) {
                reply = status != 200 ? fail("Server error") : route == null ? fail("Unknown route: /" + head)
                        : route.on(new Req(seg, f, files, fileNames));
            }
            send(ex, "application/json; charset=utf-8", status, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, "application/json; charset=utf-8", gson.toJson(fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // the response was already started
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        send(ex, type, 200, bytes);
    }

    private static void send(HttpExchange ex, String type, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> f, Map<String, byte[]> files,
                                       Map<String, String> fileNames) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (name != null && fileName != null) { files.put(name, data); fileNames.put(name, fileName); }
            else if (name != null) f.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- small helpers ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    private static Map<String, Object> ok(String message, Object object) { return map("success", true, "message", message, "object", object); }
    private static Map<String, Object> fail(String message) { return map("success", false, "message", message, "object", null); }

    private static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    /** Page p (1-based) of size n, or null when the page lies past the end. */
    private static <T> List<T> page(List<T> all, String p, int n) {
        int from = (Math.max(1, num(p, 1)) - 1) * n;
        return from >= all.size() ? null : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    private static String today() { LocalDate d = LocalDate.now(); return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth(); }

    /** "2024-03-05" and "2024-3-5" both become "2024-3-5". */
    private static String normDate(String s) {
        String[] p = s.trim().split("-");
        if (p.length != 3) return s.trim();
        return num(p[0], 0) + "-" + num(p[1], 0) + "-" + num(p[2], 0);
    }

    private String img(String name) { return name == null || name.isEmpty() ? "" : base + "img/" + name; }
    private String media(String name) { return name == null || name.isEmpty() ? "" : base + "media/" + name; }
    private String playable(Video v) { return v.type.equalsIgnoreCase("youtube") ? v.link : media(v.link); }
    private String detailUrl(Video v) { return base + "video/" + v.id; }
    private String shareUrl(Video v) { return base + "share/" + v.id; }

    private User user(String id) { return id == null ? null : users.get(id.trim()); }
    private User byEmail(String email) {
        return users.values().stream().filter(u -> !email.isEmpty() && u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }
    private User byCode(String code) {
        return users.values().stream().filter(u -> !code.isEmpty() && u.code.equalsIgnoreCase(code)).findFirst().orElse(null);
    }
    private boolean active(Video v) { return v.status.equalsIgnoreCase("active"); }
    private boolean followsUser(User a, User b) { return a != null && b != null && follows.contains(a.id + ">" + b.id); }
    private long followerCount(User u) { return follows.stream().filter(e -> e.endsWith(">" + u.id)).count(); }
    private long followingCount(User u) { return follows.stream().filter(e -> e.startsWith(u.id + ">")).count(); }
    private long votes(Video v, String type) { return v.votes.values().stream().filter(type::equalsIgnoreCase).count(); }
    private List<Video> posts(User u) { return videos.values().stream().filter(v -> v.uploader.equals(u.id)).collect(Collectors.toList()); }

    private void mail(User u, String kind, String text) {
        mails.add(Map.of("to", u.email, "kind", kind, "text", text));
        System.out.println("[apiserver] mail to " + u.email + " (" + kind + "): " + text);
    }

    private Map<String, Object> report(List<Map<String, String>> into, Req r, String message) {
        Map<String, String> m = new LinkedHashMap<>(r.f);
        m.remove("key");
        into.add(m);
        return ok(message, null);
    }

    // ---- model builders (keys = the app's @SerializedName keys) ----

    private Map<String, Object> comment(String[] c) {
        User u = users.get(c[0]);
        return map("comment_user_id", c[0], "comment", c[1], "f_name", u == null ? "Guest" : u.fName,
                "l_name", u == null ? "" : u.lName, "user_image", u == null ? img("guest.png") : img(u.image));
    }

    private Map<String, Object> card(Video v, User viewer) {
        User up = users.get(v.uploader);
        return map("id", v.id, "uploader_id", v.uploader, "detail_url", detailUrl(v), "title", v.title,
                "video_duration", v.duration, "video_icon", img(v.icon), "description", v.description,
                "total_likes", String.valueOf(votes(v, "like")), "total_unlikes", String.valueOf(votes(v, "unlike")),
                "total_views", String.valueOf(v.views), "video_type", v.type, "video_link", playable(v), "quality_video", v.quality,
                "uploaded_by", up == null ? "" : up.name(), "uploaded_image", up == null ? "" : img(up.image),
                "favorite", String.valueOf(viewer != null && viewer.favourites.contains(v.id)),
                "total_comments", String.valueOf(v.comments.size()), "share", shareUrl(v),
                "preroll", media(v.preroll), "postroll", media(v.postroll),
                "comment", v.comments.stream().map(this::comment).collect(Collectors.toList()));
    }

    private Map<String, Object> item(Video v, String viewedTime) {
        return map("id", v.id, "title", v.title, "image_duration_size", v.size, "video_icon", img(v.icon), "description", v.description,
                "total_likes", String.valueOf(votes(v, "like")), "total_unlikes", String.valueOf(votes(v, "unlike")),
                "total_views", String.valueOf(v.views), "video_type", v.type, "video_link", playable(v), "detail_url", detailUrl(v),
                "share", shareUrl(v), "video_status", v.status, "quality_video", v.quality, "reject_reason", v.rejectReason,
                "video_viewed_time", viewedTime, "video_duration", v.duration, "preroll", media(v.preroll), "postroll", media(v.postroll));
    }

    private List<Video> sectionVideos(Section s) {
        return s.videos.stream().map(videos::get).filter(v -> v != null && active(v)).collect(Collectors.toList());
    }

    private Map<String, Object> section(String id, String name, List<Video> content, boolean suggestion, User viewer) {
        return map("name", name, "id", id, "more_url", base + "more/" + id, "suggestion", suggestion,
                "content", content.stream().map(v -> card(v, viewer)).collect(Collectors.toList()));
    }

    /** The seeded sections of a feed ("home" or a category id) with at least one active video. */
    private List<Map<String, Object>> feedSections(String feed, boolean suggestion, String excludeSection, String excludeVideo, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Section s : sections.values()) {
            if (feed != null && !s.category.equals(feed) || s.id.equals(excludeSection)) continue;
            List<Video> vs = sectionVideos(s);
            vs.removeIf(v -> v.id.equals(excludeVideo));
            if (!vs.isEmpty()) out.add(section(s.id, s.name, vs, suggestion, viewer));
        }
        return out;
    }

    private Map<String, Object> userInfo(User u) {
        return map("user_id", u.id, "f_name", u.fName, "l_name", u.lName, "email", u.email, "fb_id", u.fbId,
                "userimage", img(u.image), "following", String.valueOf(followingCount(u)), "followers", String.valueOf(followerCount(u)),
                "videos", String.valueOf(posts(u).size()), "coverimage", img(u.cover), "phone", u.phone, "bio_desc", u.bio,
                "user_uniquekey", u.code, "installcount", String.valueOf(u.installs), "reminder_status", u.reminder,
                "premium", u.premium, "premiummessage", cfg.premiumMessage, "packagename", cfg.packageName);
    }

    private String followState(User u, User viewer, String followLabel) {
        if (viewer != null && viewer.id.equals(u.id)) return "";   // no button on oneself
        return followsUser(viewer, u) ? "unfollow" : followLabel;
    }

    /** UserProfile2 of p as seen by viewer: followers/following are the viewer's counts, f_* the profile's. */
    private Map<String, Object> profile(User p, User viewer) {
        boolean own = viewer != null && viewer.id.equals(p.id);
        return map("name", p.name(), "userimage", img(p.image), "phone", p.phone, "email", p.email, "bio_desc", p.bio,
                "followers", viewer == null ? "0" : String.valueOf(followerCount(viewer)),
                "following", viewer == null ? "0" : String.valueOf(followingCount(viewer)),
                "post", posts(p).stream().filter(v -> own || active(v)).map(v -> item(v, "")).collect(Collectors.toList()),
                "status", followState(p, viewer, "follow"),
                "f_followers", String.valueOf(followerCount(p)), "f_following", String.valueOf(followingCount(p)));
    }

    // ---- config and feeds ----

    private Map<String, Object> appConfig() {
        List<Map<String, Object>> tabs = new ArrayList<>();
        tabs.add(map("id", "0", "name", "Home", "url", base + "feed/home", "small_caticon", img("cat_home.png")));
        for (Category c : categories.values()) {
            tabs.add(map("id", c.id, "name", c.name, "url", base + "feed/" + c.id, "small_caticon", img(c.icon)));
        }
        return ok("", map("data", tabs, "appversion", cfg.appversion, "sms_key", cfg.smsKey));
    }

    /** GET /feed/<home|catId>/<page>[/app]: the sections of the home or a category tab, paged. */
    private Map<String, Object> feed(Req r) {
        String key = r.at(1);
        if (!key.equals("home") && !categories.containsKey(key)) return fail("Unknown category");
        List<Map<String, Object>> p = page(feedSections(key, false, null, null, null), r.at(2), cfg.feedPageSize);
        return p == null ? fail(num(r.at(2), 1) <= 1 ? "Nothing here yet" : "No more videos") : ok("", p);
    }

    /** GET /more/<sectionId | cat-<catId>>/<page>: "see all" of a section plus, on page 1, suggestion sections. */
    private Map<String, Object> more(Req r) {
        String id = r.at(1);
        List<Video> all;
        String feed;
        if (id.startsWith("cat-") && categories.containsKey(id.substring(4))) {
            feed = id.substring(4);
            all = videos.values().stream().filter(v -> v.category.equals(feed) && active(v)).collect(Collectors.toList());
        } else if (sections.containsKey(id)) {
            feed = sections.get(id).category;
            all = sectionVideos(sections.get(id));
        } else {
            return fail("Unknown section");
        }
        List<Video> p = page(all, r.at(2), cfg.morePageSize);
        if (p == null) return fail("No more videos");
        boolean first = num(r.at(2), 1) <= 1;
        return ok("", map("content", p.stream().map(v -> card(v, null)).collect(Collectors.toList()),
                "all_category", first ? feedSections(feed, true, id, null, null) : List.of()));
    }

    /** Related sections of a video: same-category videos first, then the other sections, as suggestions. */
    private List<Map<String, Object>> related(Video v, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Video> same = videos.values().stream().filter(x -> x.category.equals(v.category) && active(x) && !x.id.equals(v.id))
                .collect(Collectors.toList());
        if (!same.isEmpty()) out.add(section("cat-" + v.category, "Related videos", same, false, viewer));
        out.addAll(feedSections(null, true, null, v.id, viewer));
        return out;
    }

    /** GET /video/<id>/<userId>[/<page>]: page 1 (or none) = VideoDetail (counts a view); page >= 2 = related sections. */
    private Map<String, Object> video(Req r) {
        Video v = videos.get(r.at(1));
        User viewer = user(r.at(2));
        if (v == null) return fail("Video not found");
        if (!active(v) && (viewer == null || !viewer.id.equals(v.uploader))) return fail("This video is not available");
        int pg = num(r.at(3), 1);
        if (pg >= 2) {
            List<Map<String, Object>> p = page(related(v, viewer), String.valueOf(pg), cfg.feedPageSize);
            return p == null ? fail("No more videos") : ok("", p);
        }
        v.views++;
        User up = users.get(v.uploader);
        List<Map<String, Object>> rel = page(related(v, viewer), "1", cfg.feedPageSize);
        return ok("", map("id", v.uploader, "title", v.title, "description", v.description, "total_views", String.valueOf(v.views),
                "uploaded_by", up == null ? "" : up.name(), "uploaded_image", up == null ? "" : img(up.image),
                "total_comments", String.valueOf(v.comments.size()), "share", shareUrl(v),
                "favorite", String.valueOf(viewer != null && viewer.favourites.contains(v.id)),
                "total_likes", String.valueOf(votes(v, "like")), "total_unlikes", String.valueOf(votes(v, "unlike")),
                "comment", v.comments.stream().map(this::comment).collect(Collectors.toList()),
                "related", rel == null ? List.of() : rel));
    }

    /** GET /share/<id>[?unique=<code>][/app] (deepLinkDetail): the video's summary, or only its status once not active. */
    private Map<String, Object> share(Req r) {
        Video v = videos.get(r.at(1));
        if (v == null) return fail("Video not found");
        if (!active(v)) return ok("This video is no longer available", map("video_id", v.id, "video_status", v.status));
        return ok("", map("video_id", v.id, "video_type", v.type, "video_link", playable(v), "detail_url", detailUrl(v),
                "quality_video", v.quality, "video_status", "active", "video_icon", img(v.icon),
                "preroll", media(v.preroll), "postroll", media(v.postroll)));
    }

    /** GET /invite/<code>: the target of the referral link in referAndEarn's share text. */
    private Map<String, Object> invite(Req r) {
        User u = byCode(r.at(1));
        return u == null ? fail("Invalid invite code") : ok(u.name() + " invites you. Sign up with code " + u.code, null);
    }

    // ---- account ----

    private String newCode(String firstName) {
        String letters = firstName.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
        String prefix = (letters + "XXXX").substring(0, 4);
        String code;
        do {
            code = prefix + String.format("%05d", random.nextInt(100000));
        } while (byCode(code) != null);
        return code;
    }

    private User createUser(String f, String l, String email, String password, String phone, String fbId) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.fName = f; u.lName = l; u.email = email; u.password = password; u.phone = phone; u.fbId = fbId;
        u.code = newCode(f);
        u.image = "user" + u.id + ".png";
        u.cover = "cover" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    private void creditReferrer(User referrer, User joined) {
        if (referrer == null) return;
        referrer.coins += cfg.referralCoins;
        referrer.installs++;
        referrer.history.add(0, new String[]{today(), "Referral: " + joined.name(), "+" + cfg.referralCoins});
    }

    private Map<String, Object> signIn(Req r) {
        String email = r.get("email").trim(), password = r.get("password");
        if (email.isEmpty() || password.isEmpty()) return fail("Please enter your e-mail and password");
        User u = byEmail(email);
        if (u == null || !u.password.equals(password)) return fail("Invalid e-mail or password");
        return ok("Welcome back, " + u.fName, userInfo(u));
    }

    private Map<String, Object> signUp(Req r) {
        String email = r.get("email").trim(), code = r.get("referrer_code").trim();
        if (r.get("f_name").trim().isEmpty() || email.isEmpty() || r.get("password").isEmpty()) {
            return fail("Please fill in your name, e-mail and password");
        }
        if (byEmail(email) != null) return fail("This e-mail is already registered");
        User referrer = byCode(code);
        if (!code.isEmpty() && referrer == null) return fail("Invalid invite code");
        User u = createUser(r.get("f_name").trim(), r.get("l_name").trim(), email, r.get("password"), r.get("phone").trim(), "");
        creditReferrer(referrer, u);
        mail(u, "verification", "Please verify your e-mail address.");
        return ok("Account created. Please verify your e-mail.", List.of(userInfo(u)));
    }

    private Map<String, Object> fSignIn(Req r) {
        String fbId = r.get("fb_id").trim(), email = r.get("email").trim(), code = r.get("referrer_code").trim();
        if (fbId.isEmpty() && email.isEmpty()) return fail("Facebook login failed");
        User u = users.values().stream().filter(x -> !fbId.isEmpty() && x.fbId.equals(fbId)).findFirst().orElse(byEmail(email));
        if (u != null) {
            if (u.fbId.isEmpty()) u.fbId = fbId;
            return ok("Welcome back, " + u.fName, List.of(userInfo(u)));
        }
        User referrer = byCode(code);
        if (!code.isEmpty() && referrer == null) return fail("Invalid invite code");
        u = createUser(r.get("f_name").trim(), r.get("l_name").trim(), email, "", "", fbId);
        u.verified = !email.isEmpty();   // confirmed by Facebook
        creditReferrer(referrer, u);
        return ok("Welcome, " + u.fName, List.of(userInfo(u)));
    }

    private Map<String, Object> forgot(Req r) {
        String email = r.get("email").trim();
        if (email.isEmpty()) return fail("Please enter your e-mail");
        User u = byEmail(email);
        if (u == null) return fail("This e-mail is not registered");
        mail(u, "password-reset", "A link to reset your password.");
        return ok("A password reset link has been sent to " + u.email, null);
    }

    private Map<String, Object> sendUserData(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        String password = r.get("password");
        if (!password.isEmpty() && !u.password.equals(r.get("old_password"))) return fail("Old password is incorrect");
        if (!password.isEmpty()) u.password = password;
        if (!r.get("f_name").trim().isEmpty()) u.fName = r.get("f_name").trim();
        if (!r.get("l_name").trim().isEmpty()) u.lName = r.get("l_name").trim();
        if (r.f.containsKey("phone")) u.phone = r.get("phone").trim();
        if (r.f.containsKey("bio_desc")) u.bio = r.get("bio_desc");
        byte[] image = r.files.get("userimage");
        if (image != null && image.length > 0) {
            String fileName = r.fileNames.getOrDefault("userimage", "");
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".png";
            u.image = "upload_" + u.id + "_" + System.nanoTime() + ext;
            uploads.put(u.image, image);
        }
        return ok(password.isEmpty() ? "Profile updated" : "Profile and password updated", List.of(userInfo(u)));
    }

    /** flag "yes" = (re)send the link; any other flag = only check whether the e-mail is verified. */
    private Map<String, Object> emailVerification(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        if (!r.get("flag").equalsIgnoreCase("yes")) {
            return u.verified ? ok("E-mail verified", null) : fail("Please verify your e-mail first");
        }
        if (u.verified) return ok("Your e-mail is already verified", null);
        mail(u, "verification", "Please verify your e-mail address.");
        return ok("A verification link has been sent to " + u.email, null);
    }

    private Map<String, Object> reminder(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        u.reminder = String.valueOf(r.get("status").trim().equalsIgnoreCase("true"));
        return ok(u.reminder.equals("true") ? "Reminders turned on" : "Reminders turned off", map("status", u.reminder));
    }

    private Map<String, Object> contact(Req r) {
        if (r.get("name").trim().isEmpty() || r.get("email").trim().isEmpty() || r.get("message").trim().isEmpty()) {
            return fail("Please fill in your name, e-mail and message");
        }
        contacts.add(Map.of("name", r.get("name").trim(), "email", r.get("email").trim(), "subject", r.get("subject").trim(),
                "message", r.get("message").trim()));
        return ok("Thank you, we will get back to you soon", List.of());
    }

    // ---- social ----

    /** Toggles a's follow of b and returns the message, or null when it cannot be done. */
    private String toggleFollow(User a, User b) {
        if (a == null || b == null || a.id.equals(b.id)) return null;
        if (follows.remove(a.id + ">" + b.id)) return "You unfollowed " + b.name();
        follows.add(a.id + ">" + b.id);
        return "You are now following " + b.name();
    }

    private Map<String, Object> followStatus(Req r) {
        User viewer = user(r.get("user_id")), p = user(r.get("post_user_id"));
        if (viewer == null) return fail("Please log in to follow");
        if (p == null) return fail("User not found");
        String msg = toggleFollow(viewer, p);
        return msg == null ? fail("You cannot follow yourself") : ok(msg, profile(p, viewer));
    }

    /**
     * getFollower / getFollowing (user_id = viewer, follow_user_id = profile shown, search_flag = a user whose
     * follow the viewer toggles first). Rows carry the follow state from the viewer's side; their "followers" and
     * "following" values are the viewer's own counts, which FollowerActivity/FollowingActivity store as prefs.
     */
    private Map<String, Object> followList(Req r, boolean followers) {
        User viewer = user(r.get("user_id")), p = user(r.get("follow_user_id"));
        if (p == null) return fail("User not found");
        String msg = "";
        if (!r.get("search_flag").trim().isEmpty()) {
            if (viewer == null) return fail("Please log in to follow");
            User other = user(r.get("search_flag"));
            if (other == null) return fail("User not found");
            msg = toggleFollow(viewer, other);
            if (msg == null) return fail("You cannot follow yourself");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String e : follows) {
            String[] ab = e.split(">");
            User u = followers ? (ab[1].equals(p.id) ? users.get(ab[0]) : null) : (ab[0].equals(p.id) ? users.get(ab[1]) : null);
            if (u == null) continue;
            rows.add(map("id", u.id, "name", u.name(), "userimage", img(u.image), "status", followState(u, viewer, "follow"),
                    "followers", viewer == null ? "0" : String.valueOf(followerCount(viewer)),
                    "following", viewer == null ? "0" : String.valueOf(followingCount(viewer))));
        }
        if (rows.isEmpty()) return fail(msg.isEmpty() ? (followers ? "No followers yet" : "Not following anyone yet") : msg);
        return ok(msg, rows);
    }

    private Map<String, Object> userSearch(Req r) {
        String q = r.get("query").trim().toLowerCase(Locale.ROOT);
        User viewer = user(r.get("user_id"));
        List<Map<String, Object>> all = users.values().stream().filter(u -> u.name().toLowerCase(Locale.ROOT).contains(q))
                .map(u -> map("id", u.id, "name", u.name(), "userimage", img(u.image), "status", followState(u, viewer, "+follow"),
                        "followers", String.valueOf(followerCount(u)), "following", String.valueOf(followingCount(u))))
                .collect(Collectors.toList());
        List<Map<String, Object>> p = page(all, r.get("page"), cfg.userPageSize);
        return p == null ? fail(num(r.get("page"), 1) <= 1 ? "No users found" : "No more users") : ok("", p);
    }

    // ---- videos ----

    private Map<String, Object> search(Req r) {
        String q = r.get("query").trim().toLowerCase(Locale.ROOT), cat = r.get("category_id").trim();
        boolean anyCategory = cat.isEmpty() || cat.equals("0") || !categories.containsKey(cat);
        List<Map<String, Object>> all = videos.values().stream()
                .filter(v -> active(v) && v.title.toLowerCase(Locale.ROOT).contains(q) && (anyCategory || v.category.equals(cat)))
                .map(v -> map("video_icon", img(v.icon), "name", v.title, "total_views", String.valueOf(v.views), "video_type", v.type,
                        "id", v.id, "share", shareUrl(v), "morepage", detailUrl(v), "download_url", playable(v),
                        "quality_video", v.quality, "video_duration", v.duration, "total_likes", String.valueOf(votes(v, "like")),
                        "preroll", media(v.preroll), "postroll", media(v.postroll)))
                .collect(Collectors.toList());
        List<Map<String, Object>> p = page(all, r.get("page"), cfg.searchPageSize);
        if (p != null) return ok("", p);
        return fail(num(r.get("page"), 1) <= 1 ? "No videos found for \"" + r.get("query").trim() + "\"" : "No more results");
    }

    private Map<String, Object> feedback(Video v, User u) {
        return map("total_like", String.valueOf(votes(v, "like")), "total_unlike", String.valueOf(votes(v, "unlike")),
                "remark", v.votes.getOrDefault(u.id, ""), "favorite", String.valueOf(u.favourites.contains(v.id)));
    }

    private Map<String, Object> likeDislike(Req r) {
        User u = user(r.get("user_id"));
        Video v = videos.get(r.get("video_id"));
        String type = r.get("type").trim().toLowerCase(Locale.ROOT);
        if (u == null) return fail("Please log in to like videos");
        if (v == null) return fail("Video not found");
        if (!type.equals("like") && !type.equals("unlike") && !type.equals("dislike")) return fail("Unknown vote");
        v.votes.put(u.id, type.equals("like") ? "like" : "unlike");
        return ok(type.equals("like") ? "You liked this video" : "You disliked this video", List.of(feedback(v, u)));
    }

    private Map<String, Object> addFavorite(Req r) {
        User u = user(r.get("user_id"));
        Video v = videos.get(r.get("video_id"));
        if (u == null) return fail("Please log in to add favourites");
        if (v == null) return fail("Video not found");
        boolean added = !u.favourites.remove(v.id);
        if (added) u.favourites.add(0, v.id);
        return ok(added ? "Added to favourites" : "Removed from favourites", List.of(feedback(v, u)));
    }

    private Map<String, Object> favourites(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in to see your favourites");
        List<Map<String, Object>> all = u.favourites.stream().map(videos::get).filter(v -> v != null && active(v))
                .map(v -> item(v, "")).collect(Collectors.toList());
        boolean first = num(r.get("page"), 1) <= 1;
        List<Map<String, Object>> p = page(all, r.get("page"), cfg.favouritePageSize);
        if (p == null && !first) return fail("No more favourites");
        return ok(all.isEmpty() ? "No favourite videos yet" : "", map("favorite", p == null ? List.of() : p,
                "all_category", first ? feedSections("home", true, null, null, u) : List.of()));
    }

    private Map<String, Object> removeFavourite(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        if (!u.favourites.remove(r.get("video_id"))) return fail("This video is not in your favourites");
        return ok("Removed from favourites", u.favourites.stream().map(videos::get).filter(v -> v != null)
                .map(v -> item(v, "")).collect(Collectors.toList()));
    }

    private Map<String, Object> addRecent(Req r) {
        User u = user(r.get("user_id"));
        Video v = videos.get(r.get("video_id"));
        if (u == null) return fail("Please log in");
        if (v == null) return fail("Video not found");
        u.recent.removeIf(x -> x[0].equals(v.id));
        u.recent.add(0, new String[]{v.id, LocalDateTime.now().format(STAMP)});
        if (u.recent.size() > 50) u.recent.remove(50);
        return ok("Added to recently viewed", null);
    }

    private Map<String, Object> recent(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] x : u.recent) {
            Video v = videos.get(x[0]);
            if (v == null || !active(v)) continue;
            out.add(map("id", v.id, "title", v.title, "totalview", String.valueOf(v.views), "video_type", v.type,
                    "quality_video", v.quality, "video_link", playable(v), "video_icon", img(v.icon), "detail_url", detailUrl(v),
                    "video_viewed_time", x[1], "video_duration", v.duration, "preroll", media(v.preroll), "postroll", media(v.postroll)));
        }
        return out.isEmpty() ? fail("No recently viewed videos") : ok("", out);
    }

    private Map<String, Object> comment(Req r) {
        User u = user(r.get("user_id"));
        Video v = videos.get(r.get("video_id"));
        String text = r.get("comment").trim();
        if (u == null) return fail("Please log in to comment");
        if (v == null) return fail("Video not found");
        if (text.isEmpty()) return fail("Comment cannot be empty");
        String[] c = {u.id, text};
        v.comments.add(c);
        return ok("Comment posted", List.of(comment(c)));
    }

    // ---- live and scheduled events ----

    private Live live(String id) {
        return lives.stream().filter(l -> id != null && !id.isEmpty() && (id.equals(l.sessionid) || id.equals(l.eventid)))
                .findFirst().orElse(null);
    }

    private Map<String, Object> livePublishers(Req r) {
        List<Map<String, Object>> out = lives.stream().sorted(Comparator.comparing(l -> !l.live)).map(l -> {
            User h = users.get(l.hostId);
            return map("f_name", h == null ? "" : h.fName, "status", l.live ? "live" : "offline", "image", h == null ? "" : img(h.image),
                    "sessionid", l.sessionid, "token", l.token, "apikey", l.apikey, "eventid", l.eventid, "host_id", l.hostId);
        }).collect(Collectors.toList());
        return out.isEmpty() ? fail("No live hosts") : ok("", out);
    }

    private Map<String, Object> liveData(Req r) {
        Live l = live(r.get("session_id"));
        if (l == null) return fail("Session not found");
        if (r.get("flag").equalsIgnoreCase("true")) l.likes++;
        if (r.get("status").equalsIgnoreCase("true")) l.viewers++;
        if (r.get("status").equalsIgnoreCase("false")) l.viewers = Math.max(0, l.viewers - 1);
        return ok("", map("like", String.valueOf(l.likes), "subscriber_live", String.valueOf(l.viewers)));
    }

    private Map<String, Object> checkFollower(Req r) {
        User host = user(r.get("host_id")), viewer = user(r.get("user_id"));
        if (viewer == null) return fail("Please log in to follow");
        if (host == null) return fail("Host not found");
        if (viewer.id.equals(host.id)) return fail("You cannot follow yourself");
        if (followsUser(viewer, host)) return fail("You already follow " + host.name());
        follows.add(viewer.id + ">" + host.id);
        return ok("You are now following " + host.name(), null);
    }

    /** updateSubscriberStartTime (join) and closeConnection (leave), keyed by the event or session id. */
    private Map<String, Object> liveJoin(String sessionOrEvent, String subscriber, boolean join) {
        Live l = live(sessionOrEvent);
        if (l == null) return fail("Session not found");
        return ok(join ? "Start time recorded" : "Disconnected", null);
    }

    private static boolean negative(String pref) {
        return pref.equalsIgnoreCase("no") || pref.equalsIgnoreCase("dislike") || pref.equalsIgnoreCase("false")
                || pref.toLowerCase(Locale.ROOT).startsWith("not ");
    }

    /** Events of the hosts the user follows, grouped by day (ScheduleDay), days in date order. */
    private List<Map<String, Object>> scheduleDays(User u) {
        Map<LocalDate, List<Event>> byDay = new TreeMap<>();
        for (Event e : events) {
            if (!follows.contains(u.id + ">" + e.hostId)) continue;
            String[] d = normDate(e.schDate).split("-");
            byDay.computeIfAbsent(LocalDate.of(num(d[0], 2000), num(d[1], 1), num(d[2], 1)), k -> new ArrayList<>()).add(e);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        byDay.forEach((day, list) -> {
            list.sort(Comparator.comparing(e -> e.schTime));
            out.add(map("schedule_date", normDate(list.get(0).schDate), "content", list.stream().map(e -> {
                long no = e.prefer.values().stream().filter(ApiServer::negative).count();
                return map("like", String.valueOf(e.prefer.size() - no), "dislike", String.valueOf(no), "title", e.title,
                        "sch_date", e.schDate, "sch_time", e.schTime,
                        "schedule_day", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                        "description", e.description, "add_date", e.addDate, "add_time", e.addTime,
                        "prefer", e.prefer.getOrDefault(u.id, ""));
            }).collect(Collectors.toList())));
        });
        return out;
    }

    private Map<String, Object> schedule(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        List<Map<String, Object>> p = page(scheduleDays(u), r.get("page"), cfg.schedulePageSize);
        if (p != null) return ok("", p);
        return fail(num(r.get("page"), 1) <= 1 ? "No scheduled events from the people you follow" : "No more events");
    }

    private Map<String, Object> preferEvents(Req r) {
        String schId = r.get("sch_id").trim();
        User u = user(r.get("user_id").trim());
        Event e = events.stream().filter(ev -> ev.id.equals(schId)).findFirst().orElse(null);
        if (u == null) return fail("Please log in");
        if (e == null) return fail("Event not found");
        String status = r.get("status").trim();
        if (status.isEmpty()) e.prefer.remove(u.id); else e.prefer.put(u.id, status);
        List<Map<String, Object>> p = page(scheduleDays(u), "1", cfg.schedulePageSize);
        return ok("Your preference is saved", p == null ? List.of() : p);
    }

    // ---- refer and earn ----

    private Map<String, Object> referAndEarn(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        return ok("", map("share_url", "Join me and watch great videos! Use my invite code " + u.code + " when you sign up: "
                        + base + "invite/" + u.code,
                "ikt_coins", String.valueOf(u.coins),
                "share_text", "Earn " + cfg.referralCoins + " coins for every friend who joins with your code"));
    }

    private Map<String, Object> walletHistory(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        String date = r.get("date").trim();
        List<Map<String, Object>> rows = u.history.stream().filter(h -> date.isEmpty() || normDate(h[0]).equals(normDate(date)))
                .map(h -> map("date", h[0], "name", h[1], "coin", h[2])).collect(Collectors.toList());
        return ok(rows.isEmpty() && !date.isEmpty() ? "No coins earned on " + date : "", map("total_coins", String.valueOf(u.coins),
                "offer_coins", cfg.offerCoins, "coins", cfg.coinValue, "history", rows));
    }

    private Map<String, Object> minimumWithdrawal(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        if (u.coins < cfg.minWithdrawal) {
            return fail("You need at least <b>" + cfg.minWithdrawal + "</b> coins to withdraw. You have <b>" + u.coins + "</b>.");
        }
        return ok("", map("paytm_added", u.payVerified));
    }

    private void issueOtp(User u) {
        u.otp = String.format("%04d", random.nextInt(10000));
        System.out.println("[apiserver] OTP for user " + u.id + " (" + u.pendingNumber + "): " + u.otp);
    }

    private Map<String, Object> addPayNumber(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        String number = r.get("mobile").replaceAll("[\\s-]", "");
        if (number.isEmpty() && r.get("same_as_mobile").equalsIgnoreCase("true")) number = u.phone;
        if (!number.matches("\\+?\\d{10,13}")) return fail("Please enter a valid mobile number");
        u.pendingNumber = number;
        issueOtp(u);
        return ok("An OTP has been sent to " + number, null);
    }

    private Map<String, Object> otpVerification(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        if (u.otp == null || u.pendingNumber.isEmpty()) return fail("No number is waiting for verification");
        if (!u.otp.equals(r.get("code").trim())) return fail("Invalid OTP");
        u.payNumber = u.pendingNumber;
        u.payVerified = true;
        u.pendingNumber = "";
        u.otp = null;
        return ok("Number verified", map("mobile_no", u.payNumber, "paytm_added", true));
    }

    private Map<String, Object> deposit(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        if (!u.payVerified) return fail("Please add and verify a payout number first");
        int coins = num(r.get("coins"), -1);
        if (coins <= 0) return fail("Please enter the number of coins");
        if (coins > u.coins) return fail("Insufficient balance: you have " + u.coins + " coins");
        u.coins -= coins;
        String txn = "TXN" + (nextTransaction++);
        u.redeems.add(0, new String[]{today(), txn, String.valueOf(coins), u.payNumber, LocalDateTime.now().format(TIME)});
        u.history.add(0, new String[]{today(), "Redeemed to " + u.payNumber, "-" + coins});
        return ok(coins + " coins redeemed", map("remaining_balance", String.valueOf(u.coins)));
    }

    private Map<String, Object> redeemHistory(Req r) {
        User u = user(r.get("user_id"));
        if (u == null) return fail("Please log in");
        Map<String, List<Map<String, Object>>> byDate = new LinkedHashMap<>();
        for (String[] t : u.redeems) {
            byDate.computeIfAbsent(t[0], k -> new ArrayList<>())
                    .add(map("transaction_id", t[1], "coins", t[2], "mobile_number", t[3], "time", t[4]));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        byDate.forEach((d, list) -> out.add(map("date", d, "content", list)));
        return out.isEmpty() ? fail("No redemptions yet") : ok("", out);
    }
}
