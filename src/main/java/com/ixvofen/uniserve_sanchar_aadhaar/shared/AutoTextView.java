/*
 * Auto-complete text view that ignores the typed text when filtering, always passing an empty
 * string to the base filter. Its dismissDropDown does nothing, so calls meant to close the
 * suggestion list have no effect.
 */
package com.ixvofen.uniserve_sanchar_aadhaar.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

@SuppressLint("AppCompatCustomView")
public class AutoTextView extends AutoCompleteTextView {
	public AutoTextView (Context context) {
		super(context);
	}
	
	public AutoTextView (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoTextView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode){
		String filterText = "";
		super.performFiltering(filterText, keyCode);
	}

	@Override
	public void dismissDropDown() {
	}
}
