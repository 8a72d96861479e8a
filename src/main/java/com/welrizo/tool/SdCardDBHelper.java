package com.welrizo.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrizo.entity.NamePwd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The accounts saved on this device, one row per account name. Each save or use stamps the row
 * with the next value of a counter, so the highest stamp is the account used last.
 */
public class SdCardDBHelper extends SQLiteOpenHelper {
	private static final String TABLE = "account";
	/**
	 * There is one helper per process, built on the application context.
	 */
	private static SdCardDBHelper instance;
	/**
	 * A single thread runs async saves one at a time, in the order they were queued.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	private SdCardDBHelper(Context context) {
		super(context, "welrizo_account.db", null, 1);
	}

	public static synchronized SdCardDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SdCardDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// name is the primary key, so saving an existing name replaces its row.
		db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, pwd TEXT, type TEXT, time INTEGER)");
	}

	/**
	 * Empty: the schema has only version 1.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Every saved account, the one used last first. */
	public synchronized List<NamePwd> getAllAccountInfo() {
		List<NamePwd> list = new ArrayList<NamePwd>();
		// Highest stamp first. For example, stamps 3, 1 and 2 come back as 3, 2, 1.
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "name", "pwd", "type" }, null, null, null, null, "time DESC");
		while (c.moveToNext()) {
			list.add(new NamePwd(c.getString(0), c.getString(1), c.getString(2)));
		}
		c.close();
		return list;
	}

	/** The account used last, or null when none is saved. */
	public NamePwd getLastAccountInfo() {
		// Reads every row and keeps the first. The lock is taken inside getAllAccountInfo.
		List<NamePwd> list = getAllAccountInfo();
		return list.isEmpty() ? null : list.get(0);
	}

	/** Inserts or replaces the account and marks it as the one used last. */
	public synchronized void saveAccountInfo(String name, String pwd, String type) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("pwd", pwd);
		values.put("type", type);
		// The stamp is taken inside this synchronized call, so two saves never get the same value.
		values.put("time", nextTime(db));
		// Replace deletes and reinserts the row, so every column comes from these values.
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void saveAccountInfoAsync(final String name, final String pwd, final String type) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				saveAccountInfo(name, pwd, type);
			}
		});
	}

	public synchronized void deleteAccountInfo(String name) {
		getWritableDatabase().delete(TABLE, "name = ?", new String[] { name });
	}

	/** Marks the account as the one used last. */
	public synchronized void updateAccountTime(NamePwd namePwd) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("time", nextTime(db));
		// A name with no row changes nothing.
		db.update(TABLE, values, "name = ?", new String[] { namePwd.getName() });
	}

	public synchronized void updateAccountPwd(NamePwd namePwd) {
		ContentValues values = new ContentValues();
		values.put("pwd", namePwd.getPwd());
		// Only the password changes. The stamp stays, so the order of accounts is unchanged.
		getWritableDatabase().update(TABLE, values, "name = ?", new String[] { namePwd.getName() });
	}

	private long nextTime(SQLiteDatabase db) {
		// MAX over an empty table is NULL, hence IFNULL: the first stamp is 1, and after stamps 1
		// to 5 the next is 6.
		Cursor c = db.rawQuery("SELECT IFNULL(MAX(time), 0) + 1 FROM " + TABLE, null);
		c.moveToFirst();
		long time = c.getLong(0);
		c.close();
		return time;
	}
}
