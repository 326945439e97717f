/*
 * Lists the keys returned by CustomerDatabase.getPendingCafKeys with white text and lets the user
 * narrow the list by typing in a search field. Each keystroke passes the text to the adapter's
 * filter, which updates the list asynchronously. A tap is only logged, and a long press stores the
 * row's text in selectedTitle. offlineMode is set from the connectmode setting.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.ListActivity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.List;

import aadhaar.CustomerDatabase;
import aadhaar.DialogHelper;
import aadhaar.SettingsStore;

public class UploadedCafs extends ListActivity {

	private EditText searchField;

	CustomerDatabase database;
	SettingsStore settings;

	DialogHelper dialogHelper;

	List<String> cafList;
	ArrayAdapter adapter;

	Typeface lightTypeface;

	boolean offlineMode = false;

	String statusText = "", detailText = "", filterText = "", itemText = "";
	String lastClicked = "";
	/**
	 * Null until the first long press, then the text of the last long-pressed row.
	 */
	String selectedTitle = null;

	/**
	 * The row is cast to TextView, which holds for simple_list_item_1 rows, whose root view is a
	 * TextView.
	 */
	protected void onItemClicked(View v, int position, long id) {
		Log.i("", "onListItemClick id=" + ((TextView) v).getText());
	}

	/**
	 * Returns true, so the long press is consumed and no ordinary click follows it.
	 */
	protected boolean onItemLongClicked(View v, int position, long id) {

		TextView tt = (TextView) v;
		Log.i("TAG", "onLongListItemClick id=" + tt.getText());

		selectedTitle = "" + tt.getText();
		Log.i("TAG", "Title" + selectedTitle);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.uploaded_cafs_layout);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

		RippleView backButton = (RippleView) findViewById(R.id.back_button);
		backButton.setBackgroundResource(R.drawable.ic_back_transition);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadedCafs.this.finish();
				overridePendingTransition(R.anim.fade_scale_in, R.anim.fade_out);
			}
	    });

		RippleView headerText = (RippleView) findViewById(R.id.headingTxt);
		headerText.setText(getString(R.string.uploaded_cafs));
		headerText.setTypeface(lightTypeface);
		headerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadedCafs.this.finish();
				overridePendingTransition(R.anim.fade_scale_in, R.anim.fade_out);
			}
		});

		dialogHelper = new DialogHelper(this);

		database = new CustomerDatabase(this);
		settings = new SettingsStore(this);

		// Loaded once in onCreate; the list does not refresh while the screen stays open.
		cafList = database.getPendingCafKeys();

		adapter = new ArrayAdapter(
				this, android.R.layout.simple_list_item_1, cafList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// getView runs for every displayed row, recycled ones included, so each row is
				// recolored here each time it is shown.
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view.findViewById(android.R.id.text1);
				tv.setTextColor(Color.WHITE);// Make it white
				return view;
			}
		};

		setListAdapter(adapter);

		searchField = (EditText) findViewById(R.id.searchField);
		searchField.setTypeface(lightTypeface);
		searchField.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// When user changed the Text
						adapter.getFilter().filter(s);
					}
				});

		// The comparison ignores case, so "Offline" also counts; any other value, including empty,
		// sets online mode.
		if (settings.getString("connectmode").equalsIgnoreCase("offline")) {
			offlineMode = true;
		} else
			offlineMode = false;

		// allows clicks on the ListView
		final ListView lv = getListView();
		// A zero cache hint is transparent, so scrolling does not paint a solid colour behind the
		// white rows.
		lv.setCacheColorHint(0);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setItemsCanFocus(false);
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onItemClicked(view, position, id);
			}
		});

		lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> list, View view,
					int position, long id) {
				return onItemLongClicked(view, position, id);
			}
		});
		
	}

}
