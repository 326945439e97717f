/*
 * Reads text from the back camera and returns it to the activity that started it, as a JSON string
 * of card fields. startDetector builds a TextRecognizer and a CameraSource at two frames a second.
 * The camera starts once the preview surface exists and camera permission is held, or after the
 * permission is granted. The first frame whose joined text exceeds ten characters is parsed by
 * parsePanText and shown in a dialog, and the recognizer is released. OK returns the JSON under
 * the extra "String" with result code 0. RESCAN starts another instance for request 9003, whose
 * result onActivityResult passes back, and the back key returns a fixed marker string.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class OcrSample extends AppCompatActivity {

    SurfaceView cameraView;
    TextView resultText;
    private String detectedText = "";
    private TextRecognizer textRecognizer;
    CameraSource cameraSource;
    private AlertDialog resultDialog;


    /**
     * Keeps only lines longer than five characters that contain none of the listed case-sensitive
     * substrings. The mixed & and && give the same result because contains has no side effects.
     * For example, "INCOME TAX DEPARTMENT" is dropped and "ABCDE1234F" is kept. If anything
     * throws, the unfiltered input is returned.
     */
    private String[] filterLines(String[] irrelevantLines) {
        String[] resultLines = irrelevantLines;

        try{
            List<String> listLines = new ArrayList<String>();

            for(int i=0; i<irrelevantLines.length; i++) {

                if(irrelevantLines[i].length() > 5 && !irrelevantLines[i].contains("INC")  && !irrelevantLines[i].contains("COM")
                        && !irrelevantLines[i].contains("TAX") && !irrelevantLines[i].contains("DEP") & !irrelevantLines[i].contains("ART")
                        && !irrelevantLines[i].contains("MEN") & !irrelevantLines[i].contains("Signature") && !irrelevantLines[i].contains("Perma")
                        & !irrelevantLines[i].contains("cco") & !irrelevantLines[i].contains("mber") & !irrelevantLines[i].contains("GOVT")
                        & !irrelevantLines[i].contains("INDIA")) {

                    listLines.add(irrelevantLines[i]);
                }
            }
            resultLines = listLines.toArray(new String[listLines.size()]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return  resultLines;
    }


    /**
     * Whole-line match of five capital letters, four digits and one capital letter. "ABCDE1234F"
     * matches, while a trailing space or a lowercase letter makes it fail. The pattern is compiled
     * on every call.
     */
    private boolean isPanNumber(String line) {
        String PAN_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
        Pattern pattern = Pattern.compile(PAN_PATTERN);
        Matcher matcher = pattern.matcher(line);
        if(matcher.matches())
            return true;
        return false;
    }

    private String parsePanText(String panDetails) {
        String panNumber, dob, removeCommaName, removeCommaFname="";
        JSONObject finalJsonObject = new JSONObject();
        try {

            // CHECK THE STRING HAS A new line OR NOT
            if(panDetails.contains("\n")) {
                String[] splited = panDetails.split("\n");

                /**  SOME TIME IT IS SHOWING ONLY 1 LINE WITHOUT A NEW LINE
                 THOSE CASES IGNORE SAVING DETAILS **/

                if(splited != null && splited.length > 1) {

                    // FILTER THE IRRELEVANT LINES
                    splited = filterLines(splited);

                    int count=0;

                    for(int i=0; i<splited.length; i++) {

                        String currDetail = splited[i];

                        // EXTRACT PAN NUMBER FROM LINE
                        if(isPanNumber(currDetail))
                        {
                            count = i;
                            panNumber = splited[i];
                            finalJsonObject.put("PAN_NO", panNumber);
                        }
                        else if(currDetail.contains("/"))
                        {
                            // DOB
                            count = i;
                            // Any line with a slash is taken as the date, so a later slashed line
                            // replaces the stored value and moves count.
                            dob = splited[i];
                            finalJsonObject.put("PAN_DOB", dob);
                        }
                        // WHEN DOB or PAN DETECTED, NAME AND FATHER NAME WILL BE AVAILABLE BEFORE OR AFTER THE LINE
                        if(count == 0) {

                            if(i == 0) {
                                removeCommaName = splited[i];
                                finalJsonObject.put("PAN_NAME", removeCommaName);
                            }
                            else if(i == 1) {
                                removeCommaFname = splited[i];
                                finalJsonObject.put("PAN_FNAME", removeCommaFname);
                            }

                        } else
                        {
                            if(count == 1 || count == 2) {
                                if(i == count+1) {
                                    removeCommaName = splited[i];
                                    finalJsonObject.put("PAN_NAME", removeCommaName);
                                }
                                else if(i == count+2) {
                                    removeCommaFname = splited[i];
                                    finalJsonObject.put("PAN_FNAME", removeCommaFname);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return finalJsonObject.toString();
    }

    /**
     * The extra "String" carries either the parsed JSON or a marker text. onActivityResult in this
     * class treats result code 0 as a delivered result. The activity finishes right after setting
     * it.
     */
    private void returnResult(String cameraResult){

        Intent intent = new Intent();
        intent.putExtra("String", cameraResult);
        setResult(0, intent);
        finish();
    }

    /**
     * The dialog can be closed only by its buttons. RESCAN opens a new instance for request 9003
     * and leaves this one waiting for that result.
     */
    private void showResult(final String detectedText){
        try {

            String finalResult = parsePanText(detectedText);

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setCancelable(false);
            dialog.setTitle("Result");
            dialog.setMessage(finalResult);
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                    returnResult(finalResult);
                }
            });
            dialog.setNegativeButton("RESCAN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent intent = new Intent(OcrSample.this, OcrSample.class);
                    startActivityForResult(intent, 9003);
                }
            });
            resultDialog = dialog.create();
            resultDialog.setCancelable(false);
            resultDialog.setCanceledOnTouchOutside(false);
            resultDialog.show();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void startDetector() {

        // TO ACCESS THE LIVE CAMERA IMAGES WE NEED VISION DETECTOR
        // FOR THAT WE NEED TO PROCESS THE IMAGE FRAMES BY FRAMES
        // SO THAT FRAME BY FRAME IMAGE IS PROCESSED BY OUR CODE
        // TEXT DETECTOR

        textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        if (!textRecognizer.isOperational()) {
            // Without the detector only a warning is logged. cameraSource stays null, no surface
            // callback is added and nothing is detected.
            Log.w("MainActivity", "Detector dependencies not loaded yet");
        } else {

            // CAMERA SOURCE IS USED TO CAPTURE THE IMAGES
            cameraSource = new CameraSource.Builder(getApplicationContext(), textRecognizer)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedPreviewSize(1280, 1024)
                    .setAutoFocusEnabled(true)
                    .setRequestedFps(2.0f)
                    .build();

            // WE CAN TALK ABOUT DIFFERENT EVENT USING CALL BACK
            cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        // Request code 101 is what onRequestPermissionsResult waits for before it
                        // starts the camera.
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                            ActivityCompat.requestPermissions(OcrSample.this, new String[]{Manifest.permission.CAMERA}, 101);
                        } else {
                            cameraSource.start(cameraView.getHolder());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Stops the preview when the surface goes away.
                    cameraSource.stop();
                }
            });
            // TEXT DETECTOR EVENTS
            textRecognizer.setProcessor(new Detector.Processor<TextBlock>() {
                @Override
                public void release() {
                }

                @Override
                public void receiveDetections(Detector.Detections<TextBlock> detections) {
                    // Runs off the main thread for each processed frame. Text blocks are joined in
                    // key order, one per line, so parsePanText can split them on newlines.
                    final SparseArray<TextBlock> items = detections.getDetectedItems();

                    if (items.size() != 0) {

                        StringBuilder allTextDetected = new StringBuilder();
                        // ALL THE TEXTS ARE ASSIGNEED TO ITEMS VARIABLE

                        for(int i=0; i<items.size(); i++){
                            int currentIteration = items.keyAt(i);
                            TextBlock ocrResult = items.get(currentIteration);
                            allTextDetected.append(ocrResult.getValue()).append("\n");
                        }

                        final String frameText = allTextDetected.toString();
                        // The dialog and field updates must happen on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // showResult sets resultDialog, so only the first frame with more
                                // than ten characters opens a dialog and later frames are ignored.
                                if(resultDialog == null && frameText.length() > 10){
                                    detectedText = frameText;

                                    if(resultDialog != null && resultDialog.isShowing()){
                                        resultDialog.dismiss();
                                    }
                                    showResult(detectedText);
                                    try{
                                        // Releasing the recognizer after the first result stops
                                        // further detection work.
                                        textRecognizer.release();
                                    } catch (Exception ex){
                                        ex.printStackTrace();
                                    }

                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request 9003 from RESCAN is handled here. Each branch calls returnResult, so this
        // instance finishes and a chain of rescans unwinds one level per result.
        if(requestCode == 9003) {
            if(resultCode == 0) {

                if(data != null) {
                    String cameraResult = data.getStringExtra("String");
                    Log.d("MainActivity", "Text read: " + cameraResult);
                    returnResult(cameraResult);
                } else {
                    Log.d("MainActivity", "No Text captured, intent data is null");
                    returnResult("INTENT DATA NULL");
                }
            } else {
                Log.d("MainActivity", "No Text captured, intent data is null");
                returnResult("RESULT CODE NOT SUCCESS");
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * cameraView must be found before startDetector registers its surface callback on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        cameraView = (SurfaceView) findViewById(R.id.surface_view);
        resultText = (TextView) findViewById(R.id.tv_result);
        startDetector();
    }

    /**
     * The dialog is dismissed so it does not outlive the activity's window. The camera source is
     * released when it exists, otherwise the recognizer alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(resultDialog != null && resultDialog.isShowing()){
            resultDialog.dismiss();
        }
        try{
            if(cameraSource != null){
                cameraSource.release();
            } else if(textRecognizer != null){
                textRecognizer.release();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key returns a marker string instead of a scan result.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            returnResult("KEY BACK PRESSED");
        }
        // Returning true for every key consumes all key events, including ones not handled above.
        return true;
    }

    /**
     * Request 101 starts the camera once permission is granted, and a denial leaves the preview
     * blank with no message. Other codes are logged and handed to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case 101:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try{
                        // Rechecked just before start, since CameraSource.start needs the camera
                        // permission.
                        if(ContextCompat.checkSelfPermission(OcrSample.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                            return;
                        }
                        cameraSource.start(cameraView.getHolder());
                    } catch (IOException ex){
                        ex.printStackTrace();
                    }
                }
                break;
            default:
                Log.d("MainActivity", "Got unexpected permission result: " + requestCode);
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
