/*
 * Holds four int counters in a nested Data object: admin count, attention list count, received
 * count and say-hi list size.
 */
package com.fentetix.task.bean;

public class EmailUnReadCount extends BaseBean {

    /**
     * Each counter is a plain int that reads 0 when never set; no setter rejects negative values
     * or derives one count from another.
     */
    public static class Data {

        private int adminCount;

        private int attListNoReadNum;

        private int receiveCount;

        private int sayHiListSize;

        public int getAdminCount() {
            return adminCount;
        }

        public int getAttListNoReadNum() {
            return attListNoReadNum;
        }

        public int getReceiveCount() {
            return receiveCount;
        }

        public int getSayHiListSize() {
            return sayHiListSize;
        }

        public void setAdminCount(int adminCount) {
            this.adminCount = adminCount;
        }

        public void setAttListNoReadNum(int attListNoReadNum) {
            this.attListNoReadNum = attListNoReadNum;
        }

        public void setReceiveCount(int receiveCount) {
            this.receiveCount = receiveCount;
        }

        public void setSayHiListSize(int sayHiListSize) {
            this.sayHiListSize = sayHiListSize;
        }
    }

    /**
     * Null until setData runs, so callers reading a counter must check data first.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
