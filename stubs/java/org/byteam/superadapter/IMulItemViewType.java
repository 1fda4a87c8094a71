// Stand-in for superadapter (org.byteam.superadapter), not served by any registry: picks an item's view type and layout.
package org.byteam.superadapter;

public interface IMulItemViewType<T> {

    int getItemViewType(int position, T t);

    int getLayoutId(int viewType);
}
