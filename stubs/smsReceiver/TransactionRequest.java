// Stand-in for the payment SDK's model smsReceiver.TransactionRequest: the body of a status check
// (invoice, amount, terminal, transaction id, date and time, and the UTR the user typed, if any).
package smsReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRequest
{
    public final String invoiceNumber, amount, terminalID, txnID, dateAndTime, utrNumber;

    public TransactionRequest(String invoiceNumber, String amount, String terminalID, String txnID, String dateAndTime)
    {
        this(invoiceNumber, amount, terminalID, txnID, dateAndTime, "");
    }

    public TransactionRequest(String invoiceNumber, String amount, String terminalID, String txnID, String dateAndTime, String utrNumber)
    {
        this.invoiceNumber = invoiceNumber;
        this.amount = amount;
        this.terminalID = terminalID;
        this.txnID = txnID;
        this.dateAndTime = dateAndTime;
        this.utrNumber = utrNumber;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject txnInfo = new JSONObject();
        txnInfo.put("invoiceNumber", invoiceNumber);
        txnInfo.put("amount", amount);
        txnInfo.put("terminalID", terminalID);
        txnInfo.put("txnID", txnID);
        txnInfo.put("dateAndTime", dateAndTime);
        txnInfo.put("utrNumber", utrNumber);
        JSONObject obj = new JSONObject();
        obj.put("txn_info", txnInfo);
        return obj;
    }
}
