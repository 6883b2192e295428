/*
 * Carries a Data payload with a tip string and a list of prize entries, stored and returned by
 * reference.
 */
package com.fentetix.task.bean;

import java.util.List;

public class NsPrizeListBean extends BaseBean {
	
	Data data;	

	public Data getData() {
		return this.data;
	}

	public void setData(Data data) {
		this.data = data;
	}


	public class Data {
		
		String four2tenTip;
		/**
		 * Elements are NsReceivePrizeBean.PrizeIconItem, a type distinct from
		 * NsTaskBean.PrizeIconItem despite identical fields.
		 */
		List<NsReceivePrizeBean.PrizeIconItem> prizeList;

		public Data() {
		}

		public String getFour2tenTip() {
			return this.four2tenTip;
		}

		public List<NsReceivePrizeBean.PrizeIconItem> getPrizeList() {
			return this.prizeList;
		}

		public void setFour2tenTip(String four2tenTip) {
			this.four2tenTip = four2tenTip;
		}
		
		public void setPrizeList(List<NsReceivePrizeBean.PrizeIconItem> prizeList) {
			this.prizeList = prizeList;
		}


	}

}
