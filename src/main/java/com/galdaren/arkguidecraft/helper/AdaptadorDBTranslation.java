package com.galdaren.arkguidecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdaptadorDBTranslation {
 
	// Hacemos referencia a los campos de la base de datos
	public static final String KEY_ITEM = "item";
    public static final String KEY_ITEM_TRANSLATION = "name_translation";    
	public static final String KEY_OBS_TRANSLATION = "obs_translation";
	public static final String KEY_IDFILA = "_id";
	// Constantes de nombre de la DB
	private static final String NOMBRE_BASEDATOS = "MiBD_Translation";
	private static final String TABLA_BASEDATOS = "translation";	
	private static final int VERSION_BASEDATOS = 1;

	// Creacion de La tabla. 
	private static final String CREAR_BASEDATOS =
			"create table "+ TABLA_BASEDATOS +" ("
	        + KEY_IDFILA + " integer primary key autoincrement, "  
	        + KEY_ITEM + " text not null, "     		  		
	        + KEY_ITEM_TRANSLATION + " text not null, "
	        + KEY_OBS_TRANSLATION + " text not null);";
	
    private final Context context;

    private final DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    private static final String TAG = "AdaptadorDBTranslation";

 
    public AdaptadorDBTranslation(Context context) 
    {
        this.context = context;
        DBHelper = new DatabaseHelper(context);
    }
 
    //---abre la base de datos---
    public AdaptadorDBTranslation abrir() throws SQLException 
    {
        // Call this before any other method, because db is null until then.
        db = DBHelper.getWritableDatabase();
        return this;
    }
 
    //---cierra la base de datos---
    public void cerrar() 
    {
        DBHelper.close();
    }
 
    //---inserta una fila en la base de datos---
    public long insertarDato(String item, String name_item, String obs_item) 
    {
       ContentValues initialValues = new ContentValues();
       initialValues.put(KEY_ITEM, item);
       initialValues.put(KEY_ITEM_TRANSLATION, name_item);
       initialValues.put(KEY_OBS_TRANSLATION, obs_item);
       // item has no unique constraint, so inserting the same item twice keeps two rows. A null
       // argument makes insert return -1.
       return db.insert(TABLA_BASEDATOS, null, initialValues);
    }
 
    //---borra una fila a partir de un identificador de fila especifico---
    public boolean borrarDato(long idFila) 
    {
        return db.delete(TABLA_BASEDATOS, KEY_IDFILA + "=" + idFila, null) > 0;
    }
    
    public void borrarDatos(){
        cerrar();
        context.deleteDatabase(TABLA_BASEDATOS);
        // This removes the whole MiBD_Translation file. Any exception is swallowed.
        try{context.deleteDatabase(NOMBRE_BASEDATOS);
        } catch(Exception npe) {; }
    }
 
    //---recupera todas las filas---
    public Cursor obtenerTodosLosDatos() 
    {
        // Cursor indexes follow this array: 0 _id, 1 item, 2 name_translation, 3 obs_translation.
        return db.query(TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_ITEM, KEY_ITEM_TRANSLATION, KEY_OBS_TRANSLATION}, null, null, null, null, null);
    }
 
    //---recupera una fila especifica---
    public Cursor obtenerDato(long idFila) throws SQLException 
    {
        Cursor cursor =
                db.query(true, TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_ITEM, KEY_ITEM_TRANSLATION, KEY_OBS_TRANSLATION}, KEY_IDFILA + "=" + idFila, null,
                        null, null, null, null);
        if (cursor != null) {
            // With no matching row, moveToFirst returns false and there is no current row. Check
            // getCount() before reading.
            cursor.moveToFirst();
        }
        return cursor;
    }
 
    //---actualiza una fila especifica---
    public boolean actualizarDato(long idFila, String item, String name_item, String obs_item)
    {
        ContentValues args = new ContentValues();
        args.put(KEY_ITEM, item);
        args.put(KEY_ITEM_TRANSLATION, name_item);
        args.put(KEY_OBS_TRANSLATION, obs_item); 
        // This rewrites all three columns and returns false when no row has that id.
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
				// A failure here is printed and thrown again. No version is recorded, so onCreate
				// is retried on the next open.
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
            // Raising VERSION_BASEDATOS runs this path and drops all translations before the table
            // is rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS "+ TABLA_BASEDATOS);
            onCreate(db);
        }
    }    
}
