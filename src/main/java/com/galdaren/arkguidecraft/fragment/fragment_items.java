/*
 * Shows the main menu of guide sections as a list whose rows start the matching activities.
 * getItems builds eight rows from string and drawable resources, and onResume sets them as the
 * adapter each time the fragment becomes visible. A click dispatches on the row position, 0 to 7,
 * not on the row id, so the order in getItems must match the chain of branches in the click
 * handler. Navigation happens only while the shared preference app_online is not "offline";
 * otherwise a toast is shown. Two extra text views open a help dialog and a donation page, and the
 * donation view is hidden when the slideme preference is true.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_helper_ineedhelp;
import com.galdaren.arkguidecraft.activity.activity_items_craft01;
import com.galdaren.arkguidecraft.activity.activity_items_dino;
import com.galdaren.arkguidecraft.activity.activity_items_new_items;
import com.galdaren.arkguidecraft.activity.activity_items_saddle;
import com.galdaren.arkguidecraft.activity.activity_items_search;
import com.galdaren.arkguidecraft.activity.activity_tool_crafting_requeriments_list;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;
import com.galdaren.arkguidecraft.helper.DialogHelper;
import com.galdaren.arkguidecraft.helper.Helper;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.util.ArrayList;

public class fragment_items extends Fragment {

    protected ListView lv;
    protected TextView tv_help;
    protected TextView tv_donation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_items_main, container, false);
        lv = (ListView) view.findViewById(R.id.items_listview);
        tv_help = (TextView) view.findViewById(R.id.items_help);
        tv_donation = (TextView) view.findViewById(R.id.items_donation);
        // Read once at view creation; changing the preference later has no effect until the view
        // is created again.
        if (new ShaPref(getActivity()).getBooleanPref("slideme")) {
            tv_donation.setVisibility(View.GONE);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: " + lv.getAdapter().getItemId(position));
                // The comparison ignores case, so "OFFLINE" also blocks navigation; getPref must
                // return a non-null string here, or equalsIgnoreCase throws.
                if (!new ShaPref(getActivity()).getPref("app_online").equalsIgnoreCase("offline")) {
                    // Position 0 matches the row with id 1 from getItems and position 7 the row
                    // with id 8; any position past 7 does nothing.
                    if (position == 0) {
                        Intent i = new Intent(getActivity(), activity_items_01.class);
                        getActivity().startActivity(i);
                    } else if (position == 1) {
                        Intent i = new Intent(getActivity(), activity_items_craft01.class);
                        getActivity().startActivity(i);
                    } else if (position == 2) {
                        Intent i = new Intent(getActivity(), activity_items_search.class);
                        getActivity().startActivity(i);
                    } else if (position == 3) {
                        Intent i = new Intent(getActivity(), activity_items_dino.class);
                        getActivity().startActivity(i);
                    } else if (position == 4) {
                        Intent i = new Intent(getActivity(), activity_items_saddle.class);
                        getActivity().startActivity(i);
                    }else if (position == 5) {
                        // These later branches call the fragment's own startActivity, which
                        // launches the target activity in the same way as
                        // getActivity().startActivity.
                        Intent i = new Intent(getActivity(), activity_tool_crafting_requeriments_list.class);
                        startActivity(i);
                    }else if (position == 6) {
                        Intent i = new Intent(getActivity(), activity_helper_ineedhelp.class);
                        startActivity(i);
                    }else if (position == 7) {
                        Intent i = new Intent(getActivity(), activity_items_new_items.class);
                        startActivity(i);
                    }
                } else {
                    // Shown for every tapped row while the preference reads offline, whatever the
                    // position.
                    Toast.makeText(getActivity(), "There is a problem with app, contact with developer. Sorry!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelper(getActivity()).showAlertDialogHelp(true);
            }
        });
        tv_donation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the donation page through Helper and then shows a long toast.
                new Helper(getActivity()).loadWeb("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID", getActivity());
                Toast.makeText(getActivity(), "Link into community", Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    /**
     * Rows are read from resources on each call, so they follow the current locale; the first
     * argument is the row id, which the click handler does not use.
     */
    private ArrayList<List> getItems() {
        ArrayList<List> list = new ArrayList<List>();
        list.add(new List(1, getResources().getString(R.string.lvlcraft_01_lvls), getResources().getString(R.string.lvlcraft_01_lvls_info), "drawable/ic_engram"));
        list.add(new List(2, getResources().getString(R.string.craft_title), getResources().getString(R.string.craft_summary), "drawable/ic_icon_craft"));
        list.add(new List(3, getResources().getString(R.string.lvlcraft_02_items), getResources().getString(R.string.search_item_summary), "drawable/items_icon"));
        list.add(new List(4, getResources().getString(R.string.dino_title), getResources().getString(R.string.dino_item_summary), "drawable/items_dino"));
        list.add(new List(5, getResources().getString(R.string.saddle_shortcut_title), getResources().getString(R.string.saddle_shortcut_summary), "drawable/ic_saddle"));
        list.add(new List(6, getResources().getString(R.string.items_list_title), getResources().getString(R.string.items_list_summ), "drawable/ic_icon_craft"));
        list.add(new List(7, getResources().getString(R.string.help_ineed_title), getResources().getString(R.string.help_ineed_message0), "drawable/ic_help_information"));
        list.add(new List(8, getResources().getString(R.string.new_items_title), getResources().getString(R.string.new_items_msg), "drawable/ic_news"));
        return list;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume; if building throws, the error is printed and the list keeps its
        // previous adapter, or has none on the first show.
        try {
            ArrayList<List> items = getItems();
            ListAdapter adapter = new ListAdapter(getActivity(), items);
            lv.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
