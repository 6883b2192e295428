/*
 * Server feature switches. FenteTix.getSystemProperty caches one Data object for the whole
 * process.
 */
package com.fentetix.task.bean;

/**
 * 服务器功能开关
 */
public class SystemPropertyBean extends BaseBean {

	/**
	 * Unlike the other beans, Data has setters. Code holding the cached instance can change a
	 * switch in place, and every later getSystemProperty caller sees the change until
	 * reloadSystemProperty replaces the object.
	 */
	public static class Data {

		/**
		 * Every switch stays false when its key is missing from the reply. For hideQQLogin, that
		 * makes FenteTix.getIsShowQQLogin return true.
		 */
		private boolean newSayHi;
		private boolean systemCorpImage;
		private boolean question;
		private boolean autoSayHi;
		private boolean replyControl;
		private boolean hideMailNoPerButton;
		private boolean notUseOpenService;
		private boolean hideQQLogin;
		private boolean moJingEnable;
		private boolean attentionList;
		private boolean unionPayEnable;
		private boolean moJingAd;
		private boolean alipayBankPayDisable;
		/**
		 * Field names must match the JSON keys exactly. Renaming one without a Gson annotation
		 * stops it being read.
		 */
		private boolean ns;

		public boolean isNewSayHi() {
			return newSayHi;
		}

		public void setNewSayHi(boolean newSayHi) {
			this.newSayHi = newSayHi;
		}

		public boolean isSystemCorpImage() {
			return systemCorpImage;
		}

		public void setSystemCorpImage(boolean systemCorpImage) {
			this.systemCorpImage = systemCorpImage;
		}

		public boolean isQuestion() {
			return question;
		}

		public void setQuestion(boolean question) {
			this.question = question;
		}

		public boolean isAutoSayHi() {
			return autoSayHi;
		}

		public void setAutoSayHi(boolean autoSayHi) {
			this.autoSayHi = autoSayHi;
		}

		public boolean isReplyControl() {
			return replyControl;
		}

		public void setReplyControl(boolean replyControl) {
			this.replyControl = replyControl;
		}

		public boolean isHideMailNoPerButton() {
			return hideMailNoPerButton;
		}

		public void setHideMailNoPerButton(boolean hideMailNoPerButton) {
			this.hideMailNoPerButton = hideMailNoPerButton;
		}

		public boolean isNotUseOpenService() {
			return notUseOpenService;
		}

		public void setNotUseOpenService(boolean notUseOpenService) {
			this.notUseOpenService = notUseOpenService;
		}

		public boolean isHideQQLogin() {
			return hideQQLogin;
		}

		public void setHideQQLogin(boolean hideQQLogin) {
			this.hideQQLogin = hideQQLogin;
		}

		public boolean isMoJingEnable() {
			return moJingEnable;
		}

		public void setMoJingEnable(boolean moJingEnable) {
			this.moJingEnable = moJingEnable;
		}

		public boolean isAttentionList() {
			return attentionList;
		}

		public void setAttentionList(boolean attentionList) {
			this.attentionList = attentionList;
		}

		public boolean isUnionPayEnable() {
			return unionPayEnable;
		}

		public void setUnionPayEnable(boolean unionPayEnable) {
			this.unionPayEnable = unionPayEnable;
		}

		public boolean isMoJingAd() {
			return moJingAd;
		}

		public void setMoJingAd(boolean moJingAd) {
			this.moJingAd = moJingAd;
		}

		public boolean isAlipayBankPayDisable() {
			return alipayBankPayDisable;
		}

		public void setAlipayBankPayDisable(boolean alipayBankPayDisable) {
			this.alipayBankPayDisable = alipayBankPayDisable;
		}

		public boolean isNs() {
			return ns;
		}

		public void setNs(boolean ns) {
			this.ns = ns;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
