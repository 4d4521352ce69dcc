/*
 * Keeps each goods as a JSON row keyed by its id in btp_goods.db, at version 1, through one shared
 * helper. getInstance builds the helper on the application context and builds a new one only when
 * that context differs from the stored one. onCreate makes the table the first time the database
 * is opened.
 */
package com.pelmedor.business.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.util.GsonUtil;
import com.pelmedor.business.vo.CommodityListVo;

/**
 * The goods seen, kept in a local database: one row a goods id, holding the goods as JSON.
 */
public class DBGoodsOperator extends SQLiteOpenHelper {
	private static DBGoodsOperator instance;
	private final Context context;

	private DBGoodsOperator(Context context) {
		super(context, "btp_goods.db", null, 1);
		this.context = context;
	}

	/** one helper an application */
	public static synchronized DBGoodsOperator getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DBGoodsOperator(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE goods (id TEXT PRIMARY KEY, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * INSERT OR REPLACE keeps one row per id, so saving a goods again overwrites its earlier JSON.
	 */
	public synchronized void saveGoodsInfo(CommodityListVo goods) {
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO goods (id, content) VALUES (?, ?)",
				new Object[] { goods.getId(), GsonUtil.format(goods) });
	}
}
