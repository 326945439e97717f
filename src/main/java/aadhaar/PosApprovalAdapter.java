/*
 * Binds a list of JSON objects to POS approval rows, one row per element of the list given to the
 * constructor, which the adapter keeps and reads directly. getView reuses rows through a
 * ViewHolder stored as the view's tag, fills four text views from fixed JSON keys, colours the
 * status by its approval code and alternates row backgrounds. Tapping the first column of a row
 * whose STATUS is Pending passes that row's JSON to the hosting POSApproval screen, when the
 * context is one.
 */
package aadhaar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.POSApproval;
import com.ixvofen.uniserve_sanchar_aadhaar.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PosApprovalAdapter extends BaseAdapter
{
    private  ArrayList                    originalItems = null;
    private  ArrayList                    items         = null;
    private  LayoutInflater               inflater      = null;
    private Typeface typeface                = null;
    private Context       context;
    private int           selectedPosition = -1;
    /**
     * Shared by getView and every click listener, so it holds whichever row was bound or tapped
     * last.
     */
    private JSONObject    currentItem;
    private HashMap<String, String> statusColors=null;

    public PosApprovalAdapter(Context ctx, ArrayList objects, Typeface tf)
    {
        context           = ctx;
        items             = objects;
        typeface          = tf;
        inflater          = LayoutInflater.from(context);
        originalItems     = new ArrayList();
        // Copies the elements, so later changes to items leave this list as it was; items itself
        // is the caller's list.
        originalItems.addAll(items);
        // Maps POS_APPRV_STATUS codes to colour strings: 0, 1 and 3 share one colour, while -1 and
        // 2 each have their own.
        statusColors=new HashMap<String, String>();
        statusColors.put("1", "#FFA500");
        statusColors.put("0", "#FFA500");
        statusColors.put("-1", "#ff0000");
        statusColors.put("2", "#00ff00");
        statusColors.put("3", "#FFA500");
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        // The row position doubles as the id, so an item's id changes when the list changes.
        return position;
    }

    private class ViewHolder {
        private TextView  ctopText, codeText, nameText, statusText;
        private LinearLayout container;
    }


    public View getView(final int position, View convertView, final ViewGroup parent)
    {       
        ViewHolder holder;

        // Only a new row is inflated and has its child views looked up; a recycled row gets its
        // holder back from the tag, which avoids repeated findViewById calls.
        if(convertView == null)
        { 

            holder      = new ViewHolder();
            convertView = inflater.inflate(R.layout.pos_approval_row, parent, false);
            holder.container           = (LinearLayout) convertView.findViewById(R.id.pos_approval_row_row);
            holder.ctopText          = (TextView)  convertView.findViewById(R.id.textViewRowPosCtop); 
            holder.codeText         = (TextView)  convertView.findViewById(R.id.textViewRowPosCode);
            holder.nameText    = (TextView)  convertView.findViewById(R.id.textViewRowPosName);	
            holder.statusText= (TextView) convertView.findViewById(R.id.textViewRowPosStatus);
            convertView.setTag(holder);

        }
        else
        {   
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing JSON key throws a JSONException and stops binding for this row at that step.
        try
        {
            currentItem = (JSONObject) items.get(position);
            holder.ctopText.setText(currentItem.getString("POS_CTOP"));
            holder.ctopText.setTypeface(typeface);
            holder.codeText.setText(currentItem.getString("POS_CODE"));
            holder.codeText.setTypeface(typeface);
            holder.nameText.setText(currentItem.getString("POS_NAME_SS"));
            holder.nameText.setTypeface(typeface);
            holder.statusText.setText(currentItem.getString("STATUS"));
            holder.statusText.setTypeface(typeface);
            // An unmapped code yields null, which parseColor cannot parse, so the catch below
            // skips the rest of this row's binding.
            holder.statusText.setTextColor(Color.parseColor(statusColors.get(currentItem.getString("POS_APPRV_STATUS"))));

            holder.ctopText.setTag(position);
            holder.codeText.setTag(position);
            holder.statusText.setTag(position);
			
            // Odd positions get list_item_bg_one and even ones get list_item_bg, so rows 0 and 2
            // match while 1 and 3 differ. Both branches set a background because a recycled row
            // still carries its old one.
            if(position % 2 == 1)
            {                   
                holder.container.setBackgroundResource(R.color.list_item_bg_one);
            }
            else
            {
                holder.container.setBackgroundResource(R.color.list_item_bg);
            }
            // Each bind sets a new listener, replacing the one left from the view's previous row.
            // It captures the final position, not the row's JSON.
            holder.ctopText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
					
                    try{
                        if(items != null && items.size() > 0) {
                            // Re-reads the item when tapped, because the shared currentItem may
                            // belong to another row by then.
                            currentItem = (JSONObject) items.get(position);																	  
                            // Only a Pending row (case-insensitive) opens the approval, and only
                            // when the context is a POSApproval. If STATUS is missing, getString
                            // throws and the catch below logs it.
                            if(currentItem!=null && currentItem.getString("STATUS").equalsIgnoreCase("Pending") && context instanceof POSApproval){
                                ((POSApproval) context).openAddressApproval(currentItem);
                            }
                        }
						
                    }catch(Exception ex){
					  ex.printStackTrace();
					}
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
            System.out.println("Exception :" + e.toString());
        }

        return convertView;
    }
}
