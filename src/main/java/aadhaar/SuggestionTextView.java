/*
 * Autocomplete field that filters on an empty string whatever is typed, and ignores every request
 * to close its drop-down.
 */
package aadhaar;

import android.content.Context;
import android.widget.AutoCompleteTextView;

public class SuggestionTextView extends AutoCompleteTextView{

    public SuggestionTextView(Context context) {
        super(context);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = "";
        super.performFiltering(filterText, keyCode);
    }

    @Override
    public void dismissDropDown() {
    }
}
