/*
 * Shows a system mail page in a WebView, loading the URL passed in the intent extras, but builds
 * the screen only when an account is logged in. A progress dialog stays up until the page reports
 * full progress; if the caller asked for it, an unread-count broadcast is then sent.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.utility.Print;
import com.fentetix.utility.StringTool;

public class MailSystemDetailActivity extends BaseActivity {
	public static final String EXTRA_REQUEST_UNREAD_COUNT = "extra_request_unread_count";
	public static final String EXTRA_MAIL_URL = "mailURL";
	
	private String mMailUrl;
	private boolean mIsGetUnReadCount = false;
	private WebView webView;
	
	/**
	 * With an empty URL nothing loads, so the dialog opened in onCreate is dismissed here rather
	 * than left waiting for progress 100.
	 */
	private void loadWeb(WebView webView, String url) {
		if (!StringTool.isEmpty(url)) {
			showProgressDialog();
			webView.loadUrl(url);
		} else {
			dismissProgressDialog();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAccountLogin()) {
			setContentView(R.layout.mail_system_detail_activity);
			// Both extras are read from getExtras(), so the starting intent must carry a bundle.
			mMailUrl = getIntent().getExtras().getString(EXTRA_MAIL_URL);
			Print.i("MailSystemDetailActivity", "mMailUrl=" + mMailUrl);
			mIsGetUnReadCount = getIntent().getExtras().getBoolean(
					EXTRA_REQUEST_UNREAD_COUNT, false);
			visibleTitleBar();		
			setLeftBackButton(true);
			setTitleText(R.string.txt_mail_system);
			showProgressDialog();
			webView =  (WebView) findViewById(R.id.web_view);
			try {
				// Any exception from clearing the cache is ignored and setup continues.
				webView.clearCache(true);
			} catch (Exception e) {
				
			}
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); // 滚动条不占空间，覆盖在网页边缘

			// 启用内置缩放控件
			webView.getSettings().setBuiltInZoomControls(true);
			// 设置Java脚本处理模式，不允许使用Java脚本时，屏蔽该项，该项默认不允许使用Java脚本
			webView.getSettings().setJavaScriptEnabled(true);
			// 以概览模式加载页面
			webView.getSettings().setLoadWithOverviewMode(true);
			// 支持viewport宽度
			webView.getSettings().setUseWideViewPort(true);
			// 保存用户密码
			webView.getSettings().setSavePassword(true);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The dialog dismissal and the optional broadcast both run each time progress
					// reports 100.
					if (newProgress == 100) {
						dismissProgressDialog();
						if (mIsGetUnReadCount) {
							sendBroadcast(new Intent(
									"action_request_unread_count"));
						}
					}
					super.onProgressChanged(view, newProgress);
				}
			});
			loadWeb(webView, mMailUrl);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
