// Stand-in for the app's server (can't be had): the community. Posts (with their uploaded pictures),
// replies, likes, follows and reports, user pages, the news the server holds (also shown as banners),
// live streams, and the shared-post web page.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.AppServer.*;

final class SnsApi {
    interface Filter {
        boolean keep(Post p);
    }

    static void register(AppServer s) {
        final Db db = s.db;
        s.on("SnsController/addPost", true, q -> {
            List<String> urls = new ArrayList<>();
            for (int i = 0; q.files.containsKey("file" + i); i++) {
                byte[] b = q.files.get("file" + i);
                if (b.length > 0) {
                    String name = "post-" + q.u.id + "-" + db.nextId() + (b[0] == (byte) 0x89 ? ".png" : ".jpg");
                    db.media.put(name, b);
                    urls.add(s.baseUrl() + "/media/" + name);
                }
            }
            if (q.get("content").isEmpty() && urls.isEmpty()) {
                return fail("-3", "The post is empty");
            }
            Post p = db.addPost(q.u.id, q.get("content"), urls);
            return ok(obj("ID", p.id, "File", p.files, "CreateTime", p.time));
        });
        s.on("SnsController/getPostListOf32", true, q -> {
            List<JsonObject> banners = new ArrayList<>();
            for (JsonObject n : db.news) {
                banners.add(obj("Title", str(n, "Title"), "Icon", str(n, "Icon"), "Url", str(n, "Url")));
            }
            return ok(obj("postList", posts(db, q, p -> true), "banner", banners));
        });
        s.on("SnsController/getMemberPostList", true, q -> {
            final String of = q.get("userID");
            return ok(posts(db, q, p -> of.isEmpty() ? p.userId.equals(q.u.id) || q.u.follows.contains(p.userId) : p.userId.equals(of)));
        });
        s.on("SnsController/getMyPostList", true, q -> ok(posts(db, q, p -> p.userId.equals(q.u.id))));
        s.on("SnsController/getPostOf32", true, q -> {
            Post p = post(db, q.get("postID"));
            if (p == null) {
                return fail("-3", "This post was deleted");
            }
            p.views++;
            User a = author(db, p);
            JsonObject full = json(db, q.u, p);
            return ok(obj("postDetail", obj("UserID", p.userId, "UserName", a.p("UserName"), "Icon", a.p("Icon"),
                    "Position", p.position, "CreateTime", p.time, "Content", p.content, "File", p.files),
                    "isFriend", str(full, "isFriend"), "isLike", str(full, "isLike"), "likeCount", p.likes.size(),
                    "responseCount", p.responses.size(), "responseList", full.get("responseList")));
        });
        s.on("SnsController/addResponse", true, q -> {
            Post p = post(db, q.get("postID"));
            if (p == null) {
                return fail("-3", "This post was deleted");
            }
            if ("1".equals(q.get("type"))) {
                return p.likes.add(q.u.id) ? ok(Integer.toString(p.likes.size())) : fail("-3", "You like this post already");
            }
            if (q.get("content").isEmpty()) {
                return fail("-3", "The reply is empty");
            }
            p.responses.add(obj("UserID", q.u.id, "Content", q.get("content"), "CreateTime", now()));
            Db.award(q.u, "AddResponse", 1);
            return ok("Reply added");
        });
        s.on("SnsController/delMyPost", true, q -> {
            Post p = post(db, q.get("ID"));
            if (p == null || !p.userId.equals(q.u.id)) {
                return fail("-3", p == null ? "This post was deleted" : "This is not your post");
            }
            db.posts.remove(p);
            return ok("Post deleted");
        });
        s.on("SnsController/reportPostBlack", true, q -> {
            Post p = post(db, q.get("postID"));
            if (p == null) {
                return fail("-3", "This post was deleted");
            }
            p.reporters.add(q.u.id);
            db.reports.add(obj("PostID", p.id, "UserID", q.u.id, "ReportID", q.get("reportID"), "CreateTime", now()));
            return ok("Reported");
        });
        s.on("SnsController/addFriend", true, q -> {
            if (!db.users.containsKey(q.get("userID")) || q.get("userID").equals(q.u.id)) {
                return fail("-3", "No such user");
            }
            q.u.follows.add(q.get("userID"));
            return ok("Followed");
        });
        s.on("SnsController/delFriend", true, q -> q.u.follows.remove(q.get("userID")) ? ok("Unfollowed") : fail("-3", "Not followed"));
        s.on("SnsController/getUserSnsInfo", true, q -> {
            User u = db.users.get(first(q.get("userId"), q.get("userID"), q.u.id));
            if (u == null) {
                return fail("-3", "No such user");
            }
            int hits = 0, calories = 0, days = 0;
            for (java.util.Map.Entry<String, JsonObject> e : u.days.entrySet()) {
                hits += toInt(str(e.getValue(), "BattingTimes"));
                calories += toInt(str(e.getValue(), "CarolineTotal"));
                days += week(e.getKey()).equals(week(today())) ? 1 : 0;
            }
            return ok(obj("UserID", u.id, "UserName", u.p("UserName"), "Icon", u.p("Icon"), "Sex", u.p("Sex"),
                    "Signature", u.p("Signature"), "Address", u.p("Address"), "IsFriend", q.u.follows.contains(u.id) ? "1" : "0",
                    "FriendCount", db.followers(u), "BeFriendCount", u.follows.size(), "PostCount", db.postCount(u),
                    "ScoreCount", u.score, "BattingCount", hits, "CarolineTotal", calories, "CalorieCount", calories,
                    "WeekSportTimes", days));
        });
        s.on("NewsController/getNewsList", true, q -> ok(db.news));
        // No live streams are held: the list is empty.
        s.on("BadmintonLiveController/getLiveStreamList", true, q -> ok(new ArrayList<JsonObject>()));
        s.on("Share", false, q -> {
            Post p = post(db, q.path.replaceAll(".*/", ""));
            if (p == null) {
                return html("Post deleted", "<p>This post was deleted.</p>");
            }
            StringBuilder b = new StringBuilder("<p>").append(esc(p.content)).append("</p>");
            for (String f : p.files) {
                b.append("<img src=\"").append(esc(f)).append("\">");
            }
            return html(author(db, p).p("UserName") + " " + p.time, b.toString());
        });
    }

