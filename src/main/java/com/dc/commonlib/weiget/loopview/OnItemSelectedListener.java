package com.dc.commonlib.weiget.loopview;

/**
 * Called by LoopView when a scroll by the user has settled on an item.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
