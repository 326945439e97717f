package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AutoTextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MultiObject;
import com.morpho.capture.AuthBfdCap;
import java.util.HashMap;
import java.util.List;

public class CustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap
{
	 public class SampleTextTask extends AsyncTask<String, String, String> {

	        @Override
	        protected void onPreExecute() {
	            // Shown on the UI thread before the background work starts.
	            ProgressDialog(m_applicationContext, "Please Wait...");
	            super.onPreExecute();
	        }
	        @Override
	        protected String doInBackground(final String... args) {

	           // Runs on a worker thread and needs at least one argument; the progress dialog
	           // stays up until onPostExecute dismisses it on the UI thread.
	           GenerateReceipt(args[0]);

	            return "0";
	        }

	        @Override
	        protected void onPostExecute(final String result) {

	            prgDialog.dismiss();
	            super.onPostExecute(result);

	        }
	    }

	class IncomingHandler extends Handler
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			int res = msg.what;
			
			super.handleMessage(msg);
		}
	
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return true;
	}

	public static ProgressDialog prgDialog;
	Context m_applicationContext;
	LinearLayout m_ScrollView;
	AutoTextView m_autoMultiView;
	List<MultiObject> m_LstMultiValues;
	MultiObject m_multiObject;
	String m_strMultiSelect;
	HashMap<String, String> m_hshFieldReqired;
    List<Integer> m_lstErrorFields;
	public class MultiListAdapter extends ArrayAdapter<MultiObject>
	{

		final String TAG = "AutocompleteCustomArrayAdapter.java";
		Context mContext;
		int layoutResourceId;
		List<MultiObject> data = null;

		public MultiListAdapter(Context mContext, int layoutResourceId, List<MultiObject> data)
		{

			super(mContext, layoutResourceId, data);

			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			this.data = data;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final TextView textViewItem;

			try
			{
				// The layout inflater comes from the context, so this adapter must be built with a
				// CustomerForm.
				if (convertView == null)
				{
					// inflate the layout
					LayoutInflater inflater = ((CustomerForm) mContext).getLayoutInflater();
					convertView = inflater.inflate(layoutResourceId, parent, false);
				}

				m_multiObject = data.get(position);
				textViewItem = (TextView) convertView.findViewById(R.id.textViewItem);
				textViewItem.setText(m_multiObject.getStrName());

				final CheckBox cb = (CheckBox) convertView.findViewById(R.id.check);

				cb.setChecked(m_multiObject.isSelect());
				cb.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{

						// The shared current item is reloaded by row position, since getView
						// overwrites it for every row it draws.
						m_multiObject = (MultiObject) m_LstMultiValues.get(position);

						if (m_multiObject.isSelect())
						{
							m_multiObject.setSelect(false);

							if ( m_strMultiSelect.contains(textViewItem.getText().toString())  )
								
									m_strMultiSelect = RemoveItem(m_strMultiSelect,textViewItem.getText().toString() );
									

						}
						else
						{
							m_multiObject.setSelect(true);
							m_strMultiSelect += "," + textViewItem.getText().toString();
						}
						if (m_strMultiSelect.startsWith(","))
						{
							// A first selection leaves a leading comma, e.g. "" becomes ",A" and
							// then "A"; later picks append, so "A" becomes "A,B".
							m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
						}
						// Removing the last item in the list can leave a trailing comma, which is
						// trimmed here so the text field never ends with one.
						if (m_strMultiSelect.endsWith(","))
						{
							m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length() - 1);
						}
						
						
						if (m_strMultiSelect.length() > 0)
						{
							View v=m_ScrollView.findViewWithTag("services");
				        	if (v instanceof AutoTextView)
				        	{
				        		((AutoTextView)v).setError(null);
				        		
				        		// The cast to Integer makes this call remove(Object) and drop the
				        		// id itself, not the entry at that index.
				        		if (m_lstErrorFields.contains(v.getId()))
									m_lstErrorFields.remove((Integer)v.getId());
				        	}
						}
						else
						{
							// An empty selection marks the services field as an error only when
							// its required flag is "true", ignoring case, and adds its id at most
							// once.
							String required=m_hshFieldReqired.get("services");

							if (required != null)
							{
								if (required.equalsIgnoreCase("true"))
								{
									View v=m_ScrollView.findViewWithTag("services");
						        	if (v instanceof AutoTextView)
						        	{
						        		if (!m_lstErrorFields.contains(v.getId()))
						        		{
						        			m_lstErrorFields.add((Integer) v.getId());
										}

						        	}
								}

							}
						}
						m_autoMultiView.setText(m_strMultiSelect);
						// Keeps the checkbox in step with the toggled flag, including when the row
						// itself was tapped.
						cb.setChecked(m_multiObject.isSelect());
						m_autoMultiView.dismissDropDown();
					}
				});
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{

						m_multiObject = (MultiObject) m_LstMultiValues.get(position);

						if (m_multiObject.isSelect())
						{
							m_multiObject.setSelect(false);

							if ( m_strMultiSelect.contains(textViewItem.getText().toString())  )
							
								m_strMultiSelect = RemoveItem(m_strMultiSelect,textViewItem.getText().toString() );
								
						}
						else
						{
							m_multiObject.setSelect(true);
							m_strMultiSelect += "," + textViewItem.getText().toString();
						}
						if (m_strMultiSelect.startsWith(","))
						{
							m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
						}
						if (m_strMultiSelect.endsWith(","))
						{
							m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length() - 1);
						}

						if (m_strMultiSelect.length() > 0)
						{
							View v=m_ScrollView.findViewWithTag("services");
				        	if (v instanceof AutoTextView)
				        	{
				        		((AutoTextView)v).setError(null);
				        		
				        		if (m_lstErrorFields.contains(v.getId()))
									m_lstErrorFields.remove((Integer)v.getId());
				        	}
						}
						else
						{
							String required=m_hshFieldReqired.get("services");

							if (required != null)
							{
								if (required.equalsIgnoreCase("true"))
								{
									View v=m_ScrollView.findViewWithTag("services");
						        	if (v instanceof AutoTextView)
						        	{
						        		if (!m_lstErrorFields.contains(v.getId()))
						        		{
						        			m_lstErrorFields.add((Integer) v.getId());
										}

						        	}
								}

							}
						}
						m_autoMultiView.setText(m_strMultiSelect);
						cb.setChecked(m_multiObject.isSelect());
						// Only a row tap shows or hides the other services field; the checkbox
						// listener above leaves it unchanged.
						if (m_strMultiSelect.contains("Other"))
							showViewItemsonSelection("other_services");
						else
							hideView("other_services");
						m_autoMultiView.dismissDropDown();
					}
				});

			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return convertView;
		}
		
		
	}
	@Override
	public void setQlyFinger(int quality){
	}
	
	byte [] data;
	
}
