/*
 * Lets the user page through available mobile numbers from a remote service, filter them, and
 * reserve one. It works in a plain mode (mode 0, "CYMN") or a priced mode (mode 1, "FANCY"). Click
 * handlers set shared fields such as pageNo, searchString, searchOperator, faceValue, mode and
 * reserveType, then call fetchNumbers or reserveNumber. Those build a JSON body from the fields
 * and SettingsStore values and pass it to executeTask with request code 62 or 60. onTaskComplete
 * reads currentRequest.requestCode to decide how to handle the reply: a list reply refills rows
 * and the NumberListAdapter, and a reservation reply stores PIN, transaction and amount fields,
 * then removes the reserved row. After a priced reservation, the success dialog opens
 * PayFancyNumber, and onActivityResult then swaps this screen for ReservedNumber.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.scanner.KeyboardAwareActivity;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.NetworkChecker;
import aadhaar.NumberListAdapter;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;
import aadhaar.UrlMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReserveNumber extends KeyboardAwareActivity implements TaskCallback{

   	RelativeLayout containerLayout;
   	/**
   	 * Shows rows through adapter; looked up once in onCreate and given a new adapter after every
   	 * successful list reply.
   	 */
   	ListView resultList = null;

	/**
	 * Hidden at start and after every list reply; the search button toggles it between opening the
	 * filter form and running the search.
	 */
	LinearLayout searchPanel = null;
	RippleView closeSearchButton;
	
	/**
	 * Stays null until the first successful list reply, and both reserve buttons do nothing while
	 * it is null; it is rebuilt on each reply, so any earlier selection is lost.
	 */
	NumberListAdapter adapter = null;
	Typeface boldFont, lightFont;

	/**
	 * Backing list shared with adapter; emptied at the start of every fetch and every list reply,
	 * so a failed request leaves the list empty.
	 */
	ArrayList rows;

	/**
	 * Labels offered in the operator dropdown; each must match a key in operatorCodes exactly,
	 * because the chosen label is what gets stored in searchOperator.
	 */
	List searchOperators;
	/**
	 * Maps each dropdown label to the two-letter code sent as searchoperator; fetchNumbers treats
	 * a missing label as no operator.
	 */
	HashMap operatorCodes;
	/**
	 * Row chosen when a reserve button is pressed; after a successful reservation it is removed
	 * from rows and, for a priced reservation, its keys are copied into the payment intent.
	 */
	JSONObject selectedRow = null;
	
	/**
	 * Page number kept as text; changePage parses it, and it is reset to "1" whenever the mode
	 * changes or a new search runs.
	 */
	String pageNo = "1";
	/**
	 * "0" means no face-value filter; an empty face-value input is always turned into "0" before
	 * use.
	 */
	String faceValue = "0";
	/**
	 * Recomputed in fetchNumbers from searchString, so the value set elsewhere only matters until
	 * the next fetch.
	 */
	String searchFlag = "false";
	String searchString = "";
	String searchOperator = "";
	String gsmNo = "";
	String userMobile = "";
	String cymnSource = "";
	
	/**
	 * Fields filled from a successful reservation reply; pinNo, txnId and cymnSource are later
	 * passed on to the payment screen.
	 */
	String pinNo = "";
	String txnId = "";
	String responseGsmNo = "";
	/**
	 * The amount fields start at "0" and keep their last value when a reply lacks the key or sends
	 * it empty.
	 */
	String discount = "0";
	String tax = "0";
	String amount = "0";
	String totalAmount = "0";
	
	String lastCode = "0";
	SettingsStore prefs;
    String baseUrl = "";
	/**
	 * Keeps the running request across configuration changes; see onRetainNonConfigurationInstance
	 * and the attach call in onCreate.
	 */
	private TaskProgressHandler taskManager;
	/**
	 * Its requestCode tells onTaskComplete whether the reply belongs to a list fetch or a
	 * reservation.
	 */
	private KycTask currentRequest;
	DialogHelper dialogs;
	
	/**
	 * Set from the launching intent's extras and sent unchanged with every reservation.
	 */
	String jobType = "";
	String cafType = "";
	String productCode = "";
	/**
	 * Read from the CASE extra: 0 gives jobType "eKYC", 1 gives "kyc", any other number gives
	 * "eVisa".
	 */
	int caseType = 0;

	TextView resultText;

    /**
     * 0 for plain numbers, 1 for priced numbers; passed to the adapter, and reserveNumber adds
     * PRICE only when it is 1.
     */
    int mode = 0;
    /**
     * Sent as filter when fetching and as type when reserving, and named in the "Unable to fetch"
     * error.
     */
    String reserveType = "CYMN";
    String price = "";

    /**
     * Set by whichever reserve button was pressed; only true makes the success dialog's Done
     * button open the payment screen.
     */
    boolean fancyReserve = false;

    LinearLayout selectorLayout;
    LinearLayout cymnButton;
    LinearLayout fancyButton;

    TextView fancyLabel;

    RippleView fancyReserveButton;


    /**
     * Supplies userMobile for a reservation from the stored login id.
     */
    private String getUserName(){
        String loginId = prefs.getString("userName1");
        // A login id that contains any non-digit character yields an empty string, so the
        // reservation is then sent with an empty usermobile.
        if (TextUtils.isDigitsOnly(loginId)){
            return loginId;
        }else{
            return "";
        }
    }
	
	/**
	 * Builds the header label as "welcome name/zone/circle/(S or P)" from stored settings and
	 * shows it only when Username_on_screen is "true" (any case).
	 */
	private void updateHeader(Context context){
    	RippleView usernameTxt = (RippleView) findViewById(R.id.username_label);
        usernameTxt.setTypeface(boldFont);
    	// A marquee only scrolls on a single-line TextView that is selected, hence the two calls
    	// that follow.
    	usernameTxt.setEllipsize(TruncateAt.MARQUEE); 
    	usernameTxt.setSelected(true);
    	usernameTxt.setSingleLine(true);
    	
    	// This local SettingsStore shadows the prefs field; both are built on the same context
    	// data.
    	SettingsStore prefs = new SettingsStore(context);
        String AadharLoginFlag = prefs.getString("AadharLoginFlag");
        String loginflag = "0";
        if (!AadharLoginFlag.isEmpty())
        	loginflag = AadharLoginFlag;
        
        String name;
        String username = prefs.getString("userName1");
        // With login flag "1" the last four characters of userName1 are added; for example
        // "9876543210" gives "9876543210-3210".
        if(loginflag.equalsIgnoreCase("1"))
            name = getResources().getString(R.string.welcome)+" "+ prefs.getString("userName1")+"-"+username.substring(username.length()-4,username.length());
        else
        	name = getResources().getString(R.string.welcome)+ " "+ prefs.getString("userName1");
        
        String mode = "(S)";

        // "(P)" is shown when UrlMapper recognises the stored OnboardURL; any other URL leaves
        // "(S)".
        if(UrlMapper.getInstance2(this).containsBaseUrl(prefs.getString("OnboardURL"))) {
            mode = "(P)";
        }
        
        name += "/" + prefs.getString("CircleZoneCode")+ "/" + prefs.getString("CircleShortCode")+ "/"+ mode;

        if(prefs.getString("Username_on_screen").equalsIgnoreCase("true")) {
        	usernameTxt.setText(name);
        	usernameTxt.setVisibility(View.VISIBLE);
        } else
        	usernameTxt.setVisibility(View.GONE);
    }

	/**
	 * Runs when a background request from executeTask finishes, and dispatches on the request code
	 * stored in currentRequest.
	 */
	@Override
	public void onTaskComplete(BackgroundTask taskObject) {
		if(taskObject.isCancelled()){
    		Toast.makeText(this, R.string.backgroun_request_cancelled, Toast.LENGTH_LONG).show();
    	}else{
    		try{
    			// Only a String result is used; any other type leaves result null, which is then
    			// reported as a server problem.
    			Object taskResult = taskObject.get();
	    		String result = null;
	    		if(taskResult instanceof String){
		    		result = (String) taskResult;
		    	}

				AuditLogger.writeLog(prefs.getString("userName"), "ReserveNumber", "OnTask", "Result : "+result);

		    	int type = currentRequest.requestCode;
		    	// 62: number list request
		    	if (type == 62) {
		    		// Rows are cleared before the reply is parsed, so an error status or bad JSON
		    		// leaves an empty list.
		    		rows.clear();
			    	if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase("")) {
			    		
			    		JSONObject resultObj = new JSONObject(result);
	
	            		String status = resultObj.getString("STATUS");

						// When CYMN_SOURCE is absent, the previous cymnSource is kept and written
						// back to the store unchanged.
						if(resultObj.has("CYMN_SOURCE")){
							  cymnSource = ""+resultObj.getInt("CYMN_SOURCE");
						 }
						 prefs.putString("CYMN_SOURCE",cymnSource);

	            		// STATUS "0" means success; "1" shows MESSAGE as an alert with dialog type
	            		// "3", and any other status shows it as an error with type "1".
	            		if(status.equalsIgnoreCase("0")){
		            		if(resultObj.has("ROWS")){
			            		JSONArray resultArray = resultObj.getJSONArray("ROWS");
			            		
			            		int length = resultArray.length();

			            		for(int count = 0; count < length; count++) {
			        				JSONObject row = resultArray.getJSONObject(count);
			        				// Null or empty row objects are skipped, so the list can hold
			        				// fewer entries than the reply's ROWS array.
			        				if(row != null && row.length() > 0) {
										rows.add(row);
			        				}
			            		}
			            		
			            		// Hides the filter form once results arrive, so the list is
			            		// visible.
			            		searchPanel.setVisibility(View.GONE);

			            		adapter = new NumberListAdapter(this, rows, lightFont, mode);
							    resultList.setAdapter(adapter);
							    adapter.notifyDataSetChanged();
		            		}else {
								dialogs.showStatusDialog(getResources().getString(R.string.error), "Unable to fetch "+reserveType+" numbers", "1");
		            		}
	            		}else {
	            			String message = resultObj.getString("MESSAGE");
	            			// A missing MESSAGE key makes getString throw, which ends in the
	            			// generic server-problem dialog of the catch block below.
	            			if(status.equalsIgnoreCase("1")){
	    		    			dialogs.showStatusDialog(getResources().getString(R.string.alert), message, "3");
	    		    		}else{
	    		    			dialogs.showStatusDialog(getResources().getString(R.string.error), message, "1");
	    		    		}
	            		}
			    	}else{
			    		dialogs.showStatusDialog(getResources().getString(R.string.error), getString(R.string.server_problem), "1");
			    	}
			    // 60: reservation request
			    }else if (type == 60) {
			    	// Same status handling as the list reply; on success, the reply fields
			    	// overwrite the stored reservation details.
			    	if (result != null && !result.equalsIgnoreCase("Server Problem") && !result.equalsIgnoreCase("")) {
			    		JSONObject resultObj = new JSONObject(result);
			    		
	            		String status = resultObj.getString("STATUS");
	            		
	            		if(status.equalsIgnoreCase("0")){
	            			if(resultObj.has("PIN"))
	            				pinNo = resultObj.getString("PIN");
	            			if(resultObj.has("TXN_ID"))
	            				txnId = resultObj.getString("TXN_ID");
	                        if(resultObj.has("USERMOBILE"))
	                        	userMobile = resultObj.getString("USERMOBILE");
	                        if(resultObj.has("GSMNO"))
	                        	responseGsmNo = resultObj.getString("GSMNO");
	                        // Each amount is copied only when the key exists and is non-empty, so
	                        // a blank value never replaces an earlier one.
	                        if(resultObj.has("AMOUNT")) {
                                if(!resultObj.getString("AMOUNT").equalsIgnoreCase(""))
                                    amount = resultObj.getString("AMOUNT");
                            }
                            if(resultObj.has("DISCOUNT")) {
                                if(!resultObj.getString("DISCOUNT").equalsIgnoreCase(""))
                                    discount = resultObj.getString("DISCOUNT");
                            }
                            if(resultObj.has("TAX")) {
                                if(!resultObj.getString("TAX").equalsIgnoreCase(""))
                                    tax = resultObj.getString("TAX");
                            }
                            if(resultObj.has("TOTAL_AMT")) {
                                if(!resultObj.getString("TOTAL_AMT").equalsIgnoreCase(""))
                                    totalAmount = resultObj.getString("TOTAL_AMT");
                            }
	                        
	                        // Removes the reserved number so it cannot be picked again, then hands
	                        // null to selectByView before redrawing.
	                        if(selectedRow != null && rows.contains(selectedRow)) {
				            	rows.remove(selectedRow);
				            	if(adapter != null) {
				            		adapter.selectByView(null);
				            		adapter.notifyDataSetChanged();
				            	}
				            }

	                        // Opens the Done dialog; for a priced reservation its button carries
	                        // selectedRow and the stored PIN and transaction id to the payment
	                        // screen.
	                        showMessageDialog(resultObj.getString("MESSAGE"));
			    		}else {
	            			String message = resultObj.getString("MESSAGE");
	            			if(status.equalsIgnoreCase("1")){
	    		    			dialogs.showStatusDialog(getResources().getString(R.string.alert), message, "3");
	    		    		}else{
	    		    			dialogs.showStatusDialog(getResources().getString(R.string.error), message, "1");
	    		    		}
	            		}
			    	}else{
			    		dialogs.showStatusDialog(getResources().getString(R.string.error), getString(R.string.server_problem), "1");
			    	}
			    }
    		}catch(Exception e){
    			e.printStackTrace();
    			dialogs.showStatusDialog(getResources().getString(R.string.error), getString(R.string.server_problem), "1");
    		}
    	}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Request code 1 is the one used when PayFancyNumber is started from showMessageDialog;
	    // the check reads the static SimAllotment_latest.resultCode, not the resultCode argument.
	    if (SimAllotment_latest.resultCode == 1 && requestCode == 1) {
			finish();
			startActivity(new Intent(this, ReservedNumber.class));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.reserve_number);
		
		dialogs = new DialogHelper(this);

		prefs = new SettingsStore(this);
        baseUrl = prefs.getString("OnboardURL");
        
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");

		// Needs boldFont, so it must come after the fonts are loaded.
		updateHeader(this);

		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// JOB_TYPE is read here, but whenever extras exist the CASE block below sets jobType
		// again.
		if (data != null) {
			jobType = data.getString("JOB_TYPE");
			productCode = data.getString("Sim_Type_Code");
		}
	    
		Bundle cafData = getIntent().getExtras();
		if (cafData != null) {
			// CASE is needed whenever extras exist: a missing or non-numeric value makes
			// Integer.parseInt throw.
			caseType  = Integer.parseInt(cafData.getString("CASE"));
			if(caseType == 0){
				jobType = "eKYC";
			}else if(caseType == 1){
				jobType = "kyc";
			}else{
				jobType = "eVisa";
			}
			cafType = cafData.getString("CAF_TYPE");
		}
		
		rows = new ArrayList();

		// The order here is the order shown in the dropdown; each label needs a matching entry in
		// operatorCodes.
		searchOperators = new ArrayList();
		searchOperators.add("ends with");
        searchOperators.add("does not end with");
        searchOperators.add("begin with");
        searchOperators.add("does not begin with");
        searchOperators.add("contain");
        searchOperators.add("does not contain");

        // Example: picking "does not begin with" stores that label, and fetchNumbers then sends
        // "bn".
        operatorCodes = new HashMap();
        operatorCodes.put("ends with","ew");
        operatorCodes.put("does not end with","en");
        operatorCodes.put("begin with","bw");
        operatorCodes.put("does not begin with","bn");
        operatorCodes.put("contain","cn");
        operatorCodes.put("does not contain","nc");

        // Re-attaches a request kept across a configuration change; currentRequest is restored
        // only when the retained object is a KycTask, so onTaskComplete can still read its code.
        taskManager = new TaskProgressHandler(this, this);
		if (getLastNonConfigurationInstance() instanceof KycTask)
			currentRequest = (KycTask) getLastNonConfigurationInstance();
		taskManager.attachTask(getLastNonConfigurationInstance());

        TextView title = (TextView)findViewById(R.id.pnlHeader);
        title.setTypeface(boldFont);

        fancyLabel = (TextView)findViewById(R.id.fancy_label);
        fancyLabel.setTypeface(boldFont);
        fancyLabel.setVisibility(View.GONE);

        resultText = (TextView)findViewById(R.id.result_txt);
		
	    resultText.setTypeface(lightFont);
	    resultText.setText("");
	    
	    selectorLayout = (LinearLayout)findViewById(R.id.selector_layout);
	    
	    cymnButton = (LinearLayout)findViewById(R.id.cymn_btn);
	    fancyButton = (LinearLayout)findViewById(R.id.fancy_btn);

        selectorLayout.setBackgroundResource(R.drawable.reserve_number_border);

        // Switches to plain mode: hides the filter form and priced button, resets to page 1 and
        // refetches, keeping any existing search filters.
        cymnButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {

                fancyLabel.setVisibility(View.GONE);
                selectorLayout.setBackgroundResource(R.drawable.reserve_number_border);

                searchPanel.setVisibility(View.GONE);
                closeSearchButton.setVisibility(View.GONE);
                resultText.setText("");

                mode = 0;
                reserveType = "CYMN";
                pageNo = "1";
                fancyReserveButton.setVisibility(View.GONE);

                if(NetworkChecker.isOnline()) {
                    fetchNumbers();
                }else{
                    dialogs.showToast(getResources().getString(R.string.check_internet_connection));
                }
            }
        });

        // Switches to priced mode unless FANCY_ENABLE is "FALSE" in any case, in which case
        // FANCY_ENABLE_MSG is shown and nothing changes.
        fancyButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
               if(prefs.getString("FANCY_ENABLE").equalsIgnoreCase("FALSE")){
                   dialogs.showStatusDialog("Fancy", prefs.getString("FANCY_ENABLE_MSG"), "3");
               }else {
                   fancyLabel.setVisibility(View.VISIBLE);
                   selectorLayout.setBackgroundResource(R.drawable.reserve_number_border_selected);

                   searchPanel.setVisibility(View.GONE);
                   closeSearchButton.setVisibility(View.GONE);
                   resultText.setText("");

                   mode = 1;
                   reserveType = "FANCY";
                   pageNo = "1";
                   fancyReserveButton.setVisibility(View.VISIBLE);

                   if (NetworkChecker.isOnline()) {
                       fetchNumbers();
                   } else {
                       dialogs.showToast(getResources().getString(R.string.check_internet_connection));
                   }
               }
            }
        });

        containerLayout = (RelativeLayout)findViewById(R.id.main_panel);
	   
	    RippleView actionBack = (RippleView) findViewById(R.id.action_bckBtn);
        actionBack.setOnClickListener(new OnClickListener() {

            
            @Override
            public void onClick(View v) {
                // Result code 2 tells the caller the user backed out; the same code is set by the
                // cancel button and the back key.
                setResult(2);
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.activity_down);
            }
        });
        
        searchPanel = (LinearLayout)findViewById(R.id.search_panel);
	    searchPanel.setVisibility(View.GONE);
	        
	    TextView searchLabel = (TextView)findViewById(R.id.search_label_txt);
    	searchLabel.setTypeface(lightFont);
    	
    	TextView whereLabel = (TextView)findViewById(R.id.where_label_txt);
    	whereLabel.setTypeface(lightFont);
    	
    	final EditText searchInput = (EditText)findViewById(R.id.showinput_edt);
    	searchInput.setTypeface(lightFont);
    	
    	TextView andLabel = (TextView)findViewById(R.id.and_label_txt);
    	andLabel.setTypeface(lightFont);
    	
    	final EditText faceValueInput = (EditText)findViewById(R.id.and_input_edt);
    	faceValueInput.setTypeface(lightFont);
    	
    	EditText pageInput = (EditText)findViewById(R.id.page_input_edt);
    	pageInput.setTypeface(lightFont);
    	
    	resultList = (ListView) findViewById(R.id.mlist);
    	
    	final AutoCompleteTextView operatorInput = (AutoCompleteTextView) findViewById(R.id.showdropdown_auto_tv);
    	operatorInput.setTypeface(lightFont);
 	    // TYPE_NULL stops typing, so an operator can only be picked from the dropdown.
 	    operatorInput.setInputType(InputType.TYPE_NULL);
 	    
 	    ArrayAdapter operatorsAdapter = new ArrayAdapter(this, R.layout.spinner_row, searchOperators);
 	    
 	    // A threshold of 1 lets showDropDown list every operator as soon as the field is tapped.
 	    operatorInput.setThreshold(1);
		operatorInput.setAdapter(operatorsAdapter);
		
		operatorInput.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	operatorInput.showDropDown();
            }
        });
		
		operatorInput.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the label, not the code; fetchNumbers translates it through
				// operatorCodes.
				searchOperator = (String) parent.getItemAtPosition(position);
			}
        });
	
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        operatorInput.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                operatorInput.showDropDown();
                imm.hideSoftInputFromWindow(operatorInput.getWindowToken(), 0);
                // Returning false lets the normal click and selection handling run after the
                // dropdown opens.
                return false;
            }
        });
    	
    	RippleView cancelSearch = (RippleView)findViewById(R.id.cancel_search);
    	cancelSearch.setTypeface(lightFont);
    	cancelSearch.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setResult(2);
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.activity_down);
            }
        });
    	
    	RippleView searchActionButton = (RippleView) findViewById(R.id.action_searchBtn);
	    searchActionButton.setTypeface(boldFont);
	    
	    closeSearchButton = (RippleView) findViewById(R.id.action_closeSearchBtn);
	    closeSearchButton.setTypeface(boldFont);
	    closeSearchButton.setVisibility(View.GONE);
	    
	    // One button with two roles: while the form is hidden it clears every filter and opens the
	    // form, and while it is shown it runs the search.
	    searchActionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(searchPanel.getVisibility() == View.VISIBLE) {
					// An empty face-value box becomes "0", which means no face-value filter.
					faceValue = faceValueInput.getText().toString().equalsIgnoreCase("") ? "0" : faceValueInput.getText().toString();
					searchString = searchInput.getText().toString();
					
					pageNo = "1";
					
					// A search needs either both text and an operator, or a non-zero face value;
					// for example, text "99" with no operator and an empty face value only shows a
					// toast.
					if((!searchString.equalsIgnoreCase("") && !searchOperator.equalsIgnoreCase(""))
							|| !faceValue.equalsIgnoreCase("0")){
						
						String searchQuery = "";
						
						if(!searchString.equalsIgnoreCase("") && !searchOperator.equalsIgnoreCase(""))
							searchQuery = "mobile number "+searchOperator+" "+searchString;
			            
			            // When both filters are set, the face-value message replaces the text
			            // description, though fetchNumbers still sends both.
			            if(!faceValue.equalsIgnoreCase("0"))
			            	searchQuery = getString(R.string.reserve_no_with_facevalue)+" "+faceValue;
						
						resultText.setVisibility(View.VISIBLE);
						resultText.setText(getResources().getString(R.string.search_with)+" : "+searchQuery);
						
						if(NetworkChecker.isOnline()) {
							imm.hideSoftInputFromWindow(operatorInput.getWindowToken(), 0);
							fetchNumbers();
						}else{
				            dialogs.showToast(getResources().getString(R.string.check_internet_connection));
				        }
					}else{
						dialogs.showToast(getResources().getString(R.string.atleast_one_value));
					}
				}else {
					searchString = "";
			    	faceValue = "0";
					searchFlag = "false";
					searchString = "";
					searchOperator = "";
					operatorInput.setText("");
					searchInput.setText("");
					faceValueInput.setText("");
					
					searchPanel.setVisibility(View.VISIBLE);
					closeSearchButton.setVisibility(View.VISIBLE);
				}
			}
		});
	    
	    closeSearchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchPanel.setVisibility(View.GONE);
				closeSearchButton.setVisibility(View.GONE);
				
				imm.hideSoftInputFromWindow(operatorInput.getWindowToken(), 0);
			}
		});
	    
	    RelativeLayout resultButtonLayout = (RelativeLayout)findViewById(R.id.confirm_btn_panel);
	    resultButtonLayout.setVisibility(View.VISIBLE);
	    
	    LinearLayout confirmButtonLayout = (LinearLayout)findViewById(R.id.confirm_close_panel);
	    confirmButtonLayout.setVisibility(View.GONE);
	    
	    // Reserves the selected row as is: PRICE is read only in priced mode, and fancyReserve is
	    // false, so the success dialog just closes.
	    RippleView reserveButton = (RippleView)findViewById(R.id.reserve_btn);
	    reserveButton.setTypeface(boldFont);
	    reserveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(adapter != null) {
					selectedRow = adapter.getSelectedItem();
					if(selectedRow != null) {
						try {
							gsmNo = selectedRow.getString("GSMNO");
							// A row without GSMNO, or without PRICE in mode 1, throws
							// JSONException, and the reservation is silently skipped.
							if(mode == 1)
                                price = selectedRow.getString("PRICE");
                            userMobile = getUserName();
							fancyReserve = false;
                            reserveNumber();
						}catch(JSONException e) {
							e.printStackTrace();
						}
					}else{
						dialogs.showToast(getResources().getString(R.string.select_number));
					}
				}
			}
		});

        // Hidden until priced mode is chosen; it always reads PRICE and sets fancyReserve so that
        // Done leads to payment.
        fancyReserveButton = (RippleView)findViewById(R.id.fancy_reserve_btn);
        fancyReserveButton.setVisibility(View.GONE);
        fancyReserveButton.setTypeface(boldFont);
        fancyReserveButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(adapter != null) {
                    selectedRow = adapter.getSelectedItem();
                    if(selectedRow != null) {
                        try {
                            gsmNo = selectedRow.getString("GSMNO");
                            price = selectedRow.getString("PRICE");
                            userMobile = getUserName();
                            fancyReserve = true;
                            reserveNumber();
                        }catch(JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        dialogs.showToast(getResources().getString(R.string.select_number));
                    }
                }
            }
        });
	    
	    final ImageView prevPage = (ImageView) findViewById(R.id.imagePrevious);
		  
	    // Both paging arrows re-read the text boxes, so typed filter values apply even without
	    // pressing search; the chosen operator stays as it was.
	    prevPage.setOnClickListener(new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            resultText.setText("");
				resultText.setVisibility(View.GONE);

	            // Empty input becomes "0", the same rule the search button uses.
	            faceValue = faceValueInput.getText().toString().equalsIgnoreCase("") ? "0" : faceValueInput.getText().toString();
	            searchString = searchInput.getText().toString();
	            changePage(0);
	        }
	    });
	    
	    final ImageView nextPage = (ImageView) findViewById(R.id.imageNext);
		  
	    nextPage.setOnClickListener(new OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	resultText.setText("");
				resultText.setVisibility(View.GONE);

	        	faceValue = faceValueInput.getText().toString().equalsIgnoreCase("") ? "0" : faceValueInput.getText().toString();
	            searchString = searchInput.getText().toString();
	            // Any index other than 0 means the next page; see changePage.
	            changePage(1);
	        }
	    });
	    
	    TextView messageLabel = (TextView)findViewById(R.id.mobile_no_label_txt);
    	messageLabel.setTypeface(lightFont);
    	
    	final EditText mobileNoInput = (EditText)findViewById(R.id.mobile_no_edt);
    	mobileNoInput.setTypeface(lightFont);
    	
    	RippleView cancelButton = (RippleView) findViewById(R.id.cancel_btn);
	    cancelButton.setTypeface(boldFont);
	    cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		RippleView validateButton = (RippleView) findViewById(R.id.validate_btn);
	    validateButton.setTypeface(boldFont);
	    // Reserves using a typed mobile number instead of the login id; any input that is not
	    // exactly 10 characters long only shows a toast.
	    validateButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userMobile = mobileNoInput.getText().toString();
				if (userMobile.length() == 10)
					reserveNumber();
				else
					dialogs.showToast(getResources().getString(R.string.valid_msg_no_err_msg_txt));
			}
		});
	    
	    startKeyboardListener();

	    // Opened with From_Dashboard "0", the screen is locked to priced mode with the mode
	    // selector hidden and the plain button disabled.
	    if(prefs.getString("From_Dashboard").equalsIgnoreCase("0")){
			cymnButton.setEnabled(false);
			selectorLayout.setVisibility(View.GONE);

			if(prefs.getString("FANCY_ENABLE").equalsIgnoreCase("FALSE")){
				dialogs.showStatusDialog("Fancy", prefs.getString("FANCY_ENABLE_MSG"), "3");
				// Returns before the initial fetch, so the list stays empty when priced numbers
				// are turned off.
				return;
			}else {
				fancyLabel.setVisibility(View.VISIBLE);
				selectorLayout.setBackgroundResource(R.drawable.reserve_number_border_selected);

				searchPanel.setVisibility(View.GONE);
				closeSearchButton.setVisibility(View.GONE);
				resultText.setText("");

				mode = 1;
				reserveType = "FANCY";
				fancyReserveButton.setVisibility(View.VISIBLE);
			}
		}

	    // The first page is loaded at once using the mode set above.
	    if(NetworkChecker.isOnline()) {
			fetchNumbers();
	    }else{
	    	dialogs.showToast(getResources().getString(R.string.check_internet_connection));
	    }
	}
	
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
		// KEYCODE_BACK is a static constant reached through the event instance; pressing back
		// gives the caller result 2 like the on-screen back button.
		if(event.KEYCODE_BACK == keyCode) {
			this.setResult(2);
			this.finish();
			this.overridePendingTransition(R.anim.nothing, R.anim.activity_down);
        }
        return super.onKeyDown(keyCode, event);
     }
	 
	 @Override
     protected void onResume() {
    	super.onResume();
        // Re-read on every resume, so requests made after returning use the URL currently stored.
        baseUrl = prefs.getString("OnboardURL");
    	updateHeader(this);
     }
	
	/**
	 * Shows the reservation message in a dialog that cannot be dismissed by back or by tapping
	 * outside; only Done closes it.
	 */
	public void showMessageDialog(String message) {
		final Dialog dialog = new Dialog(this, R.style.cust_dialog_theme);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customDialogView = inflater.inflate(R.layout.custom_success_dialog_new, null, false);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(customDialogView);
		ColorDrawable dialogColor = new ColorDrawable(R.color.dialog_window_background);
		dialog.getWindow().setBackgroundDrawable(dialogColor);
		
		TextView message_txt = (TextView) dialog.findViewById(R.id.popTitle2);
		message_txt.setTypeface(lightFont);
		message_txt.setText(message);
		
		RippleView doneButton = (RippleView) dialog.findViewById(R.id.modify_ok_btn1);
	    doneButton.setText(getString(R.string.done));
	    doneButton.setTypeface(boldFont);
	    doneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Copies every key of selectedRow into the intent as a string, then overwrites
				// GSMNO and PRICE with the values read when reserving and adds the reply's PIN and
				// transaction id.
				if(fancyReserve) {
					Intent intent = new Intent(ReserveNumber.this, PayFancyNumber.class);
					Iterator<String> keys = selectedRow.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						try {
							intent.putExtra(key, selectedRow.getString(key));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					intent.putExtra("GSMNO", gsmNo);
					intent.putExtra("PRICE", price);
					intent.putExtra("PIN_NO", pinNo);
					intent.putExtra("TRANS_TYPE", "Fancy");
					intent.putExtra("TXN_ID", txnId);
					intent.putExtra("CYMN_SOURCE",cymnSource);

					// Request code 1 is what onActivityResult checks before replacing this screen
					// with ReservedNumber.
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.slide_up, 2130772002);
				}
				// The dialog closes in both modes; only priced reservations also start the payment
				// screen.
				dialog.dismiss();
			}
		});
	    
		dialog.show();
	}
	
	/**
	 * Loads one page of numbers for the current mode, page and filters; the reply is handled under
	 * code 62 in onTaskComplete.
	 */
	public void fetchNumbers() {
		try {
			// Clearing rows and redrawing straight away removes the old page from view while the
			// request runs.
			rows.clear();

			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}

			JSONObject MapEntry = new JSONObject();

			MapEntry.put("filter",reserveType);
			MapEntry.put("state",prefs.getString("CircleCode"));
			MapEntry.put("DB_LINK",prefs.getString("DBLink"));
			MapEntry.put("BO_DBLink",prefs.getString("BODbLink"));
			MapEntry.put("zone",prefs.getString("CircleZoneCode"));
			MapEntry.put("SOURCE","M");
			MapEntry.put("pageno",pageNo);
			MapEntry.put("noofrows","10");
			// searchFlag follows only the text filter: "true" when searchString is non-empty, even
			// if only a face value was entered in the form.
			searchFlag = searchString.equalsIgnoreCase("") ? "false" : "true";
			MapEntry.put("sortorder","ASC");
			MapEntry.put("facevalue",faceValue);
			MapEntry.put("searchFlag",searchFlag);
			
			// Without a chosen operator, a non-empty search text falls back to "ew"; for example,
			// text "786" with no operator sends searchoperator "ew" and searchFlag "true".
			String errCode = (String) operatorCodes.get(searchOperator);
			if(errCode != null)
                MapEntry.put("searchoperator", errCode);
            else {
                MapEntry.put("searchoperator", "");
                if(!searchString.isEmpty())
                    MapEntry.put("searchoperator", "ew");
            }

			MapEntry.put("searchstring",searchString);
			
			MapEntry.put("SSA_NAME",prefs.getString("SSAName"));
			MapEntry.put("USER_ID",prefs.getString("UserId"));
		 	MapEntry.put("USER_FLAG",prefs.getString("UserFlag"));
		 	MapEntry.put("SS_CODE",prefs.getString("UserCode"));
		 	MapEntry.put("AGENT_TYPE",prefs.getString("AgentUserType"));
		 	MapEntry.put("LOGIN_ID",prefs.getString("userName1"));
			MapEntry.put("AGENT_IDENT_TYPE",prefs.getString("AgentIdentificationType"));

			String CymnUrl = "";
            // The endpoint is built from baseUrl, which onCreate and onResume read from
            // OnboardURL.
            CymnUrl = baseUrl+"/bsnl/CYMNService/fetchCYMNNos";
			AuditLogger.writeLog(prefs.getString("userName"), "ReserveNumber", "fetchCYMNNos", "URL : "+CymnUrl);
			
			// Task arguments are request code, URL and JSON body, in that order.
			executeTask(new String[]{"62",CymnUrl,MapEntry.toString()});
		}catch(Exception ex) {ex.printStackTrace();}
	}
	
	/**
	 * Sends a reservation for gsmNo and userMobile, which the callers set just before calling; the
	 * reply is handled under code 60 in onTaskComplete.
	 */
	public void reserveNumber() {
		try {
			JSONObject MapEntry = new JSONObject();
					
			MapEntry.put("filter","RESERVE");
			MapEntry.put("CIRCLE_CODE",prefs.getString("CircleCode"));
			MapEntry.put("DB_LINK",prefs.getString("DBLink"));
			MapEntry.put("BO_DBLink",prefs.getString("BODbLink"));
			MapEntry.put("gsmno",gsmNo);
			MapEntry.put("usermobile",userMobile);
			MapEntry.put("type",reserveType);
			MapEntry.put("zone",prefs.getString("CircleZoneCode"));
			MapEntry.put("PRODUCT_CODE",productCode);

			// PRICE is included only in priced mode, matching the reserve button that reads PRICE
			// only then.
			if(mode == 1)
				MapEntry.put("PRICE",price);

			MapEntry.put("MAPPING_CODE",prefs.getString("MappingCode"));
			
			MapEntry.put("SSA_CODE",prefs.getString("SSACode"));
			MapEntry.put("SALES_CHANNEL_ID",prefs.getString("SalesChannelID"));
			MapEntry.put("SSA_NAME",prefs.getString("SSAName"));
			MapEntry.put("USER_ID",prefs.getString("UserId"));
		 	MapEntry.put("USER_FLAG",prefs.getString("UserFlag"));

		 	MapEntry.put("CAF_TYPE",cafType);
			
			MapEntry.put("SOURCE","M");
			MapEntry.put("JOB_TYPE",jobType);

		 	// PRILOCATION and SS_CODE both take UserCode, and JOB_USER and USER_FLAG both take
		 	// UserFlag.
		 	MapEntry.put("PRILOCATION",prefs.getString("UserCode"));
		 	MapEntry.put("JOB_USER",prefs.getString("UserFlag"));
		 	MapEntry.put("SS_CODE",prefs.getString("UserCode"));
		 	MapEntry.put("AGENT_TYPE",prefs.getString("AgentUserType"));
		 	MapEntry.put("LOGIN_ID",prefs.getString("userName1"));
		 	
		 	MapEntry.put("ZoneID", prefs.getString("ZoneID"));
            MapEntry.put("CYMN_SOURCE",cymnSource);
		 	MapEntry.put("AGENT_IDENT_TYPE",prefs.getString("AgentIdentificationType"));
		 	MapEntry.put("DEALER_TYPE",prefs.getString("Deler_Type"));
		 	MapEntry.put("PARENT_CTOPUP",prefs.getString("ParentCTOPUPNO"));
			String ReserveUrl = "";
            ReserveUrl = baseUrl+"/bsnl/CYMNService/reserveNo"; //reserve No

			AuditLogger.writeLog(prefs.getString("userName"), "SimAllotment", "reserveNo", "URL : "+ReserveUrl+":"+MapEntry.toString());

			executeTask(new String[]{"60",ReserveUrl,MapEntry.toString()});
		}catch(Exception ex) {ex.printStackTrace();}
	}
	
	/**
	 * Moves one page back for pageIndex 0 and one page forward for any other value, then
	 * refetches.
	 */
	public void changePage(int pageIndex) {
	    try {
	      int pagenoo = Integer.parseInt(pageNo);
	      
	      // The page never goes below 1; for example, pageNo "3" becomes "2", while at "1" the
	      // back arrow does nothing and no request is sent.
	      if(pageIndex == 0) {
	        if(pagenoo > 1) {
	          pageNo = String.valueOf((pagenoo - 1));
	          fetchNumbers();
	        }
	      }else{
	        // No upper limit is checked here, so a page past the last one simply comes back from
	        // the server with its own rows or status.
	        pageNo = String.valueOf((pagenoo + 1));
	        fetchNumbers();
	      }
	    }catch(Exception ex) {}
	}
	
	/**
	 * Replaces currentRequest, so onTaskComplete always dispatches on the most recently started
	 * request.
	 */
	public void executeTask(String[] taskScheduler) {
		// The previous task is cleared from the handler before the new one is run.
		taskManager.clearTask();
		currentRequest = new KycTask(getResources(), taskScheduler);
		taskManager.runTask(currentRequest);
	}

	/**
	 * Hands the running task to the platform so onCreate can re-attach it after a configuration
	 * change.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {

		return taskManager.releaseTask();
	}

}
