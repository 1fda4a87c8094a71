// Stand-in for superadapter (org.byteam.superadapter), not served by any registry: base for multi-type layouts.
package org.byteam.superadapter;

public abstract class SimpleMulItemViewType<T> implements IMulItemViewType<T> {
}
