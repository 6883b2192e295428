/*
 * Models a ranking response whose Data payload holds a nickname, avatar, scores, ranks and a
 * prizeBtn int, plus a top10 list of PrizeItem rows. Both types are plain holders: setters store
 * values as given and getters return them, including the list reference itself. Nothing here
 * sorts, ranks or validates, so any ordering of top10 comes from whoever fills it.
 */
package com.fentetix.task.bean;

import java.util.List;

public class NsRankBean extends BaseBean {
    
    private Data data;

    public Data getData() {
        return this.data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
    	
        String nickname;
		String avatar;
		/**
		 * The Tswk and Lswk pairs are independent ints; no method here derives one rank or score
		 * from another.
		 */
		int scoreTswk;
		int scoreTotal;
		int rankOfTswk;
		int rankOfLswk;
		int prizeBtn;
		/**
		 * Nothing limits this list to ten entries; it holds whatever list is set, or null if
		 * setTop10 was never called.
		 */
		List<PrizeItem> top10;
		
		public Data() {
		}
		
		public String getAvatar() {
			return this.avatar;
		}
		
		public String getNickname() {
			return this.nickname;
		}
		
		public int getPrizeBtn() {
			return this.prizeBtn;
		}
		
		public int getRankOfLswk() {
			return this.rankOfLswk;
		}
		
		public int getRankOfTswk() {
			return this.rankOfTswk;
		}
		
		public int getScoreTotal() {
			return this.scoreTotal;
		}
		
		public int getScoreTswk() {
			return this.scoreTswk;
		}
		
		public List<PrizeItem> getTop10() {
			return this.top10;
		}
		
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		
		public void setPrizeBtn(int prize_btn) {
			this.prizeBtn = prize_btn;
		}
		
		public void setRankOfLswk(int rankOfLswk) {
			this.rankOfLswk = rankOfLswk;
		}
		
		public void setRankOfTswk(int rankOfTswk) {
			this.rankOfTswk = rankOfTswk;
		}
		
		public void setScoreTotal(int scoreTotal) {
			this.scoreTotal = scoreTotal;
		}
		
		public void setScoreTswk(int scoreTswk) {
			this.scoreTswk = scoreTswk;
		}
		
		public void setTop10(List<PrizeItem> top10) {
			this.top10 = top10;
		}		
		
    }
    
	/**
	 * PrizeItem is an inner, non-static class like Data, so each one is tied to an enclosing
	 * NsRankBean instance.
	 */
	public class PrizeItem {
		
		String userId;
		String prizeIcon;
		String avatar;
		String nickname;		
		String prizeName;
		/**
		 * age, rank and score default to 0 until set, so a zero rank can't be told apart from an
		 * unset one.
		 */
		int age;
		int rank;
		int score;
		
		public PrizeItem() {
		}

		public int getAge() {
			return this.age;
		}
		
		public String getAvatar() {
			return this.avatar;
		}
		
		public String getNickname() {
			return this.nickname;
		}
		
		public String getPrizeIcon() {
			return this.prizeIcon;
		}
		
		public String getPrizeName() {
			return this.prizeName;
		}
		
		public int getRank() {
			return this.rank;
		}
		
		public int getScore() {
			return this.score;
		}
		
		public String getUserId() {
			return this.userId;
		}
		
		public void setAge(int age) {
			this.age = age;
		}
		
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		
		public void setPrizeIcon(String prizeIcon) {
			this.prizeIcon = prizeIcon;
		}
		
		public void setPrizeName(String prizeName) {
			this.prizeName = prizeName;
		}
		
		public void setRank(int rank) {
			this.rank = rank;
		}
		
		public void setScore(int score) {
			this.score = score;
		}
		
		public void setUserId(String userId) {
			this.userId = userId;
		}

	}
		
  	
    
    
}
