/*
 * Creates the SQLite schema: a Sign table and a TimeSign table, each with an autoincrement id and
 * a text user id. The caller supplies the database name, cursor factory and version.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Sign (id integer Primary key autoincrement,date text,isuped integer,userid text,message text)");
        db.execSQL("create table TimeSign (id integer Primary key autoincrement,timesign text,userid text)");
        DebugLog.log("DeviceMac","数据库创建成功");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops and rebuilds only TimeSign, so its rows are lost while Sign and its
        // data are kept.
        db.execSQL("drop table if exists TimeSign");
        db.execSQL("create table TimeSign (id integer Primary key autoincrement,timesign text,userid text)");
    }

}
