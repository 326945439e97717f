/*
 * Stand-in for the Garretec MRZ demo's CameraView (the MRZ camera screen, not served here), as
 * CustomerForm, LandLineCustomerForm and EVerificationForm start it for a result. The stand-in
 * camera reads the machine-readable zone devicestub.CameraScene holds (no OCR): it parses it
 * into an MrzResult and reports it through the in-tree StreamReporter, and ShowResult returns
 * RESULT_OK with one string extra per field ("Document Type", "Country", "Document Number",
 * "Surname", "Name", "Birth date" yyMMdd, "Nationality", "Sex", "Expiry date"). With no zone in
 * view it waits until the user backs out (RESULT_CANCELED).
 */
package biz.garretec.mrzrecognitiondemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import biz.garretec.swig.MrzRectMatrix;
import biz.garretec.swig.MrzResult;
import devicestub.CameraScene;

import java.util.Map;

public class CameraView extends Activity {

    private final StreamReporter reporter = new StreamReporter();
    private int rectsShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        reporter.SetParentView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reporter.SymbolRectsFound(new MrzRectMatrix());
        String zone = CameraScene.mrz();
        MrzResult result = zone == null ? null : MrzResult.parse(zone);
        if (result != null) {
            reporter.SnapshotProcessed(result, true);
        } else if (zone != null) {
            reporter.SnapshotRejected();
        }
    }

    public void ShowResult(MrzResult result) {
        Intent data = new Intent();
        for (Map.Entry<String, String> field : result.getFields().entrySet()) {
            data.putExtra(field.getKey(), field.getValue());
        }
        setResult(RESULT_OK, data);
        finish();
    }

    public void DrawRects(MrzRectMatrix rects) {
        rectsShown = rects.size();
    }
}
