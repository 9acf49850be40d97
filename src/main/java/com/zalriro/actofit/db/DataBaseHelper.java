package com.zalriro.actofit.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalriro.actofit.beans.CaptureVideoBean;
import com.zalriro.actofit.beans.ClassesListData;
import com.zalriro.actofit.beans.CourseTempBean;
import com.zalriro.actofit.beans.SwingCheckBean;
import com.zalriro.actofit.model.BatTableTwo;
import com.zalriro.actofit.model.ClassDetailTable;
import com.zalriro.actofit.model.DetialTable;
import com.zalriro.actofit.model.DeviceConnectNoteTable;
import com.zalriro.actofit.model.FailUpDateActionAndTrainTable;
import com.zalriro.actofit.model.MainTable;
import com.zalriro.actofit.model.TrainDetailVedio;
import com.zalriro.actofit.model.TrainTable;
import com.zalriro.actofit.model.TrainingTable;
import com.zalriro.actofit.model.UnTrainTable;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The database DataBaseUtils works on. DataBaseUtils maps a row class to the table of its simple
 * name and each declared field to the column of that name, all text, plus userid; so each table
 * here is made from its row class the same way.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final Class<?>[] TABLES = { MainTable.class, DetialTable.class, BatTableTwo.class,
			UnTrainTable.class, FailUpDateActionAndTrainTable.class, TrainTable.class,
			ClassDetailTable.class, TrainDetailVedio.class, TrainingTable.class, ClassesListData.class,
			CourseTempBean.class, SwingCheckBean.class, CaptureVideoBean.class,
			DeviceConnectNoteTable.class };

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> table : TABLES) {
			StringBuilder sql = new StringBuilder("create table if not exists ")
					.append(table.getSimpleName()).append(" (");
			for (Field field : table.getDeclaredFields()) {
				if (!field.getName().equals("userid")) {
					sql.append('"').append(field.getName()).append("\" text, ");
				}
			}
			db.execSQL(sql.append("userid text)").toString());
		}
	}

	/** Some tables hold local-only rows, so an upgrade keeps them and adds missing tables and columns. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
		for (Class<?> table : TABLES) {
			Set<String> columns = new HashSet<String>();
			Cursor cursor = db.rawQuery("pragma table_info(" + table.getSimpleName() + ")", null);
			try {
				int nameIndex = cursor.getColumnIndex("name");
				while (cursor.moveToNext()) {
					columns.add(cursor.getString(nameIndex));
				}
			} finally {
				cursor.close();
			}
			for (Field field : table.getDeclaredFields()) {
				if (!columns.contains(field.getName())) {
					db.execSQL("alter table " + table.getSimpleName() + " add column \"" + field.getName() + "\" text");
				}
			}
		}
	}
}
