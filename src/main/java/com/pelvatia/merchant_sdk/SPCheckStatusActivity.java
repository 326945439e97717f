/*
 * Reads transaction details from the launching intent and asks the remote service for that
 * transaction's status. The From extra picks one of two paths. A UTR check shows an input panel
 * and queries only after the user enters a UTR. Any other value hides the panel and queries at
 * once. Both paths show a loader, build a TransactionRequest and enqueue the call asynchronously,
 * so the response reaches a helper bound to this activity rather than onCreate.
 */
package com.pelvatia.merchant_sdk;

import tempFile.BaseActivity;
import tempFile.ActivityHelper;
import tempFile.StatusActivityHelper;

import session.SessionManager;

import smsReceiver.TransactionRequest;

import ids.LayoutIds;
import ids.ViewIds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SPCheckStatusActivity extends BaseActivity
{
    public String invoiceNumber;
    public String amount;
    public String terminalId;
    public String txnId,dateAndTime,from;

    public LinearLayout statusLayout;
    public Button checkButton;
    public EditText utrInput;
    public TextView statusText;
    public TextView detailText;
    public TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.checkStatus);

        invoiceNumber = getIntent().getStringExtra("invoiceNumber");
        amount = getIntent().getStringExtra("amount");
        terminalId = getIntent().getStringExtra("terminalId");
        txnId = getIntent().getStringExtra("txnID");
        dateAndTime = getIntent().getStringExtra("dateAndTime");
        from = getIntent().getStringExtra("From");

        statusLayout = (LinearLayout)findViewById(ViewIds.statusLayout);
        checkButton = (Button)findViewById(ViewIds.checkButton);

        // Only the exact string "Check_Status_UTR" selects the UTR path; every other value queries
        // immediately without a UTR.
        if(from.equals("Check_Status_UTR")) {
            statusLayout.setVisibility(View.VISIBLE);
            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads utrInput when clicked, by which time the assignment below
                    // has run, so binding it after the listener is set does not matter for clicks.
                    // Empty input only shows a toast and sends nothing.
                    if(TextUtils.isEmpty(utrInput.getText().toString())){
                        Toast.makeText(SPCheckStatusActivity.this, "Please enter UTR number",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        checkStatusWebservice(invoiceNumber,amount,terminalId,txnId,dateAndTime,utrInput.getText().toString());
                    }

                }
            });
            utrInput = (EditText)findViewById(ViewIds.utrInput);
            statusText = (TextView)findViewById(ViewIds.statusText);
            detailText = (TextView)findViewById(ViewIds.detailText);
            messageText = (TextView)findViewById(ViewIds.messageText);
        }
        else {
            statusLayout.setVisibility(View.GONE);
            checkStatusWebservice(invoiceNumber,amount,terminalId,txnId,dateAndTime);
        }

    }

    /**
     * This overload has no UTR, and its response goes to StatusActivityHelper.
     */
    private void checkStatusWebservice(String InvoiceNumber,String Amount, String TerminalID, String TxnId , String DateAndTime){
       showLoader();
        StatusActivityHelper helper = new StatusActivityHelper(this);
        SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
        sessionManager.apiClient.getService()
                .checkStatus(new TransactionRequest(InvoiceNumber,Amount,TerminalID ,TxnId, DateAndTime)).enqueue(helper);
    }

    /**
     * This overload adds the UTR to the request, and its response goes to ActivityHelper instead
     * of StatusActivityHelper.
     */
    private void checkStatusWebservice(String InvoiceNumber,String Amount, String TerminalID, String TxnId , String DateAndTime ,String utrNumber) {
        showLoader();
        ActivityHelper helper = new ActivityHelper(this);
        SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
        sessionManager.apiClient.getService()
                .checkStatus(new TransactionRequest(InvoiceNumber, Amount, TerminalID, TxnId, DateAndTime , utrNumber)).enqueue(helper);
    }
}
