/*
 * Turns an unordered list of nodes into a depth-first list. linkNodes connects parents and
 * children by id, getRoots keeps the parentless nodes in input order, and collectNodes walks each
 * root and auto-expands nodes down to the requested level. getVisibleNodes then filters that list
 * to the roots and the children of expanded nodes.
 */
package com.raldavan.adapter.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNodeUtils {



    /**
     * Roots start at currentLevel 1, so level 0 expands nothing, level 1 expands roots only, and
     * level 2 also expands their children. A node expands only if defaultExpand is set and its
     * parent, when it has one, is already expanded; parents are visited first, so this check sees
     * their final state.
     */
    private static <T,B> void collectNodes(List<TreeNode> nodes, TreeNode<T,B> root, int expandLevel, int currentLevel) {
        nodes.add(root);
        if (root.defaultExpand && expandLevel >= currentLevel && (root.isRoot() || root.isParentExpanded())) {
            root.setExpanded(true);
        }
        if (root.isLeaf()) {
            return;
        }
        for (int i = 0; i < root.getChildren().size(); i++) {
            collectNodes(nodes, (TreeNode) root.getChildren().get(i), expandLevel, currentLevel + 1);
        }

    }



    /**
     * Compares every pair once, O(n²). Whichever node's parentId equals the other's id becomes the
     * child. Children lists must be empty beforehand or links are appended twice. When next's
     * parentId is a String, ids are compared with equals, and next's id must then be non-null.
     * Other types are compared by value, and two null ids count as equal.
     */
    private static List<TreeNode> linkNodes(List<TreeNode> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode node = nodes.get(i);
            for (int j = i+1; j < nodes.size(); j++) {
                TreeNode next = nodes.get(j);

                if(next.getParentId() instanceof  String){
                    if (next.getParentId().equals(node.getId())) {
                        node.getChildren().add(next);
                        next.setParent(node);
                    } else if (next.getId().equals(node.getParentId())) {
                        next.getChildren().add(node);
                        node.setParent(next);
                    }
                }else {
                    if (sameId(next.getParentId(), node.getId())) {
                        node.getChildren().add(next);
                        next.setParent(node);
                    } else if (sameId(next.getId(), node.getParentId())) {
                        next.getChildren().add(node);
                        node.setParent(next);
                    }
                }

            }
        }
        return nodes;
    }




    public static List<TreeNode> getVisibleNodes(List<TreeNode> nodes) {
        List<TreeNode> results = new ArrayList<>();
        for (TreeNode n : nodes) {
            // Keeps the depth-first order. A node under a collapsed grandparent is dropped too,
            // because collapsing already cleared its parent's flag.
            if (n.isRoot() || n.isParentExpanded()) {
                results.add(n);
            }
        }
        return results;
    }

    private static List<TreeNode> getRoots(List<TreeNode> nodes) {
        List<TreeNode> roots = new ArrayList<>();
        for (TreeNode n : nodes) {
            if (n.isRoot()) {
                roots.add(n);
            }
        }
        return roots;
    }

    public static List<TreeNode> flattenTree(List<TreeNode> nodes, int level) {
        List<TreeNode> rs = new ArrayList<>();
        // Links the given nodes in place. Each root then adds its whole subtree in child order.
        for (TreeNode n : getRoots(linkNodes(nodes))) {
            collectNodes(rs, n, level, 1);
        }
        return rs;
    }

    private static boolean sameId(Object a, Object b) {
        // Null-safe equality: two nulls match, and a null never equals a non-null value.
        return a == b || (a != null && a.equals(b));
    }

    private static void updateIcon(TreeNode n) {
        if (n.getChildren().size() > 0) {
            if (n.isExpanded()) {
                n.setIcon(n.expandedIcon);
            } else {
                n.setIcon(n.collapsedIcon);
            }
        } else {
            n.setIcon(-1);
        }
    }

}
