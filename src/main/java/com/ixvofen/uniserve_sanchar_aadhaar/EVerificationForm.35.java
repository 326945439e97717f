package com.ixvofen.uniserve_sanchar_aadhaar;
import SecuGen.FDxSDKPro.SGFingerPresentEvent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.AutoTextView;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.ITaskCompleteListener;
import com.ixvofen.uniserve_sanchar_aadhaar.shared.MultiObject;
import com.mantra.mfs100.MFS100Event;
import com.morpho.capture.AuthBfdCap;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the callback target for task completion and for several fingerprint reader SDK
 * events, and it also acts as its own uncaught exception handler.
 */
public class EVerificationForm extends Activity implements 
ITaskCompleteListener,AuthBfdCap,SGFingerPresentEvent,Thread.UncaughtExceptionHandler, MFS100Event{

	MultiObject m_multiObject;
	List<MultiObject> m_LstMultiValues;
	/**
	 * Comma-separated text of the selected items. Every toggle strips any comma left at either
	 * end.
	 */
	String m_strMultiSelect;
	Drawable m_edit_ArrowDown;
	AutoTextView m_autoMultiView ;
	Context m_applicationContext;
	LinearLayout m_ScrollView;
	/**
	 * Maps a field tag to its mandatory flag; only "true", in any case, counts as mandatory.
	 */
	HashMap<String, String> m_hshFieldReqired;
	byte[] data;	
	/**
	 * View ids of fields currently flagged in error; an id is added at most once.
	 */
	List<Integer> m_lstErrorFields;

	// Multi-select list: toggling an item updates the comma-separated selection text.
	public class MultiListAdapter extends ArrayAdapter<MultiObject> {
    final String TAG = "AutocompleteCustomArrayAdapter.java";
    Context mContext;
    int layoutResourceId;
    List<MultiObject> data = null;

    public MultiListAdapter(Context mContext, int layoutResourceId, List<MultiObject> data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try{
        	 if (view == null) {
                 // The adapter must be built with this activity as its context, since the inflater
                 // comes from that cast.
                 LayoutInflater inflater = ((EVerificationForm) mContext).getLayoutInflater();
                 view = inflater.inflate(layoutResourceId, parent, false);
             }
        	 // This field is shared by all rows and is overwritten on each bind, so the click
        	 // handlers fetch the item again by position.
        	 m_multiObject = data.get(position);
        	 
        	 final TextView textViewItem = (TextView) view.findViewById(R.id.textViewItem);
             textViewItem.setText(m_multiObject.getStrName());
             final CheckBox cb = (CheckBox) view.findViewById(R.id.check);
             cb.setChecked(m_multiObject.isSelect());
             cb.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                	 // Position indexes m_LstMultiValues, not the adapter's own list, so both must
                	 // hold the same items in the same order.
                	 m_multiObject = m_LstMultiValues.get(position);
                     if (m_multiObject.isSelect()) {
                    	 m_multiObject.setSelect(false);
                    	 // The removal runs only when the text is already present in the selection
                    	 // string.
                    	 if(m_strMultiSelect.contains(textViewItem.getText().toString()))
                    	 {
                    		 m_strMultiSelect = RemoveItem(m_strMultiSelect ,textViewItem.getText().toString());
                    	 }
                     } else {
                    	 
                    	 m_multiObject.setSelect(true);
                    	 // Appending always adds a separator, e.g. "" becomes ",A", which is
                    	 // trimmed to "A"; "A" then becomes "A,B".
                    	 m_strMultiSelect += ","+textViewItem.getText().toString();
                     }
                     if(m_strMultiSelect.startsWith(","))
                    	 m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
                     if(m_strMultiSelect.endsWith(","))
                    	 m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length()-1);
                     if(m_strMultiSelect.length() > 0)
                     {
                    	 View appElement = m_ScrollView.findViewWithTag("services");
     					 if(appElement instanceof AutoTextView)
  						 {
  							((AutoTextView) appElement).setError(null); 
  							if(m_lstErrorFields.contains(appElement.getId()))
                   	 			{
                    		 		// The id is boxed so that List.remove removes by value rather
                    		 		// than by index.
                    		 		m_lstErrorFields.remove(Integer.valueOf(appElement.getId()));
                   	 			}
  						 }
                     }
                     else
                     {
                    	 // An empty selection marks the services field as in error only when it is
                    	 // mandatory.
                    	 String strIsMand = m_hshFieldReqired.get("services");
     					if(strIsMand != null && strIsMand.equalsIgnoreCase("true"))
     					{
     						View appElement = m_ScrollView.findViewWithTag("services");
     						if(appElement instanceof AutoTextView)
     						{
            	 				if(!m_lstErrorFields.contains(appElement.getId()))
            	 				{
            	 					m_lstErrorFields.add(Integer.valueOf(appElement.getId()));
            	 				}
     						}
     					}
                     }
                     m_autoMultiView.setText(m_strMultiSelect);
                     // Re-syncs the checkbox with the toggled item.
                     cb.setChecked(m_multiObject.isSelect());
                     
                     // This is a substring match, so any selected text containing "Other" reveals
                     // the other_services field.
                     if(m_strMultiSelect.contains("Other"))
  					{
  						showViewItemsonSelection("other_services");
  					}
                     else{
                    	 hideView("other_services");
                     }
                     // A non-empty selection shows the close icon; an empty one restores the
                     // dropdown arrow.
                     if(m_strMultiSelect.length() > 0)
                     {
                    	 Drawable closeDrawable = getApplicationContext().getResources().getDrawable(R.drawable.right_drawable_close) ;
                      	closeDrawable.setBounds(0, 0, closeDrawable.getMinimumWidth()-30, closeDrawable.getMinimumHeight());
                      	m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, closeDrawable, null);
                     }
                     else
                     {
                    	 m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, m_edit_ArrowDown, null);
                     }
                 }
             });
             
             // A tap anywhere on the row toggles the item the same way a tap on the checkbox does.
             view.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                	m_multiObject = m_LstMultiValues.get(position);
                    if (m_multiObject.isSelect()) {
                   	 m_multiObject.setSelect(false);
                   	 if(m_strMultiSelect.contains(textViewItem.getText().toString()))
                   	 {
                   		 m_strMultiSelect = RemoveItem(m_strMultiSelect ,textViewItem.getText().toString());
                   	 }
                    } else {
                   	 
                   	 m_multiObject.setSelect(true);
                   	 m_strMultiSelect += ","+textViewItem.getText().toString();
                    }
                    if(m_strMultiSelect.startsWith(","))
                   	 m_strMultiSelect = m_strMultiSelect.substring(1, m_strMultiSelect.length());
                    if(m_strMultiSelect.endsWith(","))
                   	 m_strMultiSelect = m_strMultiSelect.substring(0, m_strMultiSelect.length()-1);
                    
                    if(m_strMultiSelect.length() > 0)
                    {
                   	 View appElement = m_ScrollView.findViewWithTag("services");
    					 if(appElement instanceof AutoTextView)
 						 {
 							((AutoTextView) appElement).setError(null); 
 							if(m_lstErrorFields.contains(appElement.getId()))
                  	 			{
                   		 		m_lstErrorFields.remove(Integer.valueOf(appElement.getId()));
                  	 			}
 						 }
                    }
                    else
                    {
                   	 String strIsMand = m_hshFieldReqired.get("services");
    					if(strIsMand != null && strIsMand.equalsIgnoreCase("true"))
    					{
    						View appElement = m_ScrollView.findViewWithTag("services");
    						if(appElement instanceof AutoTextView)
    						{
           	 				if(!m_lstErrorFields.contains(appElement.getId()))
           	 				{
           	 					m_lstErrorFields.add(Integer.valueOf(appElement.getId()));
           	 				}
    						}
    					}
                    }
                    m_autoMultiView.setText(m_strMultiSelect);
                    cb.setChecked(m_multiObject.isSelect());
                    
                    if(m_strMultiSelect.length() > 0)
                    {
                    	 Drawable closeDrawable = getApplicationContext().getResources().getDrawable(R.drawable.right_drawable_close) ;
                     	closeDrawable.setBounds(0, 0, closeDrawable.getMinimumWidth()-30, closeDrawable.getMinimumHeight());
                     	m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, closeDrawable, null);
                    }
                    else
                    {
                   	 m_autoMultiView.setCompoundDrawablesWithIntrinsicBounds(null, null, m_edit_ArrowDown, null);
                    }
                 }
             });
        }catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }
	}

	public class Evolute_Print extends AsyncTask<Integer, Integer, Integer>
	{
		@Override
		protected void onPreExecute()
		{
			// onPreExecute runs on the UI thread, so the wait dialog is shown before any
			// background work starts.
			EVerificationForm.ProgressDialog(m_applicationContext, "Please Wait...");
			super.onPreExecute();
		}
	}
}
