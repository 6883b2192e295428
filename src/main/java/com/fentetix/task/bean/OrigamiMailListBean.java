/*
 * Holds a list of mail entries: Data wraps personList, and each OrigamiMailItem carries summary
 * fields such as content, unread count, member ids and several int state fields. OrigamiMailItem
 * overrides equals so that two items match when their uniqueTag strings are equal, whatever their
 * other fields hold. List lookups that rely on equals, such as contains, indexOf and
 * remove(Object), therefore find an entry by uniqueTag.
 */
package com.fentetix.task.bean;

import java.util.List;

public class OrigamiMailListBean extends BaseBean {
	
	private Data data;
	
	public Data getData() {
		return this.data;
	}
	
	public void setData(Data data) {
		this.data = data;
	}
	
	public class Data {
		
		/**
		 * Returned by reference and null until set; edits through getPersonList change this bean's
		 * list.
		 */
		List<OrigamiMailItem> personList;
		
		public List<OrigamiMailItem> getPersonList() {
			return this.personList;
		}
		
		public void setPersonList(List<OrigamiMailItem> personList) {
			this.personList = personList;
		}
		
	}
	
	public class OrigamiMailItem {

        String content;
        String craneId;
        int gender;
        int isFree;
        int isOnline;
        int isRead;
        int isVipUser;
        /**
         * locked, unlock and the is-prefixed fields are ints defaulting to 0; nothing here limits
         * them to 0 or 1.
         */
        int locked;
        String memberId;
        int notReadCount;
        String objAvatar;
        String objMemberId;
        String objNickname;
        String objRecordId;
        int priority;
        int recordCount;
        String recordFrom;
        String recordId;
        String sendTime;
        /**
         * uniqueTag is the only field equals compares, so changing it changes which items count as
         * the same entry.
         */
        String uniqueTag;
        int unlock;
        
		public OrigamiMailItem() {
	    }
		
		/**
		 * Checks in order: null gives false, the same reference gives true, then another
		 * OrigamiMailItem matches only when its uniqueTag is non-null and equal to this one's.
		 * Example: tags "a" and "a" match even if content differs, while "a" and "b" don't. Two
		 * distinct items whose tags are both null never match.
		 */
		@Override
		public boolean equals(Object object) {

			if(null == object) {
				 
				return false;
			}
			 
			if(this == object) {
				 
				return true;
			}
			 
			if(object instanceof OrigamiMailItem) {
				
				// Guards the next call; without it a null tag on the other item would throw
				// NullPointerException.
				if(((OrigamiMailItem)object).getUniqueTag() == null) {
					
					return false;
				}
				
				// Calls equals on the other item's tag with this tag as argument, so a null tag on
				// this item yields false rather than an exception.
				if(((OrigamiMailItem)object).getUniqueTag().equals(this.getUniqueTag())) {
					
					return true;
				}
			}
			
			// Reached for non-OrigamiMailItem objects and for tags that differ.
			return false;
		}

		public String getContent() {
			return this.content;
		}
		
		public String getCraneId() {
			return this.craneId;
		}
		
		public int getGender() {
			return this.gender;
		}
		
		public int getIsFree() {
			return this.isFree;
		}
		
		public int getIsOnline() {
			return this.isOnline;
		}
		
		public int getIsRead() {
			return this.isRead;
		}
		
		public int getIsVipUser() {
			return this.isVipUser;
		}
		
		public int getLocked() {
			return this.locked;
		}
		
		public String getMemberId() {
			return this.memberId;
		}
		
		public int getNotReadCount() {
			return this.notReadCount;
		}
		
		public String getObjAvatar() {
			return this.objAvatar;
		}
		
		public String getObjMemberId() {
			return this.objMemberId;
		}
		
		public String getObjNickname() {
			return this.objNickname;
		}
		
		public String getObjRecordId() {
			return this.objRecordId;
		}
		
		public int getPriority() {
			return this.priority;
		}
		
		public int getRecordCount() {
			return this.recordCount;
		}
		
		public String getRecordFrom() {
			return this.recordFrom;
		}
		
		public String getRecordId() {
			return this.recordId;
		}
		
		public String getSendTime() {
			return this.sendTime;
		}
		
		public String getUniqueTag() {
			return this.uniqueTag;
		}
		
		public int getUnlock() {
			return this.unlock;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
		
		public void setCraneId(String craneId) {
			this.craneId = craneId;
		}
		
		public void setGender(int gender) {
			this.gender = gender;
		}
		
		public void setIsFree(int isFree) {
			this.isFree = isFree;
		}
		
		public void setIsOnline(int isOnline) {
			this.isOnline = isOnline;
		}
		
		public void setIsRead(int isRead) {
			this.isRead = isRead;
		}
		
		public void setIsVipUser(int isVipUser) {
			this.isVipUser = isVipUser;
		}
		
		public void setLocked(int locked) {
			this.locked = locked;
		}
		
		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}
		
		public void setNotReadCount(int notReadCount) {
			this.notReadCount = notReadCount;
		}
		
		public void setObjAvatar(String objAvatar) {
			this.objAvatar = objAvatar;
		}
		
		public void setObjMemberId(String objMemberId) {
			this.objMemberId = objMemberId;
		}
		
		public void setObjNickname(String objNickname) {
			this.objNickname = objNickname;
		}
		
		public void setObjRecordId(String objRecordId) {
			this.objRecordId = objRecordId;
		}
		
		public void setPriority(int priority) {
			this.priority = priority;
		}
		
		public void setRecordCount(int recordCount) {
			this.recordCount = recordCount;
		}
		
		public void setRecordFrom(String recordFrom) {
			this.recordFrom = recordFrom;
		}
		
		public void setRecordId(String recordId) {
			this.recordId = recordId;
		}
		
		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}
		
		public void setUniqueTag(String uniqueTag) {
			this.uniqueTag = uniqueTag;
		}
		
		public void setUnlock(int unlock) {
			this.unlock = unlock;
		}
		
	}

}
