/*
 * Wraps one activity's details in a nested Data object reached through data. Data only stores
 * values: each getter returns its field as set, with no parsing, conversion or checks, and unlike
 * AccountLoginBean.Data it is not Serializable.
 */
package com.fentetix.task.bean;

public class ActivityDetailBean extends BaseBean {

    /**
     * Every field stays null, 0 or 0.0 until its setter runs, so callers see those defaults for
     * anything never set.
     */
    public static class Data {

        private String activityDetailBgImg;

        private String activityDetailImg;

        private String activityTitle;

        private String description;

        /**
         * endDate is kept as a plain string; no date parsing is done here.
         */
        private String endDate;

        private String function;

        /**
         * hongbaoMoney is kept as text, separate from the numeric money field; setting one never
         * updates the other.
         */
        private String hongbaoMoney;

        /**
         * money is the only numeric amount; moneyTxt and oldMoneyTxt are text fields stored
         * independently, so a change to money is not reflected in either of them.
         */
        private double money;

        private String moneyTxt;

        private String oldMoneyTxt;

        private String paySale;

        private String productId;

        private String productName;

        private String saleDetail;

        /**
         * serviceType and yuandianCount are ints that read as 0 when never set, which cannot be
         * told apart from an explicit 0.
         */
        private int serviceType;

        private int yuandianCount;

        public String getActivityDetailBgImg() {
            return activityDetailBgImg;
        }

        public String getActivityDetailImg() {
            return activityDetailImg;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getDescription() {
            return description;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getFunction() {
            return function;
        }

        public String getHongbaoMoney() {
            return hongbaoMoney;
        }

        public double getMoney() {
            return money;
        }

        public String getMoneyTxt() {
            return moneyTxt;
        }

        public String getOldMoneyTxt() {
            return oldMoneyTxt;
        }

        public String getPaySale() {
            return paySale;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getSaleDetail() {
            return saleDetail;
        }

        public int getServiceType() {
            return serviceType;
        }

        public int getYuandianCount() {
            return yuandianCount;
        }

        public void setActivityDetailBgImg(String activityDetailBgImg) {
            this.activityDetailBgImg = activityDetailBgImg;
        }

        public void setActivityDetailImg(String activityDetailImg) {
            this.activityDetailImg = activityDetailImg;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public void setHongbaoMoney(String hongbaoMoney) {
            this.hongbaoMoney = hongbaoMoney;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setMoneyTxt(String moneyTxt) {
            this.moneyTxt = moneyTxt;
        }

        public void setOldMoneyTxt(String oldMoneyTxt) {
            this.oldMoneyTxt = oldMoneyTxt;
        }

        public void setPaySale(String paySale) {
            this.paySale = paySale;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setSaleDetail(String saleDetail) {
            this.saleDetail = saleDetail;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public void setYuandianCount(int yuandianCount) {
            this.yuandianCount = yuandianCount;
        }
    }

    /**
     * Null until setData is called; getData returns the same Data instance, so changes made
     * through it affect this bean.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
