// Stand-in for the app's server (can't be had): sport records. Daily totals and swing details the app
// uploads are kept per user and day; the sync, day, week, calorie and ranking queries are computed from
// them. Also the smash PK (daily task, opponent, result, level, weekly reward) and practice line points.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.AppServer.*;

final class SportApi {
    static final String[] TYPES = {"SmashTimes", "ParryTimes", "PickTimes", "HighFarTimes", "DriveTimes", "CutTimes", "EmptyTimes"};
    private static final int PK_TASK_SCORE = 20, PK_STAKE = 10;

    static void register(AppServer s) {
        final Db db = s.db;

        // ---- Uploads ----
        s.on("SportController/addSportRecordDailyTotal", true, q -> {
            long time = System.currentTimeMillis();
            for (JsonElement e : array(q.get("DailyTotal"))) {
                if (e.isJsonObject()) {
                    putDay(q.u, e.getAsJsonObject(), time);
                }
            }
            q.u.uploaded = time;
            JsonObject today = q.u.days.get(today());
            if (today != null) {
                Db.award(q.u, "BattingTimes", toInt(str(today, "BattingTimes")) - q.u.done.getOrDefault(Db.taskKey("BattingTimes"), 0));
            }
            return ok(obj("LastUploadTime", time));
        });
        s.on("SportController/newAddSportDetailTotal SportController/addSportDetailTotal", true, q -> {
            int n = 0;
            for (JsonElement e : array(q.get("data"))) {
                JsonObject d = e.isJsonObject() ? e.getAsJsonObject() : null;
                String key = day(str(d, "Date"));
                if (key.isEmpty() || d == null || !d.has("Data") || !d.get("Data").isJsonArray()) {
                    continue;
                }
                Map<String, JsonObject> swings = q.u.details.computeIfAbsent(key, k -> new LinkedHashMap<>());
                for (JsonElement w : d.getAsJsonArray("Data")) {
                    if (w.isJsonObject()) {
                        swings.put(str(w.getAsJsonObject(), "Time") + "/" + str(w.getAsJsonObject(), "Subscript"), w.getAsJsonObject());
                        n++;
                    }
                }
            }
            return ok(n + " swings saved");
        });
        s.on("PracticeController/addPracticeLinePoint", true, q -> {
            for (JsonElement e : array(q.get("LinePointInfo"))) {
                if (e.isJsonObject()) {
                    q.u.practice.add(e.getAsJsonObject());
                }
            }
            return ok("Saved");
        });

        // ---- Queries ----
        s.on("SportController/getUserUploadTime", true, q -> ok(obj("LastUploadTime", q.u.uploaded == 0 ? "" : q.u.uploaded)));
        s.on("SportController/getData SportController/newGetData", true, q -> {
            long since = (long) toDouble(q.get("LastUploadTime"));
            List<JsonObject> newer = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : q.u.days.entrySet()) {
                if ((long) toDouble(str(e.getValue(), "UpdateTime")) > since) {
                    JsonObject d = e.getValue().deepCopy();
                    d.add("DetailData", val(swings(q.u, e.getKey())));
                    newer.add(d);
                }
            }
            if (newer.isEmpty()) {
                return ok(new JsonArray());
            }
            List<JsonObject> part = q.p.containsKey("page") ? page(newer, q.num("page"), 10) : newer;
            return ok(obj("LastUploadTime", q.u.uploaded, "Data", part));
        });
        s.on("SportController/getDaySportDetail", true, q -> ok(obj("Data", swings(q.u, day(q.get("date"))))));
        s.on("SportController/getWeekAndTotalCaroline", true, q -> {
            String key = day(q.get("date"));
            String wk = week(key.isEmpty() ? today() : key);
            int weekCal = 0, total = 0;
            for (Map.Entry<String, JsonObject> e : q.u.days.entrySet()) {
                int cal = toInt(str(e.getValue(), "CarolineTotal"));
                total += cal;
                weekCal += week(e.getKey()).equals(wk) ? cal : 0;
            }
            return ok(obj("CarolineWeek", weekCal, "CarolineTotal", total));
        });
        s.on("SportController/getWeekSportDurationHistory", true, q -> {
            User u = q.u;
            double target = u.weekTarget == null ? 0 : toDouble(str(u.weekTarget, "Duration"));
            Map<String, Integer> weekMinutes = new LinkedHashMap<>();
            int hits = 0, minutes = 0;
            for (Map.Entry<String, JsonObject> e : u.days.entrySet()) {
                int m = toInt(str(e.getValue(), "SportDuration"));
                weekMinutes.merge(week(e.getKey()), m, Integer::sum);
                minutes += m;
                hits += toInt(str(e.getValue(), "BattingTimes"));
            }
            List<JsonObject> history = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : u.days.descendingMap().entrySet()) {
                String wk = week(e.getKey());
                int ds = weekMinutes.get(wk);
                history.add(obj("SportDate", str(e.getValue(), "SportDate"), "SportDuration", str(e.getValue(), "SportDuration"),
                        "Duration", target, "YearWeek", wk.substring(wk.indexOf('-') + 1), "Year", wk.substring(0, wk.indexOf('-')),
                        "Percent", target <= 0 ? 0 : Math.min(100, Math.round(ds * 100 / (target * 60))), "UserID", u.id,
                        "BattingTimes", str(e.getValue(), "BattingTimes"), "CarolineTotal", str(e.getValue(), "CarolineTotal"),
                        "MaxSpeed", str(e.getValue(), "MaxSpeed"), "DS", ds));
            }
            return ok(obj("UserInfo", obj("Icon", u.p("Icon"), "UserName", u.p("UserName"), "SportAge", u.p("SportAge"),
                    "Sex", u.p("Sex"), "Address", u.p("Address")), "likeCount", db.likesOf(u), "BattingTimes", hits,
                    "PostCount", db.postCount(u), "Score", u.score, "DurationTotal", String.format(Locale.US, "%.2f", minutes / 60.0),
                    "SignIn", u.done.getOrDefault(Db.taskKey("SignIn"), 0), "historyCount", history.size(),
                    "history", page(history, q.num("page"), 20)));
        });
        s.on("SportController/getRankByType", true, q -> {
            // Keys "0", "1", ... then "my" last: the app splits this text by hand.
            int type = q.num("type"), range = q.num("class");
            List<User> ranked = ranking(db, type, range);
            JsonObject list = new JsonObject();
            for (int i = 0; i < ranked.size() && i < 50; i++) {
                list.add(Integer.toString(i), rankRow(db, ranked.get(i), range));
            }
            int mine = ranked.indexOf(q.u) + 1;
            list.add("my", obj("rank", mine, "allRankMember", ranked.size(), "reRank", mine, "info", rankRow(db, q.u, range)));
            return ok(list);
        });

        // ---- Smash PK ----
        s.on("SmashRankController/getTask", true, q -> ok(pkStatus(q.u)));
        s.on("SmashRankController/getTaskScore", true, q -> {
            if (!"1".equals(str(pkTask(q.u), "State"))) {
                return fail("-1", "The task of the day is not finished");
            }
            q.u.done.put(today() + "/pkClaimed", 1);
            q.u.score += PK_TASK_SCORE;
            return ok(obj("Score", q.u.score));
        });
        s.on("SmashRankController/getPKUser", true, q -> {
            User o = q.u.pkOpponent = opponent(db, q.u);
            return ok(obj("UserID", o.id, "Level", o.pkLevel, "UserName", o.p("UserName"), "Icon", o.p("Icon")));
        });
        s.on("SmashRankController/addSpeed", true, q -> {
            User u = q.u, o = u.pkOpponent != null ? u.pkOpponent : opponent(db, u);
            int speed = q.num("speed"), other = best(o);
            boolean win = speed > other;
            String before = str(pkTask(u), "State");
            String d = today();
            u.done.merge(d + "/pk", 1, Integer::sum);
            u.pkBest.merge(week(d), speed, Math::max);
            u.done.merge(d + "/pkSpeed", speed, Math::max);
            boolean levelUp = false;
            if (win) {
                u.done.merge(d + "/pkWin", 1, Integer::sum);
                u.done.merge(d + "/pkMargin", speed - other, Math::max);
                u.score += PK_STAKE;
                if (++u.pkWins >= u.pkLevel * 3 && u.pkLevel < 9) {
                    u.pkLevel++;
                    u.pkWins = 0;
                    levelUp = true;
                }
            } else {
                u.score = Math.max(0, u.score - PK_STAKE);
            }
            Db.award(u, "Rank", 1);
            u.pkOpponent = null;
            return ok(obj("TaskFinished", !"0".equals(before) || !"1".equals(str(pkTask(u), "State")) ? "0" : "1",
                    "Level", u.pkLevel, "MySpeed", speed, "LevelUp", levelUp ? "1" : "0", "LevelUpNo", u.pkLevel,
                    "PKUser", obj("Icon", o.p("Icon"), "Level", o.pkLevel, "Speed", other, "UserID", o.id, "UserName", o.p("UserName")),
                    "Times", u.pkWins, "Result", win ? "1" : "0", "DateSmashTimes", u.done.get(d + "/pk")));
        });
        s.on("SmashRankController/getWeekDiffNo", true, q -> {
            String last = week(LocalDate.now().minusWeeks(1).toString()), before = week(LocalDate.now().minusWeeks(2).toString());
            int cur = pkRank(db, q.u, last), pre = pkRank(db, q.u, before);
            int reward = cur > 0 && cur <= 20 ? (21 - cur) * 5 : 0;
            String state = cur == 0 ? "1" : q.u.pkClaimed.contains(last) ? "3" : pre > cur || pre == 0 ? "0" : "2";
            if (cur > 0 && q.u.pkClaimed.add(last)) {
                q.u.score += reward;
            }
            return ok(obj("State", state, "CurNumber", cur, "PreNumber", pre, "Diff", pre == 0 ? 0 : pre - cur, "Score", reward));
        });
    }

    static JsonArray array(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** Keeps one daily total (flat like MainTable, or {date, data:{...}} like SportMainBean) for its day. */
    static void putDay(User u, JsonObject in, long time) {
        JsonObject d = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : in;
        JsonObject t = d.has("SportTypeAmount") && d.get("SportTypeAmount").isJsonObject() ? d.getAsJsonObject("SportTypeAmount") : d;
        String date = first(str(d, "SportDate"), str(in, "date"));
        String key = day(date);
        if (key.isEmpty()) {
            return;
        }
        JsonObject types = new JsonObject();
        int hits = 0;
        for (String k : TYPES) {
            int n = toInt(str(t, k));
            types.addProperty(k, Integer.toString(n));
            hits += k.equals("EmptyTimes") ? 0 : n;
        }
        u.days.put(key, obj("SportDate", date, "SportDuration", toInt(str(d, "SportDuration")), "Session", toInt(str(d, "Session")),
                "MaxSpeed", toInt(str(d, "MaxSpeed")), "SmashSpeed", toInt(str(d, "SmashSpeed")),
                "CarolineTotal", toInt(str(d, "CarolineTotal")),
                "BattingTimes", first(str(d, "BattingTimes"), str(d, "TotalTimes"), Integer.toString(hits)),
                "SportTypeAmount", types, "UpdateTime", time));
    }

    static List<JsonObject> swings(User u, String key) {
        Map<String, JsonObject> m = u.details.get(key);
        return m == null ? new ArrayList<JsonObject>() : new ArrayList<>(m.values());
    }

    /** Batting times (type 0), calories (1) or hours (2) in this week (range 0), month (1) or in all (2). */
    static double metric(User u, int type, int range) {
        String now = today();
        double sum = 0;
        for (Map.Entry<String, JsonObject> e : u.days.entrySet()) {
            boolean in = range == 2 || (range == 1 ? e.getKey().substring(0, 7).equals(now.substring(0, 7)) : week(e.getKey()).equals(week(now)));
            if (in) {
                sum += toDouble(str(e.getValue(), type == 0 ? "BattingTimes" : type == 1 ? "CarolineTotal" : "SportDuration"));
            }
        }
        return type == 2 ? sum / 60 : sum;
    }

    static List<User> ranking(Db db, final int type, final int range) {
        List<User> list = new ArrayList<>(db.users.values());
        Collections.sort(list, (a, b) -> Double.compare(metric(b, type, range), metric(a, type, range)));
        return list;
    }

    static int rankOf(Db db, User u, int type, int range) {
        return ranking(db, type, range).indexOf(u) + 1;
    }

    private static JsonObject rankRow(Db db, User u, int range) {
        return obj("ID", u.id, "UserName", u.p("UserName"), "Icon", u.p("Icon"), "Signature", u.p("Signature"),
                "Address", u.p("Address"), "BattingTimes", (int) metric(u, 0, range), "Caroline", (int) metric(u, 1, range),
                "Duration", String.format(Locale.US, "%.1f", metric(u, 2, range)), "Likes", db.likesOf(u), "isLike", "0");
    }

    /** Best smash speed of a user: PK speeds and the smash speeds of the daily totals. */
    static int best(User u) {
        int best = 0;
        for (int v : u.pkBest.values()) {
            best = Math.max(best, v);
        }
        for (JsonObject d : u.days.values()) {
            best = Math.max(best, toInt(str(d, "SmashSpeed")));
        }
        return best;
    }

    /** Another user picked at random; with nobody else, the user's own best is the opponent. */
    private static User opponent(Db db, User u) {
        List<User> others = new ArrayList<>(db.users.values());
        others.remove(u);
        return others.isEmpty() ? u : others.get(db.random.nextInt(others.size()));
    }

    /** The PK task of the day: 1 play N PKs, 2 win N, 3 win by N km/h, 4 smash N times, 5 smash at N km/h. */
    static JsonObject pkTask(User u) {
        String d = today();
        int kind = (int) ((LocalDate.now().toEpochDay() + toInt(u.id)) % 5) + 1;
        int[] values = {0, 3, 2, 10, 30, 200};
        JsonObject day = u.days.get(d);
        int reached = kind == 1 ? u.done.getOrDefault(d + "/pk", 0) : kind == 2 ? u.done.getOrDefault(d + "/pkWin", 0)
                : kind == 3 ? u.done.getOrDefault(d + "/pkMargin", 0) : kind == 5 ? u.done.getOrDefault(d + "/pkSpeed", 0)
                : day == null ? 0 : toInt(str(day.getAsJsonObject("SportTypeAmount"), "SmashTimes"));
        String state = u.done.containsKey(d + "/pkClaimed") ? "2" : reached >= values[kind] ? "1" : "0";
        return obj("Task", kind, "Value", values[kind], "State", state, "TaskScore", PK_TASK_SCORE);
    }

    private static JsonObject pkStatus(User u) {
        return obj("Score", u.score, "Level", u.pkLevel, "LevelUpTotalTimes", u.pkLevel * 3, "Times", u.pkWins,
                "DateSmashTimes", u.done.getOrDefault(today() + "/pk", 0), "TaskData", pkTask(u));
    }

    /** Place of the user among those who played PK in a week, by best speed; 0 when the user did not play. */
    private static int pkRank(Db db, User u, String week) {
        Integer mine = u.pkBest.get(week);
        if (mine == null) {
            return 0;
        }
        int place = 1;
        for (User o : db.users.values()) {
            Integer v = o.pkBest.get(week);
            place += v != null && v > mine ? 1 : 0;
        }
        return place;
    }
}
