package com.dc.module_main.law;

/**
 * One labour-law entry from GET /debt/v1/law_infos/.
 */
public class LawBean {

    private String name;
    private String create_time;
    // URL of the attached file.
    private String attachements;

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAttachements() {
        return attachements;
    }
}
