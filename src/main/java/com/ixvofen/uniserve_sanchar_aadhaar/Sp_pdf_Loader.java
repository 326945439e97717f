/*
 * Chooses the document from the FROM extra and builds the screen in code. It then copies the PDF
 * asset to the cache and renders each page into a screen-wide bitmap, stacked in a scroll view. If
 * copying or rendering fails, a text line below the header shows the failure.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows one of the three documents the merchant registration links to (SP_MobileVerify, extra
 * FROM "1", "2" or "3"): the terms and conditions, the privacy policy and the merchant agreement.
 * The documents are PDF files in the app's assets; the chosen one is copied to the cache and its
 * pages are drawn one under the other.
 */
public class Sp_pdf_Loader extends Activity {

	/**
	 * TITLES and DOCUMENTS are matched by index: 0 terms, 1 privacy, 2 agreement.
	 */
	static final String[] TITLES = {"Terms and Conditions", "Privacy Policy", "Merchant Agreement"};
	static final String[] DOCUMENTS = {"sp_terms_and_conditions.pdf", "sp_privacy_policy.pdf", "sp_merchant_agreement.pdf"};

	String documentName = "";
	LinearLayout pagesLayout;
	TextView messageText;
	int pageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// "2" picks index 1 and "3" picks index 2. "1", a missing extra or any other value falls
		// back to 0, the terms.
		int index = 0;
		String from = getIntent().getStringExtra("FROM");
		if ("2".equals(from)) {
			index = 1;
		} else if ("3".equals(from)) {
			index = 2;
		}
		documentName = DOCUMENTS[index];

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout header = new LinearLayout(this);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(this);
		title.setText(TITLES[index]);
		title.setTextSize(18);
		title.setPadding(20, 20, 20, 20);
		// Width 0 with weight 1 lets the title take all the space the Close button leaves.
		header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		Button closeButton = new Button(this);
		closeButton.setText("Close");
		header.addView(closeButton);
		root.addView(header);

		messageText = new TextView(this);
		messageText.setPadding(20, 10, 20, 10);
		messageText.setVisibility(View.GONE);
		root.addView(messageText);

		ScrollView scrollView = new ScrollView(this);
		pagesLayout = new LinearLayout(this);
		pagesLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(pagesLayout);
		// Height 0 with weight 1 makes the scroll view fill the space below the header and
		// message.
		root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Sets the transition animations for this finish.
				overridePendingTransition(R.anim.anim_1, R.anim.anim_2);
			}
		});

		loadDocument();
	}

	void loadDocument() {
		// PdfRenderer reads from a ParcelFileDescriptor, so the asset stream is first written to a
		// real file in the cache. Each open overwrites the copy of the same name.
		File file = new File(getCacheDir(), documentName);
		try {
			InputStream in = getAssets().open(documentName);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e("Sp_pdf_Loader", e.toString());
			// If the copy fails, nothing is rendered and only this message shows.
			showMessage("Document not available");
			return;
		}
		try {
			ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			PdfRenderer renderer = new PdfRenderer(fd);
			pageCount = renderer.getPageCount();
			int width = getResources().getDisplayMetrics().widthPixels;
			for (int i = 0; i < pageCount; i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				// Keeps the page's aspect ratio at screen width, using integer maths. For example,
				// width 1080 and a 612×792 page give 1080*792/612 = 1397.
				int height = page.getWidth() > 0 ? width * page.getHeight() / page.getWidth() : width;
				// createBitmap rejects a zero height, so the height is at least 1.
				Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
				// Pages with a transparent background would show through on the new bitmap, so it
				// is filled white before rendering.
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				// PdfRenderer allows one open page at a time, so each page is closed before the
				// next openPage.
				page.close();
				ImageView image = new ImageView(this);
				image.setImageBitmap(bitmap);
				image.setAdjustViewBounds(true);
				pagesLayout.addView(image);
			}
			renderer.close();
			fd.close();
		} catch (Exception e) {
			Log.e("Sp_pdf_Loader", e.toString());
			// A failure partway keeps the pages already added above the message.
			showMessage("Document could not be opened");
		}
	}

	private void showMessage(String message) {
		messageText.setText(message);
		messageText.setVisibility(View.VISIBLE);
	}
}
