/*
 * Supplies an expandable list in which group headers come from groupNames and each group's
 * children are the KDAutoField entries at the same index of childItems. A child row shows the
 * field name and an on/off icon taken from its Selected value. Tapping the icon flips that value,
 * writes the Selected column through Update on the shared personDb, shows a toast if the save
 * reports failure, and refreshes the list. Group headers are built as new TextViews on every call,
 * and only child rows are reused.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

public class KaiDanFieldAdapter extends BaseExpandableListAdapter {
		
    class ChildViewHolder{
        public TextView  nameView;
        public ImageView checkIcon;        
    }  
 
    private Context context;  
    private String[] groupNames = null;
    private ArrayList<ArrayList<KDAutoField > > childItems;
	/**
	 * The constructor replaces this default with 8 dp in pixels. For example, density 2 gives 16
	 * px, so a group header gets 96 px left padding and 16 px on its other sides.
	 */
	private int padding = 4;  
    
    public KaiDanFieldAdapter(Context context,String[] groupNames,ArrayList<ArrayList<KDAutoField>> childItems){  
        this.context=context;  
        this.groupNames=groupNames;  
        this.childItems=childItems;
        this.padding = (int)(8* AppSettings.screenDensity);
    }  
  
    @Override  
    public View getChildView(int groupPosition, int childPosition,  
            boolean isLastChild, View convertView, ViewGroup parent) {  
    	final KDAutoField child=getChild(groupPosition, childPosition);  
        ChildViewHolder viewHolder=null;  
        if(convertView==null){  
        	// Inflating with a null parent means the layout_ attributes on the XML root are not
        	// applied.
        	convertView=LayoutInflater.from(context).inflate(R.layout.item_kaidan_child_other, null);
        	viewHolder=new ChildViewHolder();
        	viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvName);
        	viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.ivChoice);
            convertView.setTag(viewHolder);
        }else {  
            viewHolder = (ChildViewHolder) convertView.getTag();  
        }  
        viewHolder.nameView.setText(child.getName());
        // Only a Selected value of 1 shows the set_open drawable. Any other value shows set_close.
        viewHolder.checkIcon.setBackgroundResource(child.getSelected()==1?R.drawable.set_open:R.drawable.set_close);
		viewHolder.checkIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// The toggle maps 1 to 0 and any other value to 1, so an unexpected value such as
				// 2 becomes 1.
				child.setSelected(child.getSelected()==1?0:1);
				boolean saved = child.Update(AppSettings.getInstance().personDb,"Selected");
				// The in-memory value stays flipped when saving fails, and the refresh below still
				// runs, so the icon shows the new state either way.
				if (!saved){
					Toast.makeText(context,"保存数据失败",Toast.LENGTH_LONG).show();
				}
				notifyDataSetChanged();
			}
		});
        return convertView;  
    }  
  
  
    @Override  
    public int getChildrenCount(int groupPosition) {  
        // There is no null check here, unlike getGroupCount. childItems must be non-null and hold
        // an inner list for every group index.
        return childItems.get(groupPosition).size();  
    }  
  
  
    @Override  
    public Object getGroup(int groupPosition) {  
        return groupNames[groupPosition];  
    }  
  
  
    @Override  
    public int getGroupCount() {  
        // A null groupNames array yields zero groups instead of throwing.
        return groupNames==null? 0 : groupNames.length;  
    }  
  
  
    @Override  
    public long getGroupId(int groupPosition) {  
        return 0;  
    }  
  
  
    @Override  
    public View getGroupView(int groupPosition, boolean isExpanded,  
            View convertView, ViewGroup parent) {  
        // convertView is ignored, so a fresh header view is built and styled on each call.
        TextView textView = new TextView(context);  
        textView.setTextSize(AppSettings.mediumTextSize);
        textView.setPadding(6 * padding, padding, padding, padding);       
        textView.setBackgroundColor(Color.GRAY);  
        textView.setTextColor(Color.WHITE);  
        textView.setText((String)getGroup(groupPosition));  
        return  textView;
    }  
  
  
    @Override  
    public KDAutoField getChild(int groupPosition, int childPosition) {  
        return childItems.get(groupPosition).get(childPosition);  
    }  
  
  
    @Override  
    public long getChildId(int groupPosition, int childPosition) {  
         return 0;  
    }  
  
  
    @Override  
    public boolean hasStableIds() {  
         // Ids are always 0, so they are reported as not stable.
         return false;  
    }  
  
  
    @Override  
    public boolean isChildSelectable(int groupPosition, int childPosition) {  
        return true;  
    }  
}
