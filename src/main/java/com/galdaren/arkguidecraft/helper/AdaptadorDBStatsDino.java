/*
 * Keeps per-creature stat rows in their own SQLite database file, one table holding a name, eight
 * stat groups and an info text. Each group has three columns sharing a suffix: a base_ value, an
 * inc_ value and a user_ value. A caller builds the adapter with a Context, calls abrir so db
 * holds a writable handle, works with rows by _id through the insert, query, update and delete
 * methods, then calls cerrar. DatabaseHelper creates the table on the first open. Every column is
 * non-null text, so any number arrives and leaves as a string the caller must parse. The same
 * column order is repeated in CREAR_BASEDATOS, both projections, insertarDato and actualizarDato.
 */
package com.galdaren.arkguidecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdaptadorDBStatsDino {
 
	// Hacemos referencia a los campos de la base de datos
	public static final String KEY_NAME = "name";
    /**
     * Each stat suffix (h, s, o, f, w, d, sp, t) has a base_, inc_ and user_ key. Adding a stat
     * means adding its three keys and extending the create statement, both projections and both
     * write methods in the same order.
     */
    public static final String KEY_BASE_H = "base_h";
    public static final String KEY_INC_H = "inc_h";
    public static final String KEY_USER_H = "user_h";
    public static final String KEY_BASE_S = "base_s";
    public static final String KEY_INC_S = "inc_s";
    public static final String KEY_USER_S = "user_s";
    public static final String KEY_BASE_O = "base_o";
    public static final String KEY_INC_O = "inc_o";
    public static final String KEY_USER_O = "user_o";
    public static final String KEY_BASE_F = "base_f";
    public static final String KEY_INC_F = "inc_f";
    public static final String KEY_USER_F = "user_f";
    public static final String KEY_BASE_W = "base_w";
    public static final String KEY_INC_W = "inc_w";
    public static final String KEY_USER_W = "user_w";
    public static final String KEY_BASE_D = "base_d";
    public static final String KEY_INC_D = "inc_d";
    public static final String KEY_USER_D = "user_d";
    public static final String KEY_BASE_SP = "base_sp";
    public static final String KEY_INC_SP = "inc_sp";
    public static final String KEY_USER_SP = "user_sp";
    public static final String KEY_BASE_T = "base_t";
    public static final String KEY_INC_T = "inc_t";
    public static final String KEY_USER_T = "user_t";    
    /**
     * The free-text column that closes every row; it is written last and read at the last cursor
     * index.
     */
    public static final String KEY_INFORMATION = "info";
	/**
	 * The autoincrement primary key that borrarDato, obtenerDato and actualizarDato match on;
	 * Android cursor adapters also expect this name.
	 */
	public static final String KEY_IDFILA = "_id";
	// Constantes de nombre de la DB
	private static final String NOMBRE_BASEDATOS = "MiBD_StatsDino";
	private static final String TABLA_BASEDATOS = "stats_dino";	
	/**
	 * Existing files keep their old table until this is raised. Raising it makes onUpgrade drop
	 * the table, so every stored stat row is lost rather than migrated.
	 */
	private static final int VERSION_BASEDATOS = 1;

	// Creacion de La tabla. 
	private static final String CREAR_BASEDATOS =
			"create table "+ TABLA_BASEDATOS +" ("
	        + KEY_IDFILA + " integer primary key autoincrement, "  
	        + KEY_NAME + " text not null, "     		  		
	        + KEY_BASE_H + " text not null, "
	        + KEY_INC_H + " text not null, "
	        + KEY_USER_H + " text not null, "
	        + KEY_BASE_S + " text not null, "
	        + KEY_INC_S + " text not null, "
	        + KEY_USER_S + " text not null, "
    	    + KEY_BASE_O + " text not null,"
    	    + KEY_INC_O + " text not null, "
    	    + KEY_USER_O + " text not null, "   
    	    + KEY_BASE_F + " text not null,"
    	    + KEY_INC_F + " text not null, "
    	    + KEY_USER_F + " text not null,"
    	    + KEY_BASE_W + " text not null, "
    	    + KEY_INC_W + " text not null, "
    	    + KEY_USER_W + " text not null, "
    	    + KEY_BASE_D + " text not null,"
    	    + KEY_INC_D + " text not null, "
    	    + KEY_USER_D + " text not null, "
    	    + KEY_BASE_SP + " text not null, "
    	    + KEY_INC_SP + " text not null, "
    	    + KEY_USER_SP + " text not null, "
    	    + KEY_BASE_T + " text not null,"
    	    + KEY_INC_T + " text not null, "
    	    + KEY_USER_T + " text not null,"
	        + KEY_INFORMATION + " text not null);";
	
    /**
     * Kept only so borrarDatos can delete the database file.
     */
    private final Context context;

    private final DatabaseHelper DBHelper;
    /**
     * Null until abrir runs, so every data method needs abrir first. After cerrar or borrarDatos
     * it still holds the closed handle until abrir is called again.
     */
    private SQLiteDatabase db;
    private static final String TAG = "AdaptadorDBStatsDino";

 
    public AdaptadorDBStatsDino(Context context) 
    {
        this.context = context;
        DBHelper = new DatabaseHelper(context);
    }
 
    //---abre la base de datos---
    public AdaptadorDBStatsDino abrir() throws SQLException 
    {
        // The first call creates the file and runs onCreate; later calls reuse the same open
        // instance until cerrar closes it.
        db = DBHelper.getWritableDatabase();
        return this;
    }
 
    //---cierra la base de datos---
    public void cerrar() 
    {
        // Closes the handle that abrir obtained; any Cursor still open on it can no longer be
        // read.
        DBHelper.close();
    }
 
    //---inserta una fila en la base de datos---
    public long insertarDato(String name, String base_h, String inc_h, String user_h, 
                                String base_s, String inc_s, String user_s, 
                                String base_o, String inc_o, String user_o, 
                                String base_f, String inc_f, String user_f, 
                                String base_w, String inc_w, String user_w,
                                String base_d, String inc_d, String user_d, 
                                String base_sp, String inc_sp, String user_sp,
                                String base_t, String inc_t, String user_t, 
                                String info) 
    {
       // Arguments go into columns in parameter order, and all are Strings, so swapping two
       // neighbours, such as inc_w and user_w, compiles and silently stores the values in the
       // wrong columns.
       ContentValues initialValues = new ContentValues();
       initialValues.put(KEY_NAME, name);
       initialValues.put(KEY_BASE_H, base_h);
       initialValues.put(KEY_INC_H, inc_h);
       initialValues.put(KEY_USER_H, user_h);
       initialValues.put(KEY_BASE_S, base_s);
       initialValues.put(KEY_INC_S, inc_s);
       initialValues.put(KEY_USER_S, user_s);
       initialValues.put(KEY_BASE_O, base_o);
       initialValues.put(KEY_INC_O, inc_o);
       initialValues.put(KEY_USER_O, user_o);
       initialValues.put(KEY_BASE_F, base_f);
       initialValues.put(KEY_INC_F, inc_f);
       initialValues.put(KEY_USER_F, user_f);
       initialValues.put(KEY_BASE_W, base_w);
       initialValues.put(KEY_INC_W, inc_w);
       initialValues.put(KEY_USER_W, user_w);
       initialValues.put(KEY_BASE_D, base_d);
       initialValues.put(KEY_INC_D, inc_d);
       initialValues.put(KEY_USER_D, user_d);
       initialValues.put(KEY_BASE_SP, base_sp);
       initialValues.put(KEY_INC_SP, inc_sp);
       initialValues.put(KEY_USER_SP, user_sp);
       initialValues.put(KEY_BASE_T, base_t);
       initialValues.put(KEY_INC_T, inc_t);
       initialValues.put(KEY_USER_T, user_t);
       initialValues.put(KEY_INFORMATION, info);
       // insert returns the new _id, or -1 when the row is rejected, for example when any of the
       // 26 arguments is null, since every column is not null.
       return db.insert(TABLA_BASEDATOS, null, initialValues);
    }
 
    //---borra una fila a partir de un identificador de fila especifico---
    public boolean borrarDato(long idFila) 
    {
        // The id is appended as a number, giving a clause such as _id=12. The result is true only
        // when a row with that id was removed.
        return db.delete(TABLA_BASEDATOS, KEY_IDFILA + "=" + idFila, null) > 0;
    }
    
    public void borrarDatos(){
        cerrar();
        context.deleteDatabase(TABLA_BASEDATOS);
        // NOMBRE_BASEDATOS is the file DatabaseHelper opens, so this drops every stat row; the
        // next abrir rebuilds an empty table through onCreate.
        try{context.deleteDatabase(NOMBRE_BASEDATOS);
        } catch(Exception npe) {; }
    }
 
    //---recupera todas las filas---
    public Cursor obtenerTodosLosDatos() 
    {
        // Yields 27 columns in this order: _id 0, name 1, then three per group (h 2–4, s 5–7, o
        // 8–10, f 11–13, w 14–16, d 17–19, sp 20–22, t 23–25), and info 26. For example, user_sp
        // is at 20 + 2 = 22.
        return db.query(TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_NAME, 
                KEY_BASE_H, KEY_INC_H, KEY_USER_H,                          
                KEY_BASE_S, KEY_INC_S, KEY_USER_S,                         
                KEY_BASE_O, KEY_INC_O, KEY_USER_O,                         
                KEY_BASE_F, KEY_INC_F, KEY_USER_F,                         
                KEY_BASE_W, KEY_INC_W, KEY_USER_W,                         
                KEY_BASE_D, KEY_INC_D, KEY_USER_D,                        
                KEY_BASE_SP, KEY_INC_SP, KEY_USER_SP,                      
                KEY_BASE_T, KEY_INC_T, KEY_USER_T, KEY_INFORMATION}, null, null, null, null, null);
    }
 
    //---recupera una fila especifica---
    public Cursor obtenerDato(long idFila) throws SQLException 
    {
        // Uses the same column order as obtenerTodosLosDatos, so index-based reading code works on
        // either cursor; keep the two arrays identical.
        Cursor cursor =
                db.query(true, TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_NAME,                         
                                                                KEY_BASE_H, KEY_INC_H, KEY_USER_H,                          
                                                                KEY_BASE_S, KEY_INC_S, KEY_USER_S,                         
                                                                KEY_BASE_O, KEY_INC_O, KEY_USER_O,                         
                                                                KEY_BASE_F, KEY_INC_F, KEY_USER_F,                         
                                                                KEY_BASE_W, KEY_INC_W, KEY_USER_W,                         
                                                                KEY_BASE_D, KEY_INC_D, KEY_USER_D,                        
                                                                KEY_BASE_SP, KEY_INC_SP, KEY_USER_SP,                      
                                                                KEY_BASE_T, KEY_INC_T, KEY_USER_T, KEY_INFORMATION}, KEY_IDFILA + "=" + idFila, null,
                        null, null, null, null);
        if (cursor != null) {
            // The boolean from moveToFirst is dropped. When no row has idFila the cursor is empty
            // and reading a column throws, so callers should check getCount first.
            cursor.moveToFirst();
        }
        return cursor;
    }
 
    //---actualiza una fila especifica---
    public boolean actualizarDato(long idFila, String name, String base_h, String inc_h, String user_h, 
                                                String base_s, String inc_s, String user_s, 
                                                String base_o, String inc_o, String user_o, 
                                                String base_f, String inc_f, String user_f, 
                                                String base_w, String inc_w, String user_w, 
                                                String base_d, String inc_d, String user_d,  
                                                String base_sp, String inc_sp, String user_sp,  
                                                String base_t, String inc_t, String user_t, String info)
    {
        // Every column except _id is overwritten, so changing one stat still requires passing the
        // current values of the other 25 fields.
        ContentValues args = new ContentValues();
        args.put(KEY_NAME, name);
        args.put(KEY_BASE_H, base_h);
        args.put(KEY_INC_H, inc_h);
        args.put(KEY_USER_H, user_h);
        args.put(KEY_BASE_S, base_s);
        args.put(KEY_INC_S, inc_s);
        args.put(KEY_USER_S, user_s);
        args.put(KEY_BASE_O, base_o);
        args.put(KEY_INC_O, inc_o);
        args.put(KEY_USER_O, user_o);
        args.put(KEY_BASE_F, base_f);
        args.put(KEY_INC_F, inc_f);
        args.put(KEY_USER_F, user_f);
        args.put(KEY_BASE_W, base_w);
        args.put(KEY_INC_W, inc_w);
        args.put(KEY_USER_W, user_w);
        args.put(KEY_BASE_D, base_d);
        args.put(KEY_INC_D, inc_d);
        args.put(KEY_USER_D, user_d);
        args.put(KEY_BASE_SP, base_sp);
        args.put(KEY_INC_SP, inc_sp);
        args.put(KEY_USER_SP, user_sp);
        args.put(KEY_BASE_T, base_t);
        args.put(KEY_INC_T, inc_t);
        args.put(KEY_USER_T, user_t);
        args.put(KEY_INFORMATION, info);
        
        // The result is false when no row has idFila, and the table is left unchanged in that
        // case.
        return db.update(TABLA_BASEDATOS, args, KEY_IDFILA + "=" + idFila, null) > 0;
    }
	
    //---clase de ayuda: crea y actualiza la base de datos---
    static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) {
            // The file name NOMBRE_BASEDATOS and the version are fixed here; SQLiteOpenHelper
            // compares this version with the one stored in the file to decide between onCreate and
            // onUpgrade.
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
            // Runs only when VERSION_BASEDATOS exceeds the file's stored version. The table and
            // all its rows are dropped before onCreate rebuilds the current schema.
            db.execSQL("DROP TABLE IF EXISTS "+ TABLA_BASEDATOS);
            onCreate(db);
        }
    }    
}
