// Stand-in for superadapter (org.byteam.superadapter), not served by any registry: item click callback.
package org.byteam.superadapter;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View itemView, int viewType, int position);
}
