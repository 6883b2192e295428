/*
 * Carries a Data payload whose emailList holds messages, each with an emailId, a title, a send
 * time and a list of sub-items. A sub-item has an eventId, a start and an end position, and a
 * content string. Message equality is decided by emailId alone.
 */
package com.fentetix.task.bean;

import java.io.Serializable;
import java.util.List;

public class SecretaryBean extends BaseBean {

	public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * Null until setEmailList runs; the getter returns the stored list itself.
		 */
		private List<SecretaryItem> emailList;

		public List<SecretaryItem> getEmailList() {
			return emailList;
		}

		public void setEmailList(List<SecretaryItem> emailList) {
			this.emailList = emailList;
		}

	}

    public static class SecretaryItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String emailId;
        private String title;
        /**
         * Send time is kept as a String as received; nothing parses it.
         */
        private String sendTime;
        private List<SecretarySubItem> items;

        @Override
        public boolean equals(Object o) {
            // Two SecretaryItem objects with the same emailId are equal regardless of title, send
            // time or items.
            return (o != null && o instanceof SecretaryItem && ((SecretaryItem)o).getEmailId().equals(emailId));
        }

        public String getEmailId() {
            return emailId;
        }

        public List<SecretarySubItem> getItems() {
            return items;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getTitle() {
            return title;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public void setItems(List<SecretarySubItem> items) {
            this.items = items;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

	public static class SecretarySubItem implements Serializable {
		private static final long serialVersionUID = 1L;

		private int eventId;
		/**
		 * Positions are stored as given; nothing here checks that start is not past end or that
		 * either falls inside content.
		 */
		private int startPosition;
		private int endPosistion;
		private String content;

		public String getContent() {
			return content;
		}

		public int getEndPosistion() {
			return endPosistion;
		}

		public int getEventId() {
			return eventId;
		}

		public int getStartPosition() {
			return startPosition;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setEndPosistion(int endPosistion) {
			this.endPosistion = endPosistion;
		}

		public void setEventId(int eventId) {
			this.eventId = eventId;
		}

		public void setStartPosition(int startPosition) {
			this.startPosition = startPosition;
		}

	}

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
