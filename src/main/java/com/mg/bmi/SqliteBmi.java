/*
 * Keeps a log of BMI entries in one SQLite table and reads them back. open() must run first,
 * because every other method uses the database handle it sets; close() releases that handle.
 * Entries are added and deleted one row at a time and listed in insertion order. The newest ten
 * weights are reduced to their maximum or minimum.
 */
package com.mg.bmi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteBmi {

	private static final String DATABASE_NAME = "db_bmi";
	private static final int DATABASE_VERSION = 1;
	private static final String LISTA_BMI = "bmi";
	
	public static final String KEY_BMI_ID	= "_id";
	public static final String KEY_BMI		= "ile_bmi";
	public static final String KEY_WAGA		= "ile_waga";
	public static final String KEY_WZROST	= "ile_wzrost";
	public static final String KEY_WAGA_OD_DO	= "ile_waga_od_do";
	public static final String KEY_BRAKUJE	= "ile_roznica";
	public static final String KEY_DATA		= "ile_data";
	
	private DbHelper ourHelper;
	private final Context ourContext;
	private SQLiteDatabase ourDatabase;
	
	public SqliteBmi(Context c) {
		ourContext = c;	
	}
	
	/**
	 * Builds the helper and opens the writable database, creating the table on first use. Returns
	 * this, so construction and open can be chained.
	 */
	public SqliteBmi open() throws SQLException{
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		ourDatabase.execSQL("PRAGMA foreign_keys=ON;");
		return this;
	}
	
	public void close(){
		ourHelper.close();
	}
	
	/**
	 * Stores every value as text. Returns the new row's _id, or -1 if the insert fails, for
	 * example when waga or wzrost is null, since those columns are NOT NULL.
	 */
	public long dodajWpis(String ugw_bmi, String waga, String wzrost, String waga_od_do, String roznica, String data){	
		
		ContentValues cv = new ContentValues();
		cv.put(KEY_BMI, ugw_bmi);	
		cv.put(KEY_WAGA, waga);
		cv.put(KEY_WZROST, wzrost);
		cv.put(KEY_WAGA_OD_DO, waga_od_do);		
		cv.put(KEY_BRAKUJE, roznica);
		cv.put(KEY_DATA, data);
		
		return ourDatabase.insert(LISTA_BMI, null, cv);
	}
	
/**
 *  Zwraca: _id, ile_bmi, ile_waga, ile_wzrost, ile_waga_od_do, ile_roznica, ile_data
 */
	public Cursor pobierzLog(){		
		Cursor c = ourDatabase.rawQuery("select _id, ile_bmi, ile_waga, ile_wzrost,ile_waga_od_do,"
				+ "ile_roznica, ile_data from bmi order by _id asc", null);		
		return c;
	}
	
	/**
	 * Same rows as pobierzLog, but the last column is substr with a 1-based start of 6 and a
	 * length of 10, so "abcdefghijklmnop" comes back as "fghijklmno".
	 */
	public Cursor pobierzLog2(){		
		Cursor c = ourDatabase.rawQuery("select _id, ile_bmi, ile_waga, ile_wzrost,ile_waga_od_do,ile_roznica,"
				+ " substr(ile_data,6,10) from bmi order by _id asc", null);  
		return c;
	}	

	/**
	 * Returns the number of rows removed, which is 0 when no row has that id.
	 */
	public int usunWpis(long nrWiersza){
		return ourDatabase.delete(LISTA_BMI, KEY_BMI_ID + "=" + nrWiersza, null);
	}

	public String podgladDziennikaFullMax8(){
		// Works on the ten rows with the greatest ile_data, comparing weights as numbers with a
		// decimal comma read as a dot. On an empty table max still yields one row holding NULL,
		// so this returns null.
		Cursor c = ourDatabase.rawQuery("select max(cast(replace(waga, ',', '.') as real)) from (SELECT _id, ile_waga as waga "
				+ ", ile_data from bmi   order by ile_data desc limit 10)" , null);
		c.moveToFirst();
		String waga = c.getString(0);
		c.close();
		return waga;
	}
	
	/**
	 * Mirrors the maximum query with min. getString returns the real as text, so a stored "72,5"
	 * comes back as "72.5".
	 */
	public String podgladDziennikaFullMin8(){
			
		Cursor c = ourDatabase.rawQuery("select min(cast(replace(waga, ',', '.') as real)) from (SELECT _id, ile_waga as waga "
				+ ", ile_data from bmi   order by ile_data desc limit 10)" , null);
		c.moveToFirst();
		String waga = c.getString(0);
		c.close();
		return waga;
	}
	
	private static class DbHelper extends SQLiteOpenHelper{

		private Context context;	
		
		public DbHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
			context = ctx;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// AUTOINCREMENT keeps each new _id larger than any earlier one, which is why ordering
			// by _id gives insertion order.
			db.execSQL("CREATE TABLE " + LISTA_BMI + " (" + KEY_BMI_ID 
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_BMI + " TEXT, " 
					+ KEY_WAGA + " TEXT NOT NULL, " + KEY_WZROST + " TEXT NOT NULL, "
					+ KEY_WAGA_OD_DO + " TEXT, " + KEY_BRAKUJE
					+ " TEXT, " + KEY_DATA + " NUMBER"+");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
