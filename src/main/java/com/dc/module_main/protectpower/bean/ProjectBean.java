package com.dc.module_main.protectpower.bean;

/**
 * A project suggestion from GET /building/v1/projects/all/.
 */
public class ProjectBean {

    private String projectName;

    public String getProjectName() {
        return projectName;
    }
}
