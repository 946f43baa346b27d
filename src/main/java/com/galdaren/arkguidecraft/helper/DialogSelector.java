/*
 * Builds three kinds of selection dialog: a list whose tapped row opens a web link, a list whose
 * tapped row starts another activity, and a flag picker that stores a language code. The two list
 * dialogs pair each label with the entry at the same index of a second list, so both lists must
 * share one order and the second must be at least as long as the first. The language picker reads
 * and writes the "actual_lang" preference through ShaPref and keeps its dialog in the alertDialog
 * field so the flag listeners can close it. For three of its flags it calls loadLanguage, which
 * also calls deleteDataAllFiles on a csv2db.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;

import java.util.ArrayList;

public class DialogSelector {

    /**
     * Set only by the Activity constructor; the list dialogs and loadLanguage use it, so they need
     * an instance built with an Activity.
     */
    private Activity activity;
    /**
     * Application context used for the toast in langNotAvailable; both the Activity and the
     * Context constructor set it.
     */
    private Context context;
    /**
     * Holds the last language dialog built by selectLanguage; each call replaces it, and a tapped
     * flag dismisses whichever dialog it holds.
     */
    private AlertDialog alertDialog;

    public DialogSelector() {
    }

    public DialogSelector(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public DialogSelector(Context context) {
        this.context = context;
    }

    /**
     * Dialog selector of collaborators
     */
    public void dialogSelectorCollaborators(ArrayList<String> collaborators_names,
                                            final ArrayList<String> collaborators_urls) {
        String[] items = collaborators_names
                .toArray(new String[collaborators_names.size()]);

        // Tapping row i parses collaborators_urls.get(i) and opens it with ACTION_VIEW, so tapping
        // the second name opens the second URL.
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Uri weblink = Uri.parse(collaborators_urls.get(i));
                        Intent intent = new Intent(Intent.ACTION_VIEW, weblink);
                        activity.startActivity(intent);
                    }
                })
                .create().show();
    }

    /**
     * Dialog selector of activity
     */
    public void dialogSelectorActivity(ArrayList<String> list, final ArrayList<Activity> activities) {
        String[] items = list.toArray(new String[list.size()]);

        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the class of activities.get(i) is used, to build an explicit intent
                        // that the system instantiates; the object in the list is not started
                        // itself.
                        Intent intent = new Intent(activity, activities.get(i).getClass());
                        activity.startActivity(intent);
                    }
                })
                .create().show();
    }

    /**
     * Dialog selector of language
     */
    public void selectLanguage(final Activity act) {
        View view = LayoutInflater.from(act)
                .inflate(R.layout.dialog_select_language, null);
        ImageView btn_flag_eng = (ImageView) view.findViewById(R.id.btn_flag_eng);
        ImageView btn_flag_spa = (ImageView) view.findViewById(R.id.btn_flag_spa);
        ImageView btn_flag_ger = (ImageView) view.findViewById(R.id.btn_flag_ger);
        ImageView btn_flag_fre = (ImageView) view.findViewById(R.id.btn_flag_fre);
        ImageView btn_flag_pt_br = (ImageView) view.findViewById(R.id.btn_flag_pt_br);
        ShaPref sp = new ShaPref(act, act.getApplicationContext());
        String actuallang = sp.getPref("actual_lang");

        // getPref returns "" for a missing key, so a first run falls to the final else branch;
        // matching ignores case, so "EN" also highlights English.
        if(actuallang.equalsIgnoreCase("en")){
            btn_flag_eng.setBackgroundDrawable(act.getResources()
                    .getDrawable(R.drawable.shape_yellow_trans));
        }
        else if(actuallang.equalsIgnoreCase("es")){
            btn_flag_spa.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.shape_yellow_trans));
        }
        else if(actuallang.equalsIgnoreCase("de")){
            btn_flag_ger.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.shape_yellow_trans));
        }
        else if(actuallang.equalsIgnoreCase("fr")){
            btn_flag_fre.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.shape_yellow_trans));
        }
        else if(actuallang.equalsIgnoreCase("pt")){
            btn_flag_pt_br.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.shape_yellow_trans));
        }
        else{
            // An unrecognised or empty value highlights English and writes "en" back, so later
            // calls take the first branch instead.
            btn_flag_eng.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.shape_yellow_trans));
            sp.savePref("actual_lang", "en");
        }

        btn_flag_eng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadLanguage("en");
                alertDialog.dismiss();
            }
        });
        btn_flag_spa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadLanguage("es");
                alertDialog.dismiss();
            }
        });
        btn_flag_ger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadLanguage("de");
                alertDialog.dismiss();
            }
        });
        // The French and Portuguese flags only show a toast and close the dialog; actual_lang
        // keeps its old value.
        btn_flag_fre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                langNotAvailable();
                alertDialog.dismiss();
            }
        });
        btn_flag_pt_br.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                langNotAvailable();
                alertDialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setView(view);
        // Assigned before show(), so by the time any flag can be tapped the listeners find the
        // dialog they belong to.
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void loadLanguage(String lang){
        // Uses the activity field, not the act passed to selectLanguage; the new code is saved
        // before deleteDataAllFiles runs.
        ShaPref sp = new ShaPref(activity);
        sp.savePref("actual_lang", lang);
        csv2db loadDb = new csv2db(activity, activity.getApplicationContext());
        loadDb.deleteDataAllFiles();
    }

    private void langNotAvailable(){
        Toast.makeText(context,
                "This language is not supported actually! There are collaborators working on it.",
                Toast.LENGTH_LONG)
        .show();
    }
}
