// Stand-in for the app's server (can't be had): the state it keeps in memory. Users with their login
// accounts, profile, sweat points and task counters, sport records, plans and training; posts, news,
// prizes (a small catalogue with stock), verification codes, sessions and uploaded files.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.AppServer.md5;
import static stubserver.AppServer.now;
import static stubserver.AppServer.obj;
import static stubserver.AppServer.today;

final class Db {
    /** Sweat-point tasks: name, units counted (a day, or once for ONCE), points a unit. */
    static final Object[][] TASKS = {
            {"SignIn", 1, 10}, {"BattingTimes", 20, 1}, {"Share", 2, 5}, {"AddTalk", 2, 5}, {"AddResponse", 5, 2},
            {"Rank", 1, 10}, {"FirstLogin", 1, 20}, {"HeadIcon", 1, 10}, {"BirthDay", 1, 10}, {"Invite", 5, 20}};
    static final Set<String> ONCE = new HashSet<>(java.util.Arrays.asList("FirstLogin", "HeadIcon", "BirthDay", "Invite"));

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();   // session cookie "sid" -> user id
    final Map<String, String> codes = new HashMap<>();      // phone or e-mail -> last code sent
    final Map<String, byte[]> media = new HashMap<>();      // uploaded files, served at /media/<name>
    final Map<String, String> firmware = new HashMap<>();   // oemType -> latest firmware version handed in
    final List<Post> posts = new ArrayList<>();
    final List<JsonObject> news = new ArrayList<>(), prizes = new ArrayList<>(), reports = new ArrayList<>(),
            logs = new ArrayList<>();
    final Random random = new Random();
    private int lastId = 10000;

    Db() {
        // ID, name, price in sweat, stock, guide price, remark, tag
        String[][] catalogue = {
                {"1", "Overgrip (3 pack)", "120", "20", "15", "Tacky grip tape for any racket", "grip"},
                {"2", "Shuttlecocks (tube of 12)", "300", "10", "25", "Feather shuttles, speed 77", "shuttle"},
                {"3", "Racket string", "200", "10", "12", "0.68 mm, one racket set", "string"},
                {"4", "Sports towel", "150", "15", "9", "Cotton, 30 x 100 cm", "towel"},
                {"5", "Sensor wristband", "500", "5", "39", "Holds the sensor on the wrist", "sensor"}};
        for (String[] p : catalogue) {
            prizes.add(obj("ID", p[0], "Name", p[1], "Price", p[2], "Amount", p[3], "GuidePrice", p[4],
                    "Remark", p[5], "Tags", java.util.Collections.singletonList(p[6])));
        }
    }

    String nextId() {
        return Integer.toString(++lastId);
    }

    /** The user who has the login account (phone, e-mail or third-party key), or null. */
    User account(String name) {
        for (User u : users.values()) {
            for (String[] a : u.accounts) {
                if (a[1].equalsIgnoreCase(name)) {
                    return u;
                }
            }
        }
        return null;
    }

    User newUser(String kind, String name, String pwd) {
        User u = new User(nextId());
        u.accounts.add(new String[]{kind, name});
        u.pwd = pwd.isEmpty() ? "" : md5(pwd);
        for (String k : new String[]{"UserName", "Icon", "Sex", "Signature", "Address", "Weight", "Height", "Birthday",
                "SportAge", "Brand", "Hand", "LastLoginTime", "LastLoginVersion"}) {
            u.profile.addProperty(k, k.matches("Sex|Weight|Height|SportAge|Hand") ? "0" : "");
        }
        u.profile.addProperty("CreateTime", now());
        users.put(u.id, u);
        return u;
    }

    /** A fresh 6-digit code for a phone or e-mail (no SMS or mail can be sent: read it with lastCode). */
    String sendCode(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        return code;
    }

    /** True when code is the last one sent to the phone or e-mail; it is then used up. */
    boolean takeCode(String to, String code) {
        if (code.isEmpty() || !code.equals(codes.get(to))) {
            return false;
        }
        codes.remove(to);
        return true;
    }

    static String taskKey(String task) {
        return ONCE.contains(task) ? task : today() + "/" + task;
    }

    /** Counts units of a task (up to its limit) and adds their points to the user's sweat. */
    static void award(User u, String task, int units) {
        for (Object[] t : TASKS) {
            if (t[0].equals(task)) {
                int before = u.done.getOrDefault(taskKey(task), 0);
                int after = Math.min((Integer) t[1], before + Math.max(0, units));
                u.done.put(taskKey(task), after);
                u.score += (after - before) * (Integer) t[2];
            }
        }
    }

    /** Adds a post by a user (newest first) with the URLs of its pictures; counts the AddTalk task. */
    Post addPost(String userId, String content, List<String> files) {
        Post p = new Post(nextId(), userId);
        p.content = content;
        p.files.addAll(files);
        posts.add(0, p);
        User u = users.get(userId);
        if (u != null) {
            award(u, "AddTalk", 1);
        }
        return p;
    }

    int postCount(User u) {
        int n = 0;
        for (Post p : posts) {
            if (p.userId.equals(u.id)) {
                n++;
            }
        }
        return n;
    }

    int likesOf(User u) {
        int n = 0;
        for (Post p : posts) {
            if (p.userId.equals(u.id)) {
                n += p.likes.size();
            }
        }
        return n;
    }

    int followers(User u) {
        int n = 0;
        for (User o : users.values()) {
            if (o.follows.contains(u.id)) {
                n++;
            }
        }
        return n;
    }
}

final class User {
    final String id;
    String pwd = "";                                        // MD5 hex of the password, "" when none set
    boolean saved;                                          // the profile was saved once
    final JsonObject profile = new JsonObject();
    final List<String[]> accounts = new ArrayList<>();      // {kind, name}: phone, email, oauth<type>
    int score;
    final Map<String, Integer> done = new HashMap<>();      // task counters, see Db.taskKey
    final TreeMap<String, JsonObject> days = new TreeMap<>();            // yyyy-MM-dd -> daily total
    final Map<String, Map<String, JsonObject>> details = new HashMap<>(); // yyyy-MM-dd -> swings
    long uploaded;                                          // time of the last sport upload (ms)
    final List<JsonObject> addresses = new ArrayList<>(), orders = new ArrayList<>(), history = new ArrayList<>(),
            exams = new ArrayList<>(), practice = new ArrayList<>();
    final Map<String, JsonObject> classes = new TreeMap<>(); // course index -> progress
    JsonObject plan, weekTarget, device;
    final Set<String> follows = new LinkedHashSet<>();
    int pkLevel = 1, pkWins;
    User pkOpponent;
    final Map<String, Integer> pkBest = new HashMap<>();    // week key -> best PK smash speed
    final Set<String> pkClaimed = new HashSet<>();          // week keys whose ranking reward was given

    User(String id) {
        this.id = id;
    }

    String p(String key) {
        return profile.has(key) ? profile.get(key).getAsString() : "";
    }

    String account(String kind) {
        for (String[] a : accounts) {
            if (a[0].equals(kind)) {
                return a[1];
            }
        }
        return "";
    }
}

final class Post {
    final String id, userId, time;
    String content = "", subject = "", position = "";
    final List<String> files = new ArrayList<>();
    int views;
    final List<JsonObject> responses = new ArrayList<>();
    final Set<String> likes = new LinkedHashSet<>(), reporters = new HashSet<>();

    Post(String id, String userId) {
        this.id = id;
        this.userId = userId;
        this.time = now();
    }
}
