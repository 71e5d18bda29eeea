/*
 * Shows a tree flattened into the nodes list, where only nodes currently in the list are visible
 * and each row is indented by its NodeLevel. Expanding a node inserts its direct Items right after
 * it. Collapsing removes its descendants recursively and marks them collapsed. Tapping a checkbox
 * toggles isCheck, and for a parent it pushes the new value to all descendants. The ParentNode
 * chain is then walked so that each ancestor ends up checked exactly when at least one of its
 * direct children is checked. The list passed to the constructor is changed in place.
 */
package com.qualaro.t9.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.TreeNode;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 树结构适配器
 *
 */
public class TreeCheckAdapter extends BaseAdapter  {

    private Context context;
    private ArrayList<TreeNode> nodes;
    /**
     * Indent unit in pixels. For example, at density 3 this is 84 px, so a node at NodeLevel 2
     * gets 168 px of left padding.
     */
    private int indentPx = (int) (28 * AppSettings.screenDensity);    //缩进单位ipx

    public TreeCheckAdapter(Context context, ArrayList<TreeNode> source) {
        this.context = context;
        this.nodes = source;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public TreeNode getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
        NodeViewHolder holder;
        if (convertView == null) {
        	holder = new NodeViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.layout_tree_check_item,parent,false);
        	holder.expandIcon = (ImageView) convertView.findViewById(R.id.iv);
        	holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk);
        	holder.nameView = (TextView) convertView.findViewById(R.id.labName);
        	convertView.setTag(holder);
        }else{
        	holder = (NodeViewHolder) convertView.getTag();
        }
        final TreeNode item = nodes.get(position);

        // INVISIBLE rather than GONE keeps the icon's space, so leaf names line up with parent
        // names at the same level.
        holder.expandIcon.setVisibility(item.isParent?View.VISIBLE:View.INVISIBLE);
        holder.expandIcon.setImageResource(item.isExpanded ? R.drawable.expanded : R.drawable.closed);
        holder.nameView.setText(item.Name);
        holder.checkBox.setChecked(item.isCheck);
        
        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isExpanded) {
					// Collapsing removes the subtree before the flag is cleared.
					collapseNode(item);
					item.isExpanded=false;
				}else {
					// Only direct children are inserted. Grandchildren stay hidden because
					// collapseNode left their isExpanded false.
					nodes.addAll(position + 1, item.Items);
					item.isExpanded =true;
				}
				notifyDataSetChanged();
			}
		});
        
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.isCheck=!item.isCheck;//不管选不选中都对调操作,首先设置选中状态，再释放事件
				if (item.isParent){
					setChildrenChecked(item,item.isCheck);//设置子集
					adjustParentCheck(item.ParentNode,item.isCheck);//调整父类
				}
				
				// This runs last for both leaves and parents, so it decides the final ancestor
				// states. For example, a parent whose only checked child is unchecked becomes
				// unchecked, and that change then moves up the chain.
				updateParentCheck(item.ParentNode,!item.isCheck);
				
				notifyDataSetChanged();
			}
		});

        // Padding is set on every bind, because reused rows may have belonged to a node at a
        // different level.
        convertView.setPadding(indentPx*item.NodeLevel, 5, 5, 5);
        return convertView;
    }
    
    class NodeViewHolder{
    	ImageView  expandIcon;
    	CheckBox   checkBox;
    	TextView   nameView;
    }
    
    /**
     * 递归更新父级节点的选中状态
     * 判断所有子节点中只要有一个选中则保持选中状态
     *
     * @param item  当前项的父项
     * @param isChecked 原始状态
     */
    private void updateParentCheck(TreeNode item, boolean isChecked) {
		// A null node means the walk has passed the root.
		if (item == null) return;
		List<TreeNode> children=item.Items;
		boolean checkAll=false;
		// A parent must have a non-null Items list, since it is iterated without a check. One
		// checked child is enough to mark the node checked.
		for (TreeNode node : children) {
			if (node.isCheck) {
				checkAll=true;
				break;
			}
		}
		if (checkAll) {
			item.isCheck=true;
		}else {
			item.isCheck=false;
		}
		TreeNode parent=item.ParentNode;
		if (parent==null) return;
		updateParentCheck(parent, isChecked);
	}
    /**
     * 递归更新子节点全部启用或全部停用状态
     *
     * @param item  子节点
     * @param isCheck 选中状态
     */
    private void setChildrenChecked(TreeNode item, boolean isCheck) {
		// A null or empty Items list ends the recursion at a leaf.
		if (item.Items == null||item.Items.size()==0) return;
		List<TreeNode> list=item.Items;
		for (TreeNode node : list) {
			node.isCheck=isCheck;
			setChildrenChecked(node,isCheck);
		}
	}
    /**
     * 调整父级节点的子节点状态
     * @param item
     * @param isChecked
     */
    private void adjustParentCheck(TreeNode item, boolean isChecked){
    	// Counts direct children whose isCheck equals isChecked. If there is at least one, this
    	// node is set to the opposite value, and the walk continues up the ParentNode chain.
    	if (item==null || !item.isParent) return;
    	int result=0;//需要释放的次数
    	if (item.isParent) {
			for (TreeNode node : item.Items) {
				if (isChecked==node.isCheck) {//如果原状态一样，说明要改变，++
					result++;
				}
			}
		}
    	
    	if(result>0)item.isCheck=!isChecked;
    	adjustParentCheck(item.ParentNode, isChecked);
    }
    
    private void collapseNode(TreeNode item) {
		// Items must be non-null here. An empty list means there is nothing to remove.
		if (item.Items.size()==0) return;
		// removeAll matches by equals. Each child is then marked collapsed and handled
		// recursively, so grandchildren that were shown are removed as well.
		nodes.removeAll(item.Items);
		for (TreeNode node : item.Items) {
			node.isExpanded=false;
			collapseNode(node);
		}
	}
    
}
