package com.fentetix.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fentetix.manager.RequestManager;
import com.fentetix.system.FenteTix;
import com.fentetix.task.BaseTask;
import com.fentetix.task.TaskExecuteListener;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.Print;

/**
 * 发请求的 Fragment，与 BaseTaskActivity 相同：任务按 key 登记，关闭时取消，客户端失败时提示。
 */
public abstract class BaseTaskFragment extends BaseFragment implements TaskExecuteListener {
	private static final String TAG = "BaseTaskFragment";
	protected SparseArray<BaseTask> taskQueue = new SparseArray<BaseTask>();

	@Override
	public void onDestroy() {
		for (int i = 0; i < taskQueue.size(); i++) {
			FenteTix.taskObserver.cancelTask(taskQueue.keyAt(i));
		}
		taskQueue.clear();
		super.onDestroy();
	}

	@Override
	public boolean onTaskIsCreateable(int taskKey, BaseTask task) {
		BaseTask existTask = taskQueue.get(taskKey);
		if (existTask != null && existTask.getStatus() != AsyncTask.Status.FINISHED) {
			Print.w(TAG, "Repeat the task presented in this fragment taskKey=" + taskKey);
			return false;
		}
		FenteTix.taskObserver.addObserver(task);
		taskQueue.put(taskKey, task);
		return true;
	}

	@Override
	public void onTaskResult(int taskKey, BaseBean result) {
		taskQueue.remove(taskKey);
		switch (result.getStatus()) {
		case -1:
		case -2:
		case -3:
			if (!TextUtils.isEmpty(result.getMsg())) {
				showToast(result.getMsg());
			}
			break;
		}
	}

	public void requestAsync(int taskKey, String url, Class<? extends BaseBean> classz) {
		RequestManager.getInstance().requestAsync(taskKey, url, "POST", this, classz, false);
	}

	public void requestAsync(int taskKey, String url, Class<? extends BaseBean> classz, boolean useCache,
			String... params) {
		RequestManager.getInstance().requestAsync(taskKey, url, "POST", this, classz, useCache, params);
	}

	public void requestAsync(int taskKey, String url, Class<? extends BaseBean> classz, String... params) {
		RequestManager.getInstance().requestAsync(taskKey, url, "POST", this, classz, false, params);
	}

	public void showToast(int id) {
		if (getBaseActivity() != null) {
			getBaseActivity().showToast(id);
		}
	}

	public void showToast(String content) {
		if (getBaseActivity() != null) {
			getBaseActivity().showToast(content);
		}
	}

	public void showProgressDialog() {
		if (getBaseActivity() != null) {
			getBaseActivity().showProgressDialog();
		}
	}

	public void showProgressDialog(boolean isCancelable) {
		if (getBaseActivity() != null) {
			getBaseActivity().showProgressDialog(isCancelable);
		}
	}

	public void dismissProgressDialog() {
		if (getBaseActivity() != null) {
			getBaseActivity().dismissProgressDialog();
		}
	}
}
