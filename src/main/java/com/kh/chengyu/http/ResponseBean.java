/*
 * Holds the parsed reply of any cloud function. One DataBean type serves all three functions that
 * return data, so only the called function's fields are filled and the rest keep Java defaults (0,
 * 0.0, false). Gson sets the private fields, so there are only getters.
 */
package com.kh.chengyu.http;

/**
 * A cloud function's reply: {code, msg, data}, code 0 on success.
 */
public class ResponseBean {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data; HttpManagerTest expects such a code-0 reply to reach failed
     * as 500 结果为空.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // getConfigInfo: the server's limits
        private int ipDeviceCount;
        private int deviceIpCount;
        private int deviceAdCount;
        private int deviceDayCount;
        /**
         * Seconds the server wants between two events of one device: with 10, an event 9 s old
         * gives needLoad false.
         */
        private int deviceTimeCount;
        // getIncomeByDevice: this device's shows and income
        private int todayCount;
        private int allCount;
        /**
         * Sum of eCpm / 1000 over today's shows: shows at 20.00 and 30.00 give 0.05.
         */
        private double todayIncome;
        private double allIncome;
        // checkAdLoadMethod: whether an ad may be loaded now
        private boolean needLoad;

        public int getIpDeviceCount() {
            return ipDeviceCount;
        }

        public int getDeviceIpCount() {
            return deviceIpCount;
        }

        public int getDeviceAdCount() {
            return deviceAdCount;
        }

        public int getDeviceDayCount() {
            return deviceDayCount;
        }

        public int getDeviceTimeCount() {
            return deviceTimeCount;
        }

        public int getTodayCount() {
            return todayCount;
        }

        public int getAllCount() {
            return allCount;
        }

        public double getTodayIncome() {
            return todayIncome;
        }

        public double getAllIncome() {
            return allIncome;
        }

        public boolean isNeedLoad() {
            return needLoad;
        }
    }
}
