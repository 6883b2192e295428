/*
 * Single callback that receives a task's result bean, which may be null.
 */
package com.fentetix.task;

import com.fentetix.task.bean.BaseBean;

/**
 * 任务完成监听
 * 
 */
public interface TaskPostListener {
    public void onResult(BaseBean baseBean);
}
