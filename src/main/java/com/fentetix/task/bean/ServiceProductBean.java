/*
 * Describes a list of purchasable products plus a declaration text and a template type number.
 * Each Product carries numeric prices (money, oldmoney) and their display strings, a month count,
 * a discount and its tip, paySale and hot strings, an end date, a left-seconds counter, a
 * selection flag and a yuandianCount. Values are only stored: no price, discount or per-day amount
 * is computed here, so numeric and display fields agree only if whoever fills them keeps them so.
 */
package com.fentetix.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceProductBean extends BaseBean {

	public static class Product implements Serializable {
		private static final long serialVersionUID = 8812665113311280967L;
		/**
		 * Prices are doubles, so arithmetic on them carries binary rounding: 0.1 + 0.2 gives
		 * 0.30000000000000004.
		 */
		private double money;
		private double oldmoney;
		private int month;
		private String paySale;
		private String prodcutId;
		private String savePercentage;
		private String serviceAmount;

		private String discount;
		/**
		 * showMoney and showOldMoney are independent of money and oldmoney; changing a double does
		 * not update its display string.
		 */
		private String showMoney;
		private String showOldMoney;
		private String hot;

		private String parentName;

		private String discountTip;

		private String endDate;

		private String presentLogo;

		/**
		 * moneyPerDay is a stored String, not derived from money and month.
		 */
		private String moneyPerDay;

        /** 是否被选中 0 不选中 1 代表选中. */
        private int isChecked;
        /** 最大使用的源点数. */
        private int yuandianCount;
        /**
         * A long, so counts beyond int range (over 2147483647 seconds) fit; nothing here counts it
         * down.
         */
        private long leftSeconds;

		public String getDiscount() {
			return discount;
		}

		public String getDiscountTip() {
			return discountTip;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getHot() {
			return hot;
		}

        /**
         * Returns the raw flag; only the field's 0 and 1 have a stated meaning, and other values
         * pass through.
         */
        public int getIsChecked() {
            return isChecked;
        }

		public long getLeftSeconds() {
			return leftSeconds;
		}

		public double getMoney() {
			return money;
		}

		public String getMoneyPerDay() {
			return moneyPerDay;
		}
		public int getMonth() {
			return month;
		}
		public double getOldmoney() {
			return oldmoney;
		}
		public String getParentName() {
			return parentName;
		}
		public String getPaySale() {
			return paySale;
		}
		public String getPresentLogo() {
			return presentLogo;
		}

		public String getProdcutId() {
			return prodcutId;
		}
		public String getSavePercentage() {
			return savePercentage;
		}
		public String getServiceAmount() {
			return serviceAmount;
		}
		public String getShowMoney() {
			return showMoney;
		}
		public String getShowOldMoney() {
			return showOldMoney;
		}
        public int getYuandianCount() {
            return yuandianCount;
        }

		public void setDiscount(String discount) {
			this.discount = discount;
		}
		public void setDiscountTip(String discountTip) {
			this.discountTip = discountTip;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}
		public void setHot(String hot) {
			this.hot = hot;
		}

        public void setIsChecked(int isChecked) {
            this.isChecked = isChecked;
        }

		public void setLeftSeconds(long leftSeconds) {
			this.leftSeconds = leftSeconds;
		}
		public void setMoney(double money) {
			this.money = money;
		}
		public void setMoneyPerDay(String moneyPerDay) {
			this.moneyPerDay = moneyPerDay;
		}
		public void setMonth(int month) {
			this.month = month;
		}

		public void setOldmoney(double oldmoney) {
			this.oldmoney = oldmoney;
		}

		public void setParentName(String parentName) {
			this.parentName = parentName;
		}

		public void setPaySale(String paySale) {
			this.paySale = paySale;
		}
		public void setPresentLogo(String presentLogo) {
			this.presentLogo = presentLogo;
		}
		public void setProdcutId(String prodcutId) {
			this.prodcutId = prodcutId;
		}

		public void setSavePercentage(String savePercentage) {
			this.savePercentage = savePercentage;
		}
		public void setServiceAmount(String serviceAmount) {
			this.serviceAmount = serviceAmount;
		}
		public void setShowMoney(String showMoney) {
			this.showMoney = showMoney;
		}
		public void setShowOldMoney(String showOldMoney) {
			this.showOldMoney = showOldMoney;
		}

        public void setYuandianCount(int yuandianCount) {
            this.yuandianCount = yuandianCount;
        }
	}

	/**
	 * Null until setData runs; getData returns the stored list itself.
	 */
	private ArrayList<Product> data;

	private String declaration;

	/**
	 * Stored as received; nothing in this class branches on its value.
	 */
	private int templateType;

	public ArrayList<Product> getData() {
		return data;
	}
	public String getDeclaration() {
		return declaration;
	}
	public int getTemplateType() {
		return templateType;
	}

	public void setData(ArrayList<Product> data) {
		this.data = data;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}
}
