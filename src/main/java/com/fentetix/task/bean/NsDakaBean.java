/*
 * Wraps one Data payload holding two tip strings and an int score; values pass through the setters
 * and getters unchanged.
 */
package com.fentetix.task.bean;

public class NsDakaBean extends BaseBean {
	
	Data data;	

	public Data getData() {
		return this.data;
	}

	public void setData(Data data) {
		this.data = data;
	}


	/**
	 * Inner, not static: an instance needs an NsDakaBean to exist first.
	 */
	public class Data {
		
		String dakaTip;
		int score;
		String tip;

		public Data() {
		}

		public String getDakaTip() {
			return this.dakaTip;
		}

		public int getScore() {
			return this.score;
		}

		public String getTip() {
			return this.tip;
		}

		public void setDakaTip(String dakaTip) {
			this.dakaTip = dakaTip;
		}
		
		public void setScore(int score) {
			this.score = score;
		}
		
		public void setTip(String tip) {
			this.tip = tip;
		}


	}

}
