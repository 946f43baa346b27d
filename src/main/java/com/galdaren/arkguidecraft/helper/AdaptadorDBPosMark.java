/*
 * Stores map marks in their own SQLite database file, one table with a name, lat, lon and four
 * more text columns per row. A caller builds the adapter with a Context, calls abrir to open a
 * writable handle into db, then inserts, reads, updates or deletes rows by _id, and finally calls
 * cerrar. DatabaseHelper builds the table from CREAR_BASEDATOS the first time the file is opened.
 * Every column, coordinates included, is stored as non-null text, so callers convert numbers to
 * and from strings.
 */
package com.galdaren.arkguidecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdaptadorDBPosMark {
 
	// Hacemos referencia a los campos de la base de datos
	public static final String KEY_NAME = "name";
    public static final String KEY_LAT = "lat";
    public static final String KEY_LON = "lon";
    public static final String KEY_DRA = "dra";
    public static final String KEY_CAT4 = "cat4";
    public static final String KEY_OPT1 = "opt1";
    public static final String KEY_OPT2 = "opt2";
	/**
	 * Every single-row delete, update and query matches on this autoincrement key; Android cursor
	 * adapters also expect a column named _id.
	 */
	public static final String KEY_IDFILA = "_id";
	// Constantes de nombre de la DB
	private static final String NOMBRE_BASEDATOS = "MiBD_pos";
	private static final String TABLA_BASEDATOS = "ark_pos";	
	/**
	 * Raising this makes onUpgrade drop the table with all its rows and rebuild it. A schema
	 * change made without raising it never reaches devices that already have the file.
	 */
	private static final int VERSION_BASEDATOS = 1;

	// Creacion de La tabla. 
	private static final String CREAR_BASEDATOS =
			"create table "+ TABLA_BASEDATOS +" ("
	        + KEY_IDFILA + " integer primary key autoincrement, "  
	        + KEY_NAME + " text not null, "     		  		
	        + KEY_LAT + " text not null, "
	        + KEY_LON + " text not null, "
	        + KEY_DRA + " text not null,"
	        + KEY_CAT4 + " text not null, "
	        + KEY_OPT1 + " text not null, "
	        + KEY_OPT2 + " text not null);";
	
    private final Context context;

    private final DatabaseHelper DBHelper;
    /**
     * Stays null until abrir runs, so abrir must come before any data method. After cerrar or
     * borrarDatos it still points at the closed handle until abrir is called again.
     */
    private SQLiteDatabase db;
    private static final String TAG = "AdaptadorDBPosMark";

 
    public AdaptadorDBPosMark(Context context) 
    {
        this.context = context;
        DBHelper = new DatabaseHelper(context);
    }
 
    //---abre la base de datos---
    public AdaptadorDBPosMark abrir() throws SQLException 
    {
        // The first call creates the file and runs onCreate; later calls return the same open
        // instance until cerrar closes it.
        db = DBHelper.getWritableDatabase();
        return this;
    }
 
    //---cierra la base de datos---
    public void cerrar() 
    {
        DBHelper.close();
    }
 
    //---inserta una fila en la base de datos---
    public long insertarDato(String name, String lat, String lon, String dra, String cat4, String opt1, String opt2) 
    {
       ContentValues initialValues = new ContentValues();
       initialValues.put(KEY_NAME, name);
       initialValues.put(KEY_LAT, lat);
       initialValues.put(KEY_LON, lon);
       initialValues.put(KEY_DRA, dra);
       initialValues.put(KEY_CAT4, cat4);
       initialValues.put(KEY_OPT1, opt1);
       initialValues.put(KEY_OPT2, opt2);       
       // insert returns the new _id, or -1 when the row is rejected, for example when any argument
       // is null, since all columns are not null.
       return db.insert(TABLA_BASEDATOS, null, initialValues);
    }
 
    //---borra una fila a partir de un identificador de fila especifico---
    public boolean borrarDato(long idFila) 
    {
        // The id is appended as a number, giving a clause such as _id=7. The result is true only
        // when a row with that id existed and was removed.
        return db.delete(TABLA_BASEDATOS, KEY_IDFILA + "=" + idFila, null) > 0;
    }
    
    public void borrarDatos(){
        cerrar();
        context.deleteDatabase(TABLA_BASEDATOS);
        // NOMBRE_BASEDATOS is the file DatabaseHelper opens, so this drops every stored mark. The
        // next abrir rebuilds an empty table through onCreate.
        try{context.deleteDatabase(NOMBRE_BASEDATOS);
        } catch(Exception npe) {; }
    }
 
    //---recupera todas las filas---
    public Cursor obtenerTodosLosDatos() 
    {
        // Column indices follow this array: _id 0, name 1, lat 2, lon 3, dra 4, cat4 5, opt1 6,
        // opt2 7.
        return db.query(TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_NAME, KEY_LAT, KEY_LON, KEY_DRA, KEY_CAT4, KEY_OPT1, KEY_OPT2}, null, null, null, null, null);
    }
 
    //---recupera una fila especifica---
    public Cursor obtenerDato(long idFila) throws SQLException 
    {
        Cursor cursor =
                db.query(true, TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_NAME, KEY_LAT, KEY_LON, KEY_DRA, KEY_CAT4, KEY_OPT1, KEY_OPT2}, KEY_IDFILA + "=" + idFila, null,
                        null, null, null, null);
        if (cursor != null) {
            // The result of moveToFirst is dropped; when no row has idFila the cursor is empty and
            // reading a column throws, so callers should check getCount.
            cursor.moveToFirst();
        }
        return cursor;
    }
 
    //---actualiza una fila especifica---
    public boolean actualizarDato(long idFila, String name, String lat, String lon, String dra, String cat4, String opt1, String opt2)
    {
        ContentValues args = new ContentValues();
        args.put(KEY_NAME, name);
        args.put(KEY_LAT, lat);
        args.put(KEY_LON, lon);
        args.put(KEY_DRA, dra);
        args.put(KEY_CAT4, cat4);
        args.put(KEY_OPT1, opt1);
        args.put(KEY_OPT2, opt2);        
        // All seven columns are overwritten, so a caller changing one field must pass the current
        // values of the others.
        return db.update(TABLA_BASEDATOS, args, KEY_IDFILA + "=" + idFila, null) > 0;
    }
	
    //---clase de ayuda: crea y actualiza la base de datos---
    static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) {
            super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
        }
 
        @Override
        public void onCreate(SQLiteDatabase db) 
        {
			try {
				// A failure here is printed and thrown again. The file is not stamped with
				// VERSION_BASEDATOS, so onCreate is retried on the next open.
				db.execSQL(CREAR_BASEDATOS);
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			}
        }
 
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            Log.w(TAG, "Actualizando base de datos de version " + oldVersion + " a "
                    + newVersion + ", lo que destruira todos los viejos datos");
            // Runs only when VERSION_BASEDATOS is above the version stored in the file; every
            // saved mark is lost here.
            db.execSQL("DROP TABLE IF EXISTS "+ TABLA_BASEDATOS);
            onCreate(db);
        }
    }    
}
