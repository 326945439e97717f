/*
 * Binds JSON objects describing reserved numbers to list rows and can narrow the shown rows by a
 * GSMNO substring. The constructor keeps the caller's list as items and copies its elements into
 * originalItems. filter rebuilds items from that copy, so the caller's list changes in place.
 * getView fills in the number and transaction type, picks the button's look from CAF_STATUS, and
 * the button passes the row's JSON to the hosting ReservedNumber screen.
 */
package aadhaar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.ReservedNumber;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservedNumberAdapter extends BaseAdapter
{
    /**
     * The unfiltered source for filter, filled only in the constructor, so an element added later
     * to the caller's list is dropped by the next filter call.
     */
    private  ArrayList                    originalItems = null;
    private  ArrayList                    items         = null;
    private  LayoutInflater               inflater      = null;
    private Typeface typeface                = null;
    private Context       context;
    private int           selectedPosition = -1;
    /**
     * Shared by getView and every button listener, so it holds whichever row was bound or tapped
     * last.
     */
    private JSONObject    currentItem;

    public ReservedNumberAdapter(Context ctx, ArrayList objects, Typeface tf)
    {
        context           = ctx;
        items             = objects;
        typeface          = tf;
        inflater          = LayoutInflater.from(context);
        originalItems     = new ArrayList();
        originalItems.addAll(items);
    }

    /**
     * The query is lowercased in the default locale and each GSMNO in the English locale, then
     * substring-matched. An empty query restores every original item; for example "98" keeps
     * 9876543210 but not 1234567890.
     */
    public void filter(String charText)
    {
        String xText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (xText.length() == 0)
        {
            items.addAll(originalItems);
        }
        else
        {
            for (Object item : originalItems)
            {
                try
                {
                    if (((JSONObject)item).getString("GSMNO").toString().toLowerCase(Locale.ENGLISH).contains(xText))
                    {
                        items.add((JSONObject)item);
                    }
                } 
                catch (JSONException e)
                {
                    // An item without a GSMNO is logged and left out of the filtered list.
                    e.printStackTrace();
                }
            }
        }
        // Makes the list call getCount and getView again for the new contents.
        notifyDataSetChanged();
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
        // The row position serves as the id, so an item's id changes after filtering.
        return position;
    }

    private class ViewHolder {
        private TextView  gsmText, transTypeText;
        private RippleView rippleView;
        private LinearLayout container;
    }

    public View getView(final int position, View convertView, final ViewGroup parent)
    {       
        ViewHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row gets its
        // holder back from the view's tag.
        if(convertView == null)
        {        
            holder      = new ViewHolder();
            convertView = inflater.inflate(R.layout.reserved_number_row, parent, false);
            holder.container           = (LinearLayout) convertView.findViewById(R.id.reserved_number_row);
            holder.gsmText           = (TextView)    convertView.findViewById(R.id.textViewRowGsmNo); 
            holder.transTypeText     = (TextView)    convertView.findViewById(R.id.textViewRowTransType);
            holder.rippleView	= (RippleView) convertView.findViewById(R.id.buttonRowProceed);
            convertView.setTag(holder);
        }
        else
        {   
            holder = (ViewHolder) convertView.getTag();
        }
        // A failure while binding clears the row's text and its button listener, so a recycled view
        // shows no stale number.
        try
        {
            currentItem = (JSONObject) items.get(position);
            holder.gsmText.setText(currentItem.getString("GSMNO"));
            holder.gsmText.setTypeface(typeface);           
            holder.transTypeText.setText(currentItem.getString("TRANS_TYPE"));
            holder.transTypeText.setTypeface(typeface);
            
            // A CAF_STATUS of "1" gives the blue button with the retrieve string, and any other
            // value gives the green one with the reserve string. Both branches set the background
            // and text because recycled rows keep the old ones.
            if(currentItem.getString("CAF_STATUS").equalsIgnoreCase("1")) {
                holder.rippleView.setBackgroundResource(R.drawable.round_button_blue);
                holder.rippleView.setText(context.getResources().getString(R.string.retrieve));
            }
            else {
                holder.rippleView.setBackgroundResource(R.drawable.round_button_green);
                holder.rippleView.setText(context.getResources().getString(R.string.reserve));
            }				
            holder.rippleView.setTypeface(typeface);
            holder.gsmText.setTag(position);
            holder.transTypeText.setTag(position);
            holder.container.setTag(position);

            // Odd positions get list_item_bg_one and even ones get list_item_bg. Both branches are
            // needed to overwrite a recycled row's background.
            if(position % 2 == 1)
            {                   
                holder.container.setBackgroundResource(R.color.list_item_bg_one);
            }
            else
            {
                holder.container.setBackgroundResource(R.color.list_item_bg);
            }
            // Each bind replaces the listener left from the view's previous row. It captures the
            // final position, not the JSON.
            holder.rippleView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(items != null && items.size() > 0) {
                        // Re-reads the item when tapped, since the shared currentItem may belong
                        // to another row by then.
                        currentItem = (JSONObject) items.get(position);
                        // The reservation call happens only when the adapter was built with a
                        // ReservedNumber context; with any other context the tap does nothing.
                        if(context instanceof ReservedNumber){
                            ((ReservedNumber)context).proceedWithReservation(currentItem);
                        }
                    }
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
            holder.gsmText.setText("");
            holder.transTypeText.setText("");
            holder.rippleView.setOnClickListener(null);
        }

        return convertView;
    }
}
