/*
 * Paged response of the worker's project records. Each ResultsBean holds one project's company,
 * team, work type, entry and exit times and role flags. The class has no setters, so all values
 * come from the response.
 */
package com.dc.module_main.attend.model;

import com.dc.baselib.baseEntiry.BasePageExtendsBean;

import java.io.Serializable;
import java.util.List;

/**
 * The worker's project records: GET /project/v1/workers/. Also used for the work history.
 */
public class AttendListExtendsBean extends BasePageExtendsBean {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    // Serializable: the work-history detail screen gets a record as an Intent extra.
    public static class ResultsBean implements Serializable {
        private int id;
        private String projectName;
        private String corpName;
        private String name;
        private String bankLinkNumber;
        private String teamName;
        private String workType;
        private String entryTime;
        private String exitTime;
        /**
         * Read through getIsIn rather than a usual is-prefixed getter.
         */
        private boolean isIn;
        // "1" means yes.
        private String isTeamLeader;
        // "1" means management staff.
        private String workRole;

        public int getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getCorpName() {
            return corpName;
        }

        public String getName() {
            return name;
        }

        public String getBankLinkNumber() {
            return bankLinkNumber;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getWorkType() {
            return workType;
        }

        public String getEntryTime() {
            return entryTime;
        }

        public String getExitTime() {
            return exitTime;
        }

        public boolean getIsIn() {
            return isIn;
        }

        public String getIsTeamLeader() {
            return isTeamLeader;
        }

        public String getWorkRole() {
            return workRole;
        }
    }
}
