package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AutoTextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MultiObject;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;
import java.util.HashMap;
import java.util.List;

/**
 * Handles events from several fingerprint SDKs, plus uncaught exceptions.
 */
public class CustomerForm1_KYC extends Activity implements ITaskCompleteListener, AuthBfdCap,
		SGFingerPresentEvent, Thread.UncaughtExceptionHandler, MFS100Event {

	/**
	 * Static, so a single dialog is shared by every instance and task that shows or dismisses it.
	 */
	public static ProgressDialog prgDialog;

	Context m_applicationContext;

	RippleView m_RippleAuthenticate;
	ImageView m_iv_AgentFinger, m_iv_SubscriberFinger, m_iv_DeclSubscriber;

	boolean m_bAgent_Auth;	

	// Fingerprint image buffer
	private byte[] bMapArray;

	private int FM220_SnapIsBusy, FM220_Connect_Status;

	byte[] data;

	AlertClass m_alert;

	List<Integer> m_lstErrorFields;
	HashMap<String, String> m_hshFieldReqired;

	String m_strMultiSelect;

	Drawable m_edit_ArrowDown;

	List<MultiObject> m_LstMultiValues;
	MultiObject m_multiObject;

	LinearLayout m_ScrollView;
	AutoTextView m_autoMultiView;

	// Messages: 1 = fingerprint captured, 2 = device status, 3 = show captured image
	private class EventHandler extends Handler {
		private EventHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
                m_RippleAuthenticate.setEnabled(true);
                m_alert.showToast(getResources().getString( R.string.txt_fp_captured ));	                
	            	// The declaration step runs only with a network connection. The authenticate
	            	// button is re-enabled either way, so the user can retry.
	            	if (isConnectingToInternet())
	            		agent_and_Sub_Declaration();
	            	else
	            		m_alert.showToast(   getResources().getString( R.string.network_off));
				break;
			case 2:
				// A connect status of 0 is reported as a capture failure. Any other value gives
				// the device message.
				if (FM220_Connect_Status == 0)
					Toast.makeText(getApplicationContext(), "" + getResources().getString( R.string.txt_cptfail ), Toast.LENGTH_LONG).show();
				else
					Toast.makeText(getApplicationContext(), "" + getResources().getString( R.string.txt_device), Toast.LENGTH_LONG).show();
				break;
			case 3:
				new showPic().execute("");
				break;
			}
			super.handleMessage(msg);
		}
	}

	private class showPic extends AsyncTask<String, Void, String> {
		private Bitmap bMap = null;

		@Override
		protected String doInBackground(String... strIP) {
			// Runs on a worker thread. A byte buffer that BitmapFactory cannot decode leaves bMap
			// null, and the image is then left unchanged.
			tryGetStream();
			publishProgress(); // Calls onProgressUpdate()
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (bMap != null) {
				m_iv_DeclSubscriber.setImageBitmap(bMap);
				// Dropping the reference after display lets the bitmap be collected.
				bMap = null;
			}
			System.gc();
		}

		/**
		 * Runs on the UI thread and redraws the finger view that belongs to whoever is
		 * authenticating, agent or subscriber.
		 */
		protected void onProgressUpdate(Void... unsued) {
			super.onProgressUpdate(unsued);
			if (m_bAgent_Auth) {
				m_iv_AgentFinger.postInvalidate();
			} else {
				m_iv_SubscriberFinger.postInvalidate();
			}
		}

		private void tryGetStream() {
			try {
				FM220_SnapIsBusy = 1;	
				tstlib.FP_GetImageBuffer(bMapArray);
				// This shares the array rather than copying it, so the next image grab overwrites
				// what data holds.
				data = bMapArray;
				bMap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
				FM220_SnapIsBusy = 0;

			} catch (Exception e) {
				// The busy flag is cleared on failure too, so a failed grab does not leave the
				// reader marked busy.
				FM220_SnapIsBusy = 0;	
				CaughtException(e);
			}
		}
	}

	public class MultiListAdapter extends ArrayAdapter<MultiObject> {
		int layoutResourceId;
		Context mContext;
		List<MultiObject> data = null;
		final String TAG = "AutocompleteCustomArrayAdapter.java";
		public MultiListAdapter(Context mContext, int layoutResourceId,
				List<MultiObject> data) {
			super(mContext, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.mContext = mContext;
			this.data = data;
		}
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View row = convertView;
			try {
				

				if (row == null) {
					// The cast needs the adapter built with this activity as its context.
					// Otherwise the exception is caught below and the recycled view is returned as
					// it was.
					LayoutInflater inflater = ((CustomerForm1_KYC) mContext).getLayoutInflater();
					row = inflater.inflate(layoutResourceId, parent, false);
				}

				// m_multiObject is a shared field and is overwritten by every getView call and
				// every click.
				m_multiObject = data.get(position);
				final TextView textViewItem = (TextView) row
						.findViewById(R.id.textViewItem);
				textViewItem.setText(m_multiObject.getStrName());
				final CheckBox cb = (CheckBox) row.findViewById(R.id.check);
				cb.setChecked(m_multiObject.isSelect());
				cb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// This reads m_LstMultiValues rather than the adapter's own list, so
							// both lists must hold the same items in the same order for a position
							// to match.
							m_multiObject = m_LstMultiValues.get( position);
							if (m_multiObject.isSelect()) {
								m_multiObject.setSelect(false);
								if (m_strMultiSelect.contains(textViewItem	
										.getText().toString())) {
									m_strMultiSelect = RemoveItem(	
											m_strMultiSelect, textViewItem
													.getText().toString());
								}
							} else {
								m_multiObject.setSelect(true);
								// The selection is kept as one comma-joined string. Selecting
								// "SMS" on an empty string gives ",SMS", and the trim below turns
								// it into "SMS". Adding "Data" then gives "SMS,Data".
								m_strMultiSelect = m_strMultiSelect + "," + textViewItem
										.getText().toString();	
							}
							// Trimming one leading and one trailing comma keeps the string clean
							// after an append to an empty string or a removal at either end.
							if (m_strMultiSelect.startsWith(",")) {
								m_strMultiSelect = m_strMultiSelect.substring(	
										1, m_strMultiSelect.length());
							}	
							if (m_strMultiSelect.endsWith(",")) {
								m_strMultiSelect = m_strMultiSelect.substring(	
										0, m_strMultiSelect.length() - 1);
							}

							if (m_strMultiSelect.length() > 0) {
								View viewErrorView = m_ScrollView
										.findViewWithTag("services");
								if (viewErrorView instanceof AutoTextView) {
									((AutoTextView) viewErrorView)	
											.setError(null);
									if (m_lstErrorFields
											.contains(viewErrorView.getId())) {
										m_lstErrorFields
												.remove((Integer) viewErrorView
														.getId());
									}
								}
							} else {

									// An empty selection flags the field only when it is marked
									// required ("true", case-insensitive). The id is added once
									// and never duplicated.
									String value=m_hshFieldReqired.get( "services");
									if (value!=null && value.equalsIgnoreCase("true")) {	
										View viewErrorView = m_ScrollView
												.findViewWithTag("services");
										if (viewErrorView instanceof AutoTextView) {
											if (!m_lstErrorFields
													.contains(viewErrorView.getId())) {
												m_lstErrorFields
														.add( viewErrorView.getId());
											}
										}
									}						
								
							}
							
							m_autoMultiView.setText(m_strMultiSelect);
							cb.setChecked(m_multiObject.isSelect());
							
							// Any selection whose text contains "Other" shows the other_services
							// field. Otherwise that field is hidden.
							if (m_strMultiSelect.contains("Other")) {
								showViewItemsonSelection( "other_services");
							}else{
								hideView( "other_services");
							}
							if (m_strMultiSelect.length() > 0) {
								Drawable m_edit_ArrowDownClose = getApplicationContext().getResources().getDrawable( R.drawable.right_drawable_close);
								m_edit_ArrowDownClose.setBounds( 0, 0,
										m_edit_ArrowDownClose.getMinimumWidth() - 30,
										m_edit_ArrowDownClose
												.getMinimumHeight());
								m_autoMultiView
										.setCompoundDrawablesWithIntrinsicBounds(
												null, null, m_edit_ArrowDownClose,
												null);
							} else {
								m_autoMultiView
										.setCompoundDrawablesWithIntrinsicBounds(
												null, null,	m_edit_ArrowDown, null);
							}
						}

					});
				// Tapping the row repeats the checkbox logic but does not show or hide
				// other_services.
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						m_multiObject = m_LstMultiValues.get( position);
						if (m_multiObject.isSelect()) {
							m_multiObject.setSelect(false);
							if (m_strMultiSelect.contains(textViewItem	
									.getText().toString())) {
								m_strMultiSelect = RemoveItem(	
										m_strMultiSelect, textViewItem
												.getText().toString());
							}
						} else {
							m_multiObject.setSelect(true);
							m_strMultiSelect = m_strMultiSelect + "," + textViewItem
									.getText().toString();	
						}
						if (m_strMultiSelect.startsWith(",")) {
							m_strMultiSelect = m_strMultiSelect.substring(	
									1, m_strMultiSelect.length());
						}	
						if (m_strMultiSelect.endsWith(",")) {
							m_strMultiSelect = m_strMultiSelect.substring(	
									0, m_strMultiSelect.length() - 1);
						}

						if (m_strMultiSelect.length() > 0) {
							View viewErrorView = m_ScrollView
									.findViewWithTag("services");
							if (viewErrorView instanceof AutoTextView) {
								((AutoTextView) viewErrorView)	
										.setError(null);
								if (m_lstErrorFields
										.contains(viewErrorView.getId())) {
									m_lstErrorFields
											.remove((Integer) viewErrorView
													.getId());
								}
							}
						} else {

								String value=m_hshFieldReqired.get( "services");
								if (value!=null && value.equalsIgnoreCase("true")) {	
									View viewErrorView = m_ScrollView
											.findViewWithTag("services");
									if (viewErrorView instanceof AutoTextView) {
										if (!m_lstErrorFields
												.contains(viewErrorView.getId())) {
											m_lstErrorFields
													.add( viewErrorView.getId());
										}
									}
								}						
							
						}
						
						
						m_autoMultiView.setText(m_strMultiSelect);
						cb.setChecked(m_multiObject.isSelect());
						if (m_strMultiSelect.length() > 0) {
							Drawable m_edit_ArrowDownClose = getApplicationContext().getResources().getDrawable( R.drawable.right_drawable_close);
							m_edit_ArrowDownClose.setBounds( 0, 0,
									m_edit_ArrowDownClose.getMinimumWidth() - 30,
									m_edit_ArrowDownClose
											.getMinimumHeight());
							m_autoMultiView
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, m_edit_ArrowDownClose,
											null);
						} else {
							m_autoMultiView
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null,	m_edit_ArrowDown, null);
						}
					}

				});
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return row;
		}
	}
	

	public class SampleTextTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {

			ProgressDialog(m_applicationContext, "Please Wait...");

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... p_strJson) {
			return GenerateReceipt_Latest(p_strJson[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Always dismissed before the result is checked. A false result then shows the
			// no-print alert.
			prgDialog.dismiss();
			if (!result) {
				m_alert.AppAlert(getResources().getString(R.string.txt_Msg),
						""+getResources().getString( R.string.txt_noprint ), "3");
			}
		}

	}
	

	public class Evolute_Print extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {

			ProgressDialog(m_applicationContext, "Please Wait...");

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... p_strJson) {
			return 1;
		}

	}


	
}
