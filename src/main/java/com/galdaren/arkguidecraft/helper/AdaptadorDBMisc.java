/*
 * Stores rows of the ark_misc table in the MiBD_misc file. Each row has an autoincrement _id plus
 * seven not null text columns: name, cat1 to cat4, opt1 and opt2. The adapter follows a fixed
 * order: construct it with a Context, call abrir to fill db, run inserts, updates, deletes or
 * queries, then call cerrar. Its DatabaseHelper creates the table when the file is new and drops
 * and recreates it if VERSION_BASEDATOS is raised.
 */
package com.galdaren.arkguidecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdaptadorDBMisc {
	public static final String KEY_IDFILA = "_id";
	public static final String KEY_NAME= "name";
	public static final String KEY_CAT1 = "cat1";
	public static final String KEY_CAT2 = "cat2";
	public static final String KEY_CAT3 = "cat3";
	public static final String KEY_CAT4 = "cat4";
	public static final String KEY_OPT1 = "opt1";
	public static final String KEY_OPT2 = "opt2";

	private static final String TAG = "AdaptadorBDMisc";

	private static final String NOMBRE_BASEDATOS = "MiBD_misc";
	private static final String TABLA_BASEDATOS = "ark_misc";
	private static final int VERSION_BASEDATOS = 1;

	/**
	 * Every data column is text and not null, so numbers or flags kept here come back as strings,
	 * and a null value is refused.
	 */
	private static final String CREAR_BASEDATOS =
			"create table " + TABLA_BASEDATOS + " ("
					+ KEY_IDFILA + " integer primary key autoincrement, "
					+ KEY_NAME + " text not null, "
					+ KEY_CAT1 + " text not null, "
					+ KEY_CAT2 + " text not null, "
					+ KEY_CAT3 + " text not null,"
					+ KEY_CAT4 + " text not null, "
					+ KEY_OPT1 + " text not null, "
					+ KEY_OPT2 + " text not null"
					+ ");";

	private final Context context;

	private final DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public AdaptadorDBMisc(Context ctx)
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
			try {
				// A failure is printed and thrown again. No version is recorded, so onCreate runs
				// again on the next open.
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
			// The drop runs before onCreate because create table has no if not exists clause and
			// would fail on the old table. Any stored rows are lost.
			db.execSQL("DROP TABLE IF EXISTS " + TABLA_BASEDATOS);
			onCreate(db);
		}
	}

	/**
	 * Must run before any data method, since db is only assigned here. A new file gets its table
	 * during this call.
	 */
	public AdaptadorDBMisc abrir() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void cerrar() {
		// Closing the helper also closes the database in db. The field keeps its old reference, so
		// reopen with abrir before further calls.
		DBHelper.close();
	}

	//Insertar un nuevo dato en la tabla.
	public long insertarDato(String name, String cat1, String cat2, String cat3 , String cat4,
							 String opt1, String opt2)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_CAT1, cat1);
		initialValues.put(KEY_CAT2, cat2);
		initialValues.put(KEY_CAT3, cat3);
		initialValues.put(KEY_CAT4, cat4);
		initialValues.put(KEY_OPT1, opt1);
		initialValues.put(KEY_OPT2, opt2);
		// Arguments map to columns by position, so swapping two strings still compiles and stores
		// them in the wrong columns. The result is the new _id, or -1 when the insert fails.
		return db.insert(TABLA_BASEDATOS, null, initialValues);
	}

	//Borrar una fila de la tabla
	public boolean borrarDato(long idFila)
	{
		// Builds the where text from the id, so 3 becomes _id=3. The result is true only if a row
		// was removed.
		return db.delete(TABLA_BASEDATOS, KEY_IDFILA + "=" + idFila, null) > 0;
	}

	public void borrarDatos(){
		// Closing first releases the open file before it is deleted. A file named ark_misc is
		// removed, then MiBD_misc, and any exception from the latter is ignored.
		cerrar();
		context.deleteDatabase(TABLA_BASEDATOS);
		try {
			context.deleteDatabase(NOMBRE_BASEDATOS);
		} catch (Exception e) {
		}
	}

	public Cursor obtenerTodosLosDatos()
	{
		// The column order of the cursor follows this array, so index 0 is _id, 1 is name and 7 is
		// opt2.
		return db.query(TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_NAME, KEY_CAT1, KEY_CAT2, KEY_CAT3, KEY_CAT4, KEY_OPT1, KEY_OPT2},
				null, null, null, null, null);
	}

	public Cursor obtenerDato(long idFila) throws SQLException
	{
		Cursor mCursor = 
				db.query(true, TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_NAME, KEY_CAT1, KEY_CAT2, KEY_CAT3, KEY_CAT4, KEY_OPT1, KEY_OPT2},
						KEY_IDFILA + "=" + idFila, null, null, null, null, null);
		// moveToFirst returns false on an empty cursor, and that result is dropped, so callers
		// must check that a row exists before reading.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean actualizarDato(long idFila, String name, String cat1, String cat2, String cat3 , String cat4,
								  String opt1, String opt2)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_CAT1, cat1);
		args.put(KEY_CAT2, cat2);
		args.put(KEY_CAT3, cat3);
		args.put(KEY_CAT4, cat4);
		args.put(KEY_OPT1, opt1);
		args.put(KEY_OPT2, opt2);
		// Replaces all seven data columns of the matching row, and returns false when no row has
		// this id.
		return db.update(TABLA_BASEDATOS, args, KEY_IDFILA + "=" + idFila, null) > 0;
	}
}
