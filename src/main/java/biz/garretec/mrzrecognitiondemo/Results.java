/*
 * Shows the recognised fields and raw text lines from the launching Intent as one list, tinting
 * rows red where the matching accept flag is false. onCreate flattens the name/value pairs and the
 * numbered lines into one string array. A custom ArrayAdapter then colours each row as it is
 * drawn.
 */
package biz.garretec.mrzrecognitiondemo;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class Results extends ListActivity {

    private String[] results;
    private boolean[] accepts;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String[] names = extras.getStringArray("names");
        String[] values = extras.getStringArray("values");
        String[] lines = extras.getStringArray("Lines");
        accepts = extras.getBooleanArray("accepts");
        // Field rows come first and line rows follow; e.g. 3 names and 2 lines give 5 rows, with
        // the lines at indexes 3 and 4.
        results = new String[names.length + lines.length];
        int i;
        for(i = 0; i < names.length; i++)
            results[i] = names[i] + ": \t" + values[i];
        // i carries on from the first loop, so lines fill the slots after the fields; j + 1
        // numbers them from 1.
        for(int j = 0; j < lines.length; j++, i++)
            results[i] = String.format("Line %d: \t", j + 1) + lines[j];
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, results){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent); //let the adapter handle setting up the row views

                TextView text = (TextView) view.findViewById(android.R.id.text1);

                // Row p is checked against accepts[p - 1], so row 1 uses accepts[0]; row 0 and
                // rows at or past accepts.length stay black. Black is set in every other branch
                // because a recycled convertView may still be red from an earlier row.
                if (position < accepts.length && position > 0) {
                    if (!accepts[position - 1])
                        text.setTextColor(Color.RED);
                    else
                        text.setTextColor(Color.BLACK);
                }
                else
                    text.setTextColor(Color.BLACK);

                return view;
            }
        };
        setListAdapter(adapter);
    }
}
