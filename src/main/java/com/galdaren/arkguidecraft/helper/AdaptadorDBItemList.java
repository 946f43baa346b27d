/*
 * Holds list entries in the ark table of the MiBD_ItemList file, each with an autoincrement _id,
 * an item text and a quantity. Both values are stored as not null text. A caller opens the adapter
 * with abrir before any data call and closes it with cerrar. The inner helper creates the table on
 * first open and rebuilds it, losing all rows, when the version constant rises.
 */
package com.galdaren.arkguidecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdaptadorDBItemList {
	public static final String KEY_IDFILA = "_id";
	public static final String KEY_ITEM = "item";
	/**
	 * The column is declared text, so a quantity of 12 is stored and read back as the string "12",
	 * and callers must parse it themselves.
	 */
	public static final String KEY_ITEM_QUANTITY = "itemquantity";


	private static final String TAG = "AdaptadorBDItemList";

	private static final String NOMBRE_BASEDATOS = "MiBD_ItemList";
	/**
	 * AdaptadorDBCopy uses the same table name, but in a different file, so the two tables stay
	 * apart.
	 */
	private static final String TABLA_BASEDATOS = "ark";
	private static final int VERSION_BASEDATOS = 1;

	private static final String CREAR_BASEDATOS =
			"create table " + TABLA_BASEDATOS + " ("
					+ KEY_IDFILA + " integer primary key autoincrement, "
					+ KEY_ITEM + " text not null, "
					+ KEY_ITEM_QUANTITY + " text not null"
					+ ");";

	private final Context context;

	private final DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public AdaptadorDBItemList(Context ctx)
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
	public AdaptadorDBItemList abrir() throws SQLException
	{
		// This creates the table on a new file. Until it runs, db is null and the data methods
		// cannot work.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//Metodo cerrar clase
	public void cerrar() {
		DBHelper.close();
	}

	//Insertar un nuevo dato en la tabla.
	public long insertarDato(String item, String item_quantity)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ITEM, item);
		initialValues.put(KEY_ITEM_QUANTITY, item_quantity);
		// Returns the new _id, or -1 when the insert fails, for instance when item or
		// item_quantity is null.
		return db.insert(TABLA_BASEDATOS, null, initialValues);
	}

	//Borrar una fila de la tabla
	public boolean borrarDato(long idFila)
	{
		return db.delete(TABLA_BASEDATOS, KEY_IDFILA + "=" + idFila, null) > 0;
	}

	public void borrarDatos(){
		cerrar();
		// Deletes a file named ark and then the MiBD_ItemList file, after closing the helper. Any
		// exception from the second deletion is swallowed.
		context.deleteDatabase(TABLA_BASEDATOS);
		try {
			context.deleteDatabase(NOMBRE_BASEDATOS);
		} catch (Exception e) {
		}
	}

	public Cursor obtenerTodosLosDatos()
	{
		return db.query(TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_ITEM, KEY_ITEM_QUANTITY},
				null, null, null, null, null);
	}

	public Cursor obtenerDato(long idFila) throws SQLException
	{
		Cursor mCursor = 
				db.query(true, TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_ITEM, KEY_ITEM_QUANTITY}, 
						KEY_IDFILA + "=" + idFila, null, null, null, null, null);
		// An id with no row yields an empty cursor, so callers must check for a row before reading
		// item or itemquantity.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean actualizarDato(long idFila, String itemName, String item_quantity)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_ITEM, itemName);
		args.put(KEY_ITEM_QUANTITY, item_quantity);
		// The item text arrives as itemName but is written to the item column. Both values replace
		// those of the row with this id, and false means no row matched.
		return db.update(TABLA_BASEDATOS, args, KEY_IDFILA + "=" + idFila, null) > 0;
	}
}
