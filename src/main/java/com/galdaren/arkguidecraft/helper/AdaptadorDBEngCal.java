/*
 * Keeps item rows in the engcal table of its own MiBD_EngCal file, each with an autoincrement _id
 * and two text columns, item and itemname, both not null. Callers construct it with a Context,
 * call abrir so that db is set, use the data methods, and finish with cerrar. DatabaseHelper
 * creates the table on first open, and it drops and recreates the table when the version constant
 * rises.
 */
package com.galdaren.arkguidecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdaptadorDBEngCal {
	public static final String KEY_IDFILA = "_id";
	public static final String KEY_ITEM = "item";
	public static final String KEY_ITEM_NAME = "itemname";

	private static final String TAG = "AdaptadorDBEngCal";

	private static final String NOMBRE_BASEDATOS = "MiBD_EngCal";
	private static final String TABLA_BASEDATOS = "engcal";
	private static final int VERSION_BASEDATOS = 1;

	private static final String CREAR_BASEDATOS =
			"create table " + TABLA_BASEDATOS + " ("
					+ KEY_IDFILA + " integer primary key autoincrement, "
					+ KEY_ITEM + " text not null, "
					+ KEY_ITEM_NAME + " text not null"
					+ ");";

	private final Context context;

	private final DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public AdaptadorDBEngCal(Context ctx)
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
				// A failure is printed and thrown again, so no version is recorded and the next
				// open retries the table.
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
			db.execSQL("DROP TABLE IF EXISTS " + TABLA_BASEDATOS);
			onCreate(db);
		}
	}

	//Metodo abrir clase
	public AdaptadorDBEngCal abrir() throws SQLException
	{
		// Opening a new file runs onCreate here. Returning this lets a caller chain a data call
		// right after opening.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//Metodo cerrar clase
	public void cerrar() {
		DBHelper.close();
	}

	//Insertar un nuevo dato en la tabla.
	public long insertarDato(String item, String item_name)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ITEM, item);
		initialValues.put(KEY_ITEM_NAME, item_name);
		// Returns the new _id, or -1 if the insert fails, as it does when either argument is null.
		return db.insert(TABLA_BASEDATOS, null, initialValues);
	}

	//Borrar una fila de la tabla
	public boolean borrarDato(long idFila)
	{
		return db.delete(TABLA_BASEDATOS, KEY_IDFILA + "=" + idFila, null) > 0;
	}

	public void borrarDatos(){
		cerrar();
		// cerrar has already run, so this removes a file named engcal and then the MiBD_EngCal
		// file. abrir is needed again afterwards.
		context.deleteDatabase(TABLA_BASEDATOS);
		try {
			context.deleteDatabase(NOMBRE_BASEDATOS);
		} catch (Exception e) {
		}
	}

	public Cursor obtenerTodosLosDatos()
	{
		return db.query(TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_ITEM, KEY_ITEM_NAME},
				null, null, null, null, null);
	}

	public Cursor obtenerDato(long idFila) throws SQLException
	{
		Cursor mCursor = 
				db.query(true, TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_ITEM, KEY_ITEM_NAME}, 
						KEY_IDFILA + "=" + idFila, null, null, null, null, null);
		// Without a matching row the cursor is empty and reading a column from it throws, so
		// callers should check getCount first.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean actualizarDato(long idFila, String item, String item_name)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_ITEM, item);
		args.put(KEY_ITEM_NAME, item_name);
		// Replaces both columns of the row whose _id equals idFila, so 4 becomes the where text
		// _id=4. The result is false when no row had that id.
		return db.update(TABLA_BASEDATOS, args, KEY_IDFILA + "=" + idFila, null) > 0;
	}
}
