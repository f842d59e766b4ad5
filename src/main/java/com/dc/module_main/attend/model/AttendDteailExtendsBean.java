package com.dc.module_main.attend.model;

import com.dc.baselib.baseEntiry.BasePageExtendsBean;

import java.util.List;

/**
 * A month of attendance records: GET /project/v1/workerAttendances/.
 */
public class AttendDteailExtendsBean extends BasePageExtendsBean {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        // "yyyy-MM-dd"
        private String date;
        // Comma-separated "<time>.000000_<flag>", flag 1 = arrival, else departure.
        private String instants;

        public String getDate() {
            return date;
        }

        public String getInstants() {
            return instants;
        }
    }
}
