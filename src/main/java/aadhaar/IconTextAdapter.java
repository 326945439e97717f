/*
 * Supplies list rows that each show a label beside the icon at the same index of a TypedArray,
 * inflated from the given layout. Item count and items come from the labels array, so icons needs
 * at least as many entries as labels.
 */
package aadhaar;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class IconTextAdapter extends ArrayAdapter<String>{

    Context context;
    private final String[]     labels ;
    private final TypedArray icons ;
    private final int layoutResId;
    private final LayoutInflater inflater;

    public IconTextAdapter(Context context,int layoutResId, String[] labels, TypedArray icons)
    {
        super(context,layoutResId,labels);

        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        this.labels = labels;
        this.icons = icons;
        this.layoutResId   =   layoutResId;
    }

    @Override
    public String getItem(int i) {
        return labels[i];
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call without using convertView. It then fills the image and text
     * views found by id and colors the label from a color state list resource.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = inflater.inflate(layoutResId, null);
        ImageView  imageView = (ImageView) view.findViewById(R.id.StateItems_DrawableContainer);
        imageView.setImageDrawable(icons.getDrawable(position));
        TextView textView =  (TextView) view.findViewById(R.id.StateItems_LabelBox);
        textView.setTextColor(context.getResources().getColorStateList(R.color.State_ItemText));
        textView.setText(labels[position]);
        return view ;
    }

}
