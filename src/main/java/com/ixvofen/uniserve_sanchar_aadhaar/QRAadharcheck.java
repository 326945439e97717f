/*
 * An activity for checking an Aadhaar QR code. The scan button starts a ZXing scan through
 * IntentIntegrator, and onActivityResult passes the scanned text to AadhaarParser. The parser's
 * callback formats the decoded fields into a labelled text block, shows it in txt_response and
 * puts the photo bitmap in imageview. The scan content and the formatted result both go to the
 * audit log. Exceptions are logged and printed instead of being thrown. isNumeric is a standalone
 * test of whether a string parses as a double.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import aadhaar.AadhaarData;
import aadhaar.AadhaarParser;
import aadhaar.Callback;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AuditLog;

public class QRAadharcheck extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qraadharcheck);
        Button btnScan = (Button) findViewById(R.id.btn_scancode);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tying the integrator to this activity routes the scan result back into
                // onActivityResult.
                IntentIntegrator scanIntegrator = new IntentIntegrator(QRAadharcheck.this);
                scanIntegrator.initiateScan();
            }

        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns null for results that are not from a scan, which skips all the handling below.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        try {
            if (scanningResult != null) {
                String scanContent = scanningResult.getContents();
                // A cancelled scan shows a toast, and then the empty string is still logged and
                // handed to the parser.
                if (scanContent == null) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                    scanContent = "";
                }
                AuditLog.AuditLogWriter("QRAadharcheck","onActivityResult","contents",scanContent);
                // Results arrive through the Callback instead of a return value, so the display
                // happens in onResult.
                AadhaarParser.getInstance(QRAadharcheck.this).parse(scanContent, new Callback() {
                    @Override
                    public void onResult(AadhaarData user) {
                        try {
                            // Each field gets a padded label and its own line; a null field prints
                            // as "null" through string concatenation.
                            String strAadhaar = ("UID         :" + user.getUid() + "\n" +
                                    "Name        :" + user.getName() + "\n" +
                                    "DOB         :" + user.getDob() + "\n" +
                                    "Gender      :" + user.getGender() + "\n" +
                                    "S/O or C/O  :" + user.getCareOf() + "\n" +
                                    "District    :" + user.getDistrict() + "\n" +
                                    "Landmark    :" + user.getLandmark() + "\n" +
                                    "HNO         :" + user.getHouse() + "\n" +
                                    "Locality    :" + user.getLocation() + "\n" +
                                    "PinCode     :" + user.getPincode() + "\n" +
                                    "Post        :" + user.getPostOffice() + "\n" +
                                    "State       :" + user.getState() + "\n" +
                                    "Street      :" + user.getStreet() + "\n" +
                                    "SubDistrict :" + user.getSubDistrict() + "\n" +
                                    "Vtc         :" + user.getVillage() + "\n\n");
                            AuditLog.AuditLogWriter("QRAadharcheck","onAadhaarResponse","strAadhaar",strAadhaar);
                            TextView txt_response = (TextView)findViewById(R.id.txt_response);
                            txt_response.setText(strAadhaar);
                            ImageView imageView = (ImageView)findViewById(R.id.imageview);
                            // Shows the photo decoded by the parser next to the text.
                            imageView.setImageBitmap(user.getPhotoBitmap());
                        }catch (Exception e){
                            e.printStackTrace();
                            AuditLog.AuditLogWriter("onAadhaarResponse","","Exception ",e.toString());
                        }
                    }
                });


            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure during parsing setup is logged and swallowed, leaving the screen
            // unchanged.
            AuditLog.AuditLogWriter("onActivityresult","","Exception ",e.toString());
        }
    }
    public static boolean isNumeric(String strNum) {
        try {
            // parseDouble accepts forms like "12", "-3.5", "1e3" and " 7 " and returns true for
            // them. "abc" gives false, and a null argument throws NullPointerException, which is
            // not caught here.
            double d = Double.parseDouble(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
