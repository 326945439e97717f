/*
 * Binds JSON number records to list rows showing GSMNO, plus PRICE when showPrice is 1, with a
 * radio button for single selection. Each bind tags the row's views with their position. A click
 * on the radio button or the number text turns that tag into selectedPosition and redraws the
 * list, so one row shows as checked and getSelectedItem returns its record.
 */
package aadhaar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class NumberListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private JSONObject currentItem;

    private ArrayList items;
    private Typeface typeface;
    /**
     * -1 means no row is chosen; any other value is an index into items.
     */
    private int selectedPosition = -1;
    int showPrice;

    public NumberListAdapter(Context context, ArrayList items, Typeface typeface, int showPrice) {
        this.context = context;
        this.showPrice = showPrice;
        this.items = items;
        this.typeface = typeface;
        inflater = LayoutInflater.from(context);
    }

    public JSONObject getSelectedItem(){
        // The selection is only an index, so this returns whatever record now sits at that index.
        if(selectedPosition != -1 && items.size() > 0){
            return (JSONObject) items.get(selectedPosition);
        }
        return null;
    }

    public void selectByView(View view){
        // A null view clears the selection without a redraw. Otherwise the Integer tag set in
        // getView becomes the selection, for example 3 for the fourth row, and the redraw rechecks
        // every visible row.
        selectedPosition = -1;
        if(view != null){
            selectedPosition = (Integer)(view).getTag();
            notifyDataSetChanged();
        }
    }


    public void clearSelection(){
        // There is no redraw here, so a checked radio button stays visible until the list next
        // rebinds.
        selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int mainPos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Rows are recycled: a new row looks up its views once into a ViewHolder, and a reused row
        // takes them from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_number_item, parent, false);
            holder.container = (RelativeLayout) view.findViewById(R.id.list_container);
            holder.numberText = (TextView) view.findViewById(R.id.item_number);
            holder.priceText = (TextView) view.findViewById(R.id.item_price);

            holder.radioButton = (RadioButton) view.findViewById(R.id.item_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            currentItem = (JSONObject) items.get(mainPos);

            holder.numberText.setText(currentItem.optString("GSMNO"));
            holder.numberText.setTypeface(typeface);
            if(showPrice == 1){
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(currentItem.optString("PRICE"));
                holder.priceText.setTypeface(typeface);
            }else{
                holder.priceText.setVisibility(View.GONE);
            }

            // Both branches are needed because a recycled row keeps the checked state of the row
            // it last showed.
            if (mainPos == selectedPosition) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            // Tags are reset on every bind because a recycled row may now sit at a different
            // position.
            holder.radioButton.setTag(mainPos);
            holder.numberText.setTag(mainPos);
            holder.container.setTag(mainPos);
            // Rows alternate by position: 0 is dark, 1 is light, 2 is dark.
            if(mainPos % 2 == 1){
                holder.container.setBackgroundResource(R.color.light_selector);
            }else{
                holder.container.setBackgroundResource(R.color.darkshade_selector);
            }
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectByView(view);
                }
            });

            holder.numberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectByView(view);
                }
            });
        } catch (Exception ex) {
            // Any failure while binding is only printed, and the row is returned with whatever
            // content it already had.
            System.out.println("Exception : "+ex.toString());
        }
        return view;
    }

    private class ViewHolder {
        private RelativeLayout container;
        private TextView numberText, priceText;
        private RadioButton radioButton;
    }

}
