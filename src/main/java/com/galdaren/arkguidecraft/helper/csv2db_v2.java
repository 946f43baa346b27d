/*
 * Rebuilds the app's local item and guide tables from bundled CSV assets, then optionally overlays
 * translated names and notes. deleteDataAllFiles clears both tables and starts a chain of
 * AsyncTasks, each launched from the previous one's onPostExecute: items load, then misc load
 * (which also records the app version code in default preferences), then a translation pass, but
 * only when the stored language is not "en". The tasks share the single mProgressDialog field, and
 * each replaces it in onPreExecute after the prior dialog was dismissed. The actual_lang
 * preference, read through ShaPref, picks the asset files and may be reset to "en" along the way.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.csvreader.CsvReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;

public class csv2db_v2  {
    /**
     * Shared by every loading task; each onPreExecute assigns a fresh dialog, so it refers to
     * whichever stage is currently showing.
     */
    private ProgressDialog mProgressDialog;

    protected String string_name = "";
    /**
     * Activity used for the database adapters, assets, package info, preferences and dialogs
     * throughout.
     */
    protected Activity a;
    protected Context c;

    /**
     * Only stores references; no loading starts until deleteDataAllFiles is called.
     */
    public csv2db_v2(Activity activity,Context context){
        this.a=activity;
        this.c=context;
    }

    /**
     * Entry point for a full reload. Each table is cleared in its own try, so a failure clearing
     * one still lets the other be cleared and the reload still start.
     */
    public void deleteDataAllFiles(){
        try{
            AdaptadorDB db = new AdaptadorDB(this.a);
            db.abrir();
            db.borrarDatos();
            db.cerrar();
        }catch(Exception exception){
            exception.printStackTrace();
        }

        try{
            AdaptadorDBMisc db = new AdaptadorDBMisc(this.a);
            db.abrir();
            db.borrarDatos();
            db.cerrar();
        }catch(Exception exception){
            exception.printStackTrace();
        }

        try {
            // Returns immediately while the load runs in the background and chains the later
            // stages itself, so callers cannot assume the tables are filled when this method
            // returns.
            new loadDataBase().execute();
        }catch (Exception exception) {
            // Shown only if starting the task throws; by then both tables have already been
            // emptied.
            Toast.makeText(this.a,"Reload Items", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the loadDataBase worker thread and inserts one items-table row per CSV record
     * through a single open adapter.
     */
    public void getCSVFilesItems(){
        try {
            AdaptadorDB db = new AdaptadorDB(this.a);
            db.abrir();
            CsvReader products;
            // Always the English asset, whatever the language preference; other languages are
            // applied later by the translation stage, which updates these rows in place.
            products = new CsvReader(this.a.getAssets().open("ark_guide_craft_eng.csv"), Charset.defaultCharset());
            products.readHeaders();
            while (products.readRecord()) {
                // The _id value is read and discarded; it is not among the values passed to
                // insertarDato.
                products.get("_id");
                String lvl=products.get("lvl");
                String cat1=products.get("cat1");
                String cat2=products.get("cat2");
                String cat3=products.get("cat3");
                String item=products.get("item");
                String itemlang=products.get("itemlang");
                String observation=products.get("observation");
                String exp=products.get("exp");
                String drawable=products.get("drawable");
                String other1=products.get("other1");
                String require=products.get("require");
                String need4craft=products.get("need4craft");
                String collaborator=products.get("collaborator");
                String res1x=products.get("res1x");
                String res1=products.get("res1");
                String res2x=products.get("res2x");
                String res2=products.get("res2");
                String res3x=products.get("res3x");
                String res3=products.get("res3");
                String res4x=products.get("res4x");
                String res4=products.get("res4");
                String res5x=products.get("res5x");
                String res5=products.get("res5");
                String res6x=products.get("res6x");
                String res6=products.get("res6");
                String res7x=products.get("res7x");
                String res7=products.get("res7");
                String res8x=products.get("res8x");
                String res8=products.get("res8");
                String res9x=products.get("res9x");
                String res9=products.get("res9");
                String res10x=products.get("res10x");
                String res10=products.get("res10");
                String output_count=products.get("output_count");
                String weight=products.get("weight");
                String spoils=products.get("spoils");
                String youtube=products.get("youtube");

                // Passes 37 values in a fixed order. translateItem reads them back by cursor index
                // 1 to 37 in this same order, with the id at index 0, so reordering here means
                // changing those indices too.
                db.insertarDato(lvl,cat1,cat2,cat3,item,itemlang,observation,exp,drawable,other1,require,need4craft,collaborator,res1x,res1,res2x,res2,res3x,res3,res4x,res4,res5x,res5,res6x,res6,res7x,res7,res8x,res8,res9x,res9,res10x,res10,output_count,weight,spoils,youtube);
                Log.i("ITEM",item+" - "+drawable);
            }
            db.cerrar();
            products.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the loadDataBaseMisc worker thread and follows the same pattern as getCSVFilesItems,
     * but for the seven misc columns.
     */
    public void getCSVFilesMisc(){
        try {
            AdaptadorDBMisc db = new AdaptadorDBMisc(this.a);
            db.abrir();
            CsvReader products;
            // getLanguageFileMisc returns the English misc asset for every language, and it also
            // rewrites an unrecognised actual_lang to "en" as a side effect.
            products = new CsvReader(this.a.getAssets().open(getLanguageFileMisc()), Charset.defaultCharset());
            products.readHeaders();
            while (products.readRecord()) {
                products.get("_id");
                String name=products.get("name");
                String cat1=products.get("cat1");
                String cat2=products.get("cat2");
                String cat3=products.get("cat3");
                String cat4=products.get("cat4");
                String opt1=products.get("opt1");
                String opt2=products.get("opt2");

                db.insertarDato(name,cat1,cat2,cat3,cat4,opt1,opt2);
                Log.i("ITEM",name);
            }
            db.cerrar();
            products.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Outside the try, so the version code is saved even when the CSV could not be opened or
        // read.
        saveAppVersion(getActualAppVersion());
    }

    /**
     * Returns 0 if the package lookup fails, and that 0 is then saved as the version.
     */
    private int getActualAppVersion(){
        int versionCode = 0;
        try {
            versionCode = this.a.getPackageManager().getPackageInfo(this.a.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Stores the value as a string under app_version. commit writes synchronously; when this is
     * reached from getCSVFilesMisc, it runs on the worker thread.
     */
    public void saveAppVersion(int value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.a.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("app_version", String.valueOf(value));
        Log.i("app_version",String.valueOf(value));
        editor.commit();
    }

    /**
     * First stage of the reload chain.
     */
    public class loadDataBase extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the activity because a dialog needs an activity window;
            // setCancelable(false) keeps the user from dismissing it while rows are inserted.
            mProgressDialog = new ProgressDialog(a);
            mProgressDialog.setTitle("Loading Info");
            mProgressDialog.setMessage("Please wait a moment, loading items!");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getCSVFilesItems();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss is guarded because it can throw if the activity is no longer showing; the
            // next stage starts either way.
            try {
                mProgressDialog.dismiss();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // Misc loading starts only after the items load has finished, so the stages never run
            // at the same time or hold the dialog field concurrently.
            new loadDataBaseMisc().execute();
        }
    }

    /**
     * Second stage, and the last one when the language is English.
     */
    public class loadDataBaseMisc extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(a);
            mProgressDialog.setTitle("Loading Misc");
            mProgressDialog.setMessage("Please wait a moment, loading guides!");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getCSVFilesMisc();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mProgressDialog.dismiss();
            // Read after getCSVFilesMisc has run, so a stored value outside en/es/de/fr/pt has
            // already been reset to "en" and translation is skipped. For "es" or "de" translation
            // runs on that language's file; for "fr" or "pt" it runs against the English file.
            if(!languageSetted().equalsIgnoreCase("en")){
                new loadItemTranslation().execute();
            }
        }
    }

    /**
     * Replaces the current dialog's message; any exception, such as there being no dialog yet, is
     * logged and ignored.
     */
    private void showNameUpdated(String name) {
        try{
            mProgressDialog.setMessage("Loading: "+name);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive mapping: en, es and de have their own item files, fr and pt fall back to
     * the English file, and any other value is saved back as "en" and also gets the English file.
     */
    private String getLanguageFileItems(){
        ShaPref setting=new ShaPref(a);
        String lang=setting.getPref("actual_lang");
        String language="";
        if(lang.equalsIgnoreCase("en")){
            language="ark_guide_craft_eng.csv";
        }else if(lang.equalsIgnoreCase("es")){
            language="ark_guide_craft_esp.csv";
        }else if(lang.equalsIgnoreCase("de")){
            language="ark_guide_craft_ger.csv";
        }else if(lang.equalsIgnoreCase("fr")){
            language="ark_guide_craft_eng.csv";
        }else if(lang.equalsIgnoreCase("pt")){
            language="ark_guide_craft_eng.csv";
        }else{
            setting.savePref("actual_lang","en");
            language="ark_guide_craft_eng.csv";
        }
        return language;
    }

    /**
     * Returns the raw stored value with no defaulting, unlike the two file-choosing helpers.
     */
    private String languageSetted(){
        ShaPref setting=new ShaPref(a);
        return setting.getPref("actual_lang");
    }

    /**
     * Every branch returns the English misc file; the language only matters in that an
     * unrecognised one is saved back as "en".
     */
    private String getLanguageFileMisc(){
        String language="";
        ShaPref setting=new ShaPref(a);
        String lang=setting.getPref("actual_lang");
        if(lang.equalsIgnoreCase("en")){
            language="ark_guide_misc_eng.csv";
        }else if(lang.equalsIgnoreCase("es")){
            language="ark_guide_misc_eng.csv";
        }else if(lang.equalsIgnoreCase("de")){
            language="ark_guide_misc_eng.csv";
        }else if(lang.equalsIgnoreCase("fr")){
            language="ark_guide_misc_eng.csv";
        }else if(lang.equalsIgnoreCase("pt")){
            language="ark_guide_misc_eng.csv";
        }else{
            setting.savePref("actual_lang","en");
            language="ark_guide_misc_eng.csv";
        }
        return language;
    }

    /**
     * Empties the translation table, loads item/itemlang/observation_lang from the language file
     * into it, then applies it to the items table.
     */
    public void getCSVFilesItemsTranslation(){
        try {
            AdaptadorDBTranslation db = new AdaptadorDBTranslation(this.a);
            // Emptied first, so translateDB sees only rows from this run's language file.
            db.borrarDatos();
            db.abrir();
            CsvReader products;
            // Example: with actual_lang "de" this opens ark_guide_craft_ger.csv, while with "fr"
            // it opens the English file.
            products = new CsvReader(this.a.getAssets().open(getLanguageFileItems()), Charset.defaultCharset());
            products.readHeaders();
            while (products.readRecord()) {

                String item=products.get("item");
                String item_lang=products.get("itemlang");
                String observation=products.get("observation_lang");
                db.insertarDato(item,item_lang,observation);
            }
            db.cerrar();
            products.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Outside the try, so it applies whatever rows were inserted, even if reading the asset
        // failed partway.
        translateDB();
    }

    /**
     * Each translation row triggers a full scan of the items table in translateItem, so the cost
     * grows with translation rows times item rows.
     */
    private void translateDB(){
        AdaptadorDBTranslation db = new AdaptadorDBTranslation(a);
        db.abrir();
        Cursor c = db.obtenerTodosLosDatos();
        if (c.moveToFirst()) {
            do {
                // Columns 1, 2 and 4 are taken as item, itemlang and observation; column 3 is not
                // read.
                String item=c.getString(1);
                String item_lang=c.getString(2);
                String obs=c.getString(4);

                translateItem(item,item_lang,obs);
            } while (c.moveToNext());
        }
        c.close();
        db.cerrar();
    }

    /**
     * Finds the first items row whose column 5 equals item, ignoring case. It rewrites that row
     * keeping every stored column except itemlang and observation, which follow the branches
     * below. If no row matches, nothing changes.
     */
    private void translateItem(String item,String itemlang,String observation){
        boolean found_ID=false;
        AdaptadorDB db = new AdaptadorDB(a);
        db.abrir();
        Cursor c = db.obtenerTodosLosDatos();
        if (c.moveToFirst()) {
            do {
                //Recorremos el cursor hasta encontrar el item o hasta que no haya más registros
                    String item_r = c.getString(5);
                    if (item_r.equalsIgnoreCase(item)) {
                        // The id comes from the string form of column 0 and is parsed so it can be
                        // passed to actualizarDato.
                        Long id = Long.parseLong(c.getString(0));
                        String lvl = c.getString(1);
                        String cat1 = c.getString(2);
                        String cat2 = c.getString(3);
                        String cat3 = c.getString(4);
                        String itemlang_r = c.getString(6);
                        String observation_r = c.getString(7);
                        String exp = c.getString(8);
                        String drawable = c.getString(9);
                        String other1 = c.getString(10);
                        String require = c.getString(11);
                        String need4c = c.getString(12);
                        String collaborator = c.getString(13);

                        String res1x = c.getString(14);
                        String res1 = c.getString(15);
                        String res2x = c.getString(16);
                        String res2 = c.getString(17);
                        String res3x = c.getString(18);
                        String res3 = c.getString(19);
                        String res4x = c.getString(20);
                        String res4 = c.getString(21);
                        String res5x = c.getString(22);
                        String res5 = c.getString(23);
                        String res6x = c.getString(24);
                        String res6 = c.getString(25);
                        String res7x = c.getString(26);
                        String res7 = c.getString(27);
                        String res8x = c.getString(28);
                        String res8 = c.getString(29);
                        String res9x = c.getString(30);
                        String res9 = c.getString(31);
                        String res10x = c.getString(32);
                        String res10 = c.getString(33);
                        String output_count = c.getString(34);
                        String weight = c.getString(35);
                        String spoils = c.getString(36);
                        String youtube = c.getString(37);

                        // Emptiness is tested with equalsIgnoreCase(""). Example: itemlang "X"
                        // with observation "" writes X and keeps the stored observation_r;
                        // itemlang "" with observation "Y" keeps itemlang_r and writes Y.
                        if (!itemlang.equalsIgnoreCase("") && observation.equalsIgnoreCase("")) {
                            db.actualizarDato(id,lvl,cat1,cat2,cat3,item_r,itemlang,observation_r,exp,drawable,other1,require,need4c,collaborator,res1x,res1,res2x,res2,res3x,res3,res4x,res4,res5x,res5,res6x,res6,res7x,res7,res8x,res8,res9x,res9,res10x,res10,output_count,weight,spoils,youtube);
                        } else if (itemlang.equalsIgnoreCase("") && !observation.equalsIgnoreCase("")) {
                            db.actualizarDato(id,lvl,cat1,cat2,cat3,item_r,itemlang_r,observation,exp,drawable,other1,require,need4c,collaborator,res1x,res1,res2x,res2,res3x,res3,res4x,res4,res5x,res5,res6x,res6,res7x,res7,res8x,res8,res9x,res9,res10x,res10,output_count,weight,spoils,youtube);
                        } else if (itemlang.equalsIgnoreCase("") && observation.equalsIgnoreCase("")) {
                            // When both are empty, both stored fields are overwritten with empty
                            // strings rather than kept.
                            db.actualizarDato(id,lvl,cat1,cat2,cat3,item_r,itemlang,observation,exp,drawable,other1,require,need4c,collaborator,res1x,res1,res2x,res2,res3x,res3,res4x,res4,res5x,res5,res6x,res6,res7x,res7,res8x,res8,res9x,res9,res10x,res10,output_count,weight,spoils,youtube);
                        } else if (!itemlang.equalsIgnoreCase("") && !observation.equalsIgnoreCase("")) {
                            // Both translated: itemlang and observation are both replaced.
                            db.actualizarDato(id,lvl,cat1,cat2,cat3,item_r,itemlang,observation,exp,drawable,other1,require,need4c,collaborator,res1x,res1,res2x,res2,res3x,res3,res4x,res4,res5x,res5,res6x,res6,res7x,res7,res8x,res8,res9x,res9,res10x,res10,output_count,weight,spoils,youtube);
                        }
                        // Ends the scan after the first match, so rows further down with the same
                        // item name are left unchanged.
                        found_ID = true;
                    }
            }while (c.moveToNext() && !found_ID);
        }
        c.close();
        db.cerrar();
    }

    /**
     * Third stage, started only for a non-English language. It updates rows the first stage
     * inserted, so it must run after that stage.
     */
    public class loadItemTranslation extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(a);
            mProgressDialog.setTitle("Loading Translation");
            mProgressDialog.setMessage("Please wait a moment, Translating items!");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Loads the translation table and applies it to the items table, all on this worker
            // thread.
            getCSVFilesItemsTranslation();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // End of the reload chain; no further stage follows.
            mProgressDialog.dismiss();
        }
    }
}
