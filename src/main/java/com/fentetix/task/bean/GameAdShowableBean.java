/*
 * Wraps a single Data payload holding two URL strings and an int showGame flag, each read and
 * written through plain accessors with no checks.
 */
package com.fentetix.task.bean;

public class GameAdShowableBean extends BaseBean{
	
	private Data data;
	
	public Data getData() {
		return data;
	}
	
	public void setData(Data data) {
		this.data = data;
	}
	
	/**
	 * Static nested, so Data instances exist without an enclosing bean.
	 */
	public static class Data {
		// 广告链接
		private String adUrl;
		// 游戏链接
		private String gameUrl;
		// 是否展示游戏
		private int showGame;
		public String getAdUrl() {
			return adUrl;
		}
		
		public String getGameUrl() {
			return gameUrl;
		}
		
		public int getShowGame() {
			return showGame;
		}
		
		public void setAdUrl(String adUrl) {
			this.adUrl = adUrl;
		}
		
		public void setGameUrl(String gameUrl) {
			this.gameUrl = gameUrl;
		}
		
		public void setShowGame(int showGame) {
			this.showGame = showGame;
		}
	}
}
