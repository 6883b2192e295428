/*
 * Carries one payload of type InfoPercent on top of whatever BaseBean holds. The payload mixes int
 * fields with String fields such as photo, introduce and content. Every accessor only reads or
 * writes its own field, with no checks.
 */
package com.fentetix.task.bean;

/**
 * 获取 当前用户信息完善度
 * 
 */
public class FbInfoBean extends BaseBean {

	/**
	 * Starts null; getData returns this stored instance itself, so changes made through it show in
	 * the bean.
	 */
	private InfoPercent data;

	public InfoPercent getData() {
		return data;
	}

	public void setData(InfoPercent data) {
		this.data = data;
	}

	/**
	 * Non-static, so every instance belongs to an enclosing FbInfoBean and cannot be created
	 * without one.
	 */
	public class InfoPercent{
		// 基本信息
		private int baseInfo;
		// 个人信息
		private int userInfo;
		// 照片
		private String photo;
		// 内心独白
		private String introduce;
		// 手机验证
		private int mobile;
		
		private int mate;
		
		private String content;
		
		// 内心独白审核标识
		private int introduceVerify;
		
		public int getBaseInfo() {
			return baseInfo;
		}
		public String getContent() {
			return content;
		}
		public String getIntroduce() {
			return introduce;
		}
		
		public int getIntroduceVerify() {
			return introduceVerify;
		}
		
		public int getMate() {
			return mate;
		}
		
		public int getMobile() {
			return mobile;
		}
		
		public String getPhoto() {
			return photo;
		}
		
		public int getUserInfo() {
			return userInfo;
		}
		
		public void setBaseInfo(int baseInfo) {
			this.baseInfo = baseInfo;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
		
		public void setIntroduceVerify(int introduceVerify) {
			this.introduceVerify = introduceVerify;
		}
		
		public void setMate(int mate) {
			this.mate = mate;
		}
		
		public void setMobile(int mobile) {
			this.mobile = mobile;
		}
		
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		
		public void setUserInfo(int userInfo) {
			this.userInfo = userInfo;
		}
	}
}
