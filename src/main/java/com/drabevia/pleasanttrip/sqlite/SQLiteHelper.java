/*
 * Keeps a history of picked places in the SQLite table history and reads back the ten rows with
 * the highest ids. Each row holds a name, an address and coordinates. The coordinates are written
 * as numbers into VARCHAR columns and parsed back with Double.parseDouble on reading. Lookup and
 * delete both match on poiname.
 */
package com.drabevia.pleasanttrip.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabevia.pleasanttrip.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

public class SQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "downtrain";

	/**
	 * Raising this version makes onUpgrade drop the table, so all stored history is lost.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_NAME = "history";

	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase database) {
		// id INTEGER PRIMARY KEY is SQLite's rowid. Since insert leaves id out, each new row gets
		// the next rowid and sorts higher.
		database.execSQL("CREATE TABLE " + TABLE_NAME+"("

				+ "id INTEGER PRIMARY KEY, "

				+ "poiname VARCHAR(100)  NOT NULL, "

				+ "address VARCHAR(200)  NOT NULL, "

				+ "latitude VARCHAR(100)  NOT NULL, "
				
				+ "longitude VARCHAR(100)  NOT NULL"+")");
	}

	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
	
	public List<PoiBean> select() {
		SQLiteDatabase db = this.getReadableDatabase();
		// The limit is appended to the order clause. For example, if ids run from 1 to 25, this
		// returns ids 25 down to 16, highest first.
		Cursor cursor = db.query(TABLE_NAME, null, null, null,
				null, null, " id desc limit 10");
		List<PoiBean> result = new ArrayList<PoiBean>();
		PoiBean poiBean = null;
		while (cursor.moveToNext()) {
			poiBean = new PoiBean();
			poiBean.id = cursor.getInt(cursor.getColumnIndex("id"));
			poiBean.poiname = cursor.getString(cursor.getColumnIndex("poiname"));
			poiBean.address = cursor.getString(cursor.getColumnIndex("address"));
			// A stored value that is not a number makes Double.parseDouble throw
			// NumberFormatException.
			poiBean.latitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude")));
			poiBean.longitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex("longitude")));
			result.add(poiBean);
		}
		cursor.close();
		return result;
	}
	public void insert(PoiBean poiBean) {

		SQLiteDatabase db = this.getWritableDatabase();
		// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so the
		// transaction still commits; in that case no row is written.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("poiname", poiBean.poiname);
			values.put("address", poiBean.address);
			values.put("latitude", poiBean.latitude);
			values.put("longitude", poiBean.longitude);
			db.insert(TABLE_NAME, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * selectionArgs must hold exactly one value for the placeholder. The method returns the
	 * poiname of the last matching row, which equals that value, or null when no row matches.
	 */
	public String query(String[] selectionArgs) {
		String name = null;
		SQLiteDatabase db = this.getReadableDatabase();// 使用只读方式打开数据库
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME
				+ " WHERE poiname = ?", selectionArgs);
		
		while (cursor.moveToNext()) {

			name = cursor.getString(cursor.getColumnIndex("poiname"));

		}

		cursor.close();
		return name;
	}

	/**
	 * Every row with this name is removed, not just one.
	 */
	public void delete(String poiname) {
		SQLiteDatabase db = this.getWritableDatabase(); // 打开数据库
		db.delete(TABLE_NAME, "poiname = ?", new String[] { poiname });
	}
}
