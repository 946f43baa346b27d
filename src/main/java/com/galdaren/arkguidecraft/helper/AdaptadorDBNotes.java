/*
 * Keeps rows in the ark table with an autoincrement _id and twenty-seven not null text columns.
 * The first thirteen match AdaptadorDBCopy, and seven pairs of res columns follow them. It wraps
 * insert, update, delete and lookup by _id. A caller must call abrir before any data method,
 * because only abrir fills db, and should call cerrar when done. The inner DatabaseHelper creates
 * the table on first open of the file and drops and recreates it when the version constant rises.
 * Cursors it returns stay open until the caller closes them.
 */
package com.galdaren.arkguidecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdaptadorDBNotes {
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
	/**
	 * The res columns come in seven pairs, each an x column followed by its plain column. Every
	 * insert and update writes all fourteen of them.
	 */
	public static final String KEY_RES1X = "res1x";
	public static final String KEY_RES1 = "res1";
	public static final String KEY_RES2X = "res2x";
	public static final String KEY_RES2 = "res2";
	public static final String KEY_RES3X = "res3x";
	public static final String KEY_RES3 = "res3";
	public static final String KEY_RES4X = "res4x";
	public static final String KEY_RES4 = "res4";
	public static final String KEY_RES5X = "res5x";
	public static final String KEY_RES5 = "res5";
	public static final String KEY_RES6X = "res6x";
	public static final String KEY_RES6 = "res6";
	public static final String KEY_RES7X = "res7x";
	public static final String KEY_RES7 = "res7";

	private static final String TAG = "AdaptadorBD";

	/**
	 * AdaptadorDBCopy uses the same file and table names. Once the file exists at version 1,
	 * neither onCreate nor onUpgrade runs, so the table keeps the columns of whichever helper
	 * created it first.
	 */
	private static final String NOMBRE_BASEDATOS = "MiBD";
	private static final String TABLA_BASEDATOS = "ark";
	private static final int VERSION_BASEDATOS = 1;

	/**
	 * The string is built by concatenation, so a missing comma or space between two pieces breaks
	 * the statement only at runtime, when onCreate runs.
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
					+ KEY_COLLABORATOR + " text not null,"
					+ KEY_RES1X + " text not null, "
					+ KEY_RES1 + " text not null, "
					+ KEY_RES2X + " text not null, "
					+ KEY_RES2 + " text not null,"
					+ KEY_RES3X + " text not null, "
					+ KEY_RES3 + " text not null, "
					+ KEY_RES4X + " text not null, "
					+ KEY_RES4 + " text not null,"
					+ KEY_RES5X + " text not null, "
					+ KEY_RES5 + " text not null,"
					+ KEY_RES6X + " text not null, "
					+ KEY_RES6 + " text not null,"
					+ KEY_RES7X + " text not null, "
					+ KEY_RES7 + " text not null"
					+ ");";

	private final Context context;

	private final DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public AdaptadorDBNotes(Context ctx)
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
				// The error is printed and thrown again, so no version is recorded and the next
				// open creates the table again.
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
			// The drop lets onCreate run its create table without clashing with the old table. It
			// erases all rows and runs only when VERSION_BASEDATOS rises.
			db.execSQL("DROP TABLE IF EXISTS " + TABLA_BASEDATOS);
			onCreate(db);
		}
	}

	//Metodo abrir clase
	public AdaptadorDBNotes abrir() throws SQLException
	{
		// On a new file, onCreate runs inside this call. An SQLException it rethrows reaches the
		// caller of abrir.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//Metodo cerrar clase
	public void cerrar() {
		// db keeps its reference after this, but the database behind it is closed, so abrir is
		// required before any further data call.
		DBHelper.close();
	}

	//Insertar un nuevo dato en la tabla.
	public long insertarDato(String lvl, String cat1, String cat2, String cat3 , String item,String item_lang,
							 String observation, String exp, String drawable, String other1, String require,
							 String need4craft, String collaborator, String res1x, String res1, String res2x, String res2,
							 String res3x, String res3,String res4x, String res4, String res5x, String res5,
							 String res6x, String res6, String res7x, String res7)
	{
		// Parameters are positional and all of type String, so the order here must stay in step
		// with the signature. Swapping res1x and res1 at a call site compiles and stores each
		// value in the other column.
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
		initialValues.put(KEY_RES1X, res1x);
		initialValues.put(KEY_RES1, res1);
		initialValues.put(KEY_RES2X, res2x);
		initialValues.put(KEY_RES2, res2);
		initialValues.put(KEY_RES3X, res3x);
		initialValues.put(KEY_RES3, res3);
		initialValues.put(KEY_RES4X, res4x);
		initialValues.put(KEY_RES4, res4);
		initialValues.put(KEY_RES5X, res5x);
		initialValues.put(KEY_RES5, res5);
		initialValues.put(KEY_RES6X, res6x);
		initialValues.put(KEY_RES6, res6);
		initialValues.put(KEY_RES7X, res7x);
		initialValues.put(KEY_RES7, res7);
		// Returns the new row's _id, or -1 when the insert fails, for example when any one of the
		// twenty-seven values is null.
		return db.insert(TABLA_BASEDATOS, null, initialValues);
	}

	//Borrar una fila de la tabla
	public boolean borrarDato(long idFila)
	{
		// The id goes straight into the where text, so 12 gives _id=12. The result is true when at
		// least one row was deleted.
		return db.delete(TABLA_BASEDATOS, KEY_IDFILA + "=" + idFila, null) > 0;
	}

	public void borrarDatos(){
		// Closes the helper before deleting files. A file named ark goes first, then the MiBD file
		// that AdaptadorDBCopy also opens, and an exception from that second deletion is ignored.
		cerrar();
		context.deleteDatabase(TABLA_BASEDATOS);
		try {
			context.deleteDatabase(NOMBRE_BASEDATOS);
		} catch (Exception e) {
		}
	}

	public Cursor obtenerTodosLosDatos()
	{
		// Column indexes in the cursor follow this array. For example, index 0 is _id, 13 is
		// collaborator, 14 is res1x, 15 is res1 and 27 is res7.
		return db.query(TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_LVL, KEY_CAT1, KEY_CAT2, KEY_CAT3,
						KEY_ITEM, KEY_ITEM_LANG, KEY_OBSERVATION, KEY_EXP, KEY_DRAWABLE, KEY_OTHER1, KEY_REQUIRE,
						KEY_NEED4CRAFT, KEY_COLLABORATOR, KEY_RES1X, KEY_RES1, KEY_RES2X, KEY_RES2, KEY_RES3X,
						KEY_RES3, KEY_RES4X, KEY_RES4, KEY_RES5X, KEY_RES5, KEY_RES6X, KEY_RES6, KEY_RES7X, KEY_RES7},
				null, null, null, null, null);
	}

	public Cursor obtenerDato(long idFila) throws SQLException
	{
		// The distinct flag is set, but since _id is the primary key at most one row can match.
		Cursor mCursor = 
				db.query(true, TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_LVL, KEY_CAT1, KEY_CAT2, KEY_CAT3,
								KEY_ITEM, KEY_ITEM_LANG, KEY_OBSERVATION, KEY_EXP, KEY_DRAWABLE, KEY_OTHER1, KEY_REQUIRE,
								KEY_NEED4CRAFT, KEY_COLLABORATOR, KEY_RES1X, KEY_RES1, KEY_RES2X, KEY_RES2, KEY_RES3X,
								KEY_RES3, KEY_RES4X, KEY_RES4, KEY_RES5X, KEY_RES5, KEY_RES6X, KEY_RES6, KEY_RES7X, KEY_RES7},
						KEY_IDFILA + "=" + idFila, null, null, null, null, null);
		// The result of moveToFirst is ignored. For an id with no row the cursor is empty, and
		// reading a column throws, so callers should test getCount first.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Takes the same twenty-seven values, in the same order as insertarDato, plus the target
	 * idFila first.
	 */
	public boolean actualizarDato(long idFila, String lvl, String cat1, String cat2, String cat3 , String item,String item_lang,
								  String observation, String exp, String drawable, String other1, String require,
								  String need4craft, String collaborator, String res1x, String res1, String res2x, String res2,
								  String res3x, String res3,String res4x, String res4, String res5x, String res5,
								  String res6x, String res6, String res7x, String res7)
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
		args.put(KEY_RES1X, res1x);
		args.put(KEY_RES1, res1);
		args.put(KEY_RES2X, res2x);
		args.put(KEY_RES2, res2);
		args.put(KEY_RES3X, res3x);
		args.put(KEY_RES3, res3);
		args.put(KEY_RES4X, res4x);
		args.put(KEY_RES4, res4);
		args.put(KEY_RES5X, res5x);
		args.put(KEY_RES5, res5);
		args.put(KEY_RES6X, res6x);
		args.put(KEY_RES6, res6);
		args.put(KEY_RES7X, res7x);
		args.put(KEY_RES7, res7);
		// Writes all twenty-seven columns, so a caller changing one field must pass the current
		// values of all the others. The result is false when no row has this id.
		return db.update(TABLA_BASEDATOS, args, KEY_IDFILA + "=" + idFila, null) > 0;
	}
}
