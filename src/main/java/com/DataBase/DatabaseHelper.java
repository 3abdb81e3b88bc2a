package com.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the Quran database that ships in the app's assets (assets/quran.db). updateDataBase must
 * run first: it puts the shipped database in place of the app's copy when that copy is missing or
 * older than the shipped one.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "quran.db";
    /**
     * user_version of assets/quran.db. Raise both together when a new database ships; a copy with
     * a lower user_version is then replaced.
     */
    private static final int DB_VERSION = 1;

    private final Context mContext;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    public void updateDataBase() throws IOException {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        if (dbFile.exists()) {
            SQLiteDatabase copy = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            int version = copy.getVersion();
            copy.close();
            if (version >= DB_VERSION)
                return;
            // Removes the old copy together with its journal files.
            SQLiteDatabase.deleteDatabase(dbFile);
        }
        dbFile.getParentFile().mkdirs();
        InputStream in = mContext.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(dbFile);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0)
                out.write(buffer, 0, length);
        } catch (IOException e) {
            // A half-written copy would be taken for the database next time.
            out.close();
            dbFile.delete();
            throw e;
        } finally {
            in.close();
            out.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the shipped database.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A newer database replaces the copy in updateDataBase.
    }
}
