/*
 * Shows stored push notifications as a list, newest first. onCreate reads every entry of a private
 * SharedPreferences file, treating each key as a millisecond timestamp and each value as JSON
 * text, and builds NotificationItem objects with a formatted date. KeyComparator orders items by
 * their numeric key and is reversed, so the largest timestamp comes first. NotificationAdapter
 * renders each item into a row using the activity's bold and light fonts. The back button and the
 * title both close the screen with a slide animation.
 */
package com.ixvofen.uniserve_sanchar_aadhaar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvofen.uniserve_sanchar_aadhaar.shared.RippleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Pushnotification extends Activity {
    Typeface boldFont,lightFont;

    ArrayList notifications;
    NotificationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pushnotification);

        // Both typefaces are loaded once here and shared by the title and every adapter row.
        boldFont = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light_1.ttf");
        RippleView backBtn=(RippleView)findViewById(R.id.backbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so the exit uses the slide animation instead of the default
                // one.
                overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);

            }
        });
        RippleView titleView=(RippleView)findViewById(R.id.title);
        titleView.setTypeface(boldFont);
        titleView.setText("Notifications");


        RippleView clearbtn=(RippleView)findViewById(R.id.clearbtn);
        RippleView mPlusBtn=(RippleView)findViewById(R.id.plusbtn);
        View mLine=findViewById(R.id.line);
        clearbtn.setVisibility(View.GONE);
        mPlusBtn.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);

        // This replaces the bold typeface set a few lines earlier, so the title shows in the light
        // font.
        titleView.setTypeface(lightFont);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
            }
        });


        SharedPreferences pref = getSharedPreferences("BSNLpushnoti", Context.MODE_PRIVATE);
        Map<String,?> keys = pref.getAll();
        notifications = new ArrayList();
        NotificationItem item;

        // Each key must parse as a decimal long: a non-numeric key throws NumberFormatException,
        // which the JSONException handler below does not catch. The date is formatted in the
        // device's default time zone and locale.
        for(Map.Entry<String,?> entry : keys.entrySet()){
            item = new NotificationItem();
            String keyTime = entry.getKey();
            long timestamp = Long.parseLong(keyTime);
            Date d = new Date(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
            String formatted_date = sdf.format(d);

            // A value that is not valid JSON is skipped by the catch. A value with a notification
            // object takes title and body from it, otherwise they come from the top level, and
            // optString gives an empty string for a missing field.
            String jsonText = entry.getValue().toString();
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonText);
                String title="";
                String body="";
                if( jsonObj.has("notification")) {
                    JSONObject notification = jsonObj.getJSONObject("notification");
                    title = notification.optString("title");
                    body = notification.optString("body");
                    item.setTitle(title);
                    item.setBody(body);
                    item.setDate(formatted_date);
                    item.setKey(keyTime);
                    notifications.add(item);
                } else {
                    title = jsonObj.optString("title");
                    body = jsonObj.optString("body");
                    item.setTitle(title);
                    item.setBody(body);
                    item.setDate(formatted_date);
                    item.setKey(keyTime);
                    notifications.add(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When no entry survives parsing, no adapter is attached and the list stays empty. Sorting
        // example: keys 1000, 3000 and 2000 come out as 3000, 2000, 1000.
        if(notifications != null && notifications.size()>0) {
            //sort the list
            Collections.sort(notifications, Collections.reverseOrder(new KeyComparator()));

            adapter=new NotificationAdapter(Pushnotification.this,notifications);
            ListView notificationsList=(ListView)findViewById(R.id.list_view);
            notificationsList.setAdapter(adapter);
        }




    }

    /**
     * Adapter over the sorted items, where each row's id is just its position. As an inner class
     * it reads the enclosing activity's fonts directly.
     */
    public class NotificationAdapter extends BaseAdapter {

        private Context context;
        private ArrayList items;

        private LayoutInflater inflater;

        public NotificationAdapter(Context context,ArrayList items) {
            this.context = context;
            this.items = items;


            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            private TextView titleView;
            private TextView bodyView;
            private TextView dateView;

        }

        /**
         * A row layout is inflated only when no recycled view is passed. Its three text views are
         * found once and kept in a ViewHolder tag, so reused rows skip the lookups and only get
         * new text and fonts.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.pushnotification_row, parent, false);

                holder.titleView = (TextView) convertView.findViewById(R.id.notification_title);
                holder.bodyView = (TextView) convertView.findViewById(R.id.body);
                holder.dateView = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.titleView.setText(((NotificationItem) items.get(position)).getTitle());
            holder.titleView.setTypeface(boldFont);
            holder.bodyView.setText(((NotificationItem) items.get(position)).getBody());
            holder.bodyView.setTypeface(lightFont);

            holder.dateView.setText(((NotificationItem) items.get(position)).getDate());
            holder.dateView.setTypeface(lightFont);

            return convertView;
        }


    }

    /**
     * Holder for one notification. key keeps the raw timestamp string so sorting can parse it,
     * while date holds the display text.
     */
    class NotificationItem {
        String title;
        String body;
        String date;
        String key;
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
    /**
     * Parses both keys as longs and compares them explicitly rather than subtracting, so
     * timestamps far apart cannot overflow the int result. A key that is not a number throws
     * NumberFormatException.
     */
    class KeyComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            NotificationItem key1 = (NotificationItem) o1;
            NotificationItem key2 = (NotificationItem) o2;
            long key1time = Long.parseLong(key1.getKey());
            long key2time = Long.parseLong(key2.getKey());
            if(key1time == key2time)
                return 0;
            else if(key1time > key2time)
                return 1;
            else
                return -1;
        }

        public int compareKeys(NotificationItem key1, NotificationItem key2) {
            long key1time = Long.parseLong(key1.getKey());
            long key2time = Long.parseLong(key2.getKey());
            if(key1time == key2time)
                return 0;
            else if(key1time > key2time)
                return 1;
            else
                return -1;
        }
    }
}
