/*
 * Shows a tree as a flat ListView built from a plain list of nodes that are linked by id and
 * parent id. allNodes holds every node in depth-first order, and visibleNodes holds the roots plus
 * the children of expanded nodes; list positions index visibleNodes. Every insertion clears all
 * child links and then relinks and reflattens the whole set, so the adapter owns the links.
 * Subclasses build row views in createNodeView, and the adapter indents each row by its depth.
 */
package com.raldavan.adapter.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListTreeAdapter extends BaseAdapter {
    protected  List<TreeNode> visibleNodes = new ArrayList<>();
    protected  List<TreeNode> allNodes = new ArrayList<>();
    private int expandLevel = 0;
    protected LayoutInflater inflater;
    private int expandedIconRes;
    private int collapsedIconRes;
    protected Context context;
    private OnTreeNodeClickListener clickListener;

    public abstract View createNodeView(TreeNode node, int position, View convertView, ViewGroup parent);



    /**
     * Child lists are emptied first because linking appends to them, and both icon ids are copied
     * onto every node. The list view's item click listener is replaced here, so a click toggles
     * the node and then reports it.
     */
    public ListTreeAdapter(ListView listView, Context context, List<TreeNode> allNodes, int expandLevel, int expandedIconRes, int collapsedIconRes) {

        this.expandedIconRes=expandedIconRes;
        this.collapsedIconRes=collapsedIconRes;

        for(TreeNode node : allNodes){
            node.getChildren().clear();
            node.expandedIcon=expandedIconRes;
            node.collapsedIcon=collapsedIconRes;
        }

        this.expandLevel = expandLevel;
        this.context = context;
        this.allNodes = TreeNodeUtils.flattenTree(allNodes,expandLevel);
        this.visibleNodes = TreeNodeUtils.getVisibleNodes(this.allNodes);

        inflater = LayoutInflater.from(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling adds or removes only rows after this position, so the same index still
                // holds the clicked node when it is reported.
                ListTreeAdapter.this.toggleNode(position);
                if(clickListener!=null){
                    clickListener.onNodeClick(visibleNodes.get(position),position);
                }
            }
        });



    }

    public ListTreeAdapter(ListView listView, Context context, List<TreeNode> allNodes, int expandLevel){
        this(listView,context,allNodes,expandLevel,-1,-1);

    }


    /**
     * New nodes get the icon ids. Existing nodes lose their child links and their default
     * expansion, so only the new nodes auto-expand up to expandLevel, while existing nodes keep
     * their expanded flag. A start of -1 appends; any other value inserts at that index of the
     * current flattened order.
     */
    private void insertNodes(int start, List<TreeNode> nodes) {
        for(TreeNode node : nodes){
            node.getChildren().clear();
            node.expandedIcon=expandedIconRes;
            node.collapsedIcon=collapsedIconRes;
        }
        for(TreeNode node : allNodes){
            node.getChildren().clear();
            node.defaultExpand = false;
        }

        if (start != -1) {
            allNodes.addAll(start, nodes);
        } else {
            allNodes.addAll(nodes);
        }
        allNodes = TreeNodeUtils.flattenTree(allNodes,expandLevel);
        visibleNodes = TreeNodeUtils.getVisibleNodes(allNodes);

        notifyDataSetChanged();

    }


    /**
     * Showing a node makes every ancestor up to the root visible. Hiding walks up the same path,
     * but hides an ancestor only when none of its children is still visible.
     */
    private void updateAncestorsVisible(TreeNode node, boolean visible) {
        if(visible){
            node.setVisible(visible);
            if (node.getParent() != null) {
                updateAncestorsVisible(node.getParent(), visible);
            }
        }else{
            boolean flag = false;
            for(TreeNode n :(List<TreeNode>)node.getChildren()){
                if(n.isVisible()){
                    flag=true;
                }
            }
            if(!flag){
                node.setVisible(visible);
            }
            if (node.getParent() != null) {
                updateAncestorsVisible(node.getParent(), visible);
            }
        }
    }






    public void insertNodesAt(int start, List<TreeNode> nodes) {
        insertNodes(start, nodes);
    }


    public void insertNodesAtLevel(int start, List<TreeNode> nodes, int level) {
        expandLevel = level;
        insertNodes(start, nodes);
    }

    public void addNode(TreeNode node) {
        addNodeAtLevel(node, expandLevel);
    }

    public void addNodeAtLevel(TreeNode node, int level) {
        List<TreeNode> ns = new ArrayList<>();
        ns.add(node);
        expandLevel = level;
        insertNodes(-1, ns);
    }

    public void addNodes(List<TreeNode> nodes) {
        addNodesAtLevel(nodes, expandLevel);
    }

    public void addNodesAtLevel(List<TreeNode> nodes, int level) {
        expandLevel = level;
        insertNodes(-1, nodes);
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TreeNode node = visibleNodes.get(position);
        View view =  createNodeView(node,position, convertView,parent);

        // Indent is 50 pixels per level and replaces the row's existing padding. A root at level 0
        // gets none, and a grandchild gets 100.
        view.setPadding(node.getLevel()*50,3,3,3);
        return view;
    }

    public void setNodes(List<TreeNode>nodes,int level){
        // allNodes is emptied in place, then rebuilt from the new nodes alone, and the given level
        // becomes the stored one.
        allNodes.clear();
        insertNodesAtLevel(-1,nodes,level);

    }

    /**
     * Leaves are ignored. Collapsing also collapses every descendant, so reopening a node shows
     * only its direct children. Only the visible list is recomputed, because the links do not
     * change.
     */
    public void toggleNode(int position) {
        TreeNode n = visibleNodes.get(position);
        if (n == null || n.isLeaf()) {
            return;
        }
        n.setExpanded(!n.isExpanded());
        visibleNodes = TreeNodeUtils.getVisibleNodes(allNodes);
        notifyDataSetChanged();
    }


    public List<TreeNode> getAllNodes() {
        if (allNodes == null) {
            allNodes = new ArrayList<>();
        }
        return allNodes;
    }

    /**
     * 设置节点及其子树的可见性，并处理父节点状态
     * @param node  目标节点
     * @param visible   true可见，false隐藏
     */
    protected void setNodeVisible(TreeNode node,boolean visible){
        // Only the visible flag changes. Row membership depends on expansion alone, so the flag
        // takes effect only where row views read it.
        node.setVisible(visible);
        setSubtreeVisible(node,visible);
        // 更新父节点的状态（若父节点无可见子节点，则也隐藏）
        if (node.getParent() != null) {
            updateAncestorsVisible(node.getParent(), visible);
        }
        notifyDataSetChanged();
    }


    public <T,B> void setSubtreeVisible(TreeNode<T,B> root,boolean visible){
        if (!root.isLeaf()) {
            root.setVisible(visible);
            for (TreeNode<T, B> node : root.getChildren()) {
                setSubtreeVisible(node,visible);
            }
        } else {
            root.setVisible(visible);
        }
    }


    public void setOnNodeClickListener(OnTreeNodeClickListener clickListener){
        this.clickListener = clickListener;
    }



}
