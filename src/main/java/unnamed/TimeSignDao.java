/*
 * Stores per-user timestamp strings in the TimeSign table. Every query and write uses the static
 * ByteUtils.userId, so that field must be set before any call. One writable database is opened
 * when the class loads, which requires MyApplication.coolDbHelper to exist first.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalriro.actofit.app.MyApplication;

/**
 * 时间戳 数据库操作
 */
public class TimeSignDao {
    static SQLiteDatabase db = MyApplication.coolDbHelper.getWritableDatabase();

    //插入新数据
    public static void insertTimeSign(String timeSign) {
        ContentValues values = new ContentValues();
        values.put("timesign", timeSign);
        values.put("userid", ByteUtils.userId);
        // No existing row is checked, so repeated calls add more rows for the same user.
        db.insert("TimeSign", null, values);
    }

    //判断有没有timeSign
    public static boolean hasTimeSign() {
        Cursor cursor = db.rawQuery("select * from TimeSign where  userid = ?",
                new String[]{ByteUtils.userId});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    //获取最新timeSign
    public static String getLatestTimeSign() {
        String timeSign = null;
        //查询当前所有数据
        Cursor cursor = db.rawQuery("select * from TimeSign where  userid = ?",
                new String[]{ByteUtils.userId});
        // The loop walks every matching row and keeps overwriting timeSign, so the value from the
        // last row visited is returned. When no row matches, the result is null.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    timeSign = cursor.getString(cursor.getColumnIndex("timesign"));
                    DebugLog.log("DeviceMac", "获取到的时间戳：" + timeSign);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return timeSign;

    }

    //更新最新timeSign
    public static void updateTimeSign(String timeSign) {
        ContentValues values = new ContentValues();
        values.put("timesign", timeSign);
        values.put("userid", ByteUtils.userId);
        // Rewrites every row of the current user, so after repeated inserts all of them hold the
        // same timesign. If the user has no row yet, nothing is changed.
        db.update("TimeSign", values, "userid = ?", new String[]{ByteUtils.userId});
    }
}
