/*
 * Broadcasts a task key to all observing tasks so the matching one cancels itself.
 */
package com.fentetix.task;

import java.util.Observable;

/**
 * 任务监听者
 */
public class TaskObserver extends Observable {

    /**
     * 取消任务
     * 
     * @param taskKey
     *            CODE
     */
    public void cancelTask(Integer taskKey) {
        // Without this, notifyObservers sends nothing.
        setChanged();
        notifyObservers(taskKey);
    }
}
