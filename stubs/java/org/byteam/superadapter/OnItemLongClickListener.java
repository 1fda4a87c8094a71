// Stand-in for superadapter (org.byteam.superadapter), not served by any registry: the long-press listener of an item.
package org.byteam.superadapter;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View itemView, int viewType, int position);
}
