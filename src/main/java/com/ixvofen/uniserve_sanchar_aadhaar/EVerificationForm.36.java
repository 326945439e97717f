package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import com.cynevio.api.Printer;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AppSettings;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class EVerificationForm extends Activity implements ITaskCompleteListener, AuthBfdCap, SGFingerPresentEvent,Thread.UncaughtExceptionHandler,MFS100Event
{
	
	CheckBox mCbDeclDiscounts;
	
	Boolean m_bDiscount_Avl;
	CheckBox mCbDiscounts;
	HashMap<String, HashMap<String, String>> m_hshDiscount_Plans;
	/**
	 * Static, so shared by every instance; both must be set before Evolute_Print runs.
	 */
	public static ProgressDialog prgDialog;
	public static Printer ptr;
	private int iRetVal;
	Handler hander=null;
	
	AppSettings m_appSettings;
	String m_nSimAmount;
	String m_nPlanAmount;
	LinearLayout m_ScrollView;
	HashMap<String, HashMap<String, String>> m_hshPlanCharges;
	LinkedHashMap<String, LinkedHashMap<String, String>> m_hshDealer_Details;
	LinkedHashMap<String, LinkedHashMap<String, String>>  m_hshComFieldsData;
	
	String m_strType;
	String m_strTypeShowFields;
	
	int value;
	int m_nCase;
	
	String m_strReceipt_No;
	String m_strServerTime;
	String m_amount;
	String m_CSR_Center;
	String m_strRetailerCode;
	String m_Activation_charges;
	int m_depost_Amount;
	LinkedHashMap<String, String> m_hshTariff_Act_Charges;
	LinkedHashMap<String, String> m_hshTariff_Plan_Charges;
	String m_strSelectedPlan;
	
	class IncomingHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			int m_nReceivedBytes= msg.what;
			super.handleMessage(msg);
		}
	}
	
	
	/**
	 * Builds the acknowledgement receipt on a background thread and returns the printer status;
	 * -100 means a NullPointerException was caught while building or printing.
	 */
	public class Evolute_Print extends AsyncTask<Integer, Integer, Integer> 
	 {
	    @Override
	    protected Integer doInBackground(Integer... params) 
	    {
	    	try
	    	{
	    		ptr.iFlushBuf();
	    		
				final Date curDate = new Date(); 
				String strCurrentDate  = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a").format(curDate);
				// A non-empty server time wins over the device clock; the fallback uses a 12-hour
				// clock with an AM/PM marker.
				if (!m_strServerTime.equalsIgnoreCase(""))
				{	
					strCurrentDate=m_strServerTime;
				}
				
	    		String m_strPlanCode=getValue("plan_code");
				
				HashMap<String, String> hshPlanCharges = m_hshPlanCharges.get(m_strPlanCode);
				// Without an entry for this plan code, m_nPlanAmount keeps whatever it held
				// before.
				if (hshPlanCharges!=null)
				{
					m_nPlanAmount=hshPlanCharges.get("PLANCHARGE");
				}
	    		
	    		final String strcaf_number=getValue("caf_no");

	    		String m_strDsa=m_appSettings.getAppSetting("UserCode");
				
				final String strRemarks=getValue("remarks");
				
				// For UserFlag 3 dealer CAFs in case 1, the POS code comes from the DSA lookup and
				// becomes null if that key has no entry.
				if (m_nCase==1&&m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("3"))
				{
					if (strRemarks.equalsIgnoreCase("MNP Dealer CAF")||strRemarks.equalsIgnoreCase("Dealer CAF"))
					{
						LinkedHashMap<String, String> hshDealer_Area=m_hshComFieldsData.get("DSA");
						if (hshDealer_Area != null)
						{
							m_strDsa= hshDealer_Area.get(getValue("DSA"));	
						}
					}
				}			
				
				// For UserFlag 5 in case 1, a known retailer's DEALER_CODE is used, otherwise
				// m_strRetailerCode.
				if (m_nCase==1&&m_appSettings.getAppSetting("UserFlag").equalsIgnoreCase("5"))
				{
					String m_strRetailer=getValue("Retailer");
					
					if(m_hshDealer_Details.size() > 0 && m_hshDealer_Details.containsKey(m_strRetailer))
					{
						LinkedHashMap<String, String> hshDealer_Details = m_hshDealer_Details.get(m_strRetailer);
						m_strDsa=hshDealer_Details.get("DEALER_CODE");
					}
					else
					{
						m_strDsa=m_strRetailerCode;
					}
				}
				
				ptr.iPrinterAddData((byte) 2, "Acknowledgement Receipt");
				ptr.iPrinterAddData((byte) 1,"\n");
				ptr.iPrinterAddData((byte) 1,"CSR center/Dealer:"+m_CSR_Center);
				ptr.iPrinterAddData((byte) 1,"POS CODE:"+m_strDsa);
				ptr.iPrinterAddData((byte) 1,"Receipt No:"+m_strReceipt_No);
				ptr.iPrinterAddData((byte) 1,"CAF Number:"+strcaf_number);
				ptr.iPrinterAddData((byte) 1,"Date & Time:"+strCurrentDate);
				ptr.iPrinterAddData((byte) 1,"Name:"+getValue("first_name"));
				ptr.iPrinterAddData((byte) 1,"Mobile No:"+getValue("gsm_number"));
				ptr.iPrinterAddData((byte) 1,"Sim No:"+getValue("sim_number"));
				ptr.iPrinterAddData((byte) 1,"Connection Type:" +getValue("connection_type") );
				// Only PREPAID prints the plan code; every other type prints the tariff plan.
				if (m_strType.equalsIgnoreCase("PREPAID"))
				{
					ptr.iPrinterAddData((byte) 1,"Plan:" +m_strPlanCode);
				}
				else
				{
					ptr.iPrinterAddData((byte) 1,"Tariff Plan:" +getValue("tariff_plan"));
				}
				ptr.iPrinterAddData((byte) 1,"SIM Cost:"+ m_nSimAmount+"/-");
				
				// Every type except POSTPAID takes this branch, not only PREPAID.
				if (!m_strType.equalsIgnoreCase("POSTPAID"))
				{
					ptr.iPrinterAddData((byte) 1,"Plan Cost:" +m_nPlanAmount+"/-");
					{	
					
						// These remarks and field types suppress only the printed vanity line, not
						// its share of the total.
						if(strRemarks.equalsIgnoreCase("CAF ENTRY Mobile")||strRemarks.equalsIgnoreCase("Vendor CAF")
								||strRemarks.equalsIgnoreCase("Dealer CAF")||strRemarks.equalsIgnoreCase("CDMA")
								||m_strTypeShowFields.contains("MNP")||m_strTypeShowFields.contains("PREPAID_TO")
								||m_strTypeShowFields.contains("POSTPAID_TO")||m_strTypeShowFields.contains("SIM REPLACEMENT"))
						{
							
						}
						else
						{
							ptr.iPrinterAddData((byte) 1,"Vanity Amount:" +m_amount+"/-");
						}
						
						// Throws NumberFormatException if any amount is empty or non-numeric. The
						// vanity amount is added even when its line is suppressed above. Example:
						// SIM "50", plan "100", vanity "0" gives 150.0, printed as "150.0/-".
						double nTotalAmount=Double.parseDouble(m_nSimAmount)+Double.parseDouble(m_nPlanAmount)+Double.parseDouble(m_amount);
						
						// Case 0 is gated by mCbDeclDiscounts, any other case by mCbDiscounts; the
						// discount lookup is otherwise identical.
						if (m_nCase==0)
						{							
							if (m_bDiscount_Avl)
							{
								if(mCbDeclDiscounts.isChecked())
								{	
									Double DiscountAmount=0.0;
									
									HashMap<String, String> hshDetails =m_hshDiscount_Plans.get(m_strSelectedPlan);
									if (hshDetails!=null)
									{
										String	strDiscount_Amount=hshDetails.get("DISCOUNT_AMOUNT");
										// A missing plan entry or an empty DISCOUNT_AMOUNT still
										// prints the offer lines with a discount of 0.0; a null
										// DISCOUNT_AMOUNT throws.
										if (!strDiscount_Amount.equalsIgnoreCase(""))
										{
											DiscountAmount=Double.parseDouble(strDiscount_Amount);
											nTotalAmount=nTotalAmount-DiscountAmount;
										}
									}
									
									ptr.iPrinterAddData((byte) 1,"Discount/Free SIM offers given by circle for this plan:" +m_strSelectedPlan);
									ptr.iPrinterAddData((byte) 1,"Discount Amount:" +DiscountAmount+"/-");
								}
							}
						}
						else
						{
							if (m_bDiscount_Avl)
							{
								if(mCbDiscounts.isChecked())
								{	
									Double DiscountAmount=0.0;

									HashMap<String, String> hshDetails =m_hshDiscount_Plans.get(m_strSelectedPlan);
									if (hshDetails!=null)
									{
										String	strDiscount_Amount=hshDetails.get("DISCOUNT_AMOUNT");
										if (!strDiscount_Amount.equalsIgnoreCase(""))
										{
											DiscountAmount=Double.parseDouble(strDiscount_Amount);
											nTotalAmount=nTotalAmount-DiscountAmount;
										}
									}									
									ptr.iPrinterAddData((byte) 1,"Discount/Free SIM offers given by circle for this plan:" +m_strSelectedPlan);
									ptr.iPrinterAddData((byte) 1,"Discount Amount:" +DiscountAmount+"/-");
								}
							}	
						}
						ptr.iPrinterAddData((byte) 1,"\n");	
										
						ptr.iPrinterAddData((byte) 1,"Net Amount(Inclusive of all):" +nTotalAmount+"/-");	
					}
		
				}	
				else
				{
					// With the checkbox ticked, activation and plan charges are zero; unticked,
					// both come from the tariff plan. If the view is absent, both keep their
					// earlier values.
					View labelADVRNT_ACTFEE_BILL=m_ScrollView.findViewWithTag("labelADVRNT_ACTFEE_BILL");
					if(labelADVRNT_ACTFEE_BILL!=null)
					{
						CheckBox cbADVRNT_ACTFEE_BILL=(CheckBox)labelADVRNT_ACTFEE_BILL;
						if(!cbADVRNT_ACTFEE_BILL.isChecked())
						{
							final String strTariff_Plan=getValue("tariff_plan");
							
							m_Activation_charges=m_hshTariff_Act_Charges.get(strTariff_Plan);
							m_nPlanAmount=m_hshTariff_Plan_Charges.get(strTariff_Plan);
						}
						else
						{
							m_Activation_charges="0";
							m_nPlanAmount="0";
						}
					}
					
					ptr.iPrinterAddData((byte) 1,"Plan Cost:" +m_nPlanAmount+"/-");
			
					final String strPostpaidRemarks=getValue("remarks");
					
					
					if(strPostpaidRemarks.equalsIgnoreCase("CAF ENTRY Mobile")||strPostpaidRemarks.equalsIgnoreCase("Vendor CAF")
							||strPostpaidRemarks.equalsIgnoreCase("Dealer CAF")||strPostpaidRemarks.equalsIgnoreCase("CDMA")
							||m_strTypeShowFields.contains("MNP")||m_strTypeShowFields.contains("PREPAID_TO")
							||m_strTypeShowFields.contains("POSTPAID_TO")||m_strTypeShowFields.contains("SIM REPLACEMENT") )
					{
						
					}
					else
					{
						
						ptr.iPrinterAddData((byte) 1,"Vanity Amount:" +m_amount+"/-");
					}
					
					String str=getValue("deposit");
					// Only "NO" or "YES" change the deposit; any other value, or YES with an empty
					// amount, keeps the earlier m_depost_Amount. A decimal deposit makes parseInt
					// throw.
					if(!str.equalsIgnoreCase("") && str.equalsIgnoreCase("NO"))
					{
						m_depost_Amount=0;
					}
					else if(!str.equalsIgnoreCase("") && str.equalsIgnoreCase("YES"))
					{
						final String strdeposit=getValue("deposit_amt");
						if (!strdeposit.equalsIgnoreCase(""))
						{	
							m_depost_Amount=Integer.parseInt(strdeposit);
						}
					}
					
					ptr.iPrinterAddData((byte) 1,"Activation Charges:" +m_Activation_charges+"/-");
					ptr.iPrinterAddData((byte) 1,"Deposit:" +m_depost_Amount+"/-");
					
					// Example: SIM 50 + plan 200 + vanity 0 + activation 100 + deposit 500 gives
					// 850.0 before any discount.
					double nTotalAmount=Double.parseDouble(m_nSimAmount)+Double.parseDouble(m_nPlanAmount)+Double.parseDouble(m_amount)+Double.parseDouble(m_Activation_charges);
					
					nTotalAmount=nTotalAmount+m_depost_Amount;
					
					if (m_nCase==0)
					{

						if (m_bDiscount_Avl)
						{
							if(mCbDeclDiscounts.isChecked())
							{	
								Double DiscountAmount=0.0;

								HashMap<String, String> hshDetails =m_hshDiscount_Plans.get(m_strSelectedPlan);
								if (hshDetails!=null)
								{
									String	strDiscount_Amount=hshDetails.get("DISCOUNT_AMOUNT");
									if (!strDiscount_Amount.equalsIgnoreCase(""))
									{
										DiscountAmount=Double.parseDouble(strDiscount_Amount);
										nTotalAmount=nTotalAmount-DiscountAmount;
									}
								}
								
								ptr.iPrinterAddData((byte) 1,"Discount/Free SIM offers given by circle for this plan:" +m_strSelectedPlan);
								ptr.iPrinterAddData((byte) 1,"Discount Amount:" +DiscountAmount+"/-");
							}
						}
					}
					else
					{
						if (m_bDiscount_Avl)
						{
							if(mCbDiscounts.isChecked())
							{	
								Double DiscountAmount=0.0;

								HashMap<String, String> hshDetails =m_hshDiscount_Plans.get(m_strSelectedPlan);
								if (hshDetails!=null)
								{
									String	strDiscount_Amount=hshDetails.get("DISCOUNT_AMOUNT");
									if (!strDiscount_Amount.equalsIgnoreCase(""))
									{
										DiscountAmount=Double.parseDouble(strDiscount_Amount);
										nTotalAmount=nTotalAmount-DiscountAmount;
									}
								}
								
								ptr.iPrinterAddData((byte) 1,"Discount/Free SIM offers given by circle for this plan:" +m_strSelectedPlan);
								ptr.iPrinterAddData((byte) 1,"Discount Amount:" +DiscountAmount+"/-");
							}
						}					
					}
					
					ptr.iPrinterAddData((byte) 1,"\n");	
							
					ptr.iPrinterAddData((byte) 1,"Net Amount(Inclusive of all):" +nTotalAmount+"/-");
				}				
			
				// onPostExecute reads this field, not its result argument, so the two must stay
				// equal.
				iRetVal = ptr.iStartPrinting(1);
			
	    	}
			catch (NullPointerException e) 
			{
				iRetVal = -100;
				return iRetVal;
			}
	    	return iRetVal;
	  	}
	    
	    @Override
	    protected void onPostExecute(Integer result) 
	    {
	    	// Runs on the UI thread. hander must be set before this point. A result of 0, or any
	    	// code not listed, sends no message; what is 1 for library problems and 2 for printer
	    	// faults.
	    	prgDialog.dismiss();
	    	if(iRetVal == -100)
	    	{
	    		hander.obtainMessage(-100, "Device not connected").sendToTarget();
	    	}
	    	else if (iRetVal != 0)
	    	{
	    		if(iRetVal == -3)
	    			hander.obtainMessage(2, "Printer platen is open").sendToTarget();
	    		else if(iRetVal == -2)
	    			hander.obtainMessage(2, "Printer paper is out").sendToTarget();
	    		else if(iRetVal == -7)
	    			hander.obtainMessage(2, "Printer improper voltage").sendToTarget();
	    		else if(iRetVal == -1)
	    			hander.obtainMessage(2, "Printer failed").sendToTarget();			    			
	    		else if(iRetVal == -10)
	    			hander.obtainMessage(2, "Printer param error").sendToTarget();
	    		else if(iRetVal == -11)
	    			hander.obtainMessage(2, "No response from impress device").sendToTarget();
	    		else if(iRetVal == -51)
	    			hander.obtainMessage(1, "Library is in demo version").sendToTarget();			    			
	    		else if(iRetVal == -53)
	    			hander.obtainMessage(2, "Connected  device is not license authenticated.").sendToTarget();
	    		else if(iRetVal == -50)
	    			hander.obtainMessage(1, "Library not valid").sendToTarget();
	    		
	    	}
	    	super.onPostExecute(result);
	  	}
	}
}
