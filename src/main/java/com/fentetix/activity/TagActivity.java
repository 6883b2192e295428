/*
 * Lets the user pick interest or specialty tags from a string array, marks the ones the server
 * reports as already chosen, and submits the selection. The is_interest_tag extra picks the mode,
 * which decides the title, the array shown and the server parameter names. Loading and saving run
 * as async tasks whose results go through the handler. GET_TAG fills the label widget; MODIFY_TAG
 * finishes the screen and returns up to four selected names to the caller.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.LabelItem;
import com.fentetix.task.bean.TagBean;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.KJ_PersonalLabel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 特长 和 兴趣 标签
 */

public class TagActivity extends BaseTaskActivity implements Handler.Callback {
	private static final int CLOSE_FINISH = 1;
	private static final int GET_TAG_SUC = 2;
	private KJ_PersonalLabel label;
	// 兴趣
	private boolean isInterestTag;
	
	private Handler handler;
	
	
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_tag_activity);
		init();
		findData();
	}

	private void findData() {
		showProgressDialog();
		// The server expects "2" for interest tags and "1" for specialty tags.
		String lablesType = isInterestTag ? "2" : "1";
		requestAsync(TaskKey.GET_TAG,
				"/user/query-lables.do", TagBean.class, new String[] {
						"lablesType", lablesType});

	}

	/**
	 * An empty selection shows a toast and sends nothing; otherwise the selected ids go under
	 * interestLables or featureLables depending on the mode.
	 */
	private void commit() {
		// 兴趣是interestLables, 特长是featureLables
		String lablesCode = label.getSelectedLabelsIdInString();
		if(StringTool.isEmpty(lablesCode)){
			showToast("选项不能为空");
		}else {
			showProgressDialog();
			String lablesType = isInterestTag ? "interestLables" : "featureLables";
			requestAsync(TaskKey.MODIFY_TAG,
					"/user/modify-lables.do", BaseBean.class, new String[] {
							lablesType, lablesCode});
		}
		
	}

	/**
	 * Interest tags use one list for everyone; specialty tags use a male or female list chosen
	 * from the logged-in account's gender.
	 */
	private int getArrayId() {
		int arrayId;
		if (isInterestTag) {
			arrayId = R.array.interest_tag;
		} else {
			// 特长的话，根据自己的性别来确定
			int gender = FenteTix.loginAccount.getGender();
			if (StringTool.isMale(gender)) {
				arrayId = R.array.specific_tag_male;
			} else {
				arrayId = R.array.specific_tag_female;
			}
		}
		return arrayId;
	}

	private int getType(int position){
		return position + 1;
	}
	
	
	// 标签的typeId按arrays.xml中的顺序从1开始编号
	private LinkedList<LabelItem> initLabels(List<Integer> list) {
		LinkedList<LabelItem> labels = new LinkedList<LabelItem>();
		int arrayId = getArrayId();
		String[] interestTags = getResources().getStringArray(arrayId);
		for (int i = 0; i < interestTags.length; i++) {
			LabelItem item = new LabelItem();
			item.setLabelName(interestTags[i]);
			item.setTypeId(getType(i));
			labels.add(item);
		}
		
		// One probe item carries each server id into indexOf; a miss (-1) is skipped. Example:
		// with a 5-entry array and server ids [2, 7], the item at index 1 gets status 1 and 7 is
		// ignored.
		LabelItem item = new LabelItem();
		for (Integer userTag : list) {
			item.setTypeId(userTag);
			int index = labels.indexOf(item);
			if(index>-1){
				labels.get(index).setStatus(1);
			}
		}
		return labels;
	}
	
	private ArrayList<String> getTagString(){
		List<LabelItem> tags = label.getSelectedLabels();
		ArrayList<String> list = new ArrayList<String>();
		// Caps the returned names at four: six selected tags give 4 names, two give 2.
		int length = tags.size()>3 ? 4 : tags.size();
		for (int i =0; i < length; i++) {
			list.add(tags.get(i).getLabelName());
		}
		return list;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case CLOSE_FINISH:
			ArrayList<String> list = getTagString();
			Intent intent = new Intent();
			if(list!=null){
				intent.putStringArrayListExtra("key", list);
			}
			setResult(RESULT_OK, intent);
			MobclickAgent.onEvent(this, "tag_set_suc_count");
			finish();
			break;
		case GET_TAG_SUC:
			TagBean tagBean = (TagBean) msg.obj;
			if (tagBean != null) {
				LinkedList<LabelItem> labels = initLabels(tagBean.getData().getIdList());
				label.initLabels(labels);
			}
			break;
		default:
			break;
		}
		return false;
	}
	

	/**
	 * Must run before findData, since the request's result is posted through the handler created
	 * here.
	 */
	private void init() {
		visibleTitleBar();
		handler =new Handler(this);
		Intent intent = getIntent();
		isInterestTag = intent.getBooleanExtra("is_interest_tag", false);
		setTitleText(isInterestTag ? R.string.txt_setting_interest_tag
				: R.string.txt_setting_specific_tag);
		setLeftBackButton(true);
		label = (KJ_PersonalLabel) findViewById(R.id.tag);
		View view = findViewById(R.id.btn);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TagActivity.this.commit();
			}
		});

		int space = (int) getResources().getDimension(R.dimen.interest_tag_space);
		label.setSpaceBetween(space, space);

	}

	@Override
	public void onTaskResult(int taskCode, BaseBean data) {
		super.onTaskResult(taskCode, data);
		switch (taskCode) {
		// 初始化用户标签数据
		case TaskKey.GET_TAG:
			if(data.isStatusSuccess()){
				Message msg = Message.obtain();
				msg.obj = data;
				msg.what= GET_TAG_SUC;
				handler.sendMessage(msg);
			}else{
				finish();
			}
			dismissProgressDialog();
			break;
		// 用户提交标签数据
		case TaskKey.MODIFY_TAG:
			if (data.isStatusSuccess()) {
				handler.sendEmptyMessage(CLOSE_FINISH);
			} 
			dismissProgressDialog();
			break;
		}
	}
}
