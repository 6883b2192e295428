/*
 * Callbacks for a task's result by key, and for allowing or refusing creation of a task.
 */
package com.fentetix.task;

import com.fentetix.task.bean.BaseBean;

/**
 * 执行任务监听
 * 
 */
public interface TaskExecuteListener {

    /**
     * 任务完成
     * 
     * @param taskKey
     * @param bean
     */
    public void onTaskResult(int taskKey, BaseBean bean);

    public boolean onTaskIsCreateable(int taskKey, BaseTask baseTask);
}
