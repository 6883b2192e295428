/*
 * Account-search input for the search settings screen, prefilled from the launching intent's
 * account extra. On the search button it rejects blank input, broadcasts the account to
 * SearchFragemnt's receiver, closes the screen and logs an analytics event.
 */
package com.fentetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.quyuehui.R;

public class SearchSettingTagAccountFragment extends BaseFragment implements View.OnClickListener {
	
	private static final boolean DEBUG = false;
	private static final String TAG = "SearchSettingTagBaseFragment";
	
	private View mBtnSearch;
	private EditText mEditSearch;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAccountSearch: {
			String account = mEditSearch.getText().toString().trim();
			// Input that is empty or only whitespace shows an error on the field and sends
			// nothing.
			if(TextUtils.isEmpty(account)) {
				mEditSearch.setError(getString(R.string.err_can_not_empty));
				return;
			}
			// The receiver for this action is registered by SearchFragemnt when it opens the
			// settings screen; it resets paging and runs an account search.
			Intent intent = new Intent(SearchFragemnt.ACTION_BROADCAST_SEARCH_ACCOUNT);
			intent.putExtra(SearchFragemnt.EXTRA_SEARCH_ACCOUNT_DATA, mEditSearch.getText().toString());
			getBaseActivity().sendBroadcast(intent);
			getBaseActivity().finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
			MobclickAgent.onEvent(getActivity(), "v2SearchIdQuery");
			break;
		}
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_setting_account_fragment, null);
		mBtnSearch = rootView.findViewById(R.id.btnAccountSearch);
		mBtnSearch.setOnClickListener(this);
		mEditSearch = (EditText) rootView.findViewById(R.id.editSearchAccount);
		String account = getActivity().getIntent().getStringExtra(
				SearchFragemnt.EXTRA_SEARCH_ACCOUNT_DATA);
		// The cursor is placed after the prefilled account.
		if(!TextUtils.isEmpty(account)) {
			mEditSearch.setText(account);
			mEditSearch.setSelection(account.length());
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	

}
