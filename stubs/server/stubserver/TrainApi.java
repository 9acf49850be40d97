// Stand-in for the app's server (can't be had): training. A small course catalogue the server holds as
// data (trains of classes, with videos and pictures served by this server), each user's plan, finished
// classes and single-stroke trainings (the history), course progress and class exams.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static stubserver.AppServer.*;

final class TrainApi {
    /** ID, name, level, description. */
    private static final String[][] TRAINS = {
            {"1", "Basic strokes", "1", "Clears, drives and lifts: the strokes every rally is built on."},
            {"2", "Attack", "2", "Smashes, cuts and blocks for the rear and the front court."}};
    /** Class ID, train ID, title, stroke type, target amount, description, main points, method. */
    private static final String[][] CLASSES = {
            {"101", "1", "High clear", "7", "30", "Send the shuttle high and deep to the back line.",
                    "Turn sideways and hit at the highest point.", "Hit the target number of clears; rest 30 s after every 10."},
            {"102", "1", "Drive", "8", "30", "Flat, fast shots that pass just over the net.",
                    "Short backswing; keep the racket head up.", "Alternate forehand and backhand drives."},
            {"103", "1", "Lift", "6", "30", "Lift the shuttle from the net to the rear court.",
                    "Lunge with the racket foot; finish with the wrist.", "Lift from both front corners in turn."},
            {"201", "2", "Smash", "4", "40", "Steep, fast shots from the rear court.",
                    "Full swing; snap the wrist at contact.", "Smash in sets of 10 at full speed."},
            {"202", "2", "Cut", "9", "30", "Slice the shuttle so it drops close to the net.",
                    "Brush across the shuttle at contact.", "Cut straight and cross-court in turn."},
            {"203", "2", "Block", "5", "30", "Return a smash short over the net.",
                    "Loose grip; let the shuttle meet the racket.", "Block smashes to both front corners."}};
    /** Stroke names by type code (4 smash ... 9 cut), for single-stroke trainings. */
    private static final String[] STROKES = {"", "", "", "", "Smash", "Block", "Lift", "High clear", "Drive", "Cut"};

