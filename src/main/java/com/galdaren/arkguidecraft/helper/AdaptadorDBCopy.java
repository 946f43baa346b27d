/*
 * Keeps rows in one SQLite table, ark, with an autoincrement _id and thirteen text columns that
 * are all declared not null. It offers insert, update, delete and lookup by _id on that table. A
 * caller builds the adapter with a Context, calls abrir to put a writable database into db, uses
 * the data methods, and ends with cerrar. The inner DatabaseHelper creates the table when the file
 * is first opened. Cursors returned by the query methods belong to the caller, who must close
 * them.
 */
package com.galdaren.arkguidecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdaptadorDBCopy {
	public static final String KEY_IDFILA = "_id";
	public static final String KEY_LVL = "lvl";
	public static final String KEY_CAT1 = "cat1";
	public static final String KEY_CAT2 = "cat2";
	public static final String KEY_CAT3 = "cat3";
	public static final String KEY_ITEM = "item";
	public static final String KEY_ITEM_LANG = "itemlang";
	public static final String KEY_OBSERVATION = "observation";
	public static final String KEY_EXP = "exp";
	public static final String KEY_DRAWABLE = "drawable";
	public static final String KEY_OTHER1 = "other1";
	public static final String KEY_REQUIRE = "require";
	public static final String KEY_NEED4CRAFT = "need4craft";
	public static final String KEY_COLLABORATOR = "collaborator";

	private static final String TAG = "AdaptadorBD";

	/**
	 * AdaptadorDBNotes uses the same file name and table name, so both classes open one file. Once
	 * that file exists at version 1, neither onCreate nor onUpgrade runs again, and the table
	 * keeps the columns of whichever helper created it.
	 */
	private static final String NOMBRE_BASEDATOS = "MiBD";
	private static final String TABLA_BASEDATOS = "ark";
	private static final int VERSION_BASEDATOS = 1;

	/**
	 * AUTOINCREMENT keeps _id values from being reused after a delete, and every other column
	 * rejects null.
	 */
	private static final String CREAR_BASEDATOS =
			"create table " + TABLA_BASEDATOS + " ("
					+ KEY_IDFILA + " integer primary key autoincrement, "
					+ KEY_LVL + " text not null, "
					+ KEY_CAT1 + " text not null, "
					+ KEY_CAT2 + " text not null, "
					+ KEY_CAT3 + " text not null,"
					+ KEY_ITEM + " text not null, "
					+ KEY_ITEM_LANG + " text not null, "
					+ KEY_OBSERVATION + " text not null, "
					+ KEY_EXP + " text not null,"
					+ KEY_DRAWABLE + " text not null, "
					+ KEY_OTHER1 + " text not null,"
					+ KEY_REQUIRE + " text not null,"
					+ KEY_NEED4CRAFT + " text not null, "
					+ KEY_COLLABORATOR + " text not null"
					+ ");";

	private final Context context;

	private final DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public AdaptadorDBCopy(Context ctx)
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context){
			super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The error is printed and thrown again, so no version is recorded and the next open
			// creates the table again.
			try {
				db.execSQL(CREAR_BASEDATOS);
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Actualizando base de datos de version " + oldVersion
					+ " a " + newVersion + ", lo que destruira todos los viejos datos");
			// The table is dropped before onCreate runs, so create table does not fail on an
			// existing table; every stored row is lost. This only runs once VERSION_BASEDATOS is
			// raised above the stored version.
			db.execSQL("DROP TABLE IF EXISTS " + TABLA_BASEDATOS);
			onCreate(db);
		}
	}

	//Metodo abrir clase
	public AdaptadorDBCopy abrir() throws SQLException
	{
		// Opening a new file runs onCreate inside this call, and an SQLException thrown there
		// reaches the caller from here. Until this runs, db is null and every data method fails.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//Metodo cerrar clase
	public void cerrar() {
		// Closes the database held in db but leaves the field set, so abrir must be called again
		// before more data calls.
		DBHelper.close();
	}

	//Insertar un nuevo dato en la tabla.
	public long insertarDato(String lvl, String cat1, String cat2, String cat3 , String item,
							 String item_lang, String observation, String exp, String drawable, String other1,
							 String require, String need4craft, String collaborator)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_LVL, lvl);
		initialValues.put(KEY_CAT1, cat1);
		initialValues.put(KEY_CAT2, cat2);
		initialValues.put(KEY_CAT3, cat3);
		initialValues.put(KEY_ITEM, item);
		initialValues.put(KEY_ITEM_LANG, item_lang);
		initialValues.put(KEY_OBSERVATION, observation);
		initialValues.put(KEY_EXP, exp);
		initialValues.put(KEY_DRAWABLE, drawable);
		initialValues.put(KEY_OTHER1, other1);
		initialValues.put(KEY_REQUIRE, require);
		initialValues.put(KEY_NEED4CRAFT, need4craft);
		initialValues.put(KEY_COLLABORATOR, collaborator);
		// Returns the new _id, or -1 when the insert fails, for example when a null argument meets
		// a not null column.
		return db.insert(TABLA_BASEDATOS, null, initialValues);
	}

	//Borrar una fila de la tabla
	public boolean borrarDato(long idFila)
	{
		// The id is joined into the where text, so 7 gives _id=7. The result is true when at least
		// one row was removed.
		return db.delete(TABLA_BASEDATOS, KEY_IDFILA + "=" + idFila, null) > 0;
	}

	/**
	 * Closes first, then removes a file named after the table and one named after the database.
	 * Any exception from the second removal is ignored, and the adapter must be opened again
	 * before further use.
	 */
	public void borrarDatos(){
		cerrar();
		context.deleteDatabase(TABLA_BASEDATOS);
		try {
			context.deleteDatabase(NOMBRE_BASEDATOS);
		} catch (Exception e) {
		}
	}

	public Cursor obtenerTodosLosDatos()
	{
		// No where, grouping or order is given, so every row comes back in the order SQLite
		// chooses.
		return db.query(TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_LVL, KEY_CAT1, KEY_CAT2, KEY_CAT3, KEY_ITEM, KEY_ITEM_LANG, KEY_OBSERVATION, KEY_EXP, KEY_DRAWABLE, KEY_OTHER1, KEY_REQUIRE, KEY_NEED4CRAFT, KEY_COLLABORATOR},
				null, null, null, null, null);
	}

	public Cursor obtenerDato(long idFila) throws SQLException
	{
		Cursor mCursor = 
				db.query(true, TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_LVL, KEY_CAT1, KEY_CAT2, KEY_CAT3, KEY_ITEM, KEY_ITEM_LANG, KEY_OBSERVATION, KEY_EXP, KEY_DRAWABLE, KEY_OTHER1, KEY_REQUIRE, KEY_NEED4CRAFT, KEY_COLLABORATOR}, 
						KEY_IDFILA + "=" + idFila, null, null, null, null, null);
		// The result of moveToFirst is not kept. For an unknown id the cursor is empty, so callers
		// must check getCount before reading columns.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean actualizarDato(long idFila, String lvl, String cat1, String cat2, String cat3 , String item,
								  String item_lang, String observation, String exp, String drawable, String other1,
								  String require, String need4craft, String collaborator)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_LVL, lvl);
		args.put(KEY_CAT1, cat1);
		args.put(KEY_CAT2, cat2);
		args.put(KEY_CAT3, cat3);
		args.put(KEY_ITEM, item);
		args.put(KEY_ITEM_LANG, item_lang);
		args.put(KEY_OBSERVATION, observation);
		args.put(KEY_EXP, exp);
		args.put(KEY_DRAWABLE, drawable);
		args.put(KEY_OTHER1, other1);
		args.put(KEY_REQUIRE, require);
		args.put(KEY_NEED4CRAFT, need4craft);
		args.put(KEY_COLLABORATOR, collaborator);
		// Overwrites all thirteen data columns of the row with this id. The result is false when
		// no row has that id.
		return db.update(TABLA_BASEDATOS, args, KEY_IDFILA + "=" + idFila, null) > 0;
	}
}
