/*
 * Stands in for the app's news server (the frontendApi entry of the env arrays), which can't be
 * had: the state behind NewsServer and the answer of each endpoint, computed from the request and
 * that state. The topics, news, users and comments come from stubs/data/news-server.json; what the
 * app sends (users, likes, favourites, comments, reads, shares, topics, friends, feedback) is kept
 * in memory for the run.
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class NewsStore {

    /** Items per page of every list reply but the favourites. */
    static final int PAGE = 10;
    /** The app pages its favourites only past 10 items, so their pages are larger. */
    static final int FAVORITES_PAGE = 15;
    private static final int HOTTEST = 3;
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Comparator<Item> NEWEST_FIRST =
            Comparator.comparingLong((Item n) -> -n.pubDateTS).thenComparingInt(n -> -n.id);

    /** A reply that is not OK: a non-zero code and a message, and no data. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Topic {
        int code;
        String name;
        boolean main;
        List<String> tag;
        Map<String, String> names = new LinkedHashMap<>();
        /** Arranged higher, less arranged lower, less removed (record_action 6 and 8). */
        int score;
    }

    static final class Item {
        int id, topic, type, views, likes, shares, favorites;
        String title, guid, description, source, summary, capImgURL, language, body;
        long pubDateTS;
        boolean isCustomLayout, isMobile;
    }

    static final class Comment {
        int id, news, likes;
        String user, date, body;
    }

    static final class User {
        String uid, euid, name, token, birthyear, gender, email, language;
        boolean online;
        int launches;
        List<Integer> topics = new ArrayList<>();
        /** Newest first. */
        List<Integer> favorites = new ArrayList<>();
        List<Integer> reads = new ArrayList<>();
        Set<Integer> likes = new HashSet<>();
        Set<Integer> shares = new HashSet<>();
        /** Social type to the uploaded friends, id to name. */
        Map<String, Map<String, String>> friends = new HashMap<>();
        List<String> durations = new ArrayList<>();
        Map<String, String> device = new HashMap<>();
    }

    private static final class Data {
        List<Topic> topics = new ArrayList<>();
        Map<String, Map<String, String>> tagNames = new LinkedHashMap<>();
        List<Item> news = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    private final Data data;
    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<Integer, Item> news = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    /** Whom the actions sent without a user token are kept for. */
    private final User anonymous = new User();
    private int nextUid = 1;
    private int nextCommentId = 1;

    NewsStore(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        data.topics.forEach(t -> topics.put(t.code, t));
        data.news.forEach(n -> news.put(n.id, n));
        for (User u : data.users) {
            usersByToken.put(u.token, u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
            u.favorites.forEach(id -> item(id).favorites++);
            u.likes.forEach(id -> item(id).likes++);
            u.reads.forEach(id -> item(id).views++);
        }
        data.comments.forEach(c -> nextCommentId = Math.max(nextCommentId, c.id + 1));
    }

    /** The data of the reply to one endpoint, null for none; an ApiError for a refusal. */
    synchronized JsonElement answer(String endpoint, Map<String, String> p, JsonObject body) {
        switch (endpoint) {
            case "get_available_topics.php": return availableTopics(p);
            case "get_preferences.php": return preferences(p);
            case "get_featured_topic.php": return featured();
            case "get_featured_topic_i18n.php": return featuredI18n();
            case "get_topic_i18n.php": return topicI18n();
            case "set_topics.php": return setTopics(p);
            case "extern_login.php": return externLogin(p);
            case "get_user.php": return obj("uid", user(p, true).uid);
            case "set_online.php": return setOnline(p);
            case "set_device.php": return setDevice(p);
            case "set_user_profile.php": return setProfile(p);
            case "get_news.php": return topicNews(p);
            case "get_recommended.php": return recommended(p);
            case "search.php": return search(p);
            case "most_viewed.php": return mostViewed(p);
            case "get_a_news.php": return newsJson(item(intParam(p, "nid", null)), user(p, false));
            case "get_news_content.php": return content(p);
            case "record_action.php": return recordAction(p);
            case "favorite.php": return favorite(p);
            case "get_comments.php": return comments(p);
            case "add_comment.php": return addComment(p);
            case "upload_friends.php": return uploadFriends(p, body);
            case "get_friends_delta.php": return friendsDelta(p);
            case "get_friends.php": return friends(p);
            case "add_feedback.php": return addFeedback(p, "desc");
            default: throw new ApiError(404, "unknown endpoint " + endpoint);
        }
    }

    /** Keeps a feedback whose text is the parameter textKey. */
    synchronized JsonElement addFeedback(Map<String, String> p, String textKey) {
        required(p, textKey);
        feedback.add(new HashMap<>(p));
        return null;
    }

    // ---- topics and users

    private JsonObject availableTopics(Map<String, String> p) {
        JsonArray suggest = new JsonArray();
        JsonArray more = new JsonArray();
        topics.values().stream().sorted(Comparator.comparingInt((Topic t) -> -t.score)).forEach(
                t -> (t.main ? suggest : more).add(topicJson(t, str(p, "lan"), false, -1)));
        return obj("suggest", suggest, "more", more);
    }

    private JsonObject preferences(Map<String, String> p) {
        User u = user(p, true);
        u.language = str(p, "l");
        putIfGiven(u.device, p, "dt", "udid", "sl");
        // A user who has chosen none gets the main topics.
        List<Integer> codes = !u.topics.isEmpty() ? u.topics : topics.values().stream()
                .filter(t -> t.main).map(t -> t.code).collect(Collectors.toList());
        JsonArray list = new JsonArray();
        for (int i = 0; i < codes.size(); i++) {
            list.add(topicJson(topics.get(codes.get(i)), u.language, true, i));
        }
        return obj("userToken", u.token, "preferenceId", Integer.parseInt(u.uid), "topics", list,
                "customTopic", new JsonArray());
    }

    private List<String> featuredTags() {
        return topics.values().stream().filter(t -> !t.main && t.tag != null)
                .flatMap(t -> t.tag.stream()).distinct().collect(Collectors.toList());
    }

    private JsonArray featured() {
        JsonArray list = new JsonArray();
        featuredTags().forEach(tag -> list.add("tag:" + tag));
        return list;
    }

    private JsonArray featuredI18n() {
        JsonArray list = new JsonArray();
        for (String tag : featuredTags()) {
            Map<String, String> names = new LinkedHashMap<>();
            names.put("en-us", tag);
            names.putAll(data.tagNames.getOrDefault(tag, new HashMap<String, String>()));
            names.forEach((language, value) -> list.add(obj("id", list.size() + 1,
                    "languageCode", language, "tag", tag, "value", value)));
        }
        return list;
    }

    private JsonArray topicI18n() {
        JsonArray list = new JsonArray();
        for (Topic t : topics.values()) {
            Map<String, String> names = new LinkedHashMap<>();
            names.put("en-us", t.name);
            names.putAll(t.names);
            names.forEach((language, name) ->
                    list.add(obj("code", t.code, "languageCode", language, "name", name)));
        }
        return list;
    }

    private JsonElement setTopics(Map<String, String> p) {
        User u = user(p, true);
        List<Integer> codes = new ArrayList<>();
        for (String s : required(p, "tl").split(",")) {
            int code = toInt(s, "tl");
            if (!topics.containsKey(code)) {
                throw new ApiError(404, "unknown topic " + code);
            }
            if (!codes.contains(code)) {
                codes.add(code);
            }
        }
        u.topics = codes;
        u.language = str(p, "l");
        return null;
    }

    private JsonObject externLogin(Map<String, String> p) {
        String euid = str(p, "euid");
        // The same external account is the same user; else the token sent as put, if it is this
        // account's or has none; else a new user.
        User u = data.users.stream().filter(known -> euid != null && euid.equals(known.euid))
                .findFirst().orElse(null);
        if (u == null && str(p, "put") != null) {
            u = usersByToken.get(str(p, "put"));
            if (u != null && u.euid != null && !u.euid.equals(euid)) {
                u = null;
            }
        }
        if (u == null) {
            u = new User();
            u.uid = String.valueOf(nextUid++);
            u.token = "token-" + UUID.randomUUID();
            data.users.add(u);
            usersByToken.put(u.token, u);
        }
        u.euid = euid != null ? euid : u.euid;
        u.name = str(p, "dn") != null ? str(p, "dn") : u.name;
        u.birthyear = str(p, "birthyear") != null ? str(p, "birthyear") : u.birthyear;
        u.gender = str(p, "gender") != null ? str(p, "gender") : u.gender;
        u.language = str(p, "l");
        return obj("userToken", u.token);
    }

    private JsonElement setOnline(Map<String, String> p) {
        User u = user(p, true);
        u.online = "true".equals(str(p, "on"));
        u.language = str(p, "l");
        putIfGiven(u.device, p, "dt", "udid", "sl");
        return null;
    }

    private JsonElement setDevice(Map<String, String> p) {
        User u = user(p, false);
        (u != null ? u : anonymous).device.putAll(p);
        return null;
    }

    private JsonElement setProfile(Map<String, String> p) {
        User u = user(p, true);
        u.birthyear = str(p, "b");
        u.gender = str(p, "g");
        u.email = str(p, "e");
        return null;
    }

    // ---- news

    private JsonArray topicNews(Map<String, String> p) {
        int code = intParam(p, "tp", null);
        if (!topics.containsKey(code)) {
            throw new ApiError(404, "unknown topic " + code);
        }
        // pts 0 asks for the newest items; a later page sends the time of the last item it has.
        long pts = str(p, "pts") == null ? 0 : toLong(str(p, "pts"), "pts");
        return newsArray(n -> n.topic == code && sameLanguage(n, str(p, "l"))
                && (pts <= 0 || n.pubDateTS < pts), NEWEST_FIRST, 1, user(p, false));
    }

    private JsonArray recommended(Map<String, String> p) {
        User u = user(p, false);
        // The user's topics (else the main ones) first, then the most popular, then the newest.
        Set<Integer> chosen = new HashSet<>(u != null ? u.topics : new ArrayList<Integer>());
        if (chosen.isEmpty()) {
            topics.values().stream().filter(t -> t.main).forEach(t -> chosen.add(t.code));
        }
        Comparator<Item> order = Comparator.comparing((Item n) -> !chosen.contains(n.topic))
                .thenComparingInt(n -> -popularity(n)).thenComparing(NEWEST_FIRST);
        return newsArray(n -> sameLanguage(n, str(p, "l")), order, pageParam(p), u);
    }

    private JsonArray search(Map<String, String> p) {
        String query = required(p, "query");
        String keyword = query.trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            throw new ApiError(400, "empty keyword");
        }
        return newsArray(n -> sameLanguage(n, str(p, "lan")) && (n.title + " " + n.summary)
                .replace("<spd>", " ").toLowerCase(Locale.ROOT).contains(keyword),
                NEWEST_FIRST, pageParam(p), user(p, false));
    }

    private JsonArray mostViewed(Map<String, String> p) {
        Map<Integer, Integer> views = new HashMap<>();
        User u;
        if ("friends".equals(str(p, "scope"))) {
            // Reads of the user's uploaded friends who use the app.
            u = user(p, true);
            Set<String> friendIds = new HashSet<>();
            u.friends.values().forEach(uploaded -> friendIds.addAll(uploaded.keySet()));
            for (User friend : data.users) {
                if (friend != u && friend.euid != null && friendIds.contains(socialId(friend))) {
                    friend.reads.forEach(id -> views.merge(id, 1, Integer::sum));
                }
            }
        } else {
            u = user(p, false);
            news.values().stream().filter(n -> n.views > 0 && sameLanguage(n, str(p, "lan")))
                    .forEach(n -> views.put(n.id, n.views));
        }
        return newsArray(n -> views.containsKey(n.id), Comparator
                .comparingInt((Item n) -> -views.get(n.id)).thenComparing(NEWEST_FIRST), 1, u);
    }

    private JsonPrimitive content(Map<String, String> p) {
        Item n = item(intParam(p, "id", null));
        if (n.body == null) {
            throw new ApiError(404, "news " + n.id + " has no content of its own");
        }
        return new JsonPrimitive(n.body);
    }

    /** The page of a news item's original, which its guid points at. */
    synchronized String page(int id) {
        Item n = item(id);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(n.title)).append("</title></head><body><h1>").append(escape(n.title))
                .append("</h1><p>").append(escape(n.source.substring(n.source.indexOf(':') + 1)))
                .append(", ").append(new SimpleDateFormat(DATE_FORMAT, Locale.US)
                        .format(new Date(n.pubDateTS * 1000L))).append("</p>");
        if (n.capImgURL != null) {
            html.append("<img src=\"").append(url(n.capImgURL.split(";")[0])).append("\">");
        }
        for (String point : n.summary.split("<spd>")) {
            html.append("<p>").append(escape(point)).append("</p>");
        }
        if (n.body != null) {
            html.append(n.body.replace("\\n", "\n"));
        }
        return html.append("</body></html>").toString();
    }

    // ---- actions

    private JsonElement recordAction(Map<String, String> p) {
        int type = intParam(p, "type", null);
        boolean add = !"0".equals(str(p, "add"));
        User u = user(p, type == 1);
        u = u != null ? u : anonymous;
        switch (type) {
            case 0: // read
                Item read = target(p);
                read.views++;
                u.reads.add(read.id);
                break;
            case 1: // like, or take it back
                Item liked = target(p);
                if (add ? u.likes.add(liked.id) : u.likes.remove(liked.id)) {
                    liked.likes += add ? 1 : -1;
                }
                break;
            case 2: // share
                Item shared = target(p);
                shared.shares++;
                u.shares.add(shared.id);
                break;
            case 6: // topics arranged: [{"topic":3,"arrange":"higher"}]
                for (JsonElement e : jsonValue(p).getAsJsonArray()) {
                    JsonObject arrange = e.getAsJsonObject();
                    Topic t = topics.get(arrange.get("topic").getAsInt());
                    if (t != null) {
                        t.score += "higher".equals(arrange.get("arrange").getAsString()) ? 1 : -1;
                    }
                }
                break;
            case 8: // topics removed: ["3","5"]
                for (JsonElement e : jsonValue(p).getAsJsonArray()) {
                    Topic t = topics.get(toInt(e.getAsString(), "value"));
                    if (t != null) {
                        t.score--;
                    }
                }
                break;
            case 9: // time in the app: {"startTime":..,"endTime":..}
                u.durations.add(jsonValue(p).toString());
                break;
            case 13: // launch
                u.launches++;
                break;
            default:
                throw new ApiError(400, "unknown action type " + type);
        }
        return null;
    }

    private JsonElement favorite(Map<String, String> p) {
        User u = user(p, true);
        int action = intParam(p, "action", null);
        if (action == 0) {
            return newsArray(n -> u.favorites.contains(n.id), Comparator.comparingInt(
                    (Item n) -> u.favorites.indexOf(n.id)), pageParam(p), FAVORITES_PAGE, u);
        }
        Item n = item(intParam(p, "cid", null));
        if (action == 1 && !u.favorites.contains(n.id)) {
            u.favorites.add(0, n.id);
            n.favorites++;
        } else if (action == 2 && u.favorites.remove(Integer.valueOf(n.id))) {
            n.favorites--;
        } else if (action != 1 && action != 2) {
            throw new ApiError(400, "unknown favorite action " + action);
        }
        return null;
    }

    private JsonObject comments(Map<String, String> p) {
        Item n = item(intParam(p, "cid", null));
        int lcid = intParam(p, "lcid", 0);
        // Latest: newest first, after the last one the app has (lcid). Hottest: the most liked,
        // on the first page only.
        List<Comment> all = data.comments.stream().filter(c -> c.news == n.id)
                .sorted(Comparator.comparingInt((Comment c) -> -c.id)).collect(Collectors.toList());
        JsonArray latest = new JsonArray();
        all.stream().filter(c -> lcid <= 0 || c.id < lcid).limit(PAGE)
                .forEach(c -> latest.add(commentJson(c)));
        JsonArray hottest = new JsonArray();
        all.stream().filter(c -> lcid <= 0 && c.likes > 0)
                .sorted(Comparator.comparingInt(c -> -c.likes)).limit(HOTTEST)
                .forEach(c -> hottest.add(commentJson(c)));
        return obj("hottest", hottest, "latest", latest);
    }

    private JsonObject addComment(Map<String, String> p) {
        User u = user(p, true);
        Comment c = new Comment();
        c.news = item(intParam(p, "cid", null)).id;
        c.body = required(p, "c");
        c.id = nextCommentId++;
        c.user = u.uid;
        c.date = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
        data.comments.add(c);
        return commentJson(c);
    }

    // ---- friends

    private JsonElement uploadFriends(Map<String, String> p, JsonObject body) {
        User u = user(p, true);
        if (body == null || !body.has("friends") || !body.get("friends").isJsonArray()) {
            throw new ApiError(400, "missing friends");
        }
        Map<String, String> uploaded = new LinkedHashMap<>();
        for (JsonElement e : body.getAsJsonArray("friends")) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("facebook_id")) {
                uploaded.put(f.get("facebook_id").getAsString(),
                        f.has("facebook_name") ? f.get("facebook_name").getAsString() : "");
            }
        }
        u.friends.put(socialType(p), uploaded);
        return null;
    }

    /**
     * A user's id at the sign-in provider: the euid is the provider's three-digit id followed by
     * it, e.g. "200" and a Facebook id.
     */
    private static String socialId(User u) {
        return u.euid.length() > 3 ? u.euid.substring(3) : u.euid;
    }

    private JsonObject friendsDelta(Map<String, String> p) {
        Map<String, String> uploaded = user(p, true).friends.get(socialType(p));
        // The hash the app makes: MD5 of the ids, shorter first, joined with nothing.
        return obj("delta", uploaded == null ? "" : md5(uploaded.keySet().stream()
                .sorted(Comparator.comparingInt(String::length).thenComparing(id -> id))
                .collect(Collectors.joining())));
    }

    private JsonObject friends(Map<String, String> p) {
        User u = user(p, true);
        Set<String> members = data.users.stream().filter(other -> other != u && other.euid != null)
                .map(NewsStore::socialId).collect(Collectors.toSet());
        JsonArray users = new JsonArray();
        JsonArray nonusers = new JsonArray();
        u.friends.getOrDefault(socialType(p), new HashMap<>()).forEach((id, name) -> {
            String section = name.trim().isEmpty() || !Character.isLetter(name.trim().charAt(0))
                    ? "#" : name.trim().substring(0, 1).toUpperCase(Locale.ROOT);
            (members.contains(id) ? users : nonusers)
                    .add(obj("id", id, "name", name, "section", section));
        });
        return obj("users", users, "nonusers", nonusers);
    }

    // ---- helpers

    private int commentCount(Item n) {
        return (int) data.comments.stream().filter(c -> c.news == n.id).count();
    }

    private int popularity(Item n) {
        return n.views + 2 * (n.likes + n.shares + n.favorites) + 3 * commentCount(n);
    }

    private JsonArray newsArray(Predicate<Item> filter, Comparator<Item> order, int page, User u) {
        return newsArray(filter, order, page, PAGE, u);
    }

    private JsonArray newsArray(Predicate<Item> filter, Comparator<Item> order, int page, int size,
            User u) {
        JsonArray array = new JsonArray();
        news.values().stream().filter(filter).sorted(order).skip((long) (page - 1) * size)
                .limit(size).forEach(n -> array.add(newsJson(n, u)));
        return array;
    }

    private JsonObject newsJson(Item n, User u) {
        boolean commented = u != null
                && data.comments.stream().anyMatch(c -> c.news == n.id && c.user.equals(u.uid));
        return obj("id", n.id, "title", n.title,
                "guid", url(n.guid != null ? n.guid : "/web/news/" + n.id),
                "description", n.description, "source", n.source, "pubDateTS", n.pubDateTS,
                "summary", n.summary, "capImgURL", url(n.capImgURL), "topic", n.topic,
                "language", n.language, "likeCount", String.valueOf(n.likes),
                "liked", u != null && u.likes.contains(n.id),
                "shareCount", String.valueOf(n.shares),
                "shared", u != null && u.shares.contains(n.id),
                "commentCount", String.valueOf(commentCount(n)), "commented", commented,
                "favoriteCount", String.valueOf(n.favorites),
                "favorited", u != null && u.favorites.contains(n.id), "isMobile", n.isMobile,
                "isCustomLayout", n.isCustomLayout, "type", n.type);
    }

    private JsonObject commentJson(Comment c) {
        User author = data.users.stream().filter(u -> u.uid.equals(c.user)).findFirst()
                .orElse(null);
        // The app shows the author's Facebook picture by uid.
        return obj("id", c.id, "uid", author != null && author.euid != null ? author.euid : c.user,
                "uname", author != null && author.name != null ? author.name : "Guest " + c.user,
                "date", c.date, "body", c.body);
    }

    private JsonObject topicJson(Topic t, String language, boolean preference, int order) {
        String name = t.names.entrySet().stream()
                .filter(e -> language != null
                        && languageOf(e.getKey()).equals(languageOf(language)))
                .map(Map.Entry::getValue).findFirst().orElse(t.name);
        JsonObject o = obj("code", t.code, "name", name, "preference", preference, "main", t.main,
                "order", order);
        if (t.tag != null) {
            // Left out when there is none: the app keeps such a topic as one with no tag ("0").
            o.add("tag", new Gson().toJsonTree(t.tag));
        }
        return o;
    }

    /** A JsonObject of key, value pairs; a null value is left out of the reply. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i],
                    v instanceof JsonElement ? (JsonElement) v : new Gson().toJsonTree(v));
        }
        return o;
    }

    private User user(Map<String, String> p, boolean required) {
        String token = str(p, "ut");
        User u = token == null ? null : usersByToken.get(token);
        if (u == null && required) {
            throw new ApiError(401, token == null ? "missing user token" : "unknown user token");
        }
        return u;
    }

    private Item item(int id) {
        Item n = news.get(id);
        if (n == null) {
            throw new ApiError(404, "unknown news id " + id);
        }
        return n;
    }

    /** The news item an action names, by cid or by value. */
    private Item target(Map<String, String> p) {
        return item(intParam(p, str(p, "cid") != null ? "cid" : "value", null));
    }

    private JsonElement jsonValue(Map<String, String> p) {
        try {
            return new JsonParser().parse(required(p, "value"));
        } catch (JsonParseException e) {
            throw new ApiError(400, "bad value: " + e.getMessage());
        }
    }

    private static String socialType(Map<String, String> p) {
        return str(p, "type") != null ? str(p, "type") : "facebook";
    }

    private static boolean sameLanguage(Item n, String language) {
        return language == null || n.language == null
                || languageOf(n.language).equals(languageOf(language));
    }

    private static String languageOf(String code) {
        return code.toLowerCase(Locale.ROOT).split("-")[0];
    }

    private static String url(String path) {
        return path != null && path.startsWith("/") ? NewsServer.BASE + path : path;
    }

    private static void putIfGiven(Map<String, String> to, Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (str(p, key) != null) {
                to.put(key, str(p, key));
            }
        }
    }

    private static String str(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private static String required(Map<String, String> p, String key) {
        String value = str(p, key);
        if (value == null) {
            throw new ApiError(400, "missing " + key);
        }
        return value;
    }

    private static int intParam(Map<String, String> p, String key, Integer fallback) {
        return fallback != null && str(p, key) == null ? fallback : toInt(required(p, key), key);
    }

    private static int pageParam(Map<String, String> p) {
        int page = intParam(p, "page", 1);
        if (page < 1) {
            throw new ApiError(400, "pages start at 1");
        }
        return page;
    }

    private static int toInt(String s, String key) {
        return (int) toLong(s, key);
    }

    private static long toLong(String s, String key) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad " + key + ": " + s);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (byte b : md5.digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
