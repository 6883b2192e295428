/*
 * Shows a web page in a WebView, with a progress bar and an optional title bar, and lets the page
 * start game downloads through a JavaScript bridge. onCreate reads the URL and title from the
 * intent, then calls findViews, initWebView and loadUrl in that order, since the settings and
 * clients need the views. Progress from the chrome client goes through showProgress to uiHandler,
 * which updates the bar on the main thread. Links to the start page's host stay in the WebView,
 * other hosts open in an outside viewer, and the back key walks page history before closing the
 * activity.
 */
package com.fentetix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;

import com.fentetix.quyuehui.R;
import com.fentetix.receiver.DownloadComplateReceiver;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.DeviceTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.Print;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class Html5Activity extends BaseTaskActivity{

	private static final String TAG = "Html5Activity";
	private static final String DL_ID = "downloadId";

	// Created in findViews; calls to goBack or loadUrl before onCreate reaches findViews would
	// fail.
	private WebView webView = null;
	/**进度条*/
	private ProgressBar progressBar;
	/**要加载的地址*/
	private String loadUrl;
	private String title;
	
	private final static int HANDLER_SHOW_PROGRESS = 1;

	// Built while the activity is constructed on the main thread, so its messages run there. A
	// progress of 0 or 100 hides the bar, and any value in between shows it.
	private Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what == HANDLER_SHOW_PROGRESS){
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress((Integer)msg.obj);
				if((Integer)msg.obj != 0 && (Integer)msg.obj != 100){
					progressBar.setVisibility(View.VISIBLE);
				}else {
					progressBar.setVisibility(View.GONE);
				}
			}
		};
	};

	private void findViews(){
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		webView = (WebView)findViewById(R.id.webview);
	}

	// JavaScript, DOM storage and file access are enabled, and JavaScriptObject is exposed to page
	// scripts under the name "android".
	@SuppressLint("JavascriptInterface")
	private void initWebView(){
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);//默认情况下webview不打开插件，即不支持 Flash
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadWithOverviewMode(true);// 全屏显示
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		webSettings.setDomStorageEnabled(true);                    //Html5
		webSettings.setDomStorageEnabled(true);//支持localstorage

		webView.addJavascriptInterface(new JavaScriptObject(this), "android");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				showProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			};
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				Print.e(TAG, "onPageFinished + url=" + url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap Bitmap) {
				super.onPageStarted(view, url, Bitmap);

				Print.e(TAG, "onPageStarted + url=" + url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Print.e(TAG, "shouldOverrideUrlLoading + url=" + url);
				if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(loadUrl).getHost())) {
					// 别的网站的页面不能调用 android 接口，交给浏览器打开
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// Reloading through loadUrl resets the progress bar before each in-app navigation.
				loadUrl(url);
				return true;
			}
		});
	}

	private void loadUrl(String url){
		Print.e(TAG, "loadUrl + url=" + url);
		// Posts 0, which hides the bar until the chrome client reports a value between 0 and 100.
		showProgress(0);
		webView.loadUrl(url);
	}

	// Safe to call from any thread, because the bar is only touched inside uiHandler.
	private void showProgress(int newProgress) {
		Message message = uiHandler.obtainMessage();
		message.what = HANDLER_SHOW_PROGRESS;
		message.obj = newProgress;
		uiHandler.sendMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.html5_activity);

		// extra_data holds the start URL and extra_data2 the title. With no URL, the activity
		// closes at once, so loadUrl is never null in the WebView client.
		loadUrl = getIntent ().getStringExtra ("extra_data");
		title = getIntent ().getStringExtra ("extra_data2");
		if(TextUtils.isEmpty(loadUrl)){
			finish();
			return;
		}
		// The title bar and its back button appear only when a title was passed.
		if(!TextUtils.isEmpty(title)){
			visibleTitleBar ();
			setTitleText (title);
			setLeftImageView (R.drawable.ic_back_btn_selector, new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
		}

		findViews();
		initWebView();
		loadUrl(loadUrl);
	}

	
	@Override
	public boolean onKeyDownPrepared(int keyCode, KeyEvent event) {
		// The back key is consumed here, so it moves through WebView history instead of closing
		// the activity straight away.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
			return true;
		}
		return super.onKeyDownPrepared(keyCode, event);
	}

	// Closes with the exit-right animation only when the WebView has no earlier page.
	public void goBack(){
		if(webView.canGoBack()){
			webView.goBack();
		}else {
			finish (ActivityAnim.EXIT_RIGHT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the JPush SDK informed of the activity's pause and resume.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	public static class JavaScriptObject {
		private Context ctx;

		/**
		 * Must be given an Activity, because downloadGame casts the context to reach
		 * runOnUiThread.
		 */
		public JavaScriptObject(Context ctx){
			this.ctx = ctx;
		}

		/**
		 * Any exception from the download start is logged and swallowed, so a failure never
		 * reaches the page script.
		 */
		private void download(String url, String name, String downId) {
			try {
				DownloadComplateReceiver.downloadGame(url, name, downId);
			} catch (Exception e) {
				Print.e("JavaScriptObject", "downloadGameError", e);
			}
		}

		@JavascriptInterface
		public void downloadGame(final String url, final String name, final String downId) {
			// 页面的调用在 JavaBridge 线程，提示和对话框须在主线程
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On Wi-Fi the download starts at once. Otherwise a confirm dialog is shown,
					// and only its confirm button starts the download.
					if (DeviceTool.isWifiConnected(FenteTix.appContext)) {
						download(url, name, downId);
					} else {
						Dialog noWifiDialog = DialogTool.buildAlertDialog(ctx, 0, "提示", "您当前使用的是数据流量网络，您确认下载安装吗？", "确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								download(url, name, downId);
							}
						}, "取消", null);
						noWifiDialog.show();
					}
				}
			});
		}
		
		/**
		 * Also exposed to scripts, and returns the same name the object is registered under.
		 */
		@Override
		@JavascriptInterface
		public String toString() {
			return "android";
		}
	}
}
