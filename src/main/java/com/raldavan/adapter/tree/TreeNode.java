/*
 * Holds one tree node: the id and parent id used for linking, a display name, an extra payload,
 * links to its parent and children, and its expansion, visibility and icon state. The level is
 * computed from the parent chain, and collapsing a node also collapses all of its descendants.
 */
package com.raldavan.adapter.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T,B> {


    public int expandedIcon = -1;
    public int collapsedIcon = -1;
    /**
     * When true, flattening may auto-expand this node. Each insertion sets it to false on nodes
     * already in the adapter.
     */
    public boolean defaultExpand = true;
    private boolean expanded = false;

    /**
     * -1 stands for no icon here and in both icon id fields.
     */
    private int icon = -1;


    private boolean visible;


    private T parentId;
    private T id;
    private String name;

    private int depth;

    private List<TreeNode> children = new ArrayList<>();

    private TreeNode parent;


    public B extra;

    public List<TreeNode> getChildren() {
        return children;
    }

    public int getIcon() {
        return icon;
    }

    public T getId() {
        return id;
    }

    public int getLevel() {
        // Counts parent links up to the root: a root is 0, its child is 1, a grandchild is 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public String getName() {
        return name;
    }

    public TreeNode getParent() {
        return parent;
    }

    public T getParentId() {
        return parentId;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    public boolean isParentExpanded() {
        // A root returns false here, so callers test isRoot separately.
        return parent == null ? false : parent.isExpanded();
    }

    public boolean isRoot() {
        return parent == null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    public void setExpanded(boolean expanded) {
        // Expanding changes only this node. Collapsing recurses, so after a collapse every
        // descendant is collapsed too.
        this.expanded = expanded;
        if (!expanded) {
            for (TreeNode n : children) {
                n.setExpanded(expanded);
            }
        }
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(T id) {
        this.id = id;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public void setParentId(T parentId) {
        this.parentId = parentId;
    }



    public TreeNode(T id, T parentId, String name, B extra) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.extra = extra;
    }

    public TreeNode(T id, T parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public TreeNode() {
    }
}
