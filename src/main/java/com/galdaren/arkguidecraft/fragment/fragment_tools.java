/*
 * Shows a fixed list of six tool entries and opens a matching activity when one is tapped.
 * onCreateView inflates the layout, keeps the ListView in lv and installs the click handler.
 * onResume then builds the entries with getItems and sets a fresh ListAdapter each time the
 * fragment comes back. The handler goes by row position only, so the order of entries in getItems
 * and the order of its branches must stay in step.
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

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.activity.activity_items_admin_commands;
import com.galdaren.arkguidecraft.activity.activity_tool_engram_calculator;
import com.galdaren.arkguidecraft.activity.activity_tool_keyboard;
import com.galdaren.arkguidecraft.activity.activity_tool_level_up;
import com.galdaren.arkguidecraft.activity.activity_tool_stats_calculator;
import com.galdaren.arkguidecraft.activity.activity_tool_taming_dino;
import com.galdaren.arkguidecraft.adapter.List;
import com.galdaren.arkguidecraft.adapter.ListAdapter;

import java.util.ArrayList;

public class fragment_tools extends Fragment {

    /**
     * Set in onCreateView and read in onResume and the click handler; the framework calls
     * onCreateView before onResume, so lv is set by the time the adapter is attached.
     */
    protected ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_items_2, container, false);


        lv = (ListView) rootView.findViewById(R.id.items_listview);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here I check the value of the 'id'   which I'll set in the adapter
                Log.i("REELEGIDO", "pos: " + position + "\nPOS ADAP: " + lv.getAdapter().getItemId(position));
                // Position is zero based while the ids given to each List start at 1, so position
                // 0 is the entry with id 1, the engram calculator. A position past 5 matches no
                // branch and the tap does nothing.
                if (position == 0){
                    Intent intent = new Intent(getActivity(), activity_tool_engram_calculator.class);
                    getActivity().startActivity(intent);
                }else if(position == 1){
                    Intent intent = new Intent(getActivity(), activity_items_admin_commands.class);
                    getActivity().startActivity(intent);
                }
                else if(position == 2){
                    Intent intent = new Intent(getActivity(), activity_tool_level_up.class);
                    getActivity().startActivity(intent);
                }
                else if(position == 3){
                    Intent intent = new Intent(getActivity(), activity_tool_taming_dino.class);
                    getActivity().startActivity(intent);
                }
                else if(position == 4){
                    Intent intent = new Intent(getActivity(), activity_tool_keyboard.class);
                    getActivity().startActivity(intent);
                }
                else if(position == 5){
                    Intent intent = new Intent(getActivity(), activity_tool_stats_calculator.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        return rootView;
    }

    /**
     * Builds the six entries in display order, each with an id from 1 to 6, a title and summary
     * from string resources, and a drawable path as text. Adding, removing or reordering an entry
     * here means changing the matching position branch in the click handler.
     */
    private ArrayList<List> getItems() {
        ArrayList<List> items = new ArrayList<List>();
        items.add(new List(1,getResources().getString(R.string.engrams_calculator_title), getResources().getString(R.string.engrams_calculator_summary),"drawable/ic_engram"));

        items.add(new List(2,getResources().getString(R.string.lvlcraft_03_res), getResources().getString(R.string.admin_item_summary),"drawable/ic_development"));

        items.add(new List(3, getResources().getString(R.string.tool_level_up_title), getResources().getString(R.string.tool_level_up_title_summ),"drawable/ic_development"));

        items.add(new List(4,getResources().getString(R.string.taming_calculator_title), getResources().getString(R.string.taming_calculator_summ),"drawable/dino_taming"));

        items.add(new List(5, getResources().getString(R.string.controls_title), getResources().getString(R.string.controls_summary), "drawable/button_a"));

        items.add(new List(6,getResources().getString(R.string.stats_calculator_tit), getResources().getString(R.string.stats_calculator_msg),"drawable/icon_hunger_a"));
        return items;
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getItems reads resources, which needs the fragment attached, and onResume runs while it
        // is. If building fails, only the stack trace is printed and lv keeps its previous
        // adapter, or stays empty on the first resume.
        try {
            ArrayList<List> items = getItems();
            ListAdapter listAdapter= new ListAdapter( getActivity(), items );
            lv.setAdapter( listAdapter );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
