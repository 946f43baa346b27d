/*
 * Feeds ListGridview items into grid cells built from list_adapter_gridview. getView reuses a
 * recycled cell when one is given, writes the item's id, looks up its image by name with a
 * placeholder fallback, and fills the info and level texts. Because cells are recycled, every
 * per-item setting, including visibility and padding, is written on each call rather than only
 * when a cell is inflated.
 */
package com.galdaren.arkguidecraft.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter{
    protected Activity activity;
    protected ArrayList<ListGridview> items;

    public GridviewAdapter(Activity activity, ArrayList<ListGridview> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's own id rather than its position, so click listeners get the stored
        // id.
        return items.get(position).getId();
    }
    
    /**
     * Returns the info text of the item at that position.
     */
    public String getItemNombre(int position) {
        return items.get(position).getTextInfo().toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListGridview item = items.get(position);

        // A new cell is inflated only when the grid supplies none to reuse.
        if(convertView == null){
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.list_adapter_gridview, null);   
        }        
        
        ((TextView)convertView.findViewById(R.id.grid_item_id)).setText(String.valueOf(item.getId()));
        
        ImageView icon = (ImageView)convertView.findViewById(R.id.grid_item_image);        
        // img_dra is in "drawable/name" form. An unknown name gives identifier 0, and getDrawable
        // then throws; the catch shows ic_no_image instead.
        int identifier = activity.getResources().getIdentifier((item.getImg_dra()), "drawable", activity.getPackageName());
        Log.i("ListAdapter", String.valueOf(identifier) + " : "+item.getImg_dra());
        try{
        	icon.setImageDrawable(activity.getResources().getDrawable(identifier));
        }catch(Exception e){
        	try{
        		icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_no_image));
        	} catch (Exception e2) {
        		e.printStackTrace();
        	}
        }
        
        TextView tvinfo  = (TextView)convertView.findViewById(R.id.grid_item_info);
        tvinfo.setText(item.getTextInfo());
        
        TextView tvlevel  = (TextView)convertView.findViewById(R.id.grid_item_level);
        tvlevel.setText(item.getTextLvl());
        
        // Empty info or level text hides that view; other text shows it again on a recycled view.
        if(tvinfo.getText().toString().equalsIgnoreCase("")){
        	tvinfo.setVisibility(View.GONE);
        }else{
        	tvinfo.setVisibility(View.VISIBLE);
        }
        
        if(tvlevel.getText().toString().equalsIgnoreCase("")){
        	tvlevel.setVisibility(View.GONE);
        }else{
        	tvlevel.setVisibility(View.VISIBLE);
        }
        
        // Only the add-content image gets 20 pixels of padding on each side; other images reset it
        // to 0 so a recycled cell drops it.
        if(item.getImg_dra().equalsIgnoreCase("drawable/ic_add_content")){
        	icon.setPadding(20, 20, 20, 20);
        }else{
        	icon.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }
}
