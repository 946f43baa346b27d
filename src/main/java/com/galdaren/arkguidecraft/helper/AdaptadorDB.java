/*
 * Stores item records in one SQLite table named ark, where each record has an autoincrement _id
 * and 37 text columns that may not be null. DatabaseHelper creates the table the first time the
 * database file is opened and drops and recreates it when the version constant rises. Callers make
 * an AdaptadorDB and call abrir to load the writable database into db. They then insert, read,
 * update or delete rows by _id and call cerrar when done. The create statement, the ContentValues
 * keys and the query column arrays all take their names from the same KEY constants.
 */
package com.galdaren.arkguidecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AdaptadorDB {

    //VARIABLES
    public static final String KEY_IDFILA = "_id";
    /**
     * Each column name appears in the create statement, in the ContentValues of insertarDato and
     * actualizarDato, and in the column arrays of both queries. A rename only reaches new database
     * files, since onCreate does not run again for an existing file unless the version rises.
     */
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
     * The ten resNx and resN pairs sit side by side; in the query column arrays resNx lands at
     * cursor index 12 + 2N and resN at 13 + 2N, so res1x is index 14 and res10 is index 33.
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
    public static final String KEY_RES8X = "res8x";
    public static final String KEY_RES8 = "res8";
    public static final String KEY_RES9X = "res9x";
    public static final String KEY_RES9 = "res9";
    public static final String KEY_RES10X = "res10x";
    public static final String KEY_RES10 = "res10";
    /**
     * The last four columns follow the ten pairs, at cursor indexes 34 to 37 in both queries.
     */
    public static final String KEY_OUTCOUNT = "output_count";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_SPOILS = "spoils";
    public static final String KEY_YOU = "youtube";

    /**
     * Log tag used by onUpgrade.
     */
    private static final String TAG = "AdaptadorBD";
    //Nombre de la base de datos.
    private static final String NOMBRE_BASEDATOS = "MiBD";
    /**
     * Table name used in every statement of this class.
     */
    private static final String TABLA_BASEDATOS = "ark";
    //VERSIÓN DE LA BASE DE DATOS
    private static final int VERSION_BASEDATOS = 1;
    //------------------------------------------------------------------------------------------------------

    //SENTENCIA SQL PARA CREAR LA TABLA DE LA BASE DE DATOS, SE PUEDEN AGREGAR CUANTOS SEAN NECESARIOS
    //SIGUIENDO LA ESTRUCTURA id KEY_NOMBRE_CAMPO TIPO_DATO (SI ES CLAVE PRIMARIA, SI AUTO INCREMENTA ETC)
    private static final String CREAR_BASEDATOS=
            "create table " + TABLA_BASEDATOS + " (" +
                    //Cadena _ID que se usará para el ID autoincremental de SQLite
                    KEY_IDFILA + " integer primary key autoincrement, "
                    +
                    KEY_LVL + " text not null, " +
                    KEY_CAT1 + " text not null, " +
                    KEY_CAT2 + " text not null, " +
                    KEY_CAT3 + " text not null," +
                    KEY_ITEM + " text not null, " +
                    KEY_ITEM_LANG + " text not null, " +
                    KEY_OBSERVATION + " text not null, " +
                    KEY_EXP + " text not null," +
                    KEY_DRAWABLE + " text not null, " +
                    KEY_OTHER1 + " text not null," +
                    KEY_REQUIRE + " text not null," +
                    KEY_NEED4CRAFT + " text not null, " +
                    KEY_COLLABORATOR + " text not null," +
                    KEY_RES1X + " text not null, " +
                    KEY_RES1 + " text not null, " +
                    KEY_RES2X + " text not null, " +
                    KEY_RES2 + " text not null," +
                    KEY_RES3X + " text not null, " +
                    KEY_RES3 + " text not null, " +
                    KEY_RES4X + " text not null, " +
                    KEY_RES4 + " text not null," +
                    KEY_RES5X + " text not null, " +
                    KEY_RES5 + " text not null," +
                    KEY_RES6X + " text not null, " +
                    KEY_RES6 + " text not null," +
                    KEY_RES7X + " text not null, " +
                    KEY_RES7 + " text not null," +
                    KEY_RES8X + " text not null, " +
                    KEY_RES8 + " text not null," +
                    KEY_RES9X + " text not null, " +
                    KEY_RES9 + " text not null," +
                    KEY_RES10X + " text not null, " +
                    KEY_RES10 + " text not null," +
                    KEY_OUTCOUNT + " text not null, " +
                    KEY_WEIGHT + " text not null, " +
                    KEY_SPOILS + " text not null, " +
                    KEY_YOU + " text not null);";
    //------------------------------------------------------------------------------------------------------

    private final Context context;
    /**
     * Owns the connection: abrir opens the database through it and cerrar closes it.
     */
    private final DatabaseHelper DBHelper;
    /**
     * Null until abrir runs, so insertarDato, borrarDato, both queries and actualizarDato need
     * abrir first or they throw NullPointerException. After cerrar it still refers to the closed
     * database, so abrir must run again before reuse.
     */
    private SQLiteDatabase db;

    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //                                     << BASE DE DATOS >>
    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------

    /*
        CLASE QUE CREA LA BASE DE DATOS Y SUS TABLAS, SI ENCUENTRA LA BASE DE DATOS ESCRITA, LA ABRE
    */
    static class DatabaseHelper extends SQLiteOpenHelper
    {
        //CONTRUCTOR
        DatabaseHelper(Context context)
        {
            // Passing the name and version lets SQLiteOpenHelper compare the stored version with 1
            // and call onCreate for a new file or onUpgrade for an older one; the null factory
            // means the default cursor type.
            super(context, NOMBRE_BASEDATOS, null, VERSION_BASEDATOS);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            //EJECUTA LA SENTENCIA SQL CUANDO EL MÉTODO SQLiteHelper
            //NO ENCUENTRA LA RUTA DE LA BASE DE DATOS
            try {
                // Runs only when the database file does not exist yet. The exception is printed
                // and thrown again, so if the statement fails the open fails, no version is
                // recorded and the next open runs onCreate again.
                db.execSQL(CREAR_BASEDATOS);
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                throw e;
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // With the version at 1 this only runs once the constant is raised; going from 1 to 2
            // drops the table and every stored row.
            Log.w(TAG, "Actualizando base de datos de version " + oldVersion + " a "
                    + newVersion + ", lo que destruira todos los viejos datos");
            // IF EXISTS keeps the drop from failing when the table was never created.
            db.execSQL("DROP TABLE IF EXISTS " + TABLA_BASEDATOS);
            // Calling onCreate runs the same create statement, so the rebuilt table matches the
            // current CREAR_BASEDATOS and starts empty.
            onCreate(db);
        }
    }

    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //                                   << CONTRUCTOR ADAPTADOR BD >>
    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------

    public AdaptadorDB(Context ctx)
    {
        // The context is kept for borrarDatos, which deletes database files through it.
        this.context = ctx;
        // Constructing the helper opens nothing; the file is first touched in abrir.
        DBHelper = new DatabaseHelper(context);
    }

    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //                                      << ABRIR LA CONEXIÓN BD >>
    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------

    public AdaptadorDB abrir() throws SQLException
    {
        // getWritableDatabase creates the file and runs onCreate on first use, or onUpgrade on a
        // version change, and throws SQLiteException if the database cannot be opened for writing.
        db = DBHelper.getWritableDatabase();
        // Returning this allows new AdaptadorDB(ctx).abrir() in one expression.
        return this;
    }

    public void cerrar()
    {
        // Closes the database opened through the helper; the db field is not cleared.
        DBHelper.close();
    }

    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //                                     << AGREGAR UN NUEVO DATO >>
    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //CREA EL DATO
    public long insertarDato(String lvl,
                             String cat1, String cat2, String cat3, String item, String itemlang,
                             String observation, String exp, String drawable, String other1,
                             String require, String need4craft, String collaborator,
                             String res1x, String res1, String res2x, String res2,
                             String res3x, String res3, String res4x, String res4,
                             String res5x, String res5, String res6x, String res6,
                             String res7x, String res7, String res8x, String res8,
                             String res9x, String res9, String res10x, String res10,
                             String output_count, String weight, String spoils, String youtube){

        //CREA LA REFERENCIA AL CONTENIDO
        ContentValues initialValues = new ContentValues();
        //CREA EL DATO QUE SE INSERTARÁ
        initialValues.put(KEY_LVL, lvl);
        // Keys follow the parameter order, which matches the column order of the table. Callers
        // pass 37 Strings by position, so swapping two arguments stores them under the wrong
        // columns with no error.
        initialValues.put(KEY_CAT1, cat1);
        initialValues.put(KEY_CAT2, cat2);
        initialValues.put(KEY_CAT3, cat3);
        initialValues.put(KEY_ITEM, item);
        initialValues.put(KEY_ITEM_LANG, itemlang);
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
        initialValues.put(KEY_RES8X, res8x);
        initialValues.put(KEY_RES8, res8);
        initialValues.put(KEY_RES9X, res9x);
        initialValues.put(KEY_RES9, res9);
        initialValues.put(KEY_RES10X, res10x);
        initialValues.put(KEY_RES10, res10);
        initialValues.put(KEY_OUTCOUNT,output_count);
        initialValues.put(KEY_WEIGHT, weight);
        initialValues.put(KEY_SPOILS, spoils);
        initialValues.put(KEY_YOU, youtube);

        // _id is left out, so SQLite assigns the next row id. insert returns that id, or -1 if the
        // row is rejected, for example when any argument is null, since every column is not null.
        // On an empty table the first insert returns 1.
        return db.insert(TABLA_BASEDATOS, null, initialValues);
    }

    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //                                  << BORRAR UN DATO DE LA BASE >>
    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //BORRA EL DATO QUE SE LE INDIQUE
    public boolean borrarDato(long idFila)
    {
        // The id is a long, so the where clause is a plain number such as _id=5. delete returns
        // the count of removed rows, which is 0 or 1 since _id is the primary key, so true means
        // the row existed.
        return db.delete(TABLA_BASEDATOS, KEY_IDFILA + "=" + idFila, null) > 0;
    }

    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //                                  << BORRAR LA BASE DE DATOS >>
    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //BORRA LOS ARCHIVOS DE LA BASE DE DATOS
    public void borrarDatos()
    {
        // Closing first releases the open file before it is deleted.
        cerrar();
        context.deleteDatabase(TABLA_BASEDATOS);
        // Errors from this call are swallowed, so the caller gets no sign whether the file was
        // removed; the next abrir creates a fresh file and an empty table through onCreate.
        try { context.deleteDatabase(NOMBRE_BASEDATOS); } catch (Exception e) {}
    }

    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //                                 << OBTENER TODOS LOS DATOS >>
    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //DEVUELVE TODAS LAS FILAS DE LA TABLA
    public Cursor obtenerTodosLosDatos()
    {
        // No selection, grouping or order is given, so every row comes back in whatever order
        // SQLite returns. Cursor columns follow this array, from _id at 0 to youtube at 37. The
        // caller owns the cursor and must close it.
        return db.query(TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_LVL,
                        KEY_CAT1, KEY_CAT2, KEY_CAT3, KEY_ITEM, KEY_ITEM_LANG,
                        KEY_OBSERVATION, KEY_EXP, KEY_DRAWABLE, KEY_OTHER1,
                        KEY_REQUIRE, KEY_NEED4CRAFT, KEY_COLLABORATOR,
                        KEY_RES1X, KEY_RES1, KEY_RES2X, KEY_RES2, KEY_RES3X, KEY_RES3,
                        KEY_RES4X, KEY_RES4, KEY_RES5X, KEY_RES5, KEY_RES6X, KEY_RES6,
                        KEY_RES7X, KEY_RES7, KEY_RES8X, KEY_RES8, KEY_RES9X, KEY_RES9,
                        KEY_RES10X, KEY_RES10, KEY_OUTCOUNT, KEY_WEIGHT, KEY_SPOILS, KEY_YOU},
                null, null, null, null, null);
    }

    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //                              << OBTENER UN DATO EN ESPECIFICO >>
    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------

    public Cursor obtenerDato(long idFila) throws SQLException
    {
        // distinct is true and the where clause matches a single _id, so the cursor holds at most
        // one row.
        Cursor mCursor =
                db.query(true, TABLA_BASEDATOS, new String[] {KEY_IDFILA, KEY_LVL,
                                KEY_CAT1, KEY_CAT2, KEY_CAT3, KEY_ITEM, KEY_ITEM_LANG,
                                KEY_OBSERVATION, KEY_EXP, KEY_DRAWABLE, KEY_OTHER1,
                                KEY_REQUIRE, KEY_NEED4CRAFT, KEY_COLLABORATOR,
                                KEY_RES1X, KEY_RES1, KEY_RES2X, KEY_RES2, KEY_RES3X, KEY_RES3,
                                KEY_RES4X, KEY_RES4, KEY_RES5X, KEY_RES5, KEY_RES6X, KEY_RES6,
                                KEY_RES7X, KEY_RES7, KEY_RES8X, KEY_RES8, KEY_RES9X, KEY_RES9,
                                KEY_RES10X, KEY_RES10, KEY_OUTCOUNT, KEY_WEIGHT, KEY_SPOILS, KEY_YOU},
                        KEY_IDFILA + "=" + idFila, null, null, null, null, null);
        if (mCursor != null) {
            // moveToFirst returns false when no row has that id; the cursor is then empty and
            // reading a column throws, so callers should check getCount or this return value
            // first.
            mCursor.moveToFirst();
        }
        // The cursor stays open and positioned on the row; the caller must close it.
        return mCursor;
    }

    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------
    //                                 << ACTUALIZAR UN DATO DE LA BASE >>
    //------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------

    public boolean actualizarDato(long idFila, String lvl, String cat1, String cat2, String cat3,
                                  String item, String itemlang, String observation, String exp, String drawable,
                                  String other1, String require, String need4craft, String collaborator,
                                  String res1x, String res1, String res2x, String res2, String res3x, String res3,
                                  String res4x, String res4, String res5x, String res5, String res6x, String res6,
                                  String res7x, String res7, String res8x, String res8, String res9x, String res9,
                                  String res10x, String res10,
                                  String output_count, String weight, String spoils, String youtube)
    {
        // Every column but _id is overwritten, so a change to one field still needs the current
        // values of all the others passed back in.
        ContentValues args = new ContentValues();
        //Introduce el valor de cada campo
        args.put(KEY_LVL, lvl);
        args.put(KEY_CAT1, cat1);
        args.put(KEY_CAT2, cat2);
        args.put(KEY_CAT3, cat3);
        args.put(KEY_ITEM, item);
        args.put(KEY_ITEM_LANG, itemlang);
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
        args.put(KEY_RES8X, res8x);
        args.put(KEY_RES8, res8);
        args.put(KEY_RES9X, res9x);
        args.put(KEY_RES9, res9);
        args.put(KEY_RES10X, res10x);
        args.put(KEY_RES10, res10);
        args.put(KEY_OUTCOUNT,output_count);
        args.put(KEY_WEIGHT, weight);
        args.put(KEY_SPOILS, spoils);
        args.put(KEY_YOU, youtube);

        // Matches the row by _id as borrarDato does, and true means the row was changed. A null
        // argument breaks a not null constraint, and update throws an exception instead of
        // returning false.
        return db.update(TABLA_BASEDATOS, args, KEY_IDFILA + "=" + idFila, null) > 0;
    }

}
