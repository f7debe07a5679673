/*
 * Reads city records from a SQLite file at SdcardConfig.CITY, which copyDB copies out of the app
 * assets on first use. A lazily created shared instance serves the queries. Each query opens the
 * database, maps columns 0 to 3 of table city onto id, name, level and parentId, and then closes
 * it again, so no connection is held between calls. copyDB copies on a background thread and
 * returns at once, so it must have finished before any query runs; queries read whatever file is
 * at that path.
 */
package com.news.today.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.news.today.app.SdcardConfig;
import com.news.today.data.enitity.CityEnitity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityHelper {

    public static CityHelper mCityHelper;

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls return the
     * stored one.
     */
    public static synchronized CityHelper getInstance() {
        if (mCityHelper == null) {
            mCityHelper = new CityHelper();
        }
        return mCityHelper;
    }

    public List<CityEnitity> getCityListFromLevel(int level) {

        List<CityEnitity> provs = new ArrayList<CityEnitity>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(SdcardConfig.CITY, null, SQLiteDatabase.OPEN_READWRITE);
        if (db.isOpen()) {
            // The int level is concatenated into the SQL, so only numeric text can reach the
            // query.
            Cursor cursor = db.rawQuery("select * from city where level=" + level, null);
            while (cursor.moveToNext()) {
                CityEnitity cityEnitity = new CityEnitity();
                cityEnitity.setId(cursor.getInt(0));
                cityEnitity.setName(cursor.getString(1));
                cityEnitity.setLevel(cursor.getInt(2));
                cityEnitity.setParentId(cursor.getInt(3));
                provs.add(cityEnitity);
            }
            cursor.close();
            db.close();
        }
        return provs;

    }

    public int getCityId(String name) {

        CityEnitity cityEnitity = new CityEnitity();
        // 查不到时返回的默认 id
        cityEnitity.setId(19000000);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(SdcardConfig.CITY, null, SQLiteDatabase.OPEN_READWRITE);
        if (db.isOpen()) {
            // The name is bound as a parameter; String.valueOf turns a null name into the text
            // "null", which is then searched for literally.
            Cursor cursor = db.rawQuery("select * from city where name=?", new String[] {
                    String.valueOf(name)
            });
            // When several rows share the name, each iteration replaces the entity, so the id of
            // the last row returned wins.
            while (cursor.moveToNext()) {
                cityEnitity = new CityEnitity();
                cityEnitity.setId(cursor.getInt(0));
                cityEnitity.setName(cursor.getString(1));
                cityEnitity.setLevel(cursor.getInt(2));
                cityEnitity.setParentId(cursor.getInt(3));
            }
            cursor.close();
            db.close();
        }
        return cityEnitity.getId();
    }

    public List<CityEnitity> getCityListFromId(int parent_id) {

        List<CityEnitity> provs = new ArrayList<CityEnitity>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(SdcardConfig.CITY, null, SQLiteDatabase.OPEN_READWRITE);
        if (db.isOpen()) {
            // Returns every row whose parent_id equals the argument; the list is empty when none
            // match or when the database does not report open.
            Cursor cursor = db.rawQuery("select * from city where parent_id=" + parent_id, null);
            while (cursor.moveToNext()) {
                CityEnitity cityEnitity = new CityEnitity();
                cityEnitity.setId(cursor.getInt(0));
                cityEnitity.setName(cursor.getString(1));
                cityEnitity.setLevel(cursor.getInt(2));
                cityEnitity.setParentId(cursor.getInt(3));
                provs.add(cityEnitity);
            }
            cursor.close();
            db.close();
        }
        return provs;

    }

    public void copyDB(final Context mContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An existing file is never replaced, so a newer asset is not picked up once a
                // copy exists.
                File dbFile = new File(SdcardConfig.CITY);
                if (dbFile.exists()) {
                    return;
                }
                InputStream input_stream = null;
                FileOutputStream output_stream = null;
                try {
                    // If copying fails after this point, the streams are closed and the partial
                    // file is deleted, so a later call copies again.
                    dbFile.createNewFile();
                    input_stream = mContext.getAssets().open("city.db");
                    output_stream = new FileOutputStream(dbFile);
                    // Copies in 512-byte chunks; read returns -1 at end of stream, which ends the
                    // loop.
                    byte[] buffer = new byte[512];
                    int readout_size = input_stream.read(buffer);
                    while (readout_size > 0) {
                        output_stream.write(buffer, 0, readout_size);
                        readout_size = input_stream.read(buffer);
                    }
                    input_stream.close();
                    output_stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(input_stream);
                    closeQuietly(output_stream);
                    dbFile.delete();
                }
            }
        }).start();
    }

    /**
     * Closes c if it is non-null and logs an IOException instead of throwing it, so cleanup in the
     * catch block cannot itself fail.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
