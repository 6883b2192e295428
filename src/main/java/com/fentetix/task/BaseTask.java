/*
 * Base for background tasks built on AsyncTask that also listen for cancel broadcasts keyed by
 * task number. When the work finishes, it stamps its key onto the result, hands the result to the
 * listener, and then removes itself from FenteTix.taskObserver.
 */
package com.fentetix.task;

import android.os.AsyncTask;

import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;

import java.util.Observable;
import java.util.Observer;

/**
 * 任务基类
 */
public abstract class BaseTask extends AsyncTask<String, Object, BaseBean>
        implements Observer {

    protected Integer taskKey = -1;

    protected TaskPostListener taskPostListener = null;

    public BaseTask(int taskKey, TaskPostListener taskPostListener) {
        super();
        this.taskPostListener = taskPostListener;
        this.taskKey = taskKey;
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        super.onPostExecute(result);
        if (result != null) {
            result.setTaskKey(taskKey);
        }
        // Also called when result is null, so listeners must handle null.
        taskPostListener.onResult(result);
        FenteTix.taskObserver.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        Integer tempCode = (Integer) data;
        // Only the task whose key equals the broadcast key reacts. The data must be an Integer, or
        // the cast fails.
        if (taskKey.equals(tempCode)) {
            if (getStatus() == Status.RUNNING) {
                cancel(true);
            }
        }
    }
}
