/*
 * Describes an account payment summary: Data holds a double account value, an int
 * readEmailAccount, a memberType string and a ServiceTime, which in turn holds four Duration
 * entries. Unlike most beans here, all nested classes are static, so each can be created on its
 * own without a PaymentAmount instance.
 */
package com.fentetix.task.bean;

public class PaymentAmount extends BaseBean {
	private Data data;
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	public static class Data{
		private double account;
		private int readEmailAccount;
		private String memberType;
		private ServiceTime serviceTime;
		public double getAccount() {
			return account;
		}
		public String getMemberType() {
			return memberType;
		}
		public int getReadEmailAccount() {
			return readEmailAccount;
		}
		public ServiceTime getServiceTime() {
			return serviceTime;
		}
		public void setAccount(double account) {
			this.account = account;
		}
		public void setMemberType(String memberType) {
			this.memberType = memberType;
		}
		public void setReadEmailAccount(int readEmailAccount) {
			this.readEmailAccount = readEmailAccount;
		}
		public void setServiceTime(ServiceTime serviceTime) {
			this.serviceTime = serviceTime;
		}
		
	}
	/**
	 * Each Duration here is null until its setter runs, so callers must check before reading any
	 * of the four.
	 */
	public static class ServiceTime{
		private Duration diamond;
		private Duration yuandian;
		private Duration reply;
		private Duration vip;
		public Duration getDiamond() {
			return diamond;
		}
		public Duration getReply() {
			return reply;
		}
		public Duration getVip() {
			return vip;
		}
		public Duration getYuandian() {
			return yuandian;
		}
		public void setDiamond(Duration diamond) {
			this.diamond = diamond;
		}
		public void setReply(Duration reply) {
			this.reply = reply;
		}
		public void setVip(Duration vip) {
			this.vip = vip;
		}
		public void setYuandian(Duration yuandian) {
			this.yuandian = yuandian;
		}
		
		
	}
	public static class Duration{
		/**
		 * beginDate and endDate are unparsed Strings; no method compares them or checks that one
		 * precedes the other.
		 */
		private String beginDate;
		private String endDate;
		/**
		 * The field is capitalized TimeLong while its accessors use timeLong. setTimeLong assigns
		 * without this. only because the parameter's case differs, and renaming the parameter to
		 * TimeLong would turn it into a self-assignment.
		 */
		private String TimeLong;
		private String title;
		private double account;
		public double getAccount() {
			return account;
		}
		public String getBeginDate() {
			return beginDate;
		}
		public String getEndDate() {
			return endDate;
		}
		public String getTimeLong() {
			return TimeLong;
		}
		public String getTitle() {
			return title;
		}
		public void setAccount(double account) {
			this.account = account;
		}
		public void setBeginDate(String beginDate) {
			this.beginDate = beginDate;
		}
		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}
		public void setTimeLong(String timeLong) {
			TimeLong = timeLong;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}
	

}
