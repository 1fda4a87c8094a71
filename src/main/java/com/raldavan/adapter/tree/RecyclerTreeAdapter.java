/*
 * Shows a tree in a RecyclerView. allNodes keeps every node in depth-first order, and visibleNodes
 * keeps the rows to show: the roots plus the children of expanded nodes. Each insertion removes
 * all child links, relinks and reflattens the full node set through TreeNodeUtils, and then
 * refreshes the whole list. Subclasses create the view holders and fill them in bindNodeView,
 * while the adapter indents each row by depth and sets its click to toggle expansion and notify a
 * listener.
 */
package com.raldavan.adapter.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerTreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected  List<TreeNode> visibleNodes = new ArrayList<>();
    protected  List<TreeNode> allNodes = new ArrayList<>();
    private int expandLevel = 0;
    protected LayoutInflater inflater;
    private int expandedIconRes;
    private int collapsedIconRes;
    protected Context context;
    private OnTreeNodeClickListener clickListener;


    public abstract void bindNodeView(TreeNode node , RecyclerView.ViewHolder holder, int position);


    /**
     * Child lists are emptied before linking because linking appends to them. Both icon ids are
     * stored on each node.
     */
    public RecyclerTreeAdapter(RecyclerView listView, Context context, List<TreeNode> allNodes, int expandLevel, int expandedIconRes, int collapsedIconRes) {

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
    }

    public RecyclerTreeAdapter(RecyclerView listView, Context context, List<TreeNode> allNodes, int expandLevel){
        this(listView,context,allNodes,expandLevel,-1,-1);

    }


    /**
     * Existing nodes lose their child links and their default expansion, so only newly added nodes
     * auto-expand up to expandLevel, while existing nodes keep their current expanded flag. A
     * start of -1 appends; any other value is an index into the current flattened list.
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
     * Walks from the node up to the root. When showing, every ancestor is made visible. When
     * hiding, an ancestor is hidden only if none of its children is visible, but the walk goes on
     * upward either way.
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


    /**
     * The level given here replaces the stored one, and later addNode and addNodes calls use it.
     */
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

    public void setNodes(List<TreeNode>nodes,int level){
        allNodes.clear();
        // allNodes is emptied in place, then rebuilt from the new nodes alone.
        insertNodesAtLevel(-1,nodes,level);

    }

    /**
     * Collapsing clears expansion down the whole subtree, so reopening a node shows only its
     * children. Leaves and null entries are skipped.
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
    protected void setNodeVisible(TreeNode node, boolean visible){
        // Only the visible flag changes. Rows come from expansion alone, so the whole list is
        // refreshed so that row views can read the flag.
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


    @Override
    public int getItemCount() {
        return visibleNodes.size();
    }


    public void setOnNodeClickListener(OnTreeNodeClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TreeNode node = visibleNodes.get(position);
        // Indent is 30 pixels per level and replaces the item view's left padding; depth 2 gives
        // 60.
        holder.itemView.setPadding(node.getLevel()*30,3,3,3);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time. Toggling changes only the rows after it,
                // so the clicked node is still at that index when it is reported.
                RecyclerTreeAdapter.this.toggleNode(position);
                if(clickListener!=null){
                    clickListener.onNodeClick(visibleNodes.get(position),position);
                }
            }
        });
        bindNodeView(node,holder,position);
    }



}
