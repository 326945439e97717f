/*
 * Binds a list of HashMap rows, keyed by NAME, NUMBER and optionally Agent_Identification_Flag,
 * into agent_row_item views, and sends taps back to a ManageAccounts host. The mode fixed at
 * construction picks layout and taps: 0 shows only the name, and a tap on the select area reports
 * the name; 1 also shows the number and an action view, where select reports the number and action
 * opens editing. updateItems swaps the whole row set and triggers a refresh, and getView reuses
 * row views through a ViewHolder kept in each view's tag.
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

import com.ixvofen.uniserve_sanchar_aadhaar.ManageAccounts;
import com.ixvofen.uniserve_sanchar_aadhaar.R;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountListAdapter extends BaseAdapter {
   private ArrayList items = null;
    private int selectedPosition = -1;
   private Context context;
    String selectedValue = "";
    private Typeface typeface;

    private LayoutInflater inflater;
     private int mode=0;

    public AccountListAdapter(Context context, ArrayList items, Typeface typeface, int mode) {
        this.mode=mode;
        this.context = context;
        this.typeface=typeface;
        inflater = LayoutInflater.from(this.context);
        // Copies the caller's rows into a list the adapter owns, so later adds or removals on the
        // caller's list don't show until updateItems is called.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    public void updateItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        // Makes the list widget rebind, so getCount and getView run again over the new rows.
        notifyDataSetChanged();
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
        // Rows have no stable identity: the id is the index, so a row's id changes when
        // updateItems reorders the rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the row is inflated and its child
        // lookups are cached in a ViewHolder on the tag. Otherwise the tag returns those lookups
        // and findViewById is skipped.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.agent_row_item, parent, false);

            viewHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.rowItemLayout);

            viewHolder.nameView =  (TextView) convertView.findViewById(R.id.nameView);
            viewHolder.rippleView =(RippleView) convertView.findViewById(R.id.rippleView);
            viewHolder.selectView= (TextView) convertView.findViewById(R.id.selectView);
            viewHolder.actionView= (TextView) convertView.findViewById(R.id.actionView);
            viewHolder.numberView=(TextView)convertView.findViewById(R.id.numberView);
            viewHolder.selectLayout=(LinearLayout)convertView.findViewById(R.id.selectLayout);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The NAME value must be a CharSequence or this cast throws ClassCastException.
        viewHolder.nameView.setText((CharSequence)(((HashMap) (items.get(position))).get("NAME")));
        viewHolder.nameView.setTypeface(typeface);
        viewHolder.nameView.setTag(position);
        // Visibility is reset on every bind because a recycled row keeps whatever its previous row
        // set; mode 1 and the DIRECT flag then show or hide views again.
        viewHolder.numberView.setVisibility(View.GONE);
        viewHolder.actionView.setVisibility(View.GONE);

        if(mode==1)
        {
            viewHolder.numberView.setVisibility(View.VISIBLE);
            viewHolder.actionView.setVisibility(View.VISIBLE);
            viewHolder.numberView.setText((CharSequence)(((HashMap) (items.get(position))).get("NUMBER")));
            viewHolder.numberView.setTypeface(typeface);

        }

        viewHolder.selectView.setVisibility(View.VISIBLE);

        // The flag check is null-guarded and ignores letter case, so "direct" also matches.
        // Flagged rows hide the select and action views with INVISIBLE, which unlike GONE keeps
        // their space in the layout.
        if(( ((HashMap) (items.get(position))).get("Agent_Identification_Flag") !=null) && ((String) ((HashMap) (items.get(position))).get("Agent_Identification_Flag")).equalsIgnoreCase("DIRECT"))
        {
            viewHolder.selectView.setVisibility(View.INVISIBLE);
            viewHolder.actionView.setVisibility(View.INVISIBLE);
        }

        // Mode never changes after construction, so a recycled row always gets the same kind of
        // listener. Each rebind replaces the old listener with one bound to the new position.
        if(mode==0)
        {
            viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In this branch mode is 0, so the NUMBER read first is replaced by NAME. The
                    // host receives the name plus the whole row map.
                    selectedValue = (String) (((HashMap) (items.get(position))).get("NUMBER"));
                    if (mode == 0) {
                        selectedValue = (String) (((HashMap) (items.get(position))).get("NAME"));
                    }

                    // With any other host the tap does nothing.
                    if(context instanceof ManageAccounts){
                        ((ManageAccounts)context).onAgentSelected(selectedValue,(HashMap)(items.get(position)));
                    }
                }
            });
        }
        else
        {
            viewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Here mode is not 0, so the row's NUMBER stays the reported value.
                    selectedValue = (String)(((HashMap)(items.get(position))).get("NUMBER"));
                    if (mode == 0) {
                        selectedValue = (String)(((HashMap)(items.get(position))).get("NAME"));
                    }
                    if(context instanceof ManageAccounts){
                        ((ManageAccounts)context).onAgentSelected(selectedValue,(HashMap)(items.get(position)));
                    }
                }
            });



            viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action tap passes the row's NUMBER and its full map to openEditAgent.
                    selectedValue = (String)(((HashMap)(items.get(position))).get("NUMBER"));
                    if(context instanceof ManageAccounts){
                        ((ManageAccounts)context).openEditAgent(selectedValue,(HashMap)(items.get(position)));
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Cached child views of one inflated row, so each lookup runs once per inflate rather than on
     * every bind.
     */
    private class ViewHolder {
        private LinearLayout rowLayout;
        private TextView nameView;
        private RippleView rippleView;
        private TextView selectView;
        private TextView actionView;
        private TextView numberView;
        private LinearLayout selectLayout;
    }
}
