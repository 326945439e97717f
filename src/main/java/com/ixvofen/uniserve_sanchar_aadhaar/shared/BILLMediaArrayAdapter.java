/*
 * Adapter that shows a list of string maps in an AutoCompleteTextView, each with a "Header", an
 * "Item" and a "Visible" flag. getView inflates bill_media_drop_item and fills both texts, hiding
 * the header when the flag says so. getDropDownView takes the base ArrayAdapter row instead and
 * paints it white.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

import java.util.HashMap;
import java.util.List;

public class BILLMediaArrayAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final LayoutInflater 	mInflater;

	private final  List<HashMap<String, String>> items;
	AutoCompleteTextView tv_textview;

    /**
     * The same list goes to the base class and into items, so both read the same entries. The raw
     * List is assigned unchecked; its elements must be HashMap<String, String> or createItemView
     * fails with a ClassCastException.
     */
    public BILLMediaArrayAdapter(Context context, List items, AutoCompleteTextView textview_mediaaccount) {
        super(context, 0, items);
        
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.items=items;
        this.tv_textview = textview_mediaaccount;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	return createItemView(position, convertView, parent);
    	
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; a new row is inflated on every call, so no earlier header
        // visibility can carry over.
        final View view = mInflater.inflate(R.layout.bill_media_drop_item, parent, false);
        final TextView tvHeader = (TextView) view.findViewById(R.id.tv_header);
        final TextView tvItem = (TextView) view.findViewById(R.id.tv_item) ;
		HashMap<String, String> item = items.get(position);
		tvHeader.setText(item.get("Header"));
		tvItem.setText(item.get("Item"));
		tvHeader.setTextColor (Color.BLACK);
		// The header is hidden only when "Visible" equals "false" in any letter case; any other
		// value leaves it shown.
		String visible=item.get("Visible");
		if(visible.equalsIgnoreCase("false")) {
			tvHeader.setVisibility(View.GONE);
		}

        return view;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Passing null as convertView makes the base class build a fresh row each time before it
        // is painted white.
        View rowView = super.getDropDownView(position, null, parent);

        rowView.setBackgroundColor(Color.WHITE);

        return rowView;
    }
}
