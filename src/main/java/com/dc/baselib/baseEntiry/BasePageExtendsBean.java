package com.dc.baselib.baseEntiry;

/**
 * The paging part of a list response ({count, next, previous, results}) without the results, for
 * subclasses that declare their own typed results. Only count is read.
 */
public class BasePageExtendsBean {

    private int count;

    public int getCount() {
        return count;
    }
}
