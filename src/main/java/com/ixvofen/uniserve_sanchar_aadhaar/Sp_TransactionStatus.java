/*
 * Shows the details of one transaction, passed in as the HMAP extra by the history screen.
 * onCreate copies selected fields of that map under display labels into a second map, then
 * inflates one key/value row per entry into root_layout. The rows follow HashMap iteration order,
 * not the order in which they were put. The title shows SP_TRANS_ID, the trans_msg_ll block is
 * hidden when STATUS is 1, and the home button opens the same exit dialog as the list screen.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.util.HashMap;

import aadhaar.DialogHelper;
import aadhaar.SettingsStore;

public class Sp_TransactionStatus extends Activity
{
	Typeface boldTypeface, lightTypeface;
	SettingsStore session;



	DialogHelper messenger;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uniserve_sp_transaction_status);
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light_1.ttf");
		session = new SettingsStore(this);
		messenger = new DialogHelper(this);

		// The cast is unchecked. A missing extra gives null, which leaves the map empty, so no
		// rows are added and the title keeps its layout text.
		HashMap<String, String> hmap = (HashMap<String, String>) getIntent().getSerializableExtra("HMAP");

		RippleView backLayout = (RippleView) findViewById(R.id.title);
		RippleView homeLayout = (RippleView) findViewById(R.id.home_rl);
		homeLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showMessageDialog(getString(R.string.logoutMessage));
			}
		});

		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		LinearLayout trans_msg = (LinearLayout) findViewById(R.id.trans_msg_ll);

		HashMap<String,String> map=new HashMap<>();

		if (hmap != null)
		{
			map.put("Transaction ID",hmap.get("SP_TRANS_ID"));
			map.put("Trasaction Status",hmap.get("Trans"));
			map.put("Date & time",hmap.get("Date"));
			map.put("Amount Received",hmap.get("Amount"));
			map.put("CAF Number",hmap.get("CAF_NO"));
			map.put("CAF Type",hmap.get("REMARKS"));


			backLayout.setText(hmap.get("SP_TRANS_ID"));

			// Only STATUS 1 hides the message block; any other value leaves it as laid out.
			if (hmap.get("STATUS").equalsIgnoreCase("1"))
				trans_msg.setVisibility(View.GONE);
		}


		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for(String key : map.keySet())
		{
			View details = inflater.inflate(R.layout.uniserve_sp_transaction_details_row, null);

			TextView key_tv = (TextView) details.findViewById(R.id.key);
			TextView value_tv = (TextView) details.findViewById(R.id.value);

			key_tv.setText(key);
			// The amount row gets two-decimal text and is relabelled Amount, so 99.9 shows as Rs.
			// 99.90 and 100 as Rs. 100.00. Every other row shows its value unchanged.
			if(!key.equalsIgnoreCase("Amount Received"))
				value_tv.setText(map.get(key));
			else
			{
				String amount = map.get(key);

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

								amount = amountSplit[0] + "." + amountSplit[1];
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
				value_tv.setText("Rs. " + amount);
				key_tv.setText("Amount");
			}

			rootLayout.addView(details);
		}

	}



	/**
	 * Same exit dialog as the list screen: confirming sets result code 2 and finishes this
	 * activity, while the cross and the dismiss button only close the dialog.
	 */
	public void showMessageDialog(String message)
	{
		final Dialog dialog;
		dialog = new Dialog(Sp_TransactionStatus.this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = (LayoutInflater) Sp_TransactionStatus.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

}
