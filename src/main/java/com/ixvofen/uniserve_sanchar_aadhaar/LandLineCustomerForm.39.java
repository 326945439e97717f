package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AlertClass;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AutoTextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MultiObject;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.NetWorkStatus;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import com.startek.fm210.tstlib;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class LandLineCustomerForm extends Activity implements ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event{
	

	
	AppSettings m_appSettings;
	AlertClass m_alert;
	TextView m_tv_DeclAdharValue;
	public static ProgressDialog prgDialog;
	Context m_applicationContext;
	LinearLayout m_ScrollView;
	ImageView m_iv_SubscriberFinger,m_iv_DeclSubscriber,m_iv_AgentFinger;
	RippleView m_RippleAuthenticate;

	HashMap<String, String> m_hshFieldReqired;
	List<Integer> m_lstErrorFields;
	String m_strReceipt_No,m_strDate_Time,m_StrfmsFranchiseeCode,m_str_servicetype,m_strCaF_No,m_strMultiSelect;
	List<MultiObject> m_LstMultiValues;
	MultiObject m_multiObject;
	boolean m_bAgent_Auth;
	Drawable m_edit_ArrowDown;
	int m_nCase;

	/*********************** FM220 Capture ****************************************/
	private byte[] bMapArray;
	byte[] data;
	private int FM220_Connect_Status, FM220_SnapIsBusy;
	/*********************** FM220 Capture ****************************************/
	public static Printer ptr;
	private int iRetVal;
	AutoTextView m_autoMultiView;
	int value;
	Handler hander;


	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler {
		
		/**
		 * @param looper - Looper for this Handler.
		 */
		private EventHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Handles fingerprint capture results: 1 captured, 2 failed,
		 * 3 image ready to be shown.
		 *
		 * @param msg - message to handle.
		 */
		@Override
		public void handleMessage(Message msg) {
			// The message codes are 1 for captured, 2 for failed and 3 for image ready. Code 1
			// re-enables authenticate and submits the declaration only when the network is up.
			switch (msg.what) {
			case 1:
				m_RippleAuthenticate.setEnabled(true);
				m_alert.showToast("Finger captured successfully");
				if(NetWorkStatus.getNetWorkStatus()){
					Sub_Declaration(m_tv_DeclAdharValue.getText().toString());
					}else{
						m_alert.showToast("Network Failure, Check Internet Connection");
					}
				break;
			case 2:
				// A connect status of 0 is reported as a capture failure or timeout. Any other
				// value is reported as a device problem.
				if(FM220_Connect_Status==0){
					Toast.makeText(getApplicationContext(), "Capture fail or Timeout.", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(), "Pl check device", Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				showPic task = new showPic();
				task.execute("");
				break;

			default:
				break;
			}
							super.handleMessage(msg);
						}
					};


	public class SampleTextTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			// show progress
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Receipt generation runs off the UI thread, and only the first parameter is used.
			return GenerateReceipt_Latest(params[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			prgDialog.dismiss();
			// Every false result is reported as a printer not connected.
			if (!result) {
				m_alert.AppAlert("Message", "Printer not connected", "3");
			}
		}
	}


	public class MultiListAdapter extends ArrayAdapter<MultiObject> {
		
	    final String TAG = "AutocompleteCustomArrayAdapter.java";
	    Context mContext;
	    int layoutResourceId;
	    List<MultiObject> data = null;
	    
	    public MultiListAdapter(Context mContext, int layoutResourceId, List<MultiObject> data) {

	        super(mContext, layoutResourceId, data);

	        this.layoutResourceId = layoutResourceId;
	        this.mContext = mContext;
	        this.data = data;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	View row = convertView;
	    	try {

					if (row == null)
					{
						// The adapter must be built with this activity as its context, because the
						// cast fails for any other context.
						LayoutInflater inflater = ((LandLineCustomerForm) mContext).getLayoutInflater();
						row = inflater.inflate(layoutResourceId, parent ,false);
					}

					// m_multiObject is a field shared by every row, so it ends up pointing at
					// whichever row was bound last. The click listeners therefore fetch their item
					// again by position from m_LstMultiValues, which must hold the same items in
					// the same order as this adapter's data.
					m_multiObject = data.get(position);

					final TextView textViewItem = (TextView) row.findViewById(R.id.textViewItem);

					textViewItem.setText(m_multiObject.getStrName());

					final CheckBox cb = (CheckBox) row.findViewById(R.id.check);
					cb.setChecked(m_multiObject.isSelect());
					
					cb.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Fetches the item again because the shared field may now belong to
							// another row.
							m_multiObject = m_LstMultiValues.get(position);
							if (m_multiObject.isSelect()) { //its already checked. so, uncheck it
								m_multiObject.setSelect(false);
				            	if(m_strMultiSelect.contains(textViewItem.getText().toString()))
				            		m_strMultiSelect = RemoveItem( m_strMultiSelect,textViewItem.getText().toString());
							} else { //it is unchecked. so, check it.
								m_multiObject.setSelect(true);
			            		// Appending always adds a leading separator, which the check below
			            		// strips when the list was empty. For example, "" becomes
			            		// ",Broadband", then "Broadband", and a second pick gives
			            		// "Broadband,Other".
			            		m_strMultiSelect = m_strMultiSelect + "," + textViewItem.getText().toString();
							}
			            	
			            	if(m_strMultiSelect.startsWith(",")){
			            		m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
			            	}
			                // Drops one trailing separator, so the stored list never ends with
			                // ','.
			                if(m_strMultiSelect.endsWith(",")) {
			                	m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length() - 1);
			                }
			            	
			                // A non-empty selection clears the error on the "services" field and
			                // removes its id from the error list. An empty selection adds the id
			                // back only when the field is marked required with "true", and sets no
			                // error text.
			                if(m_strMultiSelect.length()>0){
			                	View mView = (View) m_ScrollView.findViewWithTag("services");
			    				if (mView instanceof AutoTextView){
			    					((AutoTextView) mView).setError(null);
			    					   	if(m_lstErrorFields.contains(mView.getId()))
			    					   		m_lstErrorFields.remove((Integer)mView.getId());
			    				}	
			                }else{
			                	String strRequired = m_hshFieldReqired.get("services");
			                	if(strRequired!=null){
								if(strRequired.equalsIgnoreCase("true")){
				                	View mView = (View) m_ScrollView.findViewWithTag("services");
				    				if (mView instanceof AutoTextView){
				    					   	if(!m_lstErrorFields.contains(mView.getId()))//highlight current mandatory field
				    					   		m_lstErrorFields.add((Integer)mView.getId());
				    				}	
								}
			                	}
			                }
			                	m_autoMultiView.setText(m_strMultiSelect);
			                	cb.setChecked(m_multiObject.isSelect());	
			                // This is a substring test, so any selected name containing "Other"
			                // shows the other_services views.
			                if(m_strMultiSelect.contains("Other")){
	            					showViewItemsonSelection("other_services");
			                }else{
			                	hideView("other_services");
			                }
			                if(m_strMultiSelect.length()>0){
			                	Drawable rightarr = getApplicationContext().getResources().getDrawable(R.drawable.right_drawable_close);
			                	rightarr.setBounds(0, 0, rightarr.getMinimumWidth()-30, rightarr.getMinimumHeight());
			                	m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null,null,rightarr,null);
			                }else{
			                	m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null,null,m_edit_ArrowDown,null);
			                }
						}
					});

					// Tapping the row repeats the checkbox toggle, so both handlers must stay in
					// step. Unlike the checkbox handler, this one neither shows nor hides
					// other_services.
					row.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							m_multiObject = m_LstMultiValues.get(position);
							
							if (m_multiObject.isSelect()) { //its already checked. so, uncheck it
								m_multiObject.setSelect(false);
				            	if(m_strMultiSelect.contains(textViewItem.getText().toString()))
				            		m_strMultiSelect = RemoveItem( m_strMultiSelect,textViewItem.getText().toString());
							} else { //it is unchecked. so, check it.
								m_multiObject.setSelect(true);
			            		m_strMultiSelect = m_strMultiSelect + "," + textViewItem.getText().toString();
							}
			            	if(m_strMultiSelect.startsWith(",")){
			            		m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
			            	}
			                if(m_strMultiSelect.endsWith(",")) {
			                	m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length() - 1);
			                }
			            	
			                if(m_strMultiSelect.length()>0){
			                	View mView = (View) m_ScrollView.findViewWithTag("services");
			    				if (mView instanceof AutoTextView){
			    					((AutoTextView) mView).setError(null);
			    					   	if(m_lstErrorFields.contains(mView.getId()))
			    					   		m_lstErrorFields.remove((Integer)mView.getId());
			    				}	
			                }else{
			                	String strRequired = m_hshFieldReqired.get("services");
			                	if(strRequired!=null){
								if(strRequired.equalsIgnoreCase("true")){
				                	View mView = (View) m_ScrollView.findViewWithTag("services");
				    				if (mView instanceof AutoTextView){
				    					   	if(!m_lstErrorFields.contains(mView.getId()))//highlight current mandatory field
				    					   		m_lstErrorFields.add((Integer)mView.getId());
				    				}	
								}
			                	}
			                }
			                	m_autoMultiView.setText(m_strMultiSelect);
			                	cb.setChecked(m_multiObject.isSelect());
			                if(m_strMultiSelect.length()>0){
			                	Drawable rightarr = getApplicationContext().getResources().getDrawable(R.drawable.right_drawable_close);
			                	rightarr.setBounds(0, 0, rightarr.getMinimumWidth()-30, rightarr.getMinimumHeight());
			                	m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null,null,rightarr,null);
			                }else{
			                	m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null,null,m_edit_ArrowDown,null);
			                }
						}
					});
					
				} catch (NullPointerException e) {
					// Exceptions are only logged, and the row is returned in whatever state it
					// reached.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			return row;
		}
	    
	}


	private class showPic extends AsyncTask<String, Void, String> {
		private Bitmap bMap = null;

		@Override
		protected String doInBackground(String... params) {
			tryGetStream();
			publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (bMap != null) {
				m_iv_DeclSubscriber.setImageBitmap(bMap);
				// The reference is dropped once it is shown, so the collector can reclaim the
				// bitmap.
				bMap = null;
			}
			System.gc();
		}

		@Override
		protected void onProgressUpdate(Void... Void) {
			super.onProgressUpdate(Void);
			// Only the agent or the subscriber finger view is invalidated, chosen by
			// m_bAgent_Auth. The decoded bitmap itself goes to m_iv_DeclSubscriber in
			// onPostExecute.
			if(m_bAgent_Auth) {
				m_iv_AgentFinger.postInvalidate();
			} else {
				m_iv_SubscriberFinger.postInvalidate();
			}
		}

		private void tryGetStream() {
			try {

				// The busy flag is 1 only while the buffer is being read. It is reset on both the
				// success path and the exception path.
				FM220_SnapIsBusy = 1;

				// The SDK fills bMapArray in place, so the array must be allocated before capture.
				tstlib.FP_GetImageBuffer(bMapArray);//pixel

				// data refers to the same array, not a copy, so the next capture overwrites it.
				data = bMapArray;

				bMap = BitmapFactory.decodeByteArray(bMapArray, 0,
						bMapArray.length);

				FM220_SnapIsBusy = 0;
			} catch (Exception e) {
				FM220_SnapIsBusy = 0;
				CaughtException(e);
			}
		}
	}

	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;

			super.handleMessage(msg);
		}
	}

	public class Evolute_Print extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			// show progress
			ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... location) {
			try {
				// Flushes the printer buffer before this receipt's lines are queued.
				ptr.iFlushBuf();

				String str_FullName = "";

				// Case 0 prints the first name only. Any other case appends the last name after a
				// space.
				if(m_nCase == 0){
					str_FullName = getValue("first_name");
				}else{
					str_FullName = getValue("first_name")+" "+getValue("cust_last_name");
				}

				// The address is assembled as house number, village, city, state and then
				// district, and each part is added only when it is not blank. For example, "12",
				// blank, "Pune" gives "12,Pune". A blank house number makes the result start with
				// a comma, as in ",Pune".
				String str_inst_addr = getValue("inst_addr_hno");
				if(str_inst_addr.trim().equalsIgnoreCase("")){
					str_inst_addr = "";
				}



				String str_inst_addr_vill = getValue("inst_addr_vill");
				if(!str_inst_addr_vill.trim().equalsIgnoreCase("")){
					str_inst_addr = str_inst_addr+ ","+ str_inst_addr_vill;
				}



				String str_inst_addr_city = getValue("inst_addr_city");
				if(!str_inst_addr_city.trim().equalsIgnoreCase("")){
					str_inst_addr = str_inst_addr+ ","+ str_inst_addr_city;
				}



				String str_inst_addr_state = getValue("inst_addr_state");
				if(!str_inst_addr_state.trim().equalsIgnoreCase("")){
					str_inst_addr = str_inst_addr+ ","+ str_inst_addr_state;
				}


				String str_inst_addr_district = getValue("inst_addr_district");
				if(!str_inst_addr_district.trim().equalsIgnoreCase("")){
					str_inst_addr = str_inst_addr+ ","+ str_inst_addr_district;
				}







				ptr.iPrinterAddData((byte) 0x02, "Acknowledgement Receipt");
				ptr.iPrinterAddData((byte) 0x01, "\n");

				ptr.iPrinterAddData((byte) 0x01, "Date of Application:"+m_strDate_Time);
				ptr.iPrinterAddData((byte) 0x01, "Receipt no:"+m_strReceipt_No);
				ptr.iPrinterAddData((byte) 0x01, "Franchisee Name:"+m_appSettings.getAppSetting("FranchiseeName"));
				ptr.iPrinterAddData((byte) 0x01, "Address:"+m_appSettings.getAppSetting("FrachiseeAddress"));


				ptr.iPrinterAddData((byte) 0x01, "Connection applied:"+m_str_servicetype);
				ptr.iPrinterAddData((byte) 0x01, "CAF serial no:"+m_strCaF_No);
				ptr.iPrinterAddData((byte) 0x01, "Pos Code:"+m_StrfmsFranchiseeCode);
				ptr.iPrinterAddData((byte) 0x01, "Name:"+str_FullName);
				ptr.iPrinterAddData((byte) 0x01, "Gender:"+getValue("gender"));
				ptr.iPrinterAddData((byte) 0x01, "Date of Birth:"+getValue("dob"));
				ptr.iPrinterAddData((byte) 0x01, "Type of POI:"+getValue("poi_type"));
				ptr.iPrinterAddData((byte) 0x01, "Issuing authority:"+getValue("poi_issuing_auth"));
				ptr.iPrinterAddData((byte) 0x01, "Date of issue:"+getValue("poi_issue_date"));
				ptr.iPrinterAddData((byte) 0x01, "Serial number:"+getValue("poi_number"));
				ptr.iPrinterAddData((byte) 0x01, "Type of POA:"+getValue("poa_type"));


				ptr.iPrinterAddData((byte) 0x01, "Issuing authority:"+getValue("poa_issuing_auth"));
				ptr.iPrinterAddData((byte) 0x01, "Date of issue:"+getValue("poa_issue_date"));
				ptr.iPrinterAddData((byte) 0x01, "Serial number:"+getValue("poa_number"));
				ptr.iPrinterAddData((byte) 0x01, "Address:"+str_inst_addr);

				ptr.iPrinterAddData((byte) 0x01, "Service Type:"+m_str_servicetype);



				// The status is kept in the field iRetVal, and onPostExecute reads that field
				// rather than its argument.
				iRetVal = ptr.iStartPrinting(1);


			} catch (NullPointerException e) {
				iRetVal = -100;
				return iRetVal;
			}
			return iRetVal;
		}

		@Override
		protected void onPostExecute(Integer result) {
			prgDialog.dismiss();
			
			// The status codes map as follows. -100 is sent with what -100. Printer faults are
			// sent with what 2. -51 and -50 are sent with what 1. Success (0) and any unlisted
			// code send nothing. hander must be set before this task runs.
			if (iRetVal == -100) {
				hander.obtainMessage(-100, "Device not connected")
						.sendToTarget();
			} else {
				if (iRetVal == 0) {
					// printed successfully, nothing to report
				} else if (iRetVal == -3) {
					hander.obtainMessage(2, "Printer platen is open")
							.sendToTarget();
				} else if (iRetVal == -2) {
					hander.obtainMessage(2, "Printer paper is out")
							.sendToTarget();
				} else if (iRetVal == -7) {
					hander.obtainMessage(2, "Printer improper voltage")
							.sendToTarget();
				} else if (iRetVal == -1) {
					hander.obtainMessage(2, "Printer failed").sendToTarget();
				} else if (iRetVal == -10) {
					hander.obtainMessage(2, "Printer param error")
							.sendToTarget();
				}else if (iRetVal == -11) {
					hander.obtainMessage(2, "No response from impress device")
							.sendToTarget();
				} else if (iRetVal == -51) {
					hander.obtainMessage(1, "Library is in demo version")
							.sendToTarget();
				} else if (iRetVal == -53) {
					hander.obtainMessage(2, "Connected  device is not license authenticated.")
							.sendToTarget();
				} else if (iRetVal == -50) {
					hander.obtainMessage(1, "Library not valid").sendToTarget();
				}
			}
			super.onPostExecute(result);
		}

	}

}
