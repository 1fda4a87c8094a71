/*
 * Called for a clicked tree row, after that node's expansion has been toggled.
 */
package com.raldavan.adapter.tree;

public interface OnTreeNodeClickListener {
    void onNodeClick(TreeNode node, int position);
}
