/*
 * Shows a list of service-provider payment transactions that can be narrowed by status and by age,
 * and opens a detail screen for a tapped row. onCreate wires the two picker fields and fills
 * transactions with 100 placeholder rows. loadHistory then builds a JSON request from
 * SettingsStore values, and runHistoryTask starts a KycTask. onTaskComplete parses the reply into
 * transactions and binds a fresh HistoryAdapter. The adapter copies transactions into
 * allTransactions when it is built, and filterHistory rebuilds transactions from that copy, so
 * transactions is always the shown subset that getView, getCount and the row click handler all
 * read.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import aadhaar.AuditLogger;
import aadhaar.BackgroundTask;
import aadhaar.DialogHelper;
import aadhaar.KycTask;
import aadhaar.SettingsStore;
import aadhaar.TaskCallback;
import aadhaar.TaskProgressHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements TaskCallback so taskRunner can report finished background requests through
 * onTaskComplete.
 */
public class Sp_TransactionHistory extends Activity implements TaskCallback
{
	Typeface boldTypeface, lightTypeface;
	/**
	 * Supplies the user and circle values sent in the history request and the user name written to
	 * audit logs.
	 */
	SettingsStore session;

	DialogHelper messenger;
	private TaskProgressHandler taskRunner;

	ListView historyList;
	AutoCompleteTextView statusFilter;
	AutoCompleteTextView dateFilter;

	/**
	 * The most recently started task; onTaskComplete reads its requestCode to tell which reply
	 * arrived.
	 */
	KycTask historyTask;


	/**
	 * Rows currently shown, in display order; ListView positions index straight into this list.
	 */
	List<HashMap<String, String>> transactions;
	/**
	 * Unfiltered copy filled by the HistoryAdapter constructor; filterHistory always selects from
	 * here, so applying filters one after another never shrinks the data.
	 */
	List<HashMap<String, String>> allTransactions;
	HistoryAdapter adapter;

