/*
 * Maps plain data objects to and from SQLite tables by reflection, with every row scoped to the
 * current user. A class's simple name is the table name and its declared field names are the
 * column names. The object writers put each non-null field into a ContentValues as a string, add a
 * userid column, and then insert or update. The object readers create instances with the
 * no-argument constructor and set each non-synthetic field from the column of the same name, read
 * as a string. Most updata/update methods first run a matching isExists* query, then update the
 * matched rows or insert one new row, all through the one static database handle and the UserId
 * captured at class initialisation.
 */
package com.zalriro.actofit.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.model.DetialTable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.DebugLog;
import unnamed.ByteUtils;

/**
 * Every table used here must be named exactly as the model class's simple name, with a column for
 * each declared field plus a userid column. Renaming a field or the class therefore changes the
 * SQL these methods build, and the schema has to follow.
 */
public class DataBaseUtils {
    private static List<String> classList = new ArrayList<>();// name集合
    public static SQLiteDatabase db;
    static {
        // Runs the first time this class is used, so MyApplication.getInstance() must already
        // return the application object with its dataBaseHelper set by then. The handle opened
        // here is the only one, and every query, insert, update and delete in this class goes
        // through it.
        db = MyApplication.getInstance().dataBaseHelper
                .getWritableDatabase();
    }

    /**
     * Shared row buffer used by insert(Object), updataTrain, updataTrainDetailVedio,
     * updataTrainDetailClass, updataTrainDetail, updateTrain and updataDeviceAddress. Each of
     * these clears it first so that columns from the previous call are not written into the new
     * row, and holds the class's lock while it fills and writes it (sessions are saved on a
     * background thread).
     */
    static ContentValues values = new ContentValues();
    /**
     * Copied from ByteUtils.userId once, when this class is initialised. A later change to
     * ByteUtils.userId is not seen here unless UserId itself is reassigned. Every read, delete and
     * update below filters on this value, and the object inserts write it into the userid column.
     */
    public static String UserId = ByteUtils.userId;

