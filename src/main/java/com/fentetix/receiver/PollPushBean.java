/*
 * Response bean whose data field holds a list of PushItemBean entries.
 */
package com.fentetix.receiver;

import com.fentetix.task.bean.BaseBean;

import java.util.ArrayList;

public class PollPushBean extends BaseBean{
	
	private ArrayList<PushItemBean> data;

	public ArrayList<PushItemBean> getData() {
		return data;
	}

	public void setData(ArrayList<PushItemBean> data) {
		this.data = data;
	}

}
