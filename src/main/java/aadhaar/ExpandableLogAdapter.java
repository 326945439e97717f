/*
 * Feeds an ExpandableListView from two caller-supplied structures: a list of day keys that fixes
 * the group order, and a map from each key to that day's job maps. Group rows and job rows are
 * plain TextViews built in code. Every lookup of a group's children goes through jobs(), so
 * counts, child objects and row text agree for the same position.
 */
package aadhaar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Logs screen's list: one group per day (dd-MM-yyyy, from CustomerDatabase.getDistinctDates)
 * with that day's jobs below it (the maps of CustomerDatabase.getJobsByDates: JOBID, SimNumber,
 * Date, Message, MobileNo, Caf_No).
 */
public class ExpandableLogAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List dates;
    private final Map jobsByDate;

    public ExpandableLogAdapter(Context context, List dates, Map jobsByDate) {
        this.context = context;
        this.dates = dates;
        this.jobsByDate = jobsByDate;
    }

    /**
     * A day with no map entry, or whose value is not a List, counts as having no jobs, so its
     * header shows 0 and it expands to nothing.
     */
    private List jobs(int groupPosition) {
        Object list = jobsByDate.get(dates.get(groupPosition));
        return list instanceof List ? (List) list : java.util.Collections.emptyList();
    }

    @Override
    public int getGroupCount() {
        return dates.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return jobs(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dates.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return jobs(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are bare positions, and hasStableIds returns false, so the list does not rely on
        // them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A TextView handed back for reuse is relabelled; a new row is built only when none is
        // offered.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newRow(true);
        view.setText(dates.get(groupPosition) + " (" + getChildrenCount(groupPosition) + ")");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newRow(false);
        // The child must be a HashMap; string concatenation prints any key it lacks as the word
        // null.
        HashMap job = (HashMap) getChild(groupPosition, childPosition);
        view.setText("Job ID : " + job.get("JOBID")
                + "\nCAF No : " + job.get("Caf_No")
                + "\nSIM No : " + job.get("SimNumber")
                + "\nMobile No : " + job.get("MobileNo")
                + "\nDate : " + job.get("Date")
                + "\nStatus : " + job.get("Message"));
        return view;
    }

    private TextView newRow(boolean group) {
        TextView view = new TextView(context);
        // 10dp in pixels for this screen. At a density of 2 it is 20px, so a header gets 80px of
        // left padding and a job row 40px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        view.setPadding(group ? padding * 4 : padding * 2, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, group ? 16 : 14);
        if (group)
            view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
