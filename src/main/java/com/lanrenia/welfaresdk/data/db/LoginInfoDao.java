/*
 * SQLite store of logged-in members in one table keyed by uid, so saving the same uid again
 * overwrites its row. Each insert opens the writable database and closes the helper afterwards,
 * even when the write throws.
 */
package com.lanrenia.welfaresdk.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrenia.welfaresdk.data.bean.LoginBean;

/**
 * <p>说明：保存登录用户，用于自动登录</p>
 */
public class LoginInfoDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "sdk7477_login.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "login_info";

    public LoginInfoDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, username TEXT, auth TEXT, pwd TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every saved member instead of migrating them; DB_VERSION is still 1.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Inserts the member, or replaces the row of the same uid.
     */
    public void insert(LoginBean bean) {
        ContentValues values = new ContentValues();
        values.put("uid", bean.uid);
        values.put("username", bean.username);
        values.put("auth", bean.auth);
        values.put("pwd", bean.pwd);
        try {
            // With CONFLICT_REPLACE, a row that has the same uid is deleted and this one is
            // inserted in its place.
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            close();
        }
    }
}
