/*
 * One contract-list row: the company, work type and team, plus a nested contract with its type,
 * attachment image URLs and term. The classes have no setters, so every value comes from the
 * response.
 */
package com.dc.module_main.contract;

/**
 * One row of GET /project/v1/workers/contractList/.
 */
public class ContractListBean {

    private String corpName;
    private String workType;
    private String teamName;
    private ContractBean contract;

    public String getCorpName() {
        return corpName;
    }

    public String getWorkType() {
        return workType;
    }

    public String getTeamName() {
        return teamName;
    }

    public ContractBean getContract() {
        return contract;
    }

    public static class ContractBean {
        // 1 or 2
        private int type;
        // Comma-separated image URLs.
        private String attach;
        private TermTypeBean termType;

        public int getType() {
            return type;
        }

        public String getAttach() {
            return attach;
        }

        public TermTypeBean getTermType() {
            return termType;
        }

        /**
         * The start and end times stay as strings.
         */
        public static class TermTypeBean {
            private String startTime;
            private String endTime;
            // 1 fixed term, 2 open-ended, 3 workload-based, 4 task-based.
            private String timeType;

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getTimeType() {
                return timeType;
            }
        }
    }
}
