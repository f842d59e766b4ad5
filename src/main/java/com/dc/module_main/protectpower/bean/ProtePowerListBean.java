package com.dc.module_main.protectpower.bean;

/**
 * A rights-protection channel from GET /debt/v1/complaint_chanels/: a titled attachment.
 */
public class ProtePowerListBean {

    private String file_name;
    // URL of the attached file.
    private String attachments;

    public String getFile_name() {
        return file_name;
    }

    public String getAttachments() {
        return attachments;
    }
}
