/*
 * Holds a task-screen response whose Data bundles a description, notice strings, three progress
 * ints, a continuation day count, two int markers, a tip string, a prize list and a list of
 * RectNewBean.Item entries. The nested PrizeIconItem repeats the fields of
 * NsReceivePrizeBean.PrizeIconItem but is its own type, so the two cannot be mixed in one list.
 * Every getter returns the stored value or list reference unchanged.
 */
package com.fentetix.task.bean;

import java.util.List;

public class NsTaskBean extends BaseBean {
	
	private Data data;

	public Data getData() {
		return this.data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {
		
		String description;
		List<String> noticeList;
		/**
		 * progressValue1, progressValue2 and progress are set independently; no code here keeps
		 * progress within or between the two values.
		 */
		int progressValue1;
		int progressValue2;
		int progress;
		int dayOfContinuation;
		/**
		 * isCupidArrow and isDaka are ints, not booleans, so any value the setter receives is
		 * kept; nothing here limits them to 0 or 1.
		 */
		int isCupidArrow;
		int isDaka;
		String dakaTip;
		List<PrizeIconItem> prizeList;
		/**
		 * Elements are RectNewBean.Item, so this list follows that type's shape rather than a type
		 * declared here.
		 */
		List<RectNewBean.Item> cupidList;
		
		public Data() {
		}
		
		public String getDescription() {
			return this.description;
		}
		
		public List<String> getNoticeList() {
			return this.noticeList;
		}
		
		public int getProgressValue1() {
			return this.progressValue1;
		}
		
		public int getProgressValue2() {
			return this.progressValue2;
		}
		
		public int getProgress() {
			return this.progress;
		}
		
		public int getDayOfContinuation() {
			return this.dayOfContinuation;
		}
			
		public int getIsCupidArrow() {
			return this.isCupidArrow;
		}
		
		public int getIsDaka() {
			return this.isDaka;
		}
		
		public String getDakaTip() {
			return this.dakaTip;
		}
		
		public List<PrizeIconItem> getPrizeList() {
			return this.prizeList;
		}
		
		public List<RectNewBean.Item> getCupidList() {
			return this.cupidList;
		}
		
		public void setDescription(String description) {
			this.description = description;
		}
		
		public void setNoticeList(List<String> noticeList) {
			this.noticeList = noticeList;
		}
		
		public void setProgressValue1(int progressValue1) {
			this.progressValue1 = progressValue1;
		}
		
		public void setProgressValue2(int progressValue2) {
			this.progressValue2 = progressValue2;
		}
		
		public void setProgress(int progress) {
			this.progress = progress;
		}
		
		public void setDayOfContinuation(int dayOfContinuation) {
			this.dayOfContinuation = dayOfContinuation;
		}
			
		public void setIsCupidArrow(int isCupidArrow) {
			this.isCupidArrow = isCupidArrow;
		}
		
		public void setIsDaka(int isDaka) {
			this.isDaka = isDaka;
		}
		
		public void setDakaTip(String dakaTip) {
			this.dakaTip = dakaTip;
		}
		
		public void setPrizeList(List<PrizeIconItem> prizeList) {
			this.prizeList = prizeList;
		}
		
		public void setCupidList(List<RectNewBean.Item> cupidList) {
			this.cupidList = cupidList;
		}
	}
	
	/**
	 * Same four String fields as NsReceivePrizeBean.PrizeIconItem, but a separate inner class;
	 * converting between them means copying each field.
	 */
	public class PrizeIconItem {
		
		String name;
		String icoUrl;
		String priceOrder;
		String prizeId;
		
		public PrizeIconItem() {
		}

		public String getIcoUrl() {
			return this.icoUrl;
		}
		
		public String getName() {
			return this.name;
		}
		
		public String getPriceOrder() {
			return this.priceOrder;
		}
		
		public String getPrizeId() {
			return this.prizeId;
		}

		public void setIcoUrl(String icoUrl) {
			this.icoUrl = icoUrl;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public void setPriceOrder(String priceOrder) {
			this.priceOrder = priceOrder;
		}
		
		public void setPrizeId(String prizeId) {
			this.prizeId = prizeId;
		}

	}
	
    
    
}