	/**
	 * Scratch value reused as the status label of each row built; starting at failure makes the
	 * first placeholder row Success.
	 */
	String currentStatus="failure";
	String sampleCafNo="CA1234562";
	/**
	 * Holds today's date string and is overwritten on every isWithinDays call.
	 */
	String currentDate="";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uniserve_sp_transaction_history);
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
		session = new SettingsStore(this);
		messenger = new DialogHelper(this);
		taskRunner = new TaskProgressHandler(this, this);
		// Passes the object retained from a previous instance of this activity, possibly null, so
		// a request still running across a configuration change can report back here.
		taskRunner.attachTask(getLastNonConfigurationInstance());

		statusFilter = (AutoCompleteTextView) findViewById(R.id.trans_status);
		// With no input type the soft keyboard never opens, so the field acts only as a dropdown
		// picker.
		statusFilter.setInputType(InputType.TYPE_NULL);
		statusFilter.setText("");
		statusFilter.setThreshold(1);
		// Opening the list on touch makes the whole field behave as a button; returning false lets
		// normal touch handling, including item selection, continue.
		statusFilter.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				statusFilter.showDropDown();
				return false;
			}
		});

		List<String> list = new ArrayList<>();
		list.add("All");
		list.add("Success");
		list.add("Failure");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getApplicationContext(),
				R.layout.autocomplete_item_row, list);
		statusFilter.setAdapter(adapter);

		statusFilter.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String status = (String) parent.getItemAtPosition(position);
				// Both pickers feed filterHistory together, so picking a new status keeps the date
				// range already shown in the other field.
				if (Sp_TransactionHistory.this.adapter != null)
					Sp_TransactionHistory.this.adapter.filterHistory(status, dateFilter.getText().toString());
			}
		});

		dateFilter = (AutoCompleteTextView) findViewById(R.id.trans_date);
		dateFilter.setInputType(InputType.TYPE_NULL);
		dateFilter.setText("");
		dateFilter.setThreshold(1);
		dateFilter.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				dateFilter.showDropDown();
				return false;
			}
		});

		List<String> list2 = new ArrayList<>();
		list2.add("All");
		list2.add("One Week");
		list2.add("One Month");

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this.getApplicationContext(),
				R.layout.autocomplete_item_row, list2);
		dateFilter.setAdapter(adapter2);

		dateFilter.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String date = (String) parent.getItemAtPosition(position);
				if (Sp_TransactionHistory.this.adapter != null)
					Sp_TransactionHistory.this.adapter.filterHistory(statusFilter.getText().toString(), date);
			}
		});


		historyList = (ListView) findViewById(R.id.listview_history);

		RippleView title = (RippleView) findViewById(R.id.title);
		RippleView homeLayout = (RippleView) findViewById(R.id.home_rl);
		title.setText("Transaction History");
		homeLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showMessageDialog(getString(R.string.logoutMessage));
			}
		});

		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
			{
				// pos indexes transactions, the same filtered list the adapter counts, so a tap
				// after filtering opens the entry that was tapped.
				HashMap<String, String> hmap = transactions.get(pos);
				Intent it = new Intent(Sp_TransactionHistory.this, Sp_TransactionStatus.class);
				// The whole map travels as a Serializable extra under HMAP, which
				// Sp_TransactionStatus reads back.
				it.putExtra("HMAP", hmap);
				startActivity(it);
			}
		});

		transactions = new ArrayList<HashMap<String, String>>();

		// Sample entries with alternating status, replaced once the history response arrives
		for(int i=0;i<100;i++)
		{
			HashMap<String, String> transaction = new HashMap<>();
			transaction.put("CAF_NO",sampleCafNo + i);
			// Row i is dated i days before now, so the placeholders span 100 days ending today.
			transaction.put("Date",formatDate("dd-MM-yyyy HH:mm:ss",-i));
			transaction.put("Amount","Rs.210");

			// The toggle flips on each pass: row 0 is Success, row 1 Failure, row 2 Success, and
			// so on.
			if(currentStatus.equalsIgnoreCase("failure"))
				currentStatus="Success";
			else
				currentStatus="Failure";

			transaction.put("Trans",currentStatus);
			transactions.add(transaction);
		}
		// Building the adapter copies the placeholders into allTransactions; the filter listeners
		// reach it through this.adapter.
		this.adapter=new HistoryAdapter();

		loadHistory();
	}



	/**
	 * Formats the current time shifted by daysToAdd days using the given pattern. Calendar.add
	 * carries across month and year ends, so -1 on the first of a month yields the last day of the
	 * previous month.
	 */
	public static String formatDate(String dateFormat, int daysToAdd)
	{
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

		calendar.add(Calendar.DAY_OF_YEAR, daysToAdd);

		return sdf.format(new Date(calendar.getTimeInMillis()));
	}


	@Override
	public void onTaskComplete(BackgroundTask task)
	{
		// A cancelled task only shows a toast. Otherwise the reply is read as a String, and a
		// non-String or empty reply, or any exception while parsing, ends in the Server Problem
		// toast.
		if (task.isCancelled())
		{
			messenger.showToast(getString(R.string.RequestCancelled));

		}
		else
		{
			try
			{
				Object response = task.get();
				String result = null;
				if (response instanceof String)
					result = (String) response;



				// The code comes from historyTask, so it describes the most recently started task.
				int requestType = historyTask.requestCode;

				AuditLogger.writeLog(session.getString("userName"), "EKYCNumbers", "OnTask", "Result : " + result);

				if (result != null && result.length() > 0)
				{
					JSONObject json = new JSONObject(result);

					// Code 100 is the history request sent by loadHistory; code 101 only produces
					// status dialogs.
					if (requestType == 100)
					{
						String msg = json.getString("message");
						String stat = json.getString("status");
						// Status 0 means success, 1 brings an error dialog and anything else a
						// warning. getString throws when message or status is missing, which lands
						// in the catch.
						if (stat.equalsIgnoreCase("0"))
						{
							if (json.has("history"))
							{
								JSONArray jArray = json.getJSONArray("history");
								transactions = new ArrayList<>();
								transactions.clear();
								// Each record becomes one row map; optString yields an empty
								// string for absent fields, so every key is present.
								for (int i = 0; i < jArray.length(); i++)
								{

									JSONObject jObject = jArray.getJSONObject(i);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("CAF_NO",jObject.optString("CAF_NO"));
									map.put("Date",jObject.optString("PAYMENT_DATE_TIME"));
									map.put("Amount",jObject.optString("AMOUNT"));
									map.put("SP_TRANS_ID",jObject.optString("SP_TRANS_ID"));
									map.put("INVOICE_NO",jObject.optString("INVOICE_NO"));
									map.put("REMARKS",jObject.optString("REMARKS"));

									map.put("STATUS",jObject.optString("STATUS"));
									// Only STATUS 1 counts as Success; 0, an empty value or any
									// other value shows as Failure.
									if(jObject.optString("STATUS").equalsIgnoreCase("1"))
										currentStatus="Success";
									else
										currentStatus="Failure";

									map.put("Trans",currentStatus);
									// Keeps the raw record text alongside the extracted fields.
									map.put("JSON",jObject.toString());
									transactions.add(map);
								}
								// A new adapter is built because only its constructor refreshes
								// allTransactions from transactions; the list starts unfiltered.
								adapter=new HistoryAdapter();
								historyList.setAdapter(adapter);
							}
						}
						else if (stat.equalsIgnoreCase("1"))
							messenger.showStatusDialog(getResources().getString(R.string.Error), msg, "3");
						else
							messenger.showStatusDialog(getResources().getString(R.string.Warning), msg, "1");
					}

					else if (requestType == 101)
					{
						String msg = json.getString("message");
						String stat = json.getString("status");


						if (stat.equalsIgnoreCase("0"))
						{

						}
						else if (stat.equalsIgnoreCase("1"))
							messenger.showStatusDialog(getResources().getString(R.string.retailerError), msg, "3");
						else
							messenger.showStatusDialog(getResources().getString(R.string.Warning), msg, "1");
					}

				}
				else
					messenger.showToast("Server Problem");
			}
			catch (Exception e)
			{
				Log.e("ERROR", e.toString());
				e.printStackTrace();
				messenger.showToast("Server Problem");

			}
		}

	}

	/**
	 * Parses the bounds and the entry with the dd-MM-yyyy pattern only. DateFormat.parse stops
	 * where the pattern ends, so the time part is ignored and the comparison is by calendar day.
	 * Both ends of the range count: with days 7, an entry from today or from 7 days ago passes,
	 * while one from 8 days ago or from tomorrow fails. An unparseable date returns false.
	 */
	public boolean isWithinDays(int days,String dateString)
	{

		try {

			DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

			currentDate=formatDate("dd-MM-yyyy HH:mm:ss",0);

			String currInDays = formatDate("dd-MM-yyyy HH:mm:ss",-days);
			Date currentDate = dateFormat.parse(this.currentDate);
			Date toCompare = dateFormat.parse(currInDays);
			Date actualDate = dateFormat.parse(dateString);

			if(actualDate.equals(currentDate) || actualDate.equals(toCompare))
				return true;
			else if (actualDate.after(toCompare) && actualDate.before(currentDate))
				return true;
			else
				return false;

		} catch (ParseException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * List adapter over transactions, backed by the allTransactions copy taken when it is
	 * constructed.
	 */
	class HistoryAdapter extends BaseAdapter
	{
		HistoryAdapter()
		{

			allTransactions = new ArrayList<>();
			allTransactions.addAll(transactions);
		}

		/**
		 * Rebuilds transactions from allTransactions, keeping the original order. Empty or unknown
		 * date text means no date limit (days 0), One Week means 7 and One Month 30, and an empty
		 * or All status keeps every status. Example: Success with One Week keeps only the Success
		 * rows from the last 7 days.
		 */
		public void filterHistory(String status,String date)
		{
			// Clearing in place keeps the same list object that the click handler and getView
			// read.
			transactions.clear();
			int days = 0;
			if(date.isEmpty() || date.equalsIgnoreCase("All"))
				days=0;
			else if(date.equalsIgnoreCase("One Week"))
				days=7;
			else if(date.equalsIgnoreCase("One Month"))
				days=30;

			if(status.isEmpty() || status.equalsIgnoreCase("All"))
			{
				if(days != 0)
				{
					for (HashMap<String, String> trans : allTransactions)
					{
						if(isWithinDays(days,trans.get("Date")))
							transactions.add(trans);
					}
				}
				else
				{
					transactions.addAll(allTransactions);
				}
			}
			else if (status.equalsIgnoreCase("Success"))
			{
				for (HashMap<String, String> trans : allTransactions)
				{
					if (trans.get("Trans").equalsIgnoreCase("Success"))
					{
						if(days != 0)
						{
							if(isWithinDays(days,trans.get("Date")))
								transactions.add(trans);
						}
						else
							transactions.add(trans);
					}
				}
			}
			else if (status.equalsIgnoreCase("Failure"))
			{
				for (HashMap<String, String> trans : allTransactions)
				{
					if (trans.get("Trans").equalsIgnoreCase("Failure"))
					{
						if(days != 0)
						{
							if(isWithinDays(days,trans.get("Date")))
								transactions.add(trans);
						}
						else
							transactions.add(trans);
					}
				}
			}

			// Makes the ListView recount and redraw from the new contents of transactions.
			notifyDataSetChanged();
		}

		@Override
		public int getCount()
		{
			return transactions.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Nothing reads items through the adapter; callers index transactions directly.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup viewgroup)
		{
			ViewHolder holder;

			// A null view means there is no row to recycle, so a new row is inflated and its views
			// are cached in a ViewHolder tag; reused rows then skip findViewById.
			if (view == null)
			{
				holder = new ViewHolder();
				LayoutInflater mInflater = (LayoutInflater) Sp_TransactionHistory.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.uniserve_sp_transaction_history_row, null);

				holder.cafView = (TextView) view.findViewById(R.id.ids);
				holder.dateView = (TextView) view.findViewById(R.id.date_val);
				holder.amountView = (TextView) view.findViewById(R.id.name);
				holder.statusView = (TextView) view.findViewById(R.id.spitcode);


				view.setTag(holder);
			}
			else
				holder = (ViewHolder) view.getTag();


			holder.cafView.setText(transactions.get(pos).get("CAF_NO"));
			holder.dateView.setText(transactions.get(pos).get("Date"));
			String amount=transactions.get(pos).get("Amount");

			// Normalises the amount to two decimals by editing the text: 210.5 becomes 210.50,
			// 210.567 is cut to 210.56 without rounding, and 210 becomes 210.00. An empty string,
			// or text with more than one dot, is left unchanged.
			try
			{
				if(!amount.isEmpty())
				{
					if(amount.contains("."))
					{
						String[] amountSplit =  amount.split("\\.");
						if (amountSplit.length == 2)
						{
							if (amountSplit[1].length() == 1)
								amountSplit[1] = amountSplit[1] + "0";
							else if (amountSplit[1].length() > 2)
								amountSplit[1] = amountSplit[1].substring(0, 2);

							amount=amountSplit[0] + "." + amountSplit[1];
						}
					}
					else
						amount=amount + ".00";

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			holder.amountView.setText("Rs. " + amount);
			// Colour shows the status: green for Success, red for anything else.
			if(transactions.get(pos).get("Trans").equalsIgnoreCase("Success"))
				holder.amountView.setTextColor(getResources().getColor(R.color.light_green));
			else
				holder.amountView.setTextColor(getResources().getColor(R.color.red));

			return view;
		}

		class ViewHolder
		{
			TextView cafView,dateView,amountView,statusView;

		}
	}

	/**
	 * Shows a confirm dialog that cannot be cancelled by back or by touching outside. The cross
	 * and the dismiss button only close it, while the locked button closes it, sets result code 2
	 * for the caller and finishes this activity with a slide animation.
	 */
	public void showMessageDialog(String message)
	{
		final Dialog dialog;
		dialog = new Dialog(Sp_TransactionHistory.this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) Sp_TransactionHistory.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.warning_message_dialog, null, false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(view);

		ImageView cross = (ImageView) dialog.findViewById(R.id.cross);

		cross.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		TextView heading = (TextView) dialog.findViewById(R.id.heading);
		heading.setText("Exit");
		heading.setTypeface(boldTypeface);
		TextView messageTV = (TextView) dialog.findViewById(R.id.message);
		messageTV.setText(message);
		messageTV.setTypeface(lightTypeface);
		RippleView lockedButton = (RippleView) dialog.findViewById(R.id.locked_button);
		lockedButton.setTypeface(lightTypeface);
		lockedButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				setResult(2);
				finish();
				overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);

			}
		});

		RippleView hideDialog = (RippleView) dialog.findViewById(R.id.dismiss_button);
		hideDialog.setTypeface(lightTypeface);
		hideDialog.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Builds the request as a three-element array: the request code 100, the endpoint under the
	 * stored PrimaryUrl, and a JSON body of stored session values. Any exception while building it
	 * is only printed, and no request is sent.
	 */
	public void loadHistory()
	{
		try
		{
			String[] sa = new String[3];
			sa[0] = String.valueOf(100);
			JSONObject param = new JSONObject();
			param.put("user_id", session.getString("UserId"));
			param.put("reg_id", session.getString("SP_REG_ID"));
			param.put("circle_sh_code", session.getString("CircleShortCode"));
			param.put("login_id", session.getString("userName"));
			param.put("ssa_code", session.getString("SSACode"));
			param.put("zone_code", session.getString("CircleZoneCode"));
			param.put("agent_type", session.getString("AgentUserType"));
			param.put("job_source", "M");
			param.put("ctopno", session.getString("Activation_MobileNo"));
			param.put("user_flag", session.getString("UserFlag"));
			param.put("location", session.getString("UserCode"));
			param.put("circle_code", session.getString("CircleCode"));
			// location and ss_code both carry the stored UserCode.
			param.put("ss_code", session.getString("UserCode"));

			sa[1] = session.getString("PrimaryUrl") + "/PelvaTiaApp/pelvatia/payment/history";
			sa[2] = param.toString();
			AuditLogger.writeLog(session.getString("userName"), "SP_Trans_history", "history", "URL : " + sa[1]);

			runHistoryTask(sa);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void runHistoryTask(String[] params)
	{
		// onTaskComplete reads historyTask.requestCode, so the field has to be replaced before
		// the task starts.
		taskRunner.clearTask();
		historyTask = new KycTask(getResources(), params);
		taskRunner.runTask(historyTask);
	}
}
