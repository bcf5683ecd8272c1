/*
 * Opens the SQLite database through SQLiteOpenHelper and, when it is first created, builds a
 * userlogin table with an autoincrementing _id key and username and password columns.
 */
package com.game.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserLoginDbHelper extends SQLiteOpenHelper {
	
	public UserLoginDbHelper(Context context,String name,int version){
		super(context, name, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The "if not exists" clause makes this statement harmless if the table is already
		// present.
		db.execSQL("create table if not exists " +
				"userlogin" +
				"(" +
				"_id integer primary key autoincrement," +
				"username String," +
				"password String" +
				")");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
