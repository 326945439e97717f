package com.ixvofen.uniserve_sanchar_aadhaar;

import aadhaar.TaskCallback;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

public class AuthenticateKYC1 extends Activity implements TaskCallback, Thread.UncaughtExceptionHandler {
    Context context;
    boolean bioDeviceReady = false;
    String deviceBrand;

    Bitmap photo = null;
    private final int maxRetries;

    private final int headerLayoutId;

    Typeface typeface;

    SuggestionAdapter adapter;

    ArrayList districtList;

    AutoCompleteTextView aadhaarField;

    /**
     * Dropdown adapter for the suggestions of {@link #aadhaarField}; each row can be
     * selected or removed from the list.
     */
    public class SuggestionAdapter extends ArrayAdapter {
        Context context;
        int layoutResource;
        List items;

        public SuggestionAdapter(Context context, int layoutResource, List objects) {
            super(context, layoutResource, objects);
            this.layoutResource = layoutResource;
            this.context = context;
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                if (view == null) {
                    // The cast means the adapter's context must be an AuthenticateKYC1, since rows
                    // are inflated with that activity's inflater.
                    LayoutInflater inflater = ((AuthenticateKYC1) context).getLayoutInflater();
                    view = inflater.inflate(layoutResource, parent, false);
                }

                TextView textView = view.findViewById(R.id.tv_aadhaar);
                // Every entry of items must be a String. It is cast to CharSequence here and to
                // String when the row is clicked.
                textView.setText((CharSequence) items.get(position));
                LinearLayout ll = view.findViewById(R.id.ll_aadhaar);
                // Listeners are set again on every bind because a recycled convertView still
                // carries the listeners of the row it showed before.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aadhaarField.setText("");
                        // This removes by index because position is an int, and it acts on
                        // districtList, not items. The adapter is then rebuilt so every row is
                        // bound again with its new position.
                        districtList.remove(position);
                        adapter = new SuggestionAdapter(AuthenticateKYC1.this, R.layout.district_spinner_layout, districtList);
                        aadhaarField.setAdapter(adapter);

                    }
                });

                Button btn_cancel = view.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        aadhaarField.setText("");
                        districtList.remove(position);
                        adapter = new SuggestionAdapter(AuthenticateKYC1.this, R.layout.district_spinner_layout, districtList);
                        aadhaarField.setAdapter(adapter);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(aadhaarField.getWindowToken(), 0);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String selectedItem = (String) items.get(position);
                        aadhaarField.setText(selectedItem);
                        // The text is set first, then the dropdown is closed and the keyboard
                        // hidden, so the choice stays in the field.
                        aadhaarField.dismissDropDown();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(aadhaarField.getWindowToken(), 0);
                    }
                });
            } catch (NullPointerException nullPointerException) {
                nullPointerException.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
