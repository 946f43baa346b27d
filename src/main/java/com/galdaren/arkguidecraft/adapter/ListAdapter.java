/*
 * Renders List items as list_item rows for list screens such as the taming creature list. getView
 * reuses a recycled row when given one, writes the id, loads the image by its drawable/name path
 * with ic_no_image as fallback, then colours and indents the name by its dashes and sets the
 * second-line name. setBaseIngBack then picks the row background from the name, so each bound row
 * has its colour, margins and background set again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter{
    protected Activity activity;
    protected ArrayList<List> items;

    public ListAdapter(Activity activity, ArrayList<List> items) {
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
        // Returns the stored id, which the taming list passes on as the selected item.
        return items.get(position).getId();
    }
    
    public String getItemNombre(int position) {
        return items.get(position).getName().toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List item = items.get(position);

        if(convertView == null){
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent and false gives the row root layout parameters from the
            // list without attaching it; the list attaches the row itself.
            convertView = inf.inflate(R.layout.list_item, parent, false);     
        }        
        
        ((TextView)convertView.findViewById(R.id.id_list)).setText(String.valueOf(item.getId()));
        
        LinearLayout layoutLines;
        layoutLines = (LinearLayout)convertView.findViewById(R.id.list_layout);
        ImageView icon = (ImageView)convertView.findViewById(R.id.list_img);
        // An unknown name resolves to 0, so getDrawable throws and the catch below tries the
        // ic_no_image placeholder by name.
        int identificadorRecurso = activity.getResources().getIdentifier((item.getImg_dra()), "drawable", activity.getPackageName());
        try{
        	Log.i("Drawable_image", String.valueOf(identificadorRecurso) + " - "+item.getImg_dra());
        	icon.setImageDrawable(activity.getResources().getDrawable(identificadorRecurso));     	
        }catch(Exception e){
        	e.printStackTrace();
        	try {
        		identificadorRecurso = activity.getResources().getIdentifier(("drawable/ic_no_image"), "drawable", activity.getPackageName());
            	icon.setImageDrawable(activity.getResources().getDrawable(identificadorRecurso));
			} catch (Exception e2) {
				e.printStackTrace();
			}
        }
        // This cast holds only while the parent of list_layout in list_item is a LinearLayout.
        // Every branch below sets all four margins, so a recycled row never keeps an earlier
        // indent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutLines.getLayoutParams();
        // Indent and colour the row by the number of leading dashes
        
        TextView tvname  = (TextView)convertView.findViewById(R.id.list_name);
        
        // contains matches dashes anywhere, and the longest run is tested first because a name
        // with three dashes also contains two and one. A single dash counts only when its first
        // index is below 3: -Wood (index 0) and T-Rex (index 1) both get blue and a 20 indent,
        // while Stone-Axe (index 5) gets the plain colour and no indent.
        if(item.getName().contains("---")){
        	tvname.setTextColor(activity.getResources().getColor(R.color.ark_orange));
        	params.setMargins(40, 0, 0, 0);
        }else if(item.getName().contains("--")){
        	tvname.setTextColor(activity.getResources().getColor(R.color.ark_yellow));
        	params.setMargins(30, 0, 0, 0);
        }else if(item.getName().contains("-") && item.getName().indexOf("-") < 3){
        	try{Log.i("INDEX: ", String.valueOf(item.getName().indexOf("-")));}catch(Exception e){e.printStackTrace();}
        	tvname.setTextColor(activity.getResources().getColor(R.color.ark_blue));
        	params.setMargins(20, 0, 0, 0);
        }else{
        	tvname.setTextColor(activity.getResources().getColor(R.color.ark_blue2));
        	params.setMargins(0, 0, 0, 0);
        } 
        
        // Setting the changed parameters back makes the row lay out again with the new margin.
        layoutLines.setLayoutParams(params);
        tvname.setText(item.getName());
        
        TextView tvnamelang  = (TextView)convertView.findViewById(R.id.list_name_lang);
        tvnamelang.setText(item.getNameLang());
        
        // Passes the raw name with its dashes; setBaseIngBack matches the dashed forms itself.
        setBaseIngBack(item.getName(), layoutLines);

        return convertView;
    }
    
    private void setBaseIngBack(String ing_name, LinearLayout layoutBase) {
    	try{
    		// The first three patterns each match a real tab character; the last matches a
    		// backslash followed by t, so both forms are removed before the comparison.
    		ing_name = ing_name.replaceAll("\t", "");
    		ing_name = ing_name.replaceAll("\\t", "");
    		ing_name = ing_name.replaceAll("\\\t", "");    		
    		ing_name = ing_name.replaceAll("\\\\t", "");
    		
    	}catch(Exception ee){ee.printStackTrace();}
    	
    	Log.i("ListAdapter-N2Paint", "|"+ing_name+"|");			
		
		// Each branch is an exact, case-insensitive match of one of 13 names with zero to three
		// leading dashes, and all four branches give the same yellow background. Anything else,
		// such as ----Wood or a name with extra spaces, falls through to grey.
		if(ing_name.equalsIgnoreCase("Chitin") || 
				ing_name.equalsIgnoreCase("Keratin") || 
				ing_name.equalsIgnoreCase("Chitin/Keratin") ||
				ing_name.equalsIgnoreCase("Hide") || 
				ing_name.equalsIgnoreCase("Oil") ||
				ing_name.equalsIgnoreCase("Crystal") ||
				ing_name.equalsIgnoreCase("Obsidian") ||
				ing_name.equalsIgnoreCase("Stone") ||
				ing_name.equalsIgnoreCase("Metal") ||
				ing_name.equalsIgnoreCase("Wood") ||
				ing_name.equalsIgnoreCase("Thatch") ||
				ing_name.equalsIgnoreCase("Fiber") ||
				ing_name.equalsIgnoreCase("Silica Pearls")){
			
			layoutBase.setBackground(activity.getResources().getDrawable(R.drawable.a_background_colour_yellowtrans));
		}else if(ing_name.equalsIgnoreCase("-Chitin") || 
				ing_name.equalsIgnoreCase("-Keratin") || 
				ing_name.equalsIgnoreCase("-Chitin/Keratin") ||
				ing_name.equalsIgnoreCase("-Hide") || 
				ing_name.equalsIgnoreCase("-Oil") ||
				ing_name.equalsIgnoreCase("-Crystal") ||
				ing_name.equalsIgnoreCase("-Obsidian") ||
				ing_name.equalsIgnoreCase("-Stone") ||
				ing_name.equalsIgnoreCase("-Metal") ||
				ing_name.equalsIgnoreCase("-Wood") ||
				ing_name.equalsIgnoreCase("-Thatch") ||
				ing_name.equalsIgnoreCase("-Fiber") ||
				ing_name.equalsIgnoreCase("-Silica Pearls")){
			
			layoutBase.setBackground(activity.getResources().getDrawable(R.drawable.a_background_colour_yellowtrans));	
		}else if(ing_name.equalsIgnoreCase("--Chitin") || 
				ing_name.equalsIgnoreCase("--Keratin") || 
				ing_name.equalsIgnoreCase("--Chitin/Keratin") ||
				ing_name.equalsIgnoreCase("--Hide") || 
				ing_name.equalsIgnoreCase("--Oil") ||
				ing_name.equalsIgnoreCase("--Crystal") ||
				ing_name.equalsIgnoreCase("--Obsidian") ||
				ing_name.equalsIgnoreCase("--Stone") ||
				ing_name.equalsIgnoreCase("--Metal") ||
				ing_name.equalsIgnoreCase("--Wood") ||
				ing_name.equalsIgnoreCase("--Thatch") ||
				ing_name.equalsIgnoreCase("--Fiber") ||
				ing_name.equalsIgnoreCase("--Silica Pearls")){
			
			layoutBase.setBackground(activity.getResources().getDrawable(R.drawable.a_background_colour_yellowtrans));		
		}else if(ing_name.equalsIgnoreCase("---Chitin") || 
				ing_name.equalsIgnoreCase("---Keratin") || 
				ing_name.equalsIgnoreCase("---Chitin/Keratin") ||
				ing_name.equalsIgnoreCase("---Hide") || 
				ing_name.equalsIgnoreCase("---Oil") ||
				ing_name.equalsIgnoreCase("---Crystal") ||
				ing_name.equalsIgnoreCase("---Obsidian") ||
				ing_name.equalsIgnoreCase("---Stone") ||
				ing_name.equalsIgnoreCase("---Metal") ||
				ing_name.equalsIgnoreCase("---Wood") ||
				ing_name.equalsIgnoreCase("---Thatch") ||
				ing_name.equalsIgnoreCase("---Fiber") ||
				ing_name.equalsIgnoreCase("---Silica Pearls")){
			
			layoutBase.setBackground(activity.getResources().getDrawable(R.drawable.a_background_colour_yellowtrans));
		}else{
			// Setting a background in every case keeps a recycled row from showing an earlier
			// yellow tint.
			layoutBase.setBackground(activity.getResources().getDrawable(R.drawable.a_background_colour_greytrans));
		} 
		
	}
}
