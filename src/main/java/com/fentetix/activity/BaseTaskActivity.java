/*
 * Base activity that tracks its async request tasks by integer key in taskQueue.
 * onTaskIsCreateable refuses a new task while one under the same key is unfinished; otherwise it
 * registers the task with FenteTix.taskObserver and stores it. onTaskResult frees the key and
 * toasts the server message for statuses -1, -2 and -3. onDestroy cancels every key still queued.
 * The requestAsync overloads default to "POST" with no cache and pass this activity as the
 * listener to RequestManager.
 */
package com.fentetix.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fentetix.manager.RequestManager;
import com.fentetix.system.FenteTix;
import com.fentetix.task.BaseTask;
import com.fentetix.task.TaskExecuteListener;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.Print;

public abstract class BaseTaskActivity extends BaseActivity implements TaskExecuteListener {
    private static final String TAG = "BaseTaskActivity";
    protected SparseArray<BaseTask> taskQueue = new SparseArray<BaseTask>();

    @Override
    protected void onDestroy() {
        try {
            // Cancels each key still queued; exceptions are swallowed so super.onDestroy always
            // runs.
            if (taskQueue != null && taskQueue.size() > 0) {
                int size = taskQueue.size();

                for (int i = 0; i < size; i++) {
                    FenteTix.taskObserver.cancelTask(taskQueue.keyAt(i));
                }

                taskQueue.clear();
            }
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onTaskIsCreateable(int taskKey, BaseTask task) {
        boolean result = false;
        BaseTask existTask = taskQueue.get(taskKey);
        // A task under the same key that is pending or running blocks the new one; a finished or
        // absent one is replaced, and the new task is registered.
        if (existTask != null && existTask.getStatus() != AsyncTask.Status.FINISHED) {
            Print.w(TAG, "Repeat the task presented in this activity taskKey=" + taskKey);
            result = false;
        } else {
            FenteTix.taskObserver.addObserver(task);
            taskQueue.put(taskKey, task);
            result = true;
        }
        return result;
    }

    @Override
    public void onTaskResult(int taskKey, BaseBean result) {
        // Frees the key first, so the same request can be created again even when no message is
        // shown.
        taskQueue.remove(taskKey);

        switch (result.getStatus()) {
            case -3:
            case -1:
                if (!TextUtils.isEmpty(result.getMsg())) {
                    showToast(result.getMsg());
                }
                break;
            case -2:
                if (!TextUtils.isEmpty(result.getMsg())) {
                    showToast(result.getMsg());
                }
                return;
        }
    }

    /**
     * Overloads without a method argument use "POST", and those without useCache pass false.
     */
    public void requestAsync(int taskKey, String url, Class<? extends BaseBean> classz) {
        requestAsync(taskKey, url, "POST", classz);
    }

    public void requestAsync(int taskKey, String url, Class<? extends BaseBean> classz, boolean useCache) {
        requestAsync(taskKey, url, "POST", classz, useCache);
    }

    public void requestAsync(int taskKey, String url, Class<? extends BaseBean> classz, boolean useCache,
                             String... params) {
        requestAsync(taskKey, url, "POST", classz, useCache, params);
    }

    public void requestAsync(int taskKey, String url, Class<? extends BaseBean> classz, String... params) {
        requestAsync(taskKey, url, "POST", classz, params);
    }

    public void requestAsync(int taskKey, String url, String method, Class<? extends BaseBean> classz) {
        RequestManager.getInstance().requestAsync(taskKey, url, method, this, classz, false);
    }

    public void requestAsync(int taskKey, String url, String method, Class<? extends BaseBean> classz, boolean useCache) {
        RequestManager.getInstance().requestAsync(taskKey, url, method, this, classz, useCache);
    }

    public void requestAsync(int taskKey, String url, String method, Class<? extends BaseBean> classz, boolean useCache,
                             String... params) {
        RequestManager.getInstance().requestAsync(taskKey, url, method, this, classz, useCache, params);
    }

    public void requestAsync(int taskKey, String url, String method, Class<? extends BaseBean> classz,
                             String... params) {
        RequestManager.getInstance().requestAsync(taskKey, url, method, this, classz, false, params);
    }
}
