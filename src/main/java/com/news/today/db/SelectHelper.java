/*
 * Reads entries from table t_dictionay in the SQLite file at SdcardConfig.DIRECTION, which copyDB
 * copies from the dict.db asset. Entries can be listed by parentid or by typcls, or a single id
 * can be looked up by typnam. Each call opens the file, builds SelectDirEnitity objects from
 * columns 0, 1, 2, 3 and 5, and closes it. Column 4 is not read, and createTime and isSelect are
 * left at their defaults.
 */
package com.news.today.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.news.today.app.SdcardConfig;
import com.news.today.data.enitity.SelectDirEnitity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 方向字典表
 */
public class SelectHelper {

	public static SelectHelper sSelectHelper;

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized SelectHelper getInstance() {
		if (sSelectHelper == null) {
			sSelectHelper = new SelectHelper();
		}
		return sSelectHelper;
	}

	public List<SelectDirEnitity> getDirList(int parentid) {

		List<SelectDirEnitity> provs = new ArrayList<SelectDirEnitity>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(SdcardConfig.DIRECTION,
				null, SQLiteDatabase.OPEN_READWRITE);
		if (db.isOpen()) {
			// parentid is concatenated as an int; a parentid with no children returns an empty
			// list.
			Cursor cursor = db.rawQuery("select * from t_dictionay where parentid="
					+ parentid, null);
			while (cursor.moveToNext()) {
				SelectDirEnitity selectDirEnitity = new SelectDirEnitity();
				selectDirEnitity.setId(cursor.getInt(0));
				selectDirEnitity.setTypcls(cursor.getString(1));
				selectDirEnitity.setTypval(cursor.getString(2));
				selectDirEnitity.setTypnam(cursor.getString(3));
				selectDirEnitity.setParentid(cursor.getInt(5));
				provs.add(selectDirEnitity);
			}
			cursor.close();
			db.close();
		}
		return provs;

	}

	public List<SelectDirEnitity> getDirList(String typcls) {

		List<SelectDirEnitity> provs = new ArrayList<SelectDirEnitity>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(SdcardConfig.DIRECTION,
				null, SQLiteDatabase.OPEN_READWRITE);
		if (db.isOpen()) {
			// typcls is bound as a parameter; a null value becomes the text "null" through
			// String.valueOf.
			Cursor cursor = db.rawQuery("select * from t_dictionay where typcls=?",
					new String[] { String.valueOf(typcls) });
			while (cursor.moveToNext()) {
				SelectDirEnitity selectDirEnitity = new SelectDirEnitity();
				selectDirEnitity.setId(cursor.getInt(0));
				selectDirEnitity.setTypcls(cursor.getString(1));
				selectDirEnitity.setTypval(cursor.getString(2));
				selectDirEnitity.setTypnam(cursor.getString(3));
				selectDirEnitity.setParentid(cursor.getInt(5));
				provs.add(selectDirEnitity);
			}
			cursor.close();
			db.close();
		}
		return provs;

	}

	public int getId(String typnam) {

		SelectDirEnitity selectDirEnitity = new SelectDirEnitity();
		// 查不到时返回的默认 id
		selectDirEnitity.setId(19000000);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(SdcardConfig.DIRECTION,
				null, SQLiteDatabase.OPEN_READWRITE);
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from t_dictionay where typnam=?",
					new String[] { String.valueOf(typnam) });
			// Each matching row replaces the entity, so with duplicate names the last row's id is
			// returned; with no match the default set above stays.
			while (cursor.moveToNext()) {
				selectDirEnitity = new SelectDirEnitity();
				selectDirEnitity.setId(cursor.getInt(0));
			}
			cursor.close();
			db.close();
		}
		return selectDirEnitity.getId();
	}

	/**
	 * Copies the bundled dict.db asset on a background thread, only if the file does not exist
	 * yet. A file left behind by a failed copy is deleted, so a later start copies it again.
	 */
	public void copyDB(final Context mContext) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dbFile = new File(SdcardConfig.DIRECTION);
				if (dbFile.exists()) {
					return;
				}
				try {
					dbFile.createNewFile();
					InputStream input_stream = mContext.getAssets().open("dict.db");
					// Nested finally blocks close the output stream and then the input stream on
					// both success and failure, before the catch deletes the partial file.
					try {
						FileOutputStream output_stream = new FileOutputStream(dbFile);
						try {
							byte[] buffer = new byte[512];
							int readout_size = input_stream.read(buffer);
							// read returns -1 at end of stream, which ends the 512-byte chunk
							// loop.
							while (readout_size > 0) {
								output_stream.write(buffer, 0, readout_size);
								readout_size = input_stream.read(buffer);
							}
						} finally {
							output_stream.close();
						}
					} finally {
						input_stream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					dbFile.delete();
				}
			}
		}).start();
	}
}