    private static Post post(Db db, String id) {
        for (Post p : db.posts) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static User author(Db db, Post p) {
        User a = db.users.get(p.userId);
        return a != null ? a : new User(p.userId);
    }

    /** A page (field page, 10 a page) of the posts kept by the filter, newest first, without those the user reported. */
    private static List<JsonObject> posts(Db db, Req q, Filter f) {
        List<JsonObject> list = new ArrayList<>();
        for (Post p : db.posts) {
            if (!p.reporters.contains(q.u.id) && f.keep(p)) {
                list.add(json(db, q.u, p));
            }
        }
        return page(list, q.num("page"), 10);
    }

    private static JsonObject json(Db db, User me, Post p) {
        User a = author(db, p);
        List<JsonObject> replies = new ArrayList<>(), likes = new ArrayList<>();
        for (JsonObject r : p.responses) {
            User w = db.users.get(str(r, "UserID"));
            replies.add(obj("UserID", str(r, "UserID"), "UserName", w == null ? "" : w.p("UserName"),
                    "Icon", w == null ? "" : w.p("Icon"), "CreateTime", str(r, "CreateTime"), "Content", str(r, "Content")));
        }
        for (String id : p.likes) {
            User w = db.users.get(id);
            likes.add(obj("UserID", id, "UserName", w == null ? "" : w.p("UserName"), "Icon", w == null ? "" : w.p("Icon")));
        }
        return obj("ID", p.id, "UserID", p.userId, "UserName", a.p("UserName"), "Icon", a.p("Icon"), "CreateTime", p.time,
                "Position", p.position, "Subject", p.subject, "Content", p.content, "File", p.files, "Type", "0",
                "responseLike", p.likes.size(), "responseTotal", p.responses.size(), "ViewTimes", p.views, "brand", a.p("Brand"),
                "responseList", replies, "likeList", likes, "isLike", p.likes.contains(me.id) ? "1" : "0",
                "isFriend", p.userId.equals(me.id) ? "3" : me.follows.contains(p.userId) ? "1" : "0");
    }
}
