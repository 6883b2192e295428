/*
 * Runs one API call on the calling thread. request() rejects an odd parameter count, checks
 * FenteTix.isNetworkAvaliable, calls the shared FenteTix.httpClient, parses the reply with Gson
 * and stores status-1 replies. Transport failures go through fromCache, which tries the stored
 * JSON before failure builds an error bean. Cache rows are keyed by taskKey plus the logged-in
 * user id, so with no login nothing is read or written.
 */
package com.fentetix.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fentetix.db.dao.JsonCacheDao;
import com.fentetix.exception.HttpResponseException;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.Print;

import java.io.IOException;

/**
 * 一次接口请求：发送参数，把应答解析成给定的 bean；本身的失败也返回该 bean，状态为 -1（没有网络）、
 * -2（请求或应答失败）、-3（应答无法解析）。isUseCache 时成功的应答存入 JsonCacheDao，失败时取缓存。
 */
public class Request implements HTTPConstant {

	private static final String TAG = "Request";

	private static final Gson GSON = new Gson();

	private final int taskKey;
	private final String url;
	private final String getOrPost;
	private final Class<? extends BaseBean> beanClass;
	private final boolean isUseCache;
	/**
	 * Holds alternating name and value strings. A null varargs array becomes an empty one, so the
	 * length check never throws.
	 */
	private final String[] params;

	public Request(int taskKey, String url, String getOrPost, Class<? extends BaseBean> beanClass,
			boolean isUseCache, String... params) {
		this.taskKey = taskKey;
		this.url = url;
		this.getOrPost = getOrPost;
		this.beanClass = beanClass;
		this.isUseCache = isUseCache;
		this.params = params == null ? new String[0] : params;
	}

	/** 阻塞执行，不返回 null */
	public BaseBean request() {
		// An odd count, such as three strings, leaves a name without a value. This returns status
		// -2 before any network or cache access.
		if (params.length % 2 != 0) {
			return failure(BaseBean.STATUS_HTTP_ERROR, R.string.illegal_argument_exception);
		}
		if (!FenteTix.isNetworkAvaliable) {
			return fromCache(BaseBean.STATUS_NETWORK_NOT_FOUND, R.string.network_not_found_exception);
		}
		String json;
		try {
			json = FenteTix.httpClient.execute(url, getOrPost, params);
		} catch (HttpResponseException e) {
			Print.e(TAG, url, e);
			return fromCache(BaseBean.STATUS_HTTP_ERROR, R.string.http_response_exception);
		} catch (IOException e) {
			Print.e(TAG, url, e);
			return fromCache(BaseBean.STATUS_HTTP_ERROR, R.string.http_request_exception);
		}
		BaseBean bean = parse(json);
		if (bean == null) {
			// A reply that can't be parsed does not fall back to the cache.
			return failure(BaseBean.STATUS_JSON_ERROR, R.string.json_parse_exception);
		}
		if (isUseCache && bean.isStatusSuccess() && FenteTix.loginAccount != null) {
			// Only status-1 replies are stored, so fromCache later hands back a success bean as
			// parsed. Nothing on that bean marks it as coming from the cache.
			JsonCacheDao.getInstance().addCache(taskKey, FenteTix.loginAccount.getUserId(), json);
		}
		return bean;
	}

	private BaseBean parse(String json) {
		try {
			return GSON.fromJson(json, beanClass);
		} catch (JsonParseException e) {
			Print.e(TAG, url, e);
			return null;
		}
	}

	private BaseBean fromCache(int status, int msgId) {
		if (isUseCache && FenteTix.loginAccount != null) {
			String json = JsonCacheDao.getInstance().findCache(taskKey, FenteTix.loginAccount.getUserId());
			BaseBean bean = json == null ? null : parse(json);
			if (bean != null) {
				return bean;
			}
		}
		return failure(status, msgId);
	}

	private BaseBean failure(int status, int msgId) {
		BaseBean bean;
		try {
			// Needs an accessible no-arg constructor. If that fails, a plain BaseBean is returned,
			// which is not an instance of beanClass.
			bean = beanClass.newInstance();
		} catch (Exception e) {
			bean = new BaseBean();
		}
		bean.setStatus(status);
		bean.setMsg(FenteTix.appContext.getString(msgId));
		return bean;
	}
}
