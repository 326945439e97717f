/*
 * Binds a list of JSON reservation records to list-view rows, showing each number with its
 * transaction type and a button reading either CAF entry or pay, and hands the tapped record to
 * the ReservedNumber screen. Two lists are kept: arrayList is what the view shows and numList is
 * the full set, so filter() rebuilds arrayList from numList by a substring match on GSMNO. A
 * selected position set by itemCheckChanged() drives getSelectedItem() and
 * deleteSelectedPosition(), and both filter() and deletion clear it before notifyDataSetChanged()
 * redraws.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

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

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservedListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's own list, not a copy: filter() clears and refills it, so the caller sees the
     * filtered contents too.
     */
    private ArrayList<JSONObject> arrayList;
    /**
     * Scratch slot overwritten by each getView() and each button click; it holds no lasting state.
     */
    private JSONObject jsonObject;
    private Typeface m_TypeaFace_Light;
    private LayoutInflater inflater;
    /**
     * Snapshot of every record passed in, kept so filter() can restore rows it has dropped from
     * arrayList.
     */
    private ArrayList<JSONObject> numList = null;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public ReservedListAdapter(Context context, ArrayList<JSONObject> arrayList, Typeface m_TypeaFace_Light) {

        this.context = context;
        this.arrayList = arrayList;
        this.m_TypeaFace_Light = m_TypeaFace_Light;

        inflater = LayoutInflater.from(context);
        this.numList = new ArrayList<>();
        this.numList.addAll(arrayList);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        private LinearLayout row;
        private TextView tv_m, tv_t;
        private RippleView text_a;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row already carries its ViewHolder, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.reserved_row, parent, false);
            holder.row = (LinearLayout) convertView.findViewById(R.id.row);
            holder.tv_m = (TextView) convertView.findViewById(R.id.tv_m);
            holder.tv_t = (TextView) convertView.findViewById(R.id.tv_t);
            holder.text_a = (RippleView) convertView.findViewById(R.id.text_a);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing key is shown as an empty string, so a recycled row does not keep its previous
        // content.
        try {
            jsonObject = arrayList.get(position);

            holder.tv_m.setText(jsonObject.optString("GSMNO"));
            holder.tv_m.setTypeface(m_TypeaFace_Light);

            holder.tv_t.setText(jsonObject.optString("TRANS_TYPE"));
            holder.tv_t.setTypeface(m_TypeaFace_Light);

            // Only CAF_STATUS "1" gives the blue CAF entry button; a missing key reads as an empty
            // string and falls to the pink pay button.
            if (jsonObject.optString("CAF_STATUS").equalsIgnoreCase("1")) {
                holder.text_a.setBackgroundResource(R.drawable.blue_button);
                holder.text_a.setText(context.getResources().getString(R.string.txt_caf_entry));
            } else {
                holder.text_a.setBackgroundResource(R.drawable.pink_button);
                holder.text_a.setText(context.getResources().getString(R.string.txt_pay));
            }

            holder.text_a.setTypeface(m_TypeaFace_Light);

            // These Integer tags are what itemCheckChanged() later reads back as the selected
            // position.
            holder.tv_m.setTag(position);
            holder.tv_t.setTag(position);
            holder.row.setTag(position);

            // Rows alternate: positions 1, 3, 5 get black_grey and positions 0, 2, 4 white.
            if (position % 2 == 1) {
                holder.row.setBackgroundResource(R.color.black_grey);
            } else {
                holder.row.setBackgroundResource(R.color.white);
            }

            holder.text_a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (arrayList != null && arrayList.size() > 0) {

                        // The record is read again at click time from the captured position, so it
                        // reflects arrayList as it stands then.
                        jsonObject = arrayList.get(position);

                        if (context instanceof ReservedNumber) {
                            ((ReservedNumber) context).proceedWithReservation(jsonObject);
                        }
                    }
                }
            });
        } catch (Exception ex) {
        }
        return convertView;
    }

    /**
     * The view must carry an Integer position tag as set in getView(); a view without one fails
     * the cast or the unboxing.
     */
    public void itemCheckChanged(View view) {
        selectedPosition = -1;
        if (view != null) {
            selectedPosition = (Integer) view.getTag();
            notifyDataSetChanged();
        }
    }

    public JSONObject getSelectedItem() {
        if (selectedPosition != -1) {
            return arrayList.get(selectedPosition);
        }
        return null;
    }

    public void deleteSelectedPosition() {
        // The row is removed from both the shown list and numList, so filter() does not bring it
        // back.
        if (selectedPosition != -1) {
            // List.remove(int) returns the record, and removing that object from numList matches
            // it because both lists hold the same instances.
            numList.remove(arrayList.remove(selectedPosition));
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void filter(String charText) {
        // charText must not be null.
        charText = charText.toLowerCase(Locale.getDefault());
        // Positions change once the list is rebuilt, so any earlier selection would point at the
        // wrong record.
        selectedPosition = -1;
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(numList);
        } else {
            for (JSONObject obj : numList) {
                try {
                    // Substring match on GSMNO: query "98" keeps 9876543210 and drops 7012345678;
                    // a record without GSMNO throws JSONException and is left out.
                    if (obj.getString("GSMNO").toString().toLowerCase(Locale.ENGLISH).contains(charText)) {
                        arrayList.add(obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        notifyDataSetChanged();
    }
}
