/*
 * Holds one public boolean flag, set through the constructor or directly.
 */
package com.dc.commonlib.commonentity;

/**
 * 区域刷新标记
 */
public class FlushRegin {

    public boolean flush;

    public FlushRegin() {
    }

    public FlushRegin(boolean flush) {
        this.flush = flush;
    }
}
