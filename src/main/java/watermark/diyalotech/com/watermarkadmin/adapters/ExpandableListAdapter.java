/*
 * Feeds an ExpandableListView with string headers and, under each header, the list of strings
 * stored for it in the map. Group count and group text come from the header list by position.
 * Child count and child text come from using the header text as the map key. Rows are inflated
 * from list_group and list_item only when no recycled view is passed in, and then get their text
 * set.
 */
package watermark.diyalotech.com.watermarkadmin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import watermark.diyalotech.com.watermarkadmin.R;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    private LayoutInflater inflater;

    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The header text is the map key, so every header needs an entry in the map; a header with
        // no entry gives null here and the size call throws.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds reports false, so the list does not treat them
        // as lasting across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is kept and only has its text replaced; inflate gets the parent with
        // attachToRoot false so layout params fit the list while the list itself attaches the row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_group, parent, false);
        }
        TextView tVListHeader = convertView.findViewById(R.id.tVListHeader);
        tVListHeader.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
        }
        TextView tVListItem = convertView.findViewById(R.id.tVListItem);
        tVListItem.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
