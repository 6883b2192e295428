package com.fentetix.task.bean;

import java.io.Serializable;

/**
 * Base of every server reply: the status and message that each JSON reply carries.
 * 1 is success; the server also sends end-page, empty and failure codes; the client's own
 * failures are -1 (no network), -2 (the request or its reply failed), -3 (a reply that can't be
 * read).
 */
public class BaseBean implements Serializable {

	/**
	 * Kept fixed so serialized beans stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAILED = 0;
	public static final int STATUS_END_PAGE = 2;
	public static final int STATUS_EMPTY = 3;
	public static final int STATUS_NETWORK_NOT_FOUND = -1;
	public static final int STATUS_HTTP_ERROR = -2;
	public static final int STATUS_JSON_ERROR = -3;

	/**
	 * Filled by Gson from the reply. It is 0 when the reply lacks it, which isFailed counts as
	 * failure.
	 */
	private int status;

	private String msg;

	/**
	 * Transient, so both Gson and Java serialization skip it. Set it again after either.
	 */
	private transient int taskKey;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(int taskKey) {
		this.taskKey = taskKey;
	}

	public boolean isStatusSuccess() {
		return status == STATUS_SUCCESS;
	}

	public boolean isStatusEndPage() {
		return status == STATUS_END_PAGE;
	}

	public boolean isStatusEmpty() {
		return status == STATUS_EMPTY;
	}

	/**
	 * Any status other than 1, 2 and 3 counts as failed, including 0 and the client codes -1 to
	 * -3.
	 */
	public boolean isFailed() {
		return !isStatusSuccess() && !isStatusEndPage() && !isStatusEmpty();
	}

	@Override
	public String toString() {
		return "status=" + status + ", msg=" + msg + ", taskKey=" + taskKey;
	}
}
