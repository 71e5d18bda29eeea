/*
 * Builds a tree of labelled nodes for display, where each node keeps its parent, its children and
 * its depth. Trees are linked in one of two ways. AddNode wires both directions and sets the
 * depth. The string constructor records only parent and group identifiers (gid, p_gid, p_tag) plus
 * an explicit level, leaving actual linking to the caller.
 */
package com.qualaro.t9.model;

import java.util.ArrayList;

public class TreeNode extends BaseModel {
    public String Name = "";
    public TreeNode ParentNode = null;
    public boolean isParent = false;
    public boolean isExpanded = false;
    public int NodeLevel = 0;
    public ArrayList<TreeNode> Items = new ArrayList<TreeNode>();
    public Object Tag = null;
    /**
     * Starts at -1, meaning no position has been assigned; nothing in this class ever changes it.
     */
    public int Index = -1;
    public boolean isCheck = false;

    public String gid = "";
    public String p_gid = "";
    public String p_tag = "";


    /**
     * Marks this node as a parent, points the child back to it and sets the child's level one
     * deeper, so a parent at level 2 gives a child at level 3. The same node added twice appears
     * twice in Items.
     */
    public void AddNode(TreeNode Node) {
        isParent = true;
        Node.ParentNode = this;
        Node.NodeLevel = this.NodeLevel + 1;
        Items.add(Node);
    }

    @Override
    public String toString() {
        return Name;
    }
    /**
     * When a parent is passed, isParent is forced to false whatever the argument said, and the
     * level becomes the parent's plus one. This node is not added to the parent's Items list;
     * AddNode does that.
     */
    public TreeNode(String name, boolean isParent, TreeNode ParentNode, boolean isExpanded) {
        this.Name = name;
        this.ParentNode = ParentNode;
        this.isParent = isParent;
        this.isExpanded = isExpanded;
        if (this.ParentNode != null) {
            this.isParent = false;
            NodeLevel = this.ParentNode.NodeLevel + 1;
        }
    }

    public TreeNode(String name) {
        this.Name = name;
    }


    /**
     * Sets no ParentNode. The hierarchy is only described by the gid and p_gid strings, and the
     * level is taken as given rather than derived.
     */
    public TreeNode(String name, String tag, String g_id, String p_id, String p_tag,int level) {
        this.Name = name;
        this.Tag = tag;
        this.gid = g_id;
        this.p_gid = p_id;
        this.p_tag = p_tag;
        NodeLevel = level;
    }

    @Override
    public String getfilterStr() {
        return "";
    }
}
