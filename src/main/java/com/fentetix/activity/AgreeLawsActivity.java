/*
 * Shows one of two bundled HTML assets in a WebView, either the usage clause or the privacy
 * policy, and sets the matching title. The caller chooses which through the EXTRA_AGREE_LAWS_TYPE
 * intent extra.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;

/**
 * 用户协议&隐私条约
 */
public class AgreeLawsActivity extends BaseActivity {

    /**
     * Callers put one of these two TYPE_ values under EXTRA_AGREE_LAWS_TYPE; matching is exact and
     * case-sensitive.
     */
    public static final String TYPE_CLAUSE = "type_clause";
    public static final String TYPE_PRIVACY = "type_privacy";
    public static final String EXTRA_AGREE_LAWS_TYPE = "extra_agree_laws_type";
    
    private WebView webView;
    
    @Override
    protected boolean isActivityCheckLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.agree_laws_activity);
        webView = (WebView) this.findViewById(R.id.webView);
        this.visibleTitleBar();
        this.setLeftBackButton();
        String filePath = null;
        if (TYPE_CLAUSE.equals( getIntent().getStringExtra(EXTRA_AGREE_LAWS_TYPE))) {
            filePath = "file:///android_asset/using_item.html";
            this.setTitleText(R.string.txt_clause);
        } else if (TYPE_PRIVACY.equals( getIntent().getStringExtra(EXTRA_AGREE_LAWS_TYPE))) {
            filePath = "file:///android_asset/private_strategy.html";
            this.setTitleText(R.string.txt_privacy);
        }
        // Still null when the extra is missing or has any other value, so the activity closes
        // without loading anything.
        if (filePath == null) {
            finish();
        } else {
            webView.loadUrl(filePath);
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
