/*
 * List adapter that shows JSONObject rows with a single-choice radio button. getView fills the
 * label from "GSMNO" and, only when nCase is 1, the amount from "PRICE". Each row's radio button
 * and label are tagged with their position, so a click on either goes to itemCheckChanged, which
 * stores that position and redraws. getSelectedItem and deleteSelectedPosition act on the stored
 * position; setItemPostion clears it.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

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

public class CYMNListAdapter extends BaseAdapter {



	private Context context;
	private LayoutInflater inflater;
	private ArrayList<JSONObject> arrayList;
	private Typeface m_TypeaFace_Light;
	/**
	 * When 1, each row shows its price; any other value hides the amount view.
	 */
	int nCase;
	/**
	 * Overwritten on every getView call; it holds only the most recently bound row.
	 */
	private JSONObject jsonObject;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public CYMNListAdapter(Context context, ArrayList<JSONObject> PlanList, Typeface m_TypeaFace_Light,int nCase) {
		this.context = context;
		this.nCase = nCase;
		// Kept by reference, so deleteSelectedPosition removes entries from the caller's own list.
		arrayList = PlanList;
		this.m_TypeaFace_Light = m_TypeaFace_Light;

		inflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return arrayList.size();
	}

	public Object getItem(int position) {
		return arrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Children are looked up once per inflated row and kept in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cymn_row, parent, false);
			holder.row = (RelativeLayout) convertView.findViewById(R.id.row);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// If "GSMNO" or "PRICE" is missing, an empty string is shown so a recycled
			// row does not keep its previous content.
			jsonObject = arrayList.get(position);
			holder.label.setText(jsonObject.optString("GSMNO"));
			holder.label.setTypeface(m_TypeaFace_Light);

			if(nCase == 1) {
				holder.amount.setVisibility(View.VISIBLE);
				holder.amount.setText(jsonObject.optString("PRICE"));
				holder.amount.setTypeface(m_TypeaFace_Light);
			}
			else
			{
				holder.amount.setVisibility(View.GONE);
			}

			// Recomputed on every bind so a recycled row does not keep the check from the position
			// it showed before.
			holder.radioButton.setChecked(position == selectedPosition);
			holder.radioButton.setTag(position);
			holder.label.setTag(position);

			holder.row.setTag(position);

			// Rows alternate colours: position 3 gets black_grey, position 4 gets white.
			if ((position % 2) == 1)
				holder.row.setBackgroundResource(R.color.black_grey);
			else
				holder.row.setBackgroundResource(R.color.white);
			// New listeners are set on each bind and replace those left on a recycled view.
			holder.radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemCheckChanged(v);
				}
			});
			holder.label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemCheckChanged(v);
				}
			});

		} catch (Exception e) {
			// The row is returned even when binding failed partway, so it may show partial
			// content.
			System.out.println("Exception : " + e.toString());
		}
		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout row;
		private TextView label, amount;
		private RadioButton radioButton;

	}
	/**
	 * The tag must be the Integer set in getView. With a null view the selection is cleared but no
	 * redraw is requested.
	 */
	public void itemCheckChanged(View v) {

		selectedPosition =-1;
		if (v != null) {
			selectedPosition = (Integer) v.getTag();
			notifyDataSetChanged();
		}
	}

	public JSONObject getSelectedItem() {

		// Returns null when nothing is selected or the list is empty.
		if (selectedPosition != -1 && arrayList.size() > 0) {
			return arrayList.get(selectedPosition);
		}
		return null;
	}

	public void deleteSelectedPosition() {

		if (selectedPosition != -1) {
			// Removes by index, so later items shift down one; clearing the selection stops it
			// pointing at the next item.
			arrayList.remove(selectedPosition);
			selectedPosition = -1;
			notifyDataSetChanged();
		}

	}
	/**
	 * Clears the selection without a redraw, so the radio stays checked on screen until the list
	 * next rebinds.
	 */
	public void setItemPostion() {
		selectedPosition = -1;
	}
}
