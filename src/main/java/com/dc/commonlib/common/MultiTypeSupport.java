package com.dc.commonlib.common;

/**
 * Picks the item layout per row for BaseRecyclerAdapter; the layout id is also the view type.
 */
public interface MultiTypeSupport<T> {
    int getLayoutId(T item, int position);
}
