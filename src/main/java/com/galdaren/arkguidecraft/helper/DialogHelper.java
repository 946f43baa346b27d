/*
 * Shows the app's informational dialogs: a full-screen help screen, a developer info screen, a
 * one-time ads notice and a plain message box. Preference flags read and written through ShaPref
 * decide whether the help, developer and ads dialogs appear again. Every method builds its views
 * or dialogs with activity, so callers need the Activity constructor; the other two constructors
 * leave activity null.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;

import java.util.ArrayList;

public class DialogHelper {

    private Activity activity;
    private Context context;
    private AlertDialog alertDialog;
    /**
     * Kept as a field so the close listener in showAlertDialogHelp can dismiss the dialog that is
     * created after the listener is attached.
     */
    private Dialog dialog;

    public DialogHelper() {

    }

    public DialogHelper(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Shows the help screen unless the user earlier chose not to see it again; resume true forces
     * it regardless of that flag.
     */
    public void showAlertDialogHelp(boolean resume) {
        final ShaPref pref = new ShaPref(activity, context);
        if (!pref.getBooleanPref("is_showed_dialog_info") || resume) {
            // The layout must contain the close image and checkbox ids looked up below, or
            // findViewById returns null and setting the listener throws.
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_help_main, null);
            ImageView dialog_help_close = (ImageView) view.findViewById(R.id.dialog_help_close);
            final CheckBox dialog_help_check_show = (CheckBox) view.findViewById(R.id.dialog_help_check_show);
            dialog_help_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is saved only when the box is ticked at close, so closing without
                    // it brings the screen back next time.
                    if (dialog_help_check_show.isChecked()) {
                        pref.savePref("is_showed_dialog_info", true);
                    }
                    dialog.dismiss();
                }
            });

            dialog = new AlertDialog.Builder(activity).setView(view).create();
            WindowManager.LayoutParams params_main = new WindowManager.LayoutParams();
            params_main.copyFrom(dialog.getWindow().getAttributes());
            params_main.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params_main.height = FrameLayout.LayoutParams.MATCH_PARENT;
            // Stretches the window to fill the screen and clears its frame, so the inflated layout
            // supplies the whole look.
            dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    /**
     * Shown once per app version: the stored version string is compared with the current one, and
     * internalCheck true shows it anyway.
     */
    public void showDialogDevInfo(boolean internalCheck) {
        final ShaPref pref = new ShaPref(activity, context);
        final Helper helper = new Helper(context);
        if (!pref.getPref("is_showed_dialog_info_dev_version").equalsIgnoreCase(helper.actualDeviceVersion()) || internalCheck) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_dev_info, null);

            ImageView dialog_dev_info_empyrion_btn = (ImageView) view.findViewById(R.id.dialog_dev_info_empyrion_btn);
            dialog_dev_info_empyrion_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadInfo(1);
                }
            });

            ImageView dialog_dev_info_community_btn = (ImageView) view.findViewById(R.id.dialog_dev_info_community_btn);
            dialog_dev_info_community_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helper helperr = new Helper(activity);
                    helperr.loadWeb("https://plus.google.com/communities/110254538763706927443", activity);
                }
            });

            TextView dialog_dev_info_issue_01_btn = (TextView) view.findViewById(R.id.dialog_dev_info_issue_01_btn);
            dialog_dev_info_issue_01_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        Helper helper = new Helper();
                        // Deletes both local databases by name; any failure is reported in a long
                        // toast instead of crashing.
                        helper.deleteDatabase(activity, "MiBD_ItemList");
                        helper.deleteDatabase(activity, "MiBD_EngCal");

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity.getApplicationContext(), "There is not possible delete databases", Toast.LENGTH_LONG).show();
                    }
                }
            });

            TextView dialog_dev_msg_s = (TextView) view.findViewById(R.id.dialog_dev_msg_s);
            TextView dialog_dev_msg_t = (TextView) view.findViewById(R.id.dialog_dev_msg_t);
            dialog_dev_msg_t.setText("DONATIONS");
            // The message body comes from the dev_msg.txt asset and the patch notes from the
            // patch_notes preference, so both can change without touching this layout.
            dialog_dev_msg_s.setText(new Helper(activity).loadAssetTextAsString(context, "dev_msg.txt"));

            TextView dialog_dev_patch_notes = (TextView) view.findViewById(R.id.dialog_dev_patch_notes);
            dialog_dev_patch_notes.setText(new ShaPref(activity).getPref("patch_notes"));

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            builder.setNegativeButton("close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Only the close button records the version, so dismissing with back leaves
                    // the screen to show again on the next call.
                    pref.savePref("is_showed_dialog_info_dev_version", helper.actualDeviceVersion());
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Builds parallel lists in which the label at each position matches the link at the same
     * position, so entries must be added in pairs; any index other than 1 passes two empty lists.
     */
    private void loadInfo(int index) {
        ArrayList<String> collaborators = new ArrayList<String>();
        ArrayList<String> links = new ArrayList<String>();
        if (index == 1) {
            collaborators.add("Steam: Empyrion game");
            collaborators.add("Google Play: Android Guide (unavailable)");
            collaborators.add("Download: Android Guide");
            links.add("http://store.steampowered.com/app/383120");
            links.add("https://play.google.com/store/apps/details?id=com.galdaren.empyrionguide");
            links.add("http://steamcommunity.com/groups/empyrionandroidguide");
        }
        new DialogSelector(activity).dialogSelectorCollaborators(collaborators, links);
    }

    /**
     * Both buttons set no_show_dialog_ads so the notice is not repeated; only Ok also sets
     * pref_ads_no_video. Dismissing by back or an outside touch saves nothing.
     */
    public void showDialogNewAds() {
        ShaPref pref = new ShaPref(activity);
        if (!pref.getBooleanPref("no_show_dialog_ads")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.dialog_new_ads_summary)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new ShaPref(activity).savePref("pref_ads_no_video", true);
                            new ShaPref(activity).savePref("no_show_dialog_ads", true);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            new ShaPref(activity).savePref("no_show_dialog_ads", true);
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * A titled message box with a single close button; nothing is stored.
     */
    public void loadDialogUniversal(String titleS, String msgS) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleS);
        builder.setMessage(msgS)
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
