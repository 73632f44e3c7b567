/*
 * Keeps a SQLite table "video" that maps an id to a video path and an image path, read back as
 * CallerInfo objects. getDatabase opens it through one shared helper. queryVideos and insertVideo
 * both close the database they receive, so each operation needs a fresh handle from getDatabase.
 */
package com.evvovel.flashscreen.colorthemes.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvovel.flashscreen.colorthemes.callerview.CallerInfo;

import java.util.ArrayList;

public final class VideoFileHelper extends SQLiteOpenHelper {
    private static VideoFileHelper instance;

    private VideoFileHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    /**
     * The helper is built on the first call with that call's context, and later contexts are
     * ignored. readable chooses a read-only or writable handle.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context, boolean readable) {
        SQLiteDatabase database;
        synchronized (VideoFileHelper.class) {
            if (instance == null) {
                instance = new VideoFileHelper(context, "funnycallthemeDataBase.db");
            }
            database = readable ? instance.getReadableDatabase() : instance.getWritableDatabase();
        }
        return database;
    }

    public static ArrayList<CallerInfo> queryVideos(SQLiteDatabase database) {
        ArrayList<CallerInfo> arrayList = new ArrayList<>();
        Cursor cursor = database.query("video", null, null, null, null, null, null);
        // Each row becomes one CallerInfo. No ordering is requested, so the list order is not
        // defined.
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String videoPath = cursor.getString(cursor.getColumnIndex("srcVideoPath"));
            arrayList.add(new CallerInfo(id, videoPath, cursor.getString(cursor.getColumnIndex("srcImgPath"))));
        }
        cursor.close();
        database.close();
        return arrayList;
    }

    public static void insertVideo(SQLiteDatabase database, String id, String videoPath, String imagePath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("srcVideoPath", videoPath);
        contentValues.put("srcImgPath", imagePath);
        // id is the primary key, so inserting an existing id fails. In that case insert returns -1
        // rather than throwing.
        database.insert("video", null, contentValues);
        database.close();
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase database) {
        // Runs only when the database file is first created, at version 1.
        database.execSQL("create table video (id text primary key not null,srcVideoPath text,srcImgPath text)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
