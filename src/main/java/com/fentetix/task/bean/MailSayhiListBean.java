/*
 * Holds a list of SayhiItem entries, each an object user id plus an avatar, matched to one another
 * by id alone.
 */
package com.fentetix.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表打招呼用户
 * 
 */
public class MailSayhiListBean extends BaseBean {

	private List<SayhiItem> data;

	public List<SayhiItem> getData() {
		return data;
	}

	public void setData(List<SayhiItem> data) {
		this.data = data;
	}

	public static class SayhiItem implements Serializable {
		private String objectUserId;
		private String avatar;

		public SayhiItem(String objectUserId) {
			this.objectUserId = objectUserId;
		}
		
		/**
		 * Identity and null are checked first; otherwise two items are equal when their
		 * objectUserId strings match, so new SayhiItem("5") equals a stored item with id "5"
		 * whatever its avatar.
		 */
		@Override
		public boolean equals(Object o) {
			
			if(this == o) {
				return true;
			}
			
			if(o == null) {
				return false;
			}
			
			if(((SayhiItem) o).getObjectUserId().equals(getObjectUserId())) {
				return true;
			}
			
			return false;
		}
		
		public String getAvatar() {
			return avatar;
		}
		
		public String getObjectUserId() {
			return objectUserId;
		}
		
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		
		public void setObjectUserId(String objectUserId) {
			this.objectUserId = objectUserId;
		}
	}
}
