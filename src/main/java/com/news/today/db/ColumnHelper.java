/*
 * Manages rows of table t_title_link in the SQLite file at SdcardConfig.COLUMN_DB, which copyDB
 * first copies out of the column.db asset on a background thread. Through a lazily created shared
 * instance, callers list rows by their def value, change def for one row by id, or insert a row.
 * Every call opens the file read-write and closes it before returning. Queries only work once the
 * asynchronous copy has finished.
 */
package com.news.today.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.news.today.app.SdcardConfig;
import com.news.today.data.enitity.AddMoreTitleEnitity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道信息管理
 */
public class ColumnHelper {

    public static ColumnHelper sColumnHelper;

    public static synchronized ColumnHelper getInstance() {
        if (sColumnHelper == null) {
            sColumnHelper = new ColumnHelper();
        }
        return sColumnHelper;
    }

    public List<AddMoreTitleEnitity> getColumnList(int def) {
        List<AddMoreTitleEnitity> provs = new ArrayList<AddMoreTitleEnitity>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(SdcardConfig.COLUMN_DB, null,
                SQLiteDatabase.OPEN_READWRITE);
        if (db.isOpen()) {
            // Maps columns 0 to 4 onto id, name, first_typ, second_typ and def; def is
            // concatenated as an int, and no match gives an empty list.
            Cursor cursor = db.rawQuery("select * from t_title_link where def=" + def, null);
            while (cursor.moveToNext()) {
                AddMoreTitleEnitity addMoreTitleEnitity = new AddMoreTitleEnitity();
                addMoreTitleEnitity.setId(cursor.getInt(0));
                addMoreTitleEnitity.setName(cursor.getString(1));
                addMoreTitleEnitity.setFirst_typ(cursor.getInt(2));
                addMoreTitleEnitity.setSecond_typ(cursor.getInt(3));
                addMoreTitleEnitity.setDef(cursor.getInt(4));
                provs.add(addMoreTitleEnitity);
            }
            cursor.close();
            db.close();
        }
        return provs;
    }

    public boolean updateColumn(AddMoreTitleEnitity addMoreTitleEnitity, int def) {

        SQLiteDatabase db = SQLiteDatabase.openDatabase(SdcardConfig.COLUMN_DB, null,
                SQLiteDatabase.OPEN_READWRITE);
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("def", def);
            long result;
            // The finally block closes the database even if update throws; the exception still
            // propagates to the caller.
            try {
                result = db.update("t_title_link", values, "id = ?", new String[] {
                        addMoreTitleEnitity.getId() + ""
                });
            } finally {
                db.close();
            }
            // update returns the number of rows changed, so an id with no row gives 0 and false; a
            // database that does not report open also yields false.
            if (result > 0) {
                return true;
            }
        }
        return false;
    }

    public void copyDB(final Context mContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Skips the copy when the file already exists, so an earlier file is kept even if
                // it came from an older asset.
                File dbFile = new File(SdcardConfig.COLUMN_DB);
                if (dbFile.exists()) {
                    return;
                }
                InputStream input_stream = null;
                FileOutputStream output_stream = null;
                try {
                    dbFile.createNewFile();
                    input_stream = mContext.getAssets().open("column.db");
                    output_stream = new FileOutputStream(dbFile);
                    byte[] buffer = new byte[512];
                    int readout_size = input_stream.read(buffer);
                    while (readout_size > 0) {
                        output_stream.write(buffer, 0, readout_size);
                        readout_size = input_stream.read(buffer);
                    }
                    input_stream.close();
                    output_stream.close();
                } catch (Exception e) {
                    // On failure, each stream that was opened is closed and the partial file is
                    // deleted, so the existence check lets a later call retry.
                    e.printStackTrace();
                    closeQuietly(input_stream);
                    closeQuietly(output_stream);
                    dbFile.delete();
                }
            }
        }).start();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean insert(AddMoreTitleEnitity addMoreTitleEnitity) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(SdcardConfig.COLUMN_DB, null,
                SQLiteDatabase.OPEN_READWRITE);
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            // The id is written explicitly rather than left for the database to assign.
            values.put("id", addMoreTitleEnitity.getId());
            values.put("def", addMoreTitleEnitity.getDef());
            values.put("name", addMoreTitleEnitity.getName());
            values.put("first_typ", addMoreTitleEnitity.getFirst_typ());
            values.put("second_typ", addMoreTitleEnitity.getSecond_typ());

            // SQLiteDatabase.insert returns the new row ID, or -1 on error, so -1 maps to false.
            long result = db.insert("t_title_link", null, values);
            db.close();
            if (result > 0) {
                return true;
            }
        }
        return false;
    }
}
