/*
 * Builds its whole screen in code as a vertical stack: a header, a hint, a drawing pad that takes
 * the remaining height, and a row of Clear, Cancel and Save buttons. The nested SignaturePad
 * records every touch stroke into one Path and tracks whether anything was drawn. saveSignature
 * checks that state and FILEPATH, then renders the path onto a fresh white bitmap and writes it as
 * a JPEG. The result intent echoes the three extras it was started with.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Signature pad of the customer form (CustomerForm1_KYC, request code 5). Extras: "SIM NUMBER"
 * (shown in the header), "IMAGEFIELD" (the form field the signature is for) and "FILEPATH" (the
 * file the form reads back). Save writes the signature as a JPEG to FILEPATH and returns result
 * code 5, which the form treats as "the image in its output file is ready"; Cancel and back return
 * RESULT_CANCELED.
 */
public class SignatureCapture extends Activity {

	public static final int RESULT_SIGNATURE_SAVED = 5;

	SignaturePad signaturePad;
	/**
	 * Each value stays "" when its extra is missing or null, so the later isEmpty checks and
	 * string joins never see null.
	 */
	String simNumber = "", imageField = "", filePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		if (intent.hasExtra("SIM NUMBER") && intent.getStringExtra("SIM NUMBER") != null)
			simNumber = intent.getStringExtra("SIM NUMBER");
		if (intent.hasExtra("IMAGEFIELD") && intent.getStringExtra("IMAGEFIELD") != null)
			imageField = intent.getStringExtra("IMAGEFIELD");
		if (intent.hasExtra("FILEPATH") && intent.getStringExtra("FILEPATH") != null)
			filePath = intent.getStringExtra("FILEPATH");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView header = new TextView(this);
		// For example, field "SIG" with SIM "123" shows "SIG  (123)"; with no SIM number only
		// "SIG" is shown.
		header.setText(imageField + (simNumber.isEmpty() ? "" : "  (" + simNumber + ")"));
		header.setTextSize(18);
		header.setTextColor(Color.BLACK);
		header.setGravity(Gravity.CENTER);
		header.setPadding(10, 20, 10, 20);
		root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView hint = new TextView(this);
		hint.setText("Sign inside the box");
		hint.setGravity(Gravity.CENTER);
		root.addView(hint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		signaturePad = new SignaturePad(this);
		// Height 0 with weight 1 gives the pad all the height left over after the header, hint and
		// buttons.
		LinearLayout.LayoutParams padParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
		padParams.setMargins(20, 20, 20, 20);
		root.addView(signaturePad, padParams);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button clearButton = new Button(this);
		clearButton.setText("Clear");
		Button cancelButton = new Button(this);
		cancelButton.setText("Cancel");
		Button saveButton = new Button(this);
		saveButton.setText("Save");
		// Each button has width 0 and weight 1, so the three share the row equally; one params
		// object serves all three.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		buttons.addView(clearButton, buttonParams);
		buttons.addView(cancelButton, buttonParams);
		buttons.addView(saveButton, buttonParams);
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signaturePad.clear();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSignature();
			}
		});
	}

	/**
	 * An empty pad or a missing FILEPATH is refused with a message; otherwise the signature is
	 * written to FILEPATH and the screen closes with result code 5.
	 */
	void saveSignature() {
		// The empty flag tracks touch input since the last Clear, not the pixels, so it is the
		// only check that a signature exists.
		if (signaturePad.isEmpty()) {
			Toast.makeText(this, "Please sign before saving", Toast.LENGTH_SHORT).show();
			return;
		}
		if (filePath.isEmpty()) {
			Toast.makeText(this, "Signature could not be saved", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			File outFile = new File(filePath);
			// Creates any missing parent folders so the output stream can open the file.
			if (outFile.getParentFile() != null && !outFile.getParentFile().exists()) {
				outFile.getParentFile().mkdirs();
			}
			Bitmap bitmap = signaturePad.getSignatureBitmap();
			FileOutputStream out = new FileOutputStream(outFile);
			// JPEG has no alpha channel, which is why getSignatureBitmap paints a white background
			// before drawing the strokes. Quality is 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

			Intent result = new Intent();
			// The extras are echoed back so the caller can match the result to the field and file
			// it asked for.
			result.putExtra("SIM NUMBER", simNumber);
			result.putExtra("IMAGEFIELD", imageField);
			result.putExtra("FILEPATH", filePath);
			setResult(RESULT_SIGNATURE_SAVED, result);
			finish();
		} catch (Exception e) {
			// On failure the screen stays open with the strokes intact, so saving can be tried
			// again.
			Log.e("SignatureCapture", e.toString());
			Toast.makeText(this, "Signature could not be saved", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * A white pad that draws the finger's strokes in black.
	 */
	static class SignaturePad extends View {

		/**
		 * One Path holds every stroke; each ACTION_DOWN starts a new sub-path with moveTo.
		 */
		private final Path path = new Path();
		private final Paint paint = new Paint();
		/**
		 * Stays true until a move or up event adds a segment, and goes back to true on clear.
		 */
		private boolean empty = true;

		SignaturePad(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(5f);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			// Returning true on ACTION_DOWN keeps the following MOVE and UP events coming to this
			// view. Any other action is not consumed and draws nothing.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					path.moveTo(x, y);
					return true;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					// Only the event's current point is joined with a straight segment; the
					// historical points batched in the event are not used.
					path.lineTo(x, y);
					empty = false;
					break;
				default:
					return false;
			}
			// Asks for a redraw so the new segment appears right away.
			invalidate();
			return true;
		}

		boolean isEmpty() {
			return empty;
		}

		void clear() {
			// Removes every stroke and marks the pad empty again.
			path.reset();
			empty = true;
			invalidate();
		}

		Bitmap getSignatureBitmap() {
			// Uses the view's own size so the path's coordinates fit the bitmap. If the view has
			// not been laid out yet, 600 by 300 is used instead.
			int w = getWidth() > 0 ? getWidth() : 600;
			int h = getHeight() > 0 ? getHeight() : 300;
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// A new ARGB bitmap starts transparent, so it is filled with white before the path is
			// drawn.
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
			return bitmap;
		}
	}
}
