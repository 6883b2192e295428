package com.fentetix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.DialogTool;

/**
 * 写纸鹤
 */
public class OrigamiWriteLetterActivity extends BaseTaskActivity implements View.OnClickListener,
		DialogInterface.OnCancelListener {

	private EditText edtContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.origami_write_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText("写纸鹤");
		edtContent = (EditText) findViewById(R.id.edtContent);
		findViewById(R.id.btnSend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = edtContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("写点什么再放飞纸鹤吧");
			return;
		}
		hideKeyboard();
		showProgressDialog();
		requestAsync(TaskKey.ORIGAMI_WRITE_KEY, "/crane/write.do", BaseBean.class, "content", content);
	}

	@Override
	public void onTaskResult(int taskKey, BaseBean result) {
		super.onTaskResult(taskKey, result);
		dismissProgressDialog();
		if (result.isStatusSuccess()) {
			// 放飞成功后提示，关闭提示即离开写信页
			DialogTool.buildOrigamiCustomDialog(this, R.drawable.origami_happy_emoi, "你的纸鹤已经放飞，等待有缘人收到吧", "好的", true,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}, this).show();
		} else if (result.getStatus() >= 0 && !TextUtils.isEmpty(result.getMsg())) {// 客户端错误已由父类提示
			showToast(result.getMsg());
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish(ActivityAnim.EXIT_RIGHT);
	}
}
