/*
 * Describes a prize-receipt response whose Data holds a mobile string, rank, score and a list of
 * PrizeIconItem entries. PrizeIconItem is also the element type NsPrizeListBean uses for its prize
 * list.
 */
package com.fentetix.task.bean;

import java.util.List;

public class NsReceivePrizeBean extends BaseBean {
	
	private Data data;

	public Data getData() {
		return this.data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {
		
		String mobile;
		List<PrizeIconItem> prizeList;
		int rank;
		int score;
		
		public Data() {
		}
		
		public String getMobile() {
			return this.mobile;
		}
		
		public List<PrizeIconItem> getPrizeList() {
			return this.prizeList;
		}
		
		public int getRank() {
			return this.rank;
		}
		
		public int getScore() {
			return this.score;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		
		public void setPrizeList(List<PrizeIconItem> prizeList) {
			this.prizeList = prizeList;
		}
		
		public void setRank(int rank) {
			this.rank = rank;
		}
		
		public void setScore(int score) {
			this.score = score;
		}
		
	}
	
	/**
	 * Inner, non-static: building one needs an NsReceivePrizeBean, as in bean.new PrizeIconItem().
	 */
	public class PrizeIconItem {
		
		String name;
		String icoUrl;
		/**
		 * priceOrder is kept as a String, so comparing values as text puts "10" before "9";
		 * convert to a number before ordering by it.
		 */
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
