/*
 * Tree node contract: children, code, parent code, name, expand state and a depth that starts at
 * DEFAULT_LEVEL.
 */
package com.raldavan.fragment.epub;

import java.util.List;

public interface TreeNode<T extends TreeNode<T>> {

    int DEFAULT_LEVEL = 0;

    List<T> getChildren();

    String getCode();

    int getLevel();

    String getName();

    String getParentCode();

    boolean hasChildren();

    boolean isExpand();
}
