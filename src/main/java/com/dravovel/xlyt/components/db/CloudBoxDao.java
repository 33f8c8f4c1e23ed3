package com.dravovel.xlyt.components.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.solvitor.cloudbox.model.SoundBoxState;

import java.util.ArrayList;

/**
 * The app's SQLite store of the sound boxes reached over telnet: each box's id and name, so that
 * StartActivity can list them again at the next start before they announce themselves.
 */
public class CloudBoxDao {

    public static final String DATABASE_NAME = "cloudbox.db";
    public static final String TABLE_BOX = "cloudbox";
    public static final String COLUMN_DEVICE_ID = "deviceid";
    public static final String COLUMN_DEVICE_NAME = "devicename";

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DATABASE_NAME, null, HttpClentLinkNet.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_BOX + " ("
                    + COLUMN_DEVICE_ID + " TEXT PRIMARY KEY NOT NULL, "
                    + COLUMN_DEVICE_NAME + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOX);
            onCreate(db);
        }
    }

    /** A helper on the application's database; the caller closes it after use. */
    private static DBHelper open(Context context) {
        return new DBHelper(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    /** Stores the box; a box already stored under the same id gets the new name. */
    public static synchronized void insertBox(Context context, String deviceId, String deviceName) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DEVICE_ID, deviceId);
        values.put(COLUMN_DEVICE_NAME, deviceName == null ? "" : deviceName);
        DBHelper helper = open(context);
        try {
            helper.getWritableDatabase().insertWithOnConflict(TABLE_BOX, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    /** Every stored box, in the order last stored, as a state with its id and name (other fields empty). */
    public static synchronized ArrayList<SoundBoxState> queryAllBox(Context context) {
        ArrayList<SoundBoxState> boxes = new ArrayList<SoundBoxState>();
        DBHelper helper = open(context);
        Cursor cursor = helper.getWritableDatabase().query(TABLE_BOX,
                new String[]{COLUMN_DEVICE_ID, COLUMN_DEVICE_NAME},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                SoundBoxState box = new SoundBoxState();
                box.setDeviceid(cursor.getString(0));
                box.setDeviceName(cursor.getString(1));
                box.setFeatures("");
                box.setHwvers("");
                box.setIpaddr("");
                box.setModel("");
                box.setPort("");
                box.setProtovers("");
                box.setSoftvers("");
                box.setWifi("");
                boxes.add(box);
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return boxes;
    }
}
