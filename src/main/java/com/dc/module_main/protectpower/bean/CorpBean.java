package com.dc.module_main.protectpower.bean;

/**
 * A company suggestion from GET /building/v1/corps/all/.
 */
public class CorpBean {

    private String corpName;

    public String getCorpName() {
        return corpName;
    }
}
