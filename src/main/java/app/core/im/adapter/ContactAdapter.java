/*
 * Feeds an ExpandableListView a two-level list. Each Ety_Web is a group row showing its WebID, and
 * each entry of its UserList is a child row showing that user's UserName. Both levels use the
 * platform's built-in single-text layouts and reuse a recycled row when the widget offers one. Ids
 * are plain positions and hasStableIds is false, so nothing depends on an id surviving a change to
 * the list.
 */
package app.core.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.qualaro.t9.model.im.Ety_User;
import com.qualaro.t9.model.im.Ety_Web;

import java.util.ArrayList;

/**
 * Contacts grouped by site: a group per Ety_Web (its WebID), its users as the children.
 */
public class ContactAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final ArrayList<Ety_Web> webs;

    public ContactAdapter(Context context, ArrayList<Ety_Web> webs) {
        this.context = context;
        // A null list becomes an empty one, so getGroupCount returns 0 instead of throwing.
        this.webs = webs == null ? new ArrayList<Ety_Web>() : webs;
    }

    @Override
    public int getGroupCount() {
        return webs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A web whose UserList is null counts as having zero children, so the widget asks for no
        // child rows from it.
        return webs.get(groupPosition).UserList == null ? 0 : webs.get(groupPosition).UserList.size();
    }

    @Override
    public Ety_Web getGroup(int groupPosition) {
        return webs.get(groupPosition);
    }

    @Override
    public Ety_User getChild(int groupPosition, int childPosition) {
        // No null check here; this relies on getChildrenCount having reported a non-zero count for
        // this group.
        return webs.get(groupPosition).UserList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position, so it shifts whenever a group is inserted or removed before it.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Positional ids are not stable, which is why this returns false.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered; passing false leaves it to the list
            // to attach the row, while parent still supplies the layout params.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition).WebID);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same recycling rule as the group rows, using the single-line list layout.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition).UserName);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