    static void register(AppServer s) {
        final Db db = s.db;
        s.on("TrainController/getMainTrain", true, q -> {
            List<JsonObject> trains = new ArrayList<>();
            for (String[] t : TRAINS) {
                List<String[]> classes = classesOf(t[0]);
                int finished = 0, cur = 0;
                for (int i = classes.size() - 1; i >= 0; i--) {
                    boolean f = finished(q.u, classes.get(i)[0]);
                    finished += f ? 1 : 0;
                    cur = f ? cur : i + 1;
                }
                int members = 0;
                for (User o : db.users.values()) {
                    members += str(o.plan, "TrainID").equals(t[0]) || !records(o, t[0]).isEmpty() ? 1 : 0;
                }
                trains.add(obj("ID", t[0], "Name", t[1], "Level", t[2], "Describe", t[3], "Charge", "0",
                        "Banner", s.baseUrl() + "/img/train-" + t[0] + ".png", "TotalClass", classes.size(),
                        "CurClass", cur == 0 ? classes.size() : cur, "FinishedTimes", finished, "JoinMember", members,
                        "State", str(q.u.plan, "TrainID").equals(t[0]) ? "1" : "0", "Percent", finished * 100 / classes.size()));
            }
            int seconds = 0, finished = 0;
            for (JsonObject h : q.u.history) {
                seconds += toInt(str(h, "Duration"));
                finished += "1".equals(str(h, "Type")) && "1".equals(str(h, "Finished")) ? 1 : 0;
            }
            String next = "";
            for (String d : str(q.u.plan, "ClassDate").split(",")) {
                next = next.isEmpty() && d.compareTo(today()) >= 0 ? d : next;
            }
            return ok(obj("ClassDate", next, "Duration", seconds, "Finished", finished, "PlanID", str(q.u.plan, "ID"),
                    "Times", q.u.history.size(), "TrainList", trains));
        });
        s.on("TrainController/getTrainDetail", true, q -> {
            String[] t = train(q.get("ID"));
            if (t == null) {
                return fail("-3", "No such training");
            }
            boolean planned = str(q.u.plan, "TrainID").equals(t[0]);
            String[] dates = planned ? str(q.u.plan, "ClassDate").split(",") : new String[0];
            List<JsonObject> classes = new ArrayList<>(), videos = new ArrayList<>();
            int finished = 0;
            for (String[] c : classesOf(t[0])) {
                int best = 0;
                for (JsonObject h : records(q.u, t[0])) {
                    best = Math.max(best, str(h, "ClassID").equals(c[0]) ? toInt(str(h, "Amount")) : best);
                }
                boolean f = finished(q.u, c[0]);
                finished += f ? 1 : 0;
                classes.add(obj("ClassID", c[0], "TrainID", t[0], "Title", c[2], "TypeID", c[3], "Amount", c[4], "Describe", c[5],
                        "VideoUrl", video(s, c[0]), "vedioValume", mp4("/video/class-" + c[0] + ".mp4").length,
                        "Finished", f ? "1" : "0", "FinishedAmount", best, "ClassDate", classes.size() < dates.length ? dates[classes.size()] : "",
                        "week", planned ? str(q.u.plan, "Week") : ""));
                videos.add(obj("ID", c[0], "Title", c[2], "Tmb", s.baseUrl() + "/img/class-" + c[0] + ".png", "Url", video(s, c[0])));
            }
            Set<String> days = new HashSet<>();
            int hits = 0;
            for (JsonObject h : records(q.u, t[0])) {
                days.add(str(h, "Date"));
                hits += toInt(str(h, "Amount"));
            }
            return ok(obj("BattingTimes", hits, "Classes", classes, "Percent", finished * 100 / classes.size(),
                    "PlanState", planned ? "1" : "0", "TrainDays", days.size(), "TrainTimes", records(q.u, t[0]).size(), "VideoList", videos));
        });
        s.on("TrainController/getClass", true, q -> {
            String[] c = cls(q.get("ID"));
            if (c == null) {
                return fail("-3", "No such class");
            }
            return ok(obj("ID", c[0], "TrainID", c[1], "Title", c[2], "Type", c[3], "Amount", c[4], "Describe", c[5],
                    "MainPoints", c[6], "TrainMethod", c[7], "Subject", train(c[1])[1],
                    "Thumbnail", s.baseUrl() + "/img/class-" + c[0] + ".png", "VideoUrl", video(s, c[0])));
        });
        s.on("TrainController/addPlan", true, q -> {
            String[] t = train(q.get("trainID"));
            Set<Integer> days = new TreeSet<>();
            for (String w : q.get("week").split(",")) {
                if (toInt(w) >= 1 && toInt(w) <= 7) {
                    days.add(toInt(w));
                }
            }
            if (t == null || days.isEmpty()) {
                return fail("-3", t == null ? "No such training" : "Pick the days of the week");
            }
            StringBuilder dates = new StringBuilder();
            LocalDate d = LocalDate.now();
            for (int n = 0; n < classesOf(t[0]).size(); d = d.plusDays(1)) {
                if (days.contains(d.getDayOfWeek().getValue())) {
                    dates.append(n++ == 0 ? "" : ",").append(d);
                }
            }
            StringBuilder week = new StringBuilder();
            for (int w : days) {
                week.append(week.length() == 0 ? "" : ",").append(w);
            }
            String id = str(q.u.plan, "TrainID").equals(t[0]) ? str(q.u.plan, "ID") : db.nextId(); // an edit keeps the ID
            q.u.plan = obj("ID", id, "UserID", q.u.id, "TrainID", t[0], "Week", week, "ClassDate", dates,
                    "StartDate", today(), "Finished", "0", "CreateTime", now(), "UpdateTime", System.currentTimeMillis() / 1000);
            return ok(plan(q.u));
        });
        s.on("TrainController/getPlan", true, q -> q.u.plan == null ? fail("-1", "No training plan") : ok(plan(q.u)));
        s.on("TrainController/deletePlan", true, q -> {
            if (q.u.plan == null || !(q.get("planID").isEmpty() || q.get("planID").equals(str(q.u.plan, "ID")))) {
                return fail("-3", "No such plan");
            }
            q.u.plan = null;
            return ok("Plan deleted");
        });
        s.on("TrainController/doneClass TrainController/doneSingleTrain", true, q -> {
            String[] c = cls(q.get("classID"));
            boolean single = q.p.containsKey("typeID");
            int type = q.num("typeID");
            String target = single ? q.get("targetAmount") : c == null ? "0" : c[4];
            JsonObject h = obj("ID", db.nextId(), "UserID", q.u.id, "Date", q.get("date"), "TrainID", c == null ? "" : c[1],
                    "ClassID", single ? "" : q.get("classID"), "TypeID", single ? q.get("typeID") : c == null ? "" : c[3],
                    "Amount", q.num("amount"), "TargetAmount", target, "MaxSpeed", q.num("maxSpeed"),
                    "Finished", q.num("amount") >= toInt(target) ? "1" : "0", "Duration", q.num("duration"), "Type", single ? "2" : "1",
                    "UpdateTime", System.currentTimeMillis() / 1000,
                    "Title", single ? (type >= 4 && type <= 9 ? STROKES[type] : "Training") : c == null ? "Class " + q.get("classID") : c[2],
                    "Detail", SportApi.array(q.get("detail")));
            q.u.history.add(0, h);
            return ok(obj("ID", str(h, "ID")));
        });
        s.on("TrainController/getTrainHistory", true, q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : page(q.u.history, q.num("page"), 20)) {
                JsonObject c = h.deepCopy();
                c.remove("Detail");
                list.add(c);
            }
            return ok(list);
        });
        s.on("TrainController/getTrainHistoryDetailByID", true, q -> {
            JsonObject h = MemberApi.find(q.u.history, q.get("ID"));
            return h == null ? fail("-3", "No such training record") : ok(h);
        });
        s.on("TrainClass/addUserTrainClassInfo", true, q -> {
            String no = Integer.toString(q.num("courseIndex"));
            JsonObject c = q.u.classes.get(no);
            int times = q.num("completeNum"), score = q.num("score");
            if (c != null) {
                times = Math.max(times, toInt(str(c, "TotalBattingTimes")));
                score = Math.max(score, toInt(str(c, "Score")));
            }
            q.u.classes.put(no, obj("ClassNo", no, "TotalBattingTimes", times, "Score", score));
            return ok("Saved");
        });
        s.on("TrainClass/getUserTrainClassList", true, q -> {
            List<JsonObject> list = new ArrayList<>(q.u.classes.values());
            if (list.isEmpty()) { // a new user: the first course is open
                list.add(obj("ClassNo", "1", "TotalBattingTimes", 0, "Score", 0));
            }
            list.sort((a, b) -> toInt(str(a, "ClassNo")) - toInt(str(b, "ClassNo")));
            return ok(list);
        });
        s.on("TrainClass/addClassExam", true, q -> {
            JsonObject exam = obj("ID", db.nextId(), "ClassNo", q.get("ClassNo"), "AvgScore", q.get("AvgScore"),
                    "AvgSpeed", q.get("AvgSpeed"), "AvgStrength", q.get("AvgStrength"), "AvgRadian", q.get("AvgRadian"),
                    "UesrDataList", SportApi.array(q.get("UesrDataList")), "AllScore", SportApi.array(q.get("AllScore")),
                    "CreateTime", now());
            q.u.exams.add(exam);
            return ok(obj("ID", str(exam, "ID")));
        });
    }

    private static String[] train(String id) {
        for (String[] t : TRAINS) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static String[] cls(String id) {
        for (String[] c : CLASSES) {
            if (c[0].equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static List<String[]> classesOf(String trainId) {
        List<String[]> list = new ArrayList<>();
        for (String[] c : CLASSES) {
            if (c[1].equals(trainId)) {
                list.add(c);
            }
        }
        return list;
    }

    private static List<JsonObject> records(User u, String trainId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : u.history) {
            if ("1".equals(str(h, "Type")) && str(h, "TrainID").equals(trainId)) {
                list.add(h);
            }
        }
        return list;
    }

    private static boolean finished(User u, String classId) {
        for (JsonObject h : u.history) {
            if (str(h, "ClassID").equals(classId) && "1".equals(str(h, "Finished"))) {
                return true;
            }
        }
        return false;
    }

    private static String video(AppServer s, String classId) {
        return s.baseUrl() + "/video/class-" + classId + ".mp4";
    }

    /** The plan, with Finished: the classes of its train finished since it started. */
    private static JsonObject plan(User u) {
        JsonObject p = u.plan.deepCopy();
        int n = 0;
        for (String[] c : classesOf(str(p, "TrainID"))) {
            for (JsonObject h : u.history) {
                if (str(h, "ClassID").equals(c[0]) && "1".equals(str(h, "Finished"))
                        && toInt(str(h, "UpdateTime")) >= toInt(str(p, "UpdateTime"))) {
                    n++;
                    break;
                }
            }
        }
        p.addProperty("Finished", Integer.toString(n));
        return p;
    }
}