    /**
     * Fills the caller's ContentValues from t's declared fields and adds userid. It does not clear
     * values first, so the caller must clear it between rows, as insert(String, List) does after
     * each insert.
     */
    private static <T> void assignValuesByInstance(T t, ContentValues values) {
        // Only fields declared by t's own class are listed, so inherited fields never become
        // columns.
        List<String> nameList = getNameTwo(t.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {

            try {
                temp = t.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                // Null fields are left out, so on insert that column takes its table default. A
                // non-null value is stored as its toString(), so an Integer field holding 12 is
                // written as the text "12".
                if (temp.get(t) != null) {
                    values.put(nameList.get(i), temp.get(t).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

        }
        // Put after the field loop, so it replaces any value that a field named userid placed in
        // values.
        values.put("userid", UserId);
    }

    /** 删除 */
    public static void delete(Class<? extends Object> class1, String date) {
        // Removes every row of the current user whose date column equals date. Rows of other users
        // in the same table are untouched, and nothing happens when no row matches.
        String tableName = class1.getSimpleName();
        db.delete(tableName, "userid = ? and date = ?", new String[]{
                UserId, date});
    }

    /**删除所有*/
    public static void deleteAll(Class<? extends Object> class1) {
        // Clears only the current user's rows of this table. Other users' rows stay, so the table
        // itself is never emptied by this call unless it holds only this user's data.
        String tableName = class1.getSimpleName();
        db.delete(tableName, "userid = ? ", new String[]{
                UserId});
    }

    /**
     * column goes into the SQL text as a column name, while value is bound as an argument. For
     * example, column "TrainType" with value "run" deletes the user's rows matching userid = ? and
     * TrainType = ?.
     */
    public static void deleteByColumn(Class<?extends Object>classtTd,String column,String value){
        String tableName = classtTd.getSimpleName();
        db.delete(tableName,"userid = ? and "+column+" = ?",new  String[]{
                UserId,value
        });
    }

    /**
     * wherecolumnName is a SQL fragment appended after "userid = ? and ". It must contain exactly
     * four ? placeholders, which are bound in order to nameValues[0] through nameValues[3], so
     * nameValues needs at least four elements.
     */
    public static void deleteBatTableTwo(Class<? extends Object> class1,String wherecolumnName,String []nameValues) {
        String tableName = class1.getSimpleName();
        db.delete(tableName, "userid = ? and "+wherecolumnName, new String[]{
                UserId,nameValues[0],nameValues[1],nameValues[2],nameValues[3]});
    }

    /**
     * Deletes the user's rows whose TypeID, ClassID and PlanID all match. isExistsThisTrain tests
     * for rows with the same three-part key.
     */
    public static void deleteTrain(Class<? extends Object>class1,String TypeID,String ClassID,String PlanID){
        String tableName=class1.getSimpleName();
        db.delete(tableName,"userid = ? and "
                + " TypeID = ? and " + "ClassID=? and PlanID=? ", new String[]{
                UserId,
                TypeID,
                ClassID,
                PlanID,
        });
    }

    //获取bean 属性名
    public static List<String> getName(Class<? extends Object> class1) {
        // getDeclaredFields returns the fields that class1 itself declares, private ones included
        // and inherited ones excluded, in no guaranteed order. The list built here is a new local
        // one that shadows the static classList.
        Field[] temp = class1.getDeclaredFields();
        // 获得所有声明的变量，包括private的
        List<String> classList = new ArrayList<>();
        for (int i = 0; i < temp.length; i++) {
            classList.add(temp[i].getName());
        }
        return classList;
    }

    /**
     * Gives the same result as getName. Most of the read and write methods call this one to get
     * their column list, so changing it changes what they read and write.
     */
    public static List<String>getNameTwo(Class<? extends Object>classTd){
        Field []temp=classTd.getDeclaredFields();
        List <String>nameList=new ArrayList<>();
        for (int i=0;i<temp.length;i++){
            nameList.add(temp[i].getName());
        }
        return nameList;
    }

    /** 插入数据 */
    public static synchronized void insert(Object object) {
        // The shared buffer is cleared before filling so that keys from the previous writer do not
        // end up in this row.
        values.clear();
        List<String> nameList = getNameTwo(object.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {

            try {
                temp = object.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                if (temp.get(object) != null) {
                    values.put(nameList.get(i), temp.get(object).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

        }
        values.put("userid", UserId);
        // Always inserts a new row, even if one with the same key already exists. Callers that
        // want to replace a row use updata(Object, String, String) or one of the updata* upserts
        // instead.
        db.insert(object.getClass().getSimpleName(), null, values);
    }

    /**
     * Inserts each element of lists into tableName inside one transaction. If any step throws,
     * endTransaction in the finally block rolls back all rows, because setTransactionSuccessful
     * was never reached. An empty list commits nothing. The table name comes from the caller, not
     * from the element class.
     */
    public static <T> void insert(String tableName, List<T> lists){
        db.beginTransaction();
        try{
            // This local buffer is separate from the shared static values, so this method needs
            // neither the class lock nor a clear before its first row.
            ContentValues values=new ContentValues();
            for (T t : lists) {
                assignValuesByInstance(t, values);
                db.insert(tableName, null, values);
                // Cleared after each row because assignValuesByInstance only adds keys. Without
                // the clear, a field that is null in row 2 would keep row 1's value for that
                // column.
                values.clear();
            }
            db.setTransactionSuccessful();;
        }finally{
            db.endTransaction();
        }
    }

    /** 插入数据 */
    public static void insertTwo(Object object) {
        // Same mapping as insert(Object), but it uses a local ContentValues, takes no class lock,
        // and logs each field name through DebugLog before reading that field.
        ContentValues values=new ContentValues();
        List<String> nameList = getNameTwo(object.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {
            DebugLog.log("插入===",nameList.get(i));
            try {
                temp = object.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                if (temp.get(object) != null) {
                    values.put(nameList.get(i), temp.get(object).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

        }
        values.put("userid",UserId);
        db.insert(object.getClass().getSimpleName(), null, values);
    }

    /** 查询year month day */

    public static boolean isExistsDate(Class<? extends Object> class1,
                                       String date) {
        // True when the current user has at least one row with this date, judged by the cursor's
        // row count. The cursor is closed on both branches before the result is returned.
        boolean result = false;
        String tableName=class1.getSimpleName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                        + " where userid = ? and date = ?",
                new String[]{UserId,
                        date});
        if (cursor.getCount() > 0) {
            cursor.close();
            result = true;
        } else {
            cursor.close();
        }
        return result;
    }

    /**
     * Same check as isExistsDate, but against the column named D.
     */
    public static boolean isExistsD(Class<? extends Object> class1, String d) {
        boolean result = false;
        String tableName = class1.getSimpleName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                        + " where userid = ? and D = ?",
                new String[]{UserId,
                        d});
        if (cursor.getCount() > 0) {
            cursor.close();
            result = true;
        } else {
            cursor.close();
        }
        return result;
    }

    /**
     * Treats the table as holding one record per user. If the user has any row at all, every row
     * of that user is overwritten with the object's non-null fields; otherwise one row is
     * inserted. Fields that are null keep their stored column values on the update path.
     */
    public static synchronized void updataTrain(Object updateObj) {
        values.clear();
        List<String> nameList = getNameTwo(updateObj.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {

            try {
                temp = updateObj.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                if (temp.get(updateObj) != null) {
                    values.put(nameList.get(i), temp.get(updateObj).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

        }
        // Unlike the keyed upserts, the existence check here looks at no column besides userid.
        if (isExistsTrain(updateObj.getClass())) {
            db.update(updateObj.getClass().getSimpleName(), values, "userid = ?", new String[]{
                    UserId,
            });
        } else {
            // userid is added to values only on the insert path. The update path already filters
            // on userid and leaves that column as it is.
            values.put("userid", UserId);
            db.insert(updateObj.getClass().getSimpleName(), null, values);
        }
    }

    /**
     * True when the user has any row in the table, whatever its other columns hold. updataTrain
     * uses it to choose between update and insert.
     */
    public static boolean isExistsTrain(Class<? extends Object> class1) {
        boolean result = false;
        String tableName=class1.getSimpleName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                        + " where userid = ?",
                new String[]{UserId,
                        });
        if (cursor.getCount() > 0) {
            cursor.close();
            result = true;
        } else {
            cursor.close();
        }
        return result;
    }

    /**
     * The key is the triple TypeID, ClassID and PlanID, all of which must match for the current
     * user. deleteTrain removes rows by the same key.
     */
    public static boolean isExistsThisTrain(Class<? extends Object> class1, String TypeID, String ClassID, String PlanID) {
        boolean result = false;
        String tableName = class1.getSimpleName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                        + " where userid = ? and "
                        + " TypeID = ? and " + "ClassID=? and PlanID=? ",
                new String[]{UserId,
                        TypeID,
                        ClassID,
                        PlanID});
        if (cursor.getCount() > 0) {
            cursor.close();
            result = true;
        } else {
            cursor.close();
        }
        return result;
    }

    /**
     * Upsert keyed on TrainID plus vedioID for the current user, holding the class lock because it
     * fills the shared values. The existence check and the update clause use the same pair, so the
     * rows found are the rows updated.
     */
    public static synchronized void updataTrainDetailVedio(Object updateObj,String TrainID,String vedioID) {
        values.clear();
        List<String> nameList = getNameTwo(updateObj.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {

            try {
                temp = updateObj.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                if (temp.get(updateObj) != null) {
                    values.put(nameList.get(i), temp.get(updateObj).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

        }
        if (isExistsTrainDetailVedio(updateObj.getClass(),TrainID,vedioID)) {
            db.update(updateObj.getClass().getSimpleName(), values, "userid = ? and "
                    + " TrainID = ? and vedioID = ?", new String[]{
                    UserId,
                    TrainID,
                    vedioID,

            });
        } else {
            values.put("userid", UserId);
            // On insert, the key columns come only from updateObj's own fields. The TrainID and
            // vedioID arguments are used just for matching, so the object must carry those values
            // if the new row is to be found by a later call.
            db.insert(updateObj.getClass().getSimpleName(), null, values);
        }
    }

    /**
     * Binds vedioID before TrainID to match the order of the placeholders in this query, which is
     * the reverse of the argument order.
     */
    public static boolean isExistsTrainDetailVedio(Class<? extends Object> class1, String TrainID, String vedioID) {
        boolean result = false;
        String tableName = class1.getSimpleName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                        + " where userid = ? and vedioID = ? and TrainID = ?",
                new String[]{UserId,
                        vedioID,
                        TrainID});
        if (cursor.getCount() > 0) {
            cursor.close();
            result = true;
        } else {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns a new instance even when no row matches, with every field left at its default value.
     * When several rows match, each pass writes into the same instance, so it ends up holding the
     * last row's values.
     */
    public static Object selectTrainVideoByTrainIDAndVideoId(Class<? extends Object> class1, String TrainID, String vedioID){
        String tableName=class1.getSimpleName();
        List<String>nameList=getNameTwo(class1);
        Object object=null;
        Class cls= null;
        try {
            cls = Class.forName(class1.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // newInstance calls the no-argument constructor, so class1 needs one that is
            // accessible. Otherwise the exception is printed and object stays null.
            object=cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field temp=null;
        Cursor cursor = db.rawQuery("select * from " + tableName + " where userid = ? and "
                        + "TrainID = ? and "
                        + "vedioID = ?",
                new String[]{UserId,
                        TrainID,
                        vedioID,
                });
        if (cursor.moveToFirst()) {
            do{
                for(int i=0;i<nameList.size();i++){
                    try {
                        temp=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    temp.setAccessible(true);
                    try {
                        // Synthetic fields are skipped. Every other field is set from the column
                        // read as a String, so a mapped field must accept a String. Otherwise
                        // Field.set throws IllegalArgumentException, which is caught and printed,
                        // and that field keeps its previous value.
                        if(!temp.isSynthetic()){
                            temp.set(object, cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                        }

                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    } catch (IllegalArgumentException e1) {
                        e1.printStackTrace();
                    }
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
        return object;
    }

    /**
     * 插入类信息
     *
     * @param updateObj Object
     * @param ClassID   课程ID
     * @param TrainID   训练ID
     */
    public static synchronized void updataTrainDetailClass(Object updateObj, String ClassID, String TrainID) {
        // Upsert keyed on ClassID plus TrainID under the class lock. It follows the same fill,
        // check, then update-or-insert sequence as the other synchronized updata* methods.
        values.clear();
        List<String> nameList = getNameTwo(updateObj.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {

            try {
                temp = updateObj.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                if (temp.get(updateObj) != null) {
                    values.put(nameList.get(i), temp.get(updateObj).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

        }
        // isExistsTrainDetailClass takes TrainID before ClassID, while the update clause lists
        // ClassID first. Both bind the same two values to the same columns, so the check and the
        // update match the same rows.
        if (isExistsTrainDetailClass(updateObj.getClass(), TrainID, ClassID)) {
            db.update(updateObj.getClass().getSimpleName(), values, "userid = ? and ClassID = ?"
                    + " and TrainID = ?", new String[]{
                    UserId,
                    ClassID,
                    TrainID,
            });
        } else {
            values.put("userid", UserId);
            db.insert(updateObj.getClass().getSimpleName(), null, values);
        }
    }

    /**
     * Builds one new instance for each matching row, in cursor order, and returns them in a list.
     * When no row matches, the result is an empty list, not null.
     */
    public static Collection<? extends Object> selectOfClassDetail(Class<? extends Object> class1,String TrainID){
        String tableName = class1.getSimpleName();
        List<String> nameList = getNameTwo(class1);
        Object temp = null;
        List<Object> classList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + tableName + " where userid = ? and "
                + "TrainID = ? ", new String[]{
                UserId,
                TrainID,
                 });
        if (cursor.moveToFirst()) {
            do {
                Class cls = null;
                try {
                    // The class is resolved and instantiated inside the row loop, so each row gets
                    // its own object. Without that, every list entry would be the same instance
                    // holding the last row's values.
                    cls = Class.forName(class1.getName());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    temp = cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < nameList.size(); i++) {
                    Field value = null;
                    try {
                        value = cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if (!value.isSynthetic()) {
                            value.set(
                                    temp,
                                    cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                classList.add(temp);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return classList;
    }

    /**
     * Single-object lookup keyed on TrainID and ClassID. It returns a default instance when
     * nothing matches, and the last row's values when more than one row does.
     */
    public static Object selectOfDetailClass(Class<? extends Object> class1, String TrainID, String ClassID){
        String tableName=class1.getSimpleName();
        List<String> nameList=getNameTwo(class1);
        Object temp=null;
        Class cls=null;
        try {
            cls=Class.forName(class1.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            temp=cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? and TrainID = ? and ClassID = ?",new String[]{
                UserId, TrainID, ClassID
        });

        if(cursor.moveToFirst()){
            do{
                for(int i=0;i<nameList.size();i++){
                    Field value=null;
                    try {
                        value=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if(!value.isSynthetic()){
                            value.set(temp,cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }while (cursor.moveToNext());
        }
        cursor.close();

        return temp;
    }

    /**
     * Same mapping as selectOfClassDetail: every row of the user with this TrainID becomes a new
     * instance in the returned list.
     */
    public static Collection<? extends Object> selectOfTrainClass(Class<? extends Object> class1,String TrainID) {
        String tableName = class1.getSimpleName();
        List<String> nameList = getNameTwo(class1);
        Object temp = null;
        List<Object> classList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + tableName + " where userid = ? and "
                + "TrainID = ? ", new String[]{
                UserId,
                TrainID,
                 });
        if (cursor.moveToFirst()) {
            do {
                Class cls = null;
                try {
                    cls = Class.forName(class1.getName());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    temp = cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < nameList.size(); i++) {
                    Field value = null;
                    try {
                        value = cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if (!value.isSynthetic()) {
                            value.set(
                                    temp,
                                    cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                classList.add(temp);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return classList;
    }


    /**
     * Takes TrainID then classID as arguments, but binds them as ClassID = classID and TrainID =
     * TrainID, following the placeholder order in the query.
     */
    public static boolean isExistsTrainDetailClass(Class<? extends Object> class1, String TrainID, String classID) {
        boolean result = false;
        String tableName = class1.getSimpleName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                        + " where userid = ? and ClassID = ? and TrainID = ?",
                new String[]{UserId,
                        classID,
                        TrainID});
        if (cursor.getCount() > 0) {
            cursor.close();
            result = true;
        } else {
            cursor.close();
        }
        return result;
    }


    /**
     * 插入训练详情
     * @param updateObj Object
     * @param TrainID 训练ID
     */
    public static synchronized void updataTrainDetail(Object updateObj, String TrainID) {
        // Upsert keyed on the trainId column under the class lock. On the update path it rewrites
        // every user row with that trainId using the non-null fields of updateObj.
        values.clear();
        List<String> nameList = getNameTwo(updateObj.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {

            try {
                temp = updateObj.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                if (temp.get(updateObj) != null) {
                    values.put(nameList.get(i), temp.get(updateObj).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

        }
        // SQLite compares column names without regard to case, so trainId here and TrainID in the
        // other methods name the same column.
        if (isExistsTrainDetail(updateObj.getClass(),TrainID)) {
            db.update(updateObj.getClass().getSimpleName(), values, "userid = ? and "
                           + "trainId = ?", new String[]{
                                    UserId,
                                  TrainID,
            });
        } else {
            values.put("userid", UserId);
            db.insert(updateObj.getClass().getSimpleName(), null, values);
        }
    }

    /**
     * Matches the user's rows whose trainId equals the given value. updataTrainDetail uses it to
     * decide between update and insert.
     */
    public static boolean isExistsTrainDetail(Class<? extends Object> class1,String trainId){
        boolean result = false;
        String tableName=class1.getSimpleName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                        + " where userid = ? and "
                        +"trainId = ?",
                new String[]{UserId,
                        trainId,
                       });
        if (cursor.getCount() > 0) {
            cursor.close();
            result = true;
        } else {
            cursor.close();
        }
        return result;
    }


    /**
     * Upsert keyed on HistoryID. It updates every user row with that HistoryID; when there is
     * none, it inserts updateObj as a new row under the same class lock.
     */
    public static synchronized void updateTrain(Object updateObj,String HistoryID) {
        values.clear();
        List<String> nameList = getNameTwo(updateObj.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {

            try {
                temp = updateObj.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                if (temp.get(updateObj) != null) {
                    values.put(nameList.get(i), temp.get(updateObj).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

        }
        if (isExistsHistoryID(updateObj.getClass(),HistoryID)) {
            db.update(updateObj.getClass().getSimpleName(), values, "userid = ? and "
                    + "HistoryID = ?", new String[]{
                    UserId,
                    HistoryID,
            });
        } else {
            values.put("userid", UserId);
            db.insert(updateObj.getClass().getSimpleName(), null, values);
        }
    }

    /**
     * True when at least one row of the current user has this HistoryID.
     */
    public static boolean isExistsHistoryID(Class<? extends Object> class1,String historyID){
        boolean result = false;
        String tableName=class1.getSimpleName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                        + " where userid = ? and "
                        +"HistoryID = ?",
                new String[]{UserId,
                        historyID,
                });
        if (cursor.getCount() > 0) {
            cursor.close();
            result = true;
        } else {
            cursor.close();
        }
        return result;
    }

    /**
     * Same lookup as selectOfTrainDetail(Class, String): a default instance when no row matches,
     * and the last matching row's values when several do.
     */
    public static Object selectOfTrainDetailofId(Class<? extends Object> class1,String trainId){
        String tableName=class1.getSimpleName();
        List<String>columnName=getNameTwo(class1);
        Class cls=null;
        Object object=null;
        try {
            cls=Class.forName(class1.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            object=cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field name=null;
        Cursor cursor= db.rawQuery("select * from "+tableName+" where userid = ? and "
                + "trainId = ? ",new String[]{
                UserId,
                trainId,
                });
        if(cursor.moveToFirst()){
            do{
                for(int i=0;i<columnName.size();i++){
                    try {
                        name=cls.getDeclaredField(columnName.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    name.setAccessible(true);
                    try {
                        if (!name.isSynthetic()){
                            name.set(object,cursor.getString(cursor.getColumnIndex(columnName.get(i))));
                        }

                    } catch (IllegalAccessException e1) {
                        e1.printStackTrace();
                    } catch (IllegalArgumentException e1) {
                        e1.printStackTrace();
                    }
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
        return object;
    }

    /**
     * Single-object lookup by trainId. Each matching row is written into one instance in turn, so
     * the returned object reflects the last row that the cursor visits.
     */
    public static Object selectOfTrainDetail(Class<? extends Object> class1,String trainId){
        String tableName=class1.getSimpleName();
        List<String> nameList=getNameTwo(class1);
        Object temp=null;
        Class cls=null;
        try {
            cls=Class.forName(class1.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            temp=cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? and trainId = ?",new String[]{
                UserId, trainId
        });

        if(cursor.moveToFirst()){
            do{
                for(int i=0;i<nameList.size();i++){
                    Field value=null;
                    try {
                        value=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if(!value.isSynthetic()){
                            value.set(temp,cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }while (cursor.moveToNext());
        }
        cursor.close();

        return temp;
    }

    /**
     * With nameCode null, every row of the user is returned and width is ignored. Otherwise
     * nameCode is appended after "userid = ? and " and must hold exactly one ? placeholder, bound
     * to width[0]. For example, nameCode "TrainType = ?" with width {"run"} returns every user row
     * whose TrainType is run.
     */
    public static Collection<? extends Object>selectOfWhere(Class<? extends Object>class1,String nameCode,String width[]){
        String tableName=class1.getSimpleName();
        List<String>nameList=new ArrayList<>();
        // Builds the field list inline. The result is the same as getNameTwo(class1).
        Field[]temp= class1.getDeclaredFields();
        for (int i=0;i<temp.length;i++){
            nameList.add(temp[i].getName());
        }
        Object obtain=null;
        List<Object>classValueList=new ArrayList<>();
        Cursor cursor=null;
        if(nameCode==null){
            cursor=db.rawQuery("select * from "+
                    tableName+" where userid = ? ", new String[]{
                    UserId});
        }else {
            cursor=db.rawQuery("select * from "+tableName+" where userid = ? and "+nameCode,new String[]{
                    UserId,width[0]
            });
        }

        if(cursor.moveToFirst()){
            // value is declared outside the row loop but reassigned for every field, so it carries
            // nothing from one row to the next.
            Field value=null;
            do{
                Class cls=null;
                try {
                    cls= Class.forName(class1.getName());

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    obtain=cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                for(int i=0;i<nameList.size();i++){
                    try {
                        value=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if(!value.isSynthetic()){
                            value.set(obtain,cursor.getString((cursor.getColumnIndex(nameList.get(i)))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
                classValueList.add(obtain);
            }while (cursor.moveToNext());

        }
        cursor.close();
        return classValueList;
    }

    /**
     * columnName is a bare column name, and this method appends " = ?" itself. This differs from
     * selectOfWhere, whose fragment must supply its own placeholder.
     */
    public static Collection<? extends Object>selectAllByColumn(Class<? extends Object>class1,String columnName,String value){
        String tableName=class1.getSimpleName();
        List<String>nameList=new ArrayList<>();
        Field[]temp= class1.getDeclaredFields();
        for (int i=0;i<temp.length;i++){
            nameList.add(temp[i].getName());
        }
        Object obtain=null;
        List<Object>classValueList=new ArrayList<>();
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? and "+columnName+" = ? ",new String[]{
                UserId,value
        });

        if(cursor.moveToFirst()){
            Field value2=null;
            do{
                Class cls=null;
                try {
                    cls= Class.forName(class1.getName());

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    obtain=cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                for(int i=0;i<nameList.size();i++){
                    try {
                        value2=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value2.setAccessible(true);
                    try {
                        if(!value2.isSynthetic()){
                            value2.set(obtain,cursor.getString((cursor.getColumnIndex(nameList.get(i)))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
                classValueList.add(obtain);
            }while (cursor.moveToNext());

        }
        cursor.close();
        return classValueList;

    }

    /**
     * Returns the number of the user's rows whose columnName equals value, with 0 meaning no
     * match. Each row is still mapped to a new instance before the list size is taken.
     */
    public static int selectAllNumByColumn(Class<? extends Object>class1,String columnName,String value){
        String tableName=class1.getSimpleName();
        List<String>nameList=new ArrayList<>();
        Field[]temp= class1.getDeclaredFields();
        for (int i=0;i<temp.length;i++){
            nameList.add(temp[i].getName());
        }
        Object obtain=null;
        List<Object>classValueList=new ArrayList<>();
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? and "+columnName+" = ? ",new String[]{
                UserId,value
        });

        if(cursor.moveToFirst()){
            Field value2=null;
            do{
                Class cls=null;
                try {
                    cls= Class.forName(class1.getName());

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    obtain=cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                for(int i=0;i<nameList.size();i++){
                    try {
                        value2=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value2.setAccessible(true);
                    try {
                        if(!value2.isSynthetic()){
                            value2.set(obtain,cursor.getString((cursor.getColumnIndex(nameList.get(i)))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
                classValueList.add(obtain);
            }while (cursor.moveToNext());

        }
        cursor.close();
        return classValueList.size();

    }

    /**
     * Reads every row of the user into one instance. With several rows the last row's values
     * remain; with none, a default instance is returned rather than null.
     */
    public static Object selectOfTrain(Class<? extends Object>class1){
        String tableName=class1.getSimpleName();
        List<String> nameList=getNameTwo(class1);
        Object temp=null;
        Class cls=null;
        try {
            cls=Class.forName(class1.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            temp=cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? ",new String[]{
                UserId
        });

        if(cursor.moveToFirst()){
            do{
                for(int i=0;i<nameList.size();i++){
                    Field value=null;
                    try {
                        value=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if(!value.isSynthetic()){
                            value.set(temp,cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }while (cursor.moveToNext());
        }
        cursor.close();

        return temp;
    }

    /**
     * Gives the same result as selectOfTrain. Only the order of opening the cursor and creating
     * the instance differs.
     */
    public static Object selectOfTrainTwo(Class<? extends Object>class1){
        String tableName=class1.getSimpleName();
        List<String> nameList=getNameTwo(class1);
        Object temp=null;
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? ",new String[]{
                                                        UserId

        });
        Class cls=null;
        try {
            cls=Class.forName(class1.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
             temp=cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if(cursor.moveToFirst()){
            do{
                for(int i=0;i<nameList.size();i++){
                    Field value=null;
                    try {
                        value=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if(!value.isSynthetic()){
                            value.set(temp,cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }while (cursor.moveToNext());
        }
        cursor.close();

        return temp;
    }

    /** 查询数据 */
    public static boolean isDataExist(Class<? extends Object> class1,
                                      String nameCode, String width) {
        // nameCode is a bare column name here. The result is true as soon as moveToFirst finds a
        // row, and the cursor is closed either way.
        boolean result = false;
        String tableName = class1.getSimpleName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                        + " where userid = ? and " + nameCode + " = ?",
                new String[]{UserId,
                        width});
        if (cursor.moveToFirst()) {
            result = true;
        }
        cursor.close();
        return result;
    }
    /**
     * 查询所有
     *
     * @param class1
     * @return
     */
    public static Collection<? extends Object> selectAll(Class<? extends Object> class1,boolean isReverse,String... vargs) {
        // The query chosen further down depends only on whether orderCode is still null after this
        // loop.
        String orderCode=null;
        if(vargs!=null){
            for(int i=0;i<vargs.length;i++){
                if(vargs[i]==null||!vargs[i].isEmpty()) continue;
                if(i==vargs.length-1){
                    orderCode+=vargs[i];
                }else{
                    orderCode+=vargs[i]+",";
                }
            }
        }

        String tableName = class1.getSimpleName();
        List<String> nameList = new ArrayList<>();
        Field[] temp = class1.getDeclaredFields();
        for (int i = 0; i < temp.length; i++) {
            nameList.add(temp[i].getName());
        }
        Object obtain = null;
        List<Object> classValueList = new ArrayList<>();
        Cursor cursor=null;
        // With no order clause, rows come back in whatever order SQLite returns them.
        if(orderCode==null){
            cursor = db.rawQuery("select * from " + tableName
                            + " where userid = ? ",
                    new String[]{UserId});
        }else {
            // isReverse true sorts ascending and false sorts descending by orderCode, which is
            // placed into the SQL text as written.
            if(isReverse){
                cursor = db.rawQuery("select * from " + tableName
                                + " where userid = ? order by " + orderCode + " ASC",
                        new String[]{UserId});
            }else{
                cursor = db.rawQuery("select * from " + tableName
                                + " where userid = ? order by " + orderCode + " DESC",
                        new String[]{UserId});
            }
        }
        // Creates one new instance for each row and collects them in cursor order. No rows give an
        // empty list.
        if (cursor.moveToFirst()) {
            Field value = null;
            do {
                Class cls = null;
                try {
                    cls = Class.forName(class1.getName());

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    obtain = cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < nameList.size(); i++) {
                    try {
                        value = cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if (!value.isSynthetic()) {
                            value.set(
                                    obtain,
                                    cursor.getString((cursor.getColumnIndex(nameList
                                            .get(i)))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
                classValueList.add(obtain);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return classValueList;
    }

    /**
     * Returns null when the user has no row, unlike the single-object lookups that always return
     * an instance. The query has no order clause, so which row SQLite returns last is not fixed by
     * the query itself.
     */
    public static Object selectLastItem(Class<? extends Object>class1){
        String tableName=class1.getSimpleName();
        List<String>nameList=getNameTwo(class1);
        Object temp=null;
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? ",new  String[]{
                               UserId,
        });
        // moveToLast is false on an empty cursor, so the instance is never created and null is
        // returned.
        if(cursor.moveToLast()){
            Class cls= null;
            try {
                cls= Class.forName(class1.getName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                temp=cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            for(int i=0;i<nameList.size();i++){
                Field select=null;
                try {
                    select=cls.getDeclaredField(nameList.get(i));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                select.setAccessible(true);
                try {
                    if(!select.isSynthetic()){
                        select.set(temp,cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();
        return temp;
    }

    /**
     * Returns null when the user has no row. Otherwise it returns an instance built from the first
     * row of the unordered query.
     */
    public static Object selectFirstItem(Class<? extends Object>class1){
        String tableName=class1.getSimpleName();
        List<String>nameList=getNameTwo(class1);
        Object temp=null;
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? ",new  String[]{
                UserId,
        });
        if(cursor.moveToFirst()){
            Class cls= null;
            try {
                cls= Class.forName(class1.getName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            try {
                temp=cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            for(int i=0;i<nameList.size();i++){
                Field select=null;
                try {
                    select=cls.getDeclaredField(nameList.get(i));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                select.setAccessible(true);
                try {
                    if(!select.isSynthetic()){
                        select.set(temp,cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();
        return temp;

    }
    /**
     * 按条件查询某一列的值，出错时返回null
     */
   public static List<String> selectValueByColumn(Class<? extends Object>class1,String selectColumn,String columnName,String value){
       // Returns null only when a RuntimeException is thrown before columnList is set. A query
       // that matches nothing yields an empty list, because columnList is assigned after the loop.
       List<String>columnList=null;
       String tableName=class1.getSimpleName();
       List<String>valueList=new ArrayList<>();
       try{
           // selectColumn is placed into the SQL as written, and getString(0) reads only the first
           // result column. A selectColumn listing several columns therefore still yields the
           // first one's values.
           Cursor cursor=db.rawQuery("select "+selectColumn+" from "+tableName+" where userid = ? and "+columnName+" = ?", new String[]{UserId,value});
           if(cursor!=null){
               while (cursor.moveToNext()){
                   valueList.add(cursor.getString(0));
               }
               columnList=valueList;
               cursor.close();
           }
       }catch (RuntimeException e){
           e.printStackTrace();
       }
       return columnList;
   }
    /**
     * columnName is a SQL fragment that must carry exactly one ? placeholder, bound to
     * nameCode[0]. When columnName is null, selectColumn is returned for every user row.
     * selectColumn must be a single column name, because getColumnIndex looks it up by that exact
     * text.
     */
    public static List<String> selectForrow(Class<? extends Object>class1,String selectColumn,String columnName,String []nameCode){
        String tableName=class1.getSimpleName();
        List<String>dataList=new ArrayList<>();
        Cursor cursor=null;
        if(columnName==null){
            cursor=db.rawQuery("select "+selectColumn+" from "+tableName+" where userid = ?", new String[]{UserId});
        }else{
            cursor=db.rawQuery("select "+selectColumn+" from "+tableName+" where userid = ? and "+columnName,new String[]{
             UserId, nameCode[0]
            });
        }
        if(cursor.moveToFirst()){
            do {
                dataList.add(cursor.getString((cursor.getColumnIndex(selectColumn))));
            }while(cursor.moveToNext());

        }
        cursor.close();
        return dataList;
    }

    /**
     * Same as selectForrow, except that the columnName fragment must carry exactly two
     * placeholders, bound to nameCode[0] and nameCode[1].
     */
    public static List<String> selectForrowBat(Class<? extends Object>class1,String selectColumn,String columnName,String []nameCode){
        String tableName=class1.getSimpleName();
        List<String>dataList=new ArrayList<>();
        Cursor cursor=null;
        if(columnName==null){
            cursor=db.rawQuery("select "+selectColumn+" from "+tableName+" where userid = ?", new String[]{UserId});
        }else{
            cursor=db.rawQuery("select "+selectColumn+" from "+tableName+" where userid = ? and "+columnName,new String[]{
                    UserId, nameCode[0],nameCode[1]
            });
        }
        if(cursor.moveToFirst()){
            do {
                dataList.add(cursor.getString((cursor.getColumnIndex(selectColumn))));
            }while(cursor.moveToNext());

        }
        cursor.close();
        return dataList;
    }

    /**
     * Same as selectForrow, except that the fragment must carry exactly four placeholders, bound
     * to nameCode[0] through nameCode[3].
     */
    public static List<String> selectForrowTrain(Class<? extends Object>class1,String selectColumn,String columnName,String []nameCode){
        String tableName=class1.getSimpleName();
        List<String>dataList=new ArrayList<>();
        Cursor cursor=null;
        if(columnName==null){
            cursor=db.rawQuery("select "+selectColumn+" from "+tableName+" where userid = ?", new String[]{UserId});
        }else{
            cursor=db.rawQuery("select "+selectColumn+" from "+tableName+" where userid = ? and "+columnName,new String[]{
                    UserId, nameCode[0],nameCode[1],nameCode[2],nameCode[3]
            });
        }
        if(cursor.moveToFirst()){
            do {
                dataList.add(cursor.getString((cursor.getColumnIndex(selectColumn))));
            }while(cursor.moveToNext());

        }
        cursor.close();
        return dataList;
    }

    /**
     * Same as selectForrow, except that the fragment must carry exactly three placeholders, bound
     * to nameCode[0] through nameCode[2].
     */
    public static List<String> selectForrowTrainTwo(Class<? extends Object>class1,String selectColumn,String columnName,String []nameCode){
        String tableName=class1.getSimpleName();
        List<String>dataList=new ArrayList<>();
        Cursor cursor=null;
        if(columnName==null){
            cursor=db.rawQuery("select "+selectColumn+" from "+tableName+" where userid = ?", new String[]{UserId});
        }else{
            cursor=db.rawQuery("select "+selectColumn+" from "+tableName+" where userid = ? and "+columnName,new String[]{
                    UserId, nameCode[0],nameCode[1],nameCode[2]
            });
        }
        if(cursor.moveToFirst()){
            do {
                dataList.add(cursor.getString((cursor.getColumnIndex(selectColumn))));
            }while(cursor.moveToNext());

        }
        cursor.close();
        return dataList;
    }

	/*
	 * 更新
	 *
	 * 第一个参数:数据对象
	 *
	 * 第二个参数:如果存在，更新的date
	 */
    public static void updata(Object updateObj, String date) {
        // Uses its own local buffer and takes no lock, unlike the synchronized updata* methods
        // that fill the shared values.
        ContentValues values = new ContentValues();
        List<String> nameList =getNameTwo(updateObj.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {
            try {
                temp = updateObj.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                if (temp.get(updateObj) != null) {
                    values.put(nameList.get(i), temp.get(updateObj).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }
        }
        // Keyed on the user's date. It updates every row with this date using the non-null fields,
        // otherwise it inserts. The date argument only selects rows; the stored date column comes
        // from updateObj's own date field.
        if (isExistsDate(updateObj.getClass(), date)) {
            db.update(updateObj.getClass().getSimpleName(), values, "userid = ? and date = ?",
                    new String[] { UserId, date });
        } else {
            values.put("userid", UserId);
            db.insert(updateObj.getClass().getSimpleName(), null, values);
        }
    }

    /**
     * Replaces rather than merges. It deletes the user's rows where the column nameCode equals
     * width, then inserts updateObj through insert(Object). Columns whose fields are null then
     * take their table defaults instead of keeping their old values.
     */
    public static void updata(Object updateObj, String nameCode,String width) {
        deleteByColumn(updateObj.getClass(),nameCode,width);
        insert(updateObj);
    }

    /** 删除 */
    public static void deleteList(Class<? extends Object> class1, String date) {
        // The date argument is matched against the BatTableList column.
        String tableName = class1.getSimpleName();
        db.delete(tableName, "userid = ? and BatTableList = ?", new String[]{
                UserId, date});
    }

    public static void deleteUnTrain(Class<? extends Object>class1, String date) {
        // The date argument is matched against TrainType, the same column that isExistsTrainType
        // and updateUnTrain use.
        String tableName = class1.getSimpleName();
        db.delete(tableName, "userid = ? and TrainType = ?", new String[]{
                UserId, date});
    }

    /**
     * Reads mould from the first CourseTempBean row of the user with this courseIndex. It returns
     * null when no row matches or when the query throws a RuntimeException.
     */
    public static String selectMouldByIndex(String courseIndex)
    {
        String mould=null;
        try
        {
            Cursor cursor= db.rawQuery("select mould from CourseTempBean where userid = ? and courseIndex = ?",new String[]{UserId,courseIndex});
            if(cursor!=null&&cursor.moveToFirst()){
                mould=cursor.getString(0);
            }
            if(cursor!=null){
                cursor.close();
            }
        }catch(RuntimeException e){
            e.printStackTrace();
        }
        return mould;
    }

    /**
     * Reads completeNum as text from the first matching CourseTempBean row. It returns null when
     * there is no row or when a RuntimeException is caught.
     */
    public static String selectFinishNumByIndex(String courseIndex)
    {
        String finishNum=null;
        try
        {
            Cursor cursor= db.rawQuery("select completeNum from CourseTempBean where userid = ? and courseIndex = ?",new String[]{UserId,courseIndex});
            if(cursor!=null&&cursor.moveToFirst()){
                finishNum=cursor.getString(0);
            }
            if(cursor!=null){
                cursor.close();
            }
        }catch(RuntimeException e){
            e.printStackTrace();
        }
        return finishNum;
    }

    /**
     * A missing row counts as locked. Otherwise only a stored "0" unlocks: "1" gives true, "0"
     * gives false, and a NULL column gives true, because equalsIgnoreCase(null) is false.
     * courseIndex 4 is bound as the text "4".
     */
    public static boolean isCourseLocked(int courseIndex)
    {
        boolean isLocked = false;
        Cursor cursor = db.rawQuery("select isLocked from CourseTempBean where userid = ? and courseIndex = ?",new String[]{UserId,courseIndex+""});
        if (cursor.moveToFirst()){
            isLocked = !"0".equalsIgnoreCase(cursor.getString(0));
        } else {
            isLocked = true;
        }
        cursor.close();
        return isLocked;
    }

    /**
     * Checks the TrainType column for the current user. updateUnTrain relies on it to choose
     * between update and insert.
     */
    public static boolean isExistsTrainType(Class<? extends Object>class1,String type){
        boolean result=false;
        String tableName=class1.getSimpleName();
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? and TrainType = ?",new String[]{
                UserId,
                type});
        if(cursor.getCount()>0){
            cursor.close();
            result=true;
        }else{
            cursor.close();
        }
        return result;

    }

    /**
     * Upsert keyed on TrainType equal to date. It uses a local buffer with no lock and logs each
     * field name through DebugLog before reading it.
     */
    public static void updateUnTrain(Object updateObj,String date) {
        ContentValues values = new ContentValues();
        List<String> nameList = getNameTwo(updateObj.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {
            DebugLog.log("插入===",nameList.get(i));
            try {
                temp = updateObj.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                if (temp.get(updateObj) != null) {
                    values.put(nameList.get(i), temp.get(updateObj).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

        }
        // On update, every user row with this TrainType receives updateObj's non-null fields. On
        // insert, userid is added and one row is written.
        if (isExistsTrainType(updateObj.getClass(), date)) {
            db.update(updateObj.getClass().getSimpleName(), values, "userid = ? and TrainType = ?",
                    new String[]{UserId, date});
        } else {
            values.put("userid", UserId);
            db.insert(updateObj.getClass().getSimpleName(), null, values);
        }
    }

    /**
     * Single-object lookup by TrainType. It returns a default instance when nothing matches, and
     * the last matching row's values when several do.
     */
    public static Object selectByType(Class<? extends Object> class1,String trainType){
        String tableName=class1.getSimpleName();
        List<String> nameList=getNameTwo(class1);
        Object temp=null;
        Class cls=null;
        try {
            cls=Class.forName(class1.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            temp=cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? and TrainType = ?",new String[]{
                UserId, trainType
        });

        if(cursor.moveToFirst()){
            do{
                for(int i=0;i<nameList.size();i++){
                    Field value=null;
                    try {
                        value=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if(!value.isSynthetic()){
                            value.set(temp,cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }while (cursor.moveToNext());
        }
        cursor.close();

        return temp;
    }

    /**
     * Single-object lookup by the date column. The cursor is opened before the instance is
     * created, and it is closed only after the fields are filled.
     */
    public static Object select(Class<? extends Object> class1,String date){
        String tableName=class1.getSimpleName();
        List<String> nameList=getNameTwo(class1);
        Object temp=null;
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? and date = ?",new String[]{
                                                        UserId, date
        });
        Class cls=null;
        try {
            cls=Class.forName(class1.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
             temp=cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if(cursor.moveToFirst()){
            do{
                for(int i=0;i<nameList.size();i++){
                    Field value=null;
                    try {
                        value=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if(!value.isSynthetic()){
                            value.set(temp,cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }while (cursor.moveToNext());
        }
        cursor.close();

        return temp;
    }

    /**
     * Checks the column named Type, which is a different column from the TrainType used by
     * isExistsTrainType.
     */
    public static boolean isExistsType(Class<? extends Object>class1,String type){
        boolean result=false;
        String tableName=class1.getSimpleName();
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? and Type = ?",new String[]{
                UserId,
                type});
        if(cursor.getCount()>0){
            cursor.close();
            result=true;
        }else{
            cursor.close();
        }
        return result;

    }

    /** 查询设备地址是否存在 */
    public static boolean isExistsDeviceAddress(Class<? extends Object>class1,String name){
        // The name argument is matched against the deviceMac column of the current user's rows.
        boolean result=false;
        String tableName=class1.getSimpleName();
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? and deviceMac = ? ",new String[]{
                UserId,
                name
        });
        if(cursor.getCount()>0) {
            cursor.close();
            result=true;
        }else{
            cursor.close();
        }
        return result;

    }

    public static synchronized void updataDeviceAddress(Object Obj,String deviceMac){
        // Upsert keyed on deviceMac under the class lock. The existence check, the update clause
        // and the insert all use this table's deviceMac column.
        values.clear();
        List<String> nameList = getNameTwo(Obj.getClass());
        Field temp = null;
        for (int i = 0; i < nameList.size(); i++) {

            try {
                temp = Obj.getClass().getDeclaredField(nameList.get(i));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            temp.setAccessible(true);
            try {
                if (temp.get(Obj) != null) {
                    values.put(nameList.get(i), temp.get(Obj).toString());
                }
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }

        }
        if (isExistsDeviceAddress(Obj.getClass(), deviceMac)) {
            db.update(Obj.getClass().getSimpleName(), values, "userid = ? and deviceMac = ? ",
                    new String[]{UserId, deviceMac});
        } else {
            values.put("userid", UserId);
            db.insert(Obj.getClass().getSimpleName(), null, values);
        }
    }

    /**
     * Single-object lookup by deviceMac. It returns a default instance when no row matches, and
     * the last row's values when several do.
     */
    public static Object selectTimeOfDevice(Class<? extends Object> class1,String deviceMac){
        String tableName=class1.getSimpleName();
        List<String> nameList=getNameTwo(class1);
        Object temp=null;
        Class cls=null;
        try {
            cls=Class.forName(class1.getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            temp=cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Cursor cursor=db.rawQuery("select * from "+tableName+" where userid = ? and deviceMac = ?",new String[]{
                UserId, deviceMac
        });

        if(cursor.moveToFirst()){
            do{
                for(int i=0;i<nameList.size();i++){
                    Field value=null;
                    try {
                        value=cls.getDeclaredField(nameList.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    value.setAccessible(true);
                    try {
                        if(!value.isSynthetic()){
                            value.set(temp,cursor.getString(cursor.getColumnIndex(nameList.get(i))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
            }while (cursor.moveToNext());
        }
        cursor.close();

        return temp;

    }


    /** 查询year month day */
    public static boolean isExistsDate(Class<? extends Object> class1, String date, String NumIndex) {
        // Overload that also requires NumIndex to match. One date can therefore hold several rows,
        // told apart by NumIndex.
        boolean result = false;
        String tableName=class1.getSimpleName();
        Cursor cursor = db.rawQuery("select * from " + tableName
                        + " where userid = ? "
                        + "and date = ? "
                        +"and NumIndex = ?",
                new String[]{UserId,
                        date,NumIndex});
        if(cursor.getCount()>0){
            cursor.close();
            result=true;
        }else{
            cursor.close();
        }
        return result;
    }

    /** 历史:查询year month day */
    public static boolean isExistsDetialDate(String dateKey,String NumIndex) {
        // Always queries DetialTable and matches dateKey against its Time column rather than a
        // date column.
        boolean result = false;
        Cursor cursor = db.rawQuery("select * from " + DetialTable.class.getSimpleName()
                        + " where userid = ? "
                        + "and Time = ? "
                        +"and NumIndex = ?",
                new String[]{UserId,
                        dateKey,
                        NumIndex});
        if(cursor.getCount()>0){
            cursor.close();
            result=true;
        }else{
            cursor.close();
        }
        return result;
    }
    /** 更新字段 */
    public static void updateData(Class<? extends Object>class1,String cause,String causeValue,String target,String newScore) {
        // Never inserts. When no row matches cause equal to causeValue, the table is left
        // unchanged.
        String tableName=class1.getSimpleName();
        ContentValues values=new ContentValues();
        // Writes newScore into the column named target on every row of the current user whose
        // cause column equals causeValue. Both cause and target are placed into the SQL as column names.
        values.put(target, newScore);
        db.update(tableName, values, "userid = ? and "+cause+" = ?", new String[]{
                UserId,causeValue
        });
    }

    /**
     * 按课程名查询分数，没有记录时返回-1
     * @param courseName
     * @return
     */
    public static int selectCourseScoreByName(String courseName) {
        // Starts at -1, so the caller can tell a missing row apart from a stored score of 0.
        int score=-1;
        Cursor cursor = db.rawQuery("select courseScore from SwingCheckBean"
                        + " where userid = ? "
                        + "and courseName = ? ",
                new String[]{UserId,
                        courseName});
        // Only the first matching row's courseScore is read, even when several rows share the
        // course name.
        if(cursor.moveToFirst()){
            score=cursor.getInt(0);
        }
        cursor.close();
        return score;
    }

    /**
     * Never inserts. If no SwingCheckBean row exists for courseName, nothing changes, and
     * selectCourseScoreByName still returns -1.
     */
    public static void updateScore(String courseName,int score){
        ContentValues values=new ContentValues();
        // Sets courseScore on every SwingCheckBean row of the current user whose courseName
        // matches.
        values.put("courseScore", score);
        db.update("SwingCheckBean",values,"userid = ? and courseName = ?",new String[]{
                UserId,courseName
        });
    }

    /**
     * 查询该课程是否已有挥拍检测记录
     * @param courseIndex
     * @return
     */
    public static boolean isExistsSwingCheck(int courseIndex){
        // courseIndex is bound as text, so 7 becomes "7". The method returns true as soon as
        // moveToFirst finds a row, closing the cursor on both paths.
        Cursor cursor = db.rawQuery("select * from SwingCheckBean"
                        + " where userid = ? "
                        + "and courseIndex = ? ",
                new String[]{UserId,
                        courseIndex+""});
        if(cursor!=null&&cursor.moveToFirst()){
            cursor.close();
            return true;
        }else{
            if(cursor!=null){
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Returns every row of the current user, each as a new instance, in cursor order. This
     * one-argument overload returns a list, while the two-argument selectOfTrainDetail returns a
     * single object.
     */
    public static Collection<? extends Object> selectOfTrainDetail(Class<? extends Object>class1){
        String tableName = class1.getSimpleName();
        List<String> namelist = getNameTwo(class1);
        Object rowvalue = null;
        List<Object> valuelist = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from "+tableName+" where userid = ? ",new String[]{
                 UserId
        });
        if(cursor.moveToFirst()){
            do{
                Class cls = null;
                try {
                    cls = Class.forName(class1.getName());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    rowvalue = cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                for(int i =0 ;i<namelist.size();i++){
                    Field colum = null;
                    try {
                        colum = cls.getDeclaredField(namelist.get(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    colum.setAccessible(true);
                    try {
                        if(!colum.isSynthetic()){
                            colum.set(rowvalue,cursor.getString(cursor.getColumnIndex(namelist.get(i))));
                        }

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                }
                valuelist.add(rowvalue);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return valuelist;
    }
}
