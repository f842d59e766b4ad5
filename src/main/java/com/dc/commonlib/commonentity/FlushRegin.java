package com.dc.commonlib.commonentity;

/**
 * 区域刷新标记
 */
public class FlushRegin {

    /**
     * Public mutable flag; the no-argument constructor leaves flush false.
     */
    public boolean flush;

    public FlushRegin() {
    }

    public FlushRegin(boolean flush) {
        this.flush = flush;
    }
}
