/*
 * Holds a response whose payload is one Data object with reply counts and a float replayPencent.
 * It sits on top of whatever BaseBean carries, and only stores and returns values through getters
 * and setters without computing anything.
 */
package com.fentetix.task.bean;

public class MyReplyRateBean extends BaseBean {
    
    private Data data;

    public Data getData() {
        return this.data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so creating one in code needs an enclosing instance, as in
     * bean.new Data().
     */
    public class Data {
        private int replayNum;
        private float replayPencent;
        private int refused;
        private int total;

        public Data() {
        }

        public int getReplayNum() {
            return this.replayNum;
        }

        public float getReplayPencent() {
            return this.replayPencent;
        }

        public int getRefused() {
            return this.refused;
        }

        public int getTotal() {
            return this.total;
        }

        public void setReplayNum(int replayNum) {
            this.replayNum = replayNum;
        }
	
        public void setReplayPencent(float replayPencent) {
            this.replayPencent = replayPencent;
        }
	
        public void setRefused(int refused) {
            this.refused = refused;
        }
	
        public void setTotal(int total) {
            this.total = total;
        }


    }
}
