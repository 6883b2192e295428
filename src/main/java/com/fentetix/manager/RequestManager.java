/*
 * Sends HTTP requests either asynchronously or on the calling thread. requestAsync wraps the
 * caller's TaskExecuteListener in a TaskPostListener, builds an HttpRequestTask, and asks the
 * listener through onTaskIsCreateable whether to run it; results come back through onTaskResult
 * keyed by the bean's own task key. requestSync builds a Request with key 1024 and caching off and
 * returns its bean directly.
 */
package com.fentetix.manager;

import com.fentetix.http.HTTPConstant;
import com.fentetix.http.Request;
import com.fentetix.task.HttpRequestTask;
import com.fentetix.task.TaskExecuteListener;
import com.fentetix.task.TaskPostListener;
import com.fentetix.task.base.UrlConstants;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.Print;

public class RequestManager implements HTTPConstant,UrlConstants{
	private static final String TAG = "TaskRequestManager";
	private static RequestManager mManager;
	
	private RequestManager() {};
	
	public static final synchronized RequestManager getInstance() {
		if (mManager == null) {
			mManager = new RequestManager();
		}
		return mManager;
	}
	
	/**
	 * Delegates with an empty parameter array, so the task executes with no params.
	 */
	public void requestAsync(int taskKey, String url, String getOrPost, TaskExecuteListener taskExecuteListener, Class<? extends BaseBean> beanClass, boolean saveToCache) {
		requestAsync(taskKey, url, getOrPost, taskExecuteListener, beanClass, saveToCache, new String[0]);
	}
	
	public void requestAsync(final int taskKey,final String url,final String getOrPost, final TaskExecuteListener taskExecuteListener,final Class<? extends BaseBean> beanClass,boolean saveToCache, String ... params) {
		// With a null listener nothing is built or sent and the call returns silently.
		if (taskExecuteListener != null) {
			TaskPostListener taskPostListener = new TaskPostListener() {
				
				@Override
				public void onResult(BaseBean bean) {
						// Exceptions thrown by the caller's onTaskResult are caught and logged
						// here instead of propagating into the task's result delivery; the key
						// passed on is the bean's, not this method's taskKey.
						try {
							taskExecuteListener.onTaskResult(bean.getTaskKey(), bean);
						} catch (Exception e) {
							Print.e(TAG, "onTaskResult error taskKey="+bean.getTaskKey(),e);
						}
				}
			};
			HttpRequestTask task = new HttpRequestTask(taskKey, url, getOrPost, taskPostListener, beanClass, saveToCache);
			// The listener sees the built task before it runs and can veto it; a false answer
			// drops the task unexecuted.
			boolean isCreateable = taskExecuteListener.onTaskIsCreateable(taskKey, task);
			if (Print.ENABLE_I && isCreateable) {
                Print.i(TAG, "requestAsync:{&url="+url+"&isCreateable="+isCreateable+"&getOrPost="+getOrPost+"&beanClass="+beanClass.getSimpleName()+"&params="+params+"}");
            }
			if (isCreateable) {
				task.execute(params);
			}
		}
	}
	
	/**
	 * Blocks the calling thread until the Request completes, so it must not run where blocking is
	 * not allowed.
	 */
	public BaseBean requestSync(String url, String getOrPost, Class<? extends BaseBean> beanClass, String ... params) {
		Request request = new Request(1024, url, getOrPost, beanClass, false, params);
		return request.request();
	}
}
