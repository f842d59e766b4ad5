package com.dc.baselib.baseEntiry;

import java.util.List;

/**
 * One page of a list response: {count, next, previous, results}.
 */
public class BasePageBean<T> extends BasePageExtendsBean {

    private List<T> results;

    public List<T> getResults() {
        return results;
    }
}
