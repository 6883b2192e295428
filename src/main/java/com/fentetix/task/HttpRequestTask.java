/*
 * Runs one HTTP call off the UI thread. doInBackground builds a Request from the constructor's
 * url, method, bean class and cache flag, plus the execute() arguments, and returns its bean;
 * BaseTask then passes that bean to the listener.
 */
package com.fentetix.task;

import com.fentetix.http.HTTPConstant;
import com.fentetix.http.Request;
import com.fentetix.task.bean.BaseBean;

/**
 * HTTP请求 类
 * 
 */
public class HttpRequestTask extends BaseTask implements HTTPConstant {

    public static final String TAG = "HttpRequestTask";

    /**
     * Shadows BaseTask.taskKey with the same value, passed to Request as a plain int.
     */
    private int taskKey;
    private String url;
    private String getOrPost;
    private boolean isUseCache;
    private Class<? extends BaseBean> beanClass;

    public HttpRequestTask(int taskKey, String url, String getOrPost,
            TaskPostListener taskPostListener,
            Class<? extends BaseBean> beanClass, boolean isUseCache) {
        super(taskKey, taskPostListener);
        this.taskKey = taskKey;
        this.url = url;
        this.getOrPost = getOrPost;
        this.beanClass = beanClass;
        this.isUseCache = isUseCache;
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        return new Request(taskKey, url, getOrPost, beanClass, isUseCache,
            params).request();
    }

}
