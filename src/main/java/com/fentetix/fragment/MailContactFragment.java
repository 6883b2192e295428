package com.fentetix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity.ActivityAnim;
import com.fentetix.activity.MailContentActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.RecNewActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.manager.ImageOptionsManager.ImageOptionsStyle;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.EmailUnReadCount;
import com.fentetix.task.bean.MailListBean;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.Print;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.listview.BaseSimpleAdapter;
import com.fentetix.widget.listview.BaseSimpleAdapter.LoadItemStyle;
import com.fentetix.widget.listview.ViewRule;
import com.fentetix.widget.listview.ViewRule.ImageLoadOption;
import com.fentetix.widget.listview.ViewRuleSet;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshBase.Mode;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnPullEventListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnRefreshListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.State;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Contact list for mail with pull-to-refresh, paging by start index, and a delete mode for
 * choosing several rows. mItemRules is the adapter's data and lives as long as the fragment, so
 * rows survive when the view is rebuilt.
 */
public class MailContactFragment extends BaseTaskFragment implements OnClickListener, OnPullEventListener<ListView>, OnRefreshListener<ListView>, OnLastItemVisibleListener {
    private static final String TAG = "MailContactFragment";
    private static final boolean DEBUG = false;

    private PullToRefreshListView list;
    private BaseSimpleAdapter mAdapter;
    private ArrayList<ViewRuleSet> mItemRules = new ArrayList<ViewRuleSet>();
    private boolean mIsRefreshComplate = false;
    private int mStartIndex = 0;
    private int mCurrentPageIndex = 1;
    private boolean mIsPullRefresh = false;
    private boolean mIsInitQuery = false;
    private boolean mIsLastPage = false;

    private boolean mIsDeleteMode = false;
    private HashSet<String> mDeleteSet = new HashSet<String>();

    private View layoutEmpty;
    private ImageView imgEmtpyLogo;
    private TextView txtEmtpyTitle;
    private TextView txtEmtpyMsg;
    private Button btnEmtpy;

    /**
     * Appends one rule set per contact. The rule sets must be added in the order the server
     * returns them.
     */
    private void converListRule(ArrayList<MailListBean.MailItem> itemDatas) {
        if (null != itemDatas) {
            int len = itemDatas.size();

            for (int i = 0; i < len; i++) {
                MailListBean.MailItem data = itemDatas.get(i);

                ViewRuleSet newRule = ViewRuleSet.buildViewRuleSet(data.getObjMemberId());

                // A contact already in mItemRules is skipped, so pages that overlap add no
                // duplicate rows. Removal after a delete finds rows the same way, with a rule set
                // built from the member id.
                if (!mItemRules.contains(newRule)) {
                    {
                        ViewRule imgPhotoRule = ViewRule.instance();
                        newRule.addRule(R.id.imgPhoto, imgPhotoRule);
                        imgPhotoRule.setOnClickListener(new ItemOnClickListener(data));

                        // 图片
                        String url = UrlTool.transformUrl(data.getAvatar(), FenteTix.avatarSmallType);

                        // The gender picks the male or female round avatar image options for this
                        // row.
                        if (StringTool.isMale(data.getGender())) {
                            imgPhotoRule.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), url, getBaseActivity().getImageOptions(ImageOptionsStyle.ROUND_AVATAR_MALE)));
                        } else {
                            imgPhotoRule.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), url, getBaseActivity().getImageOptions(ImageOptionsStyle.ROUND_AVATAR_FEMALE)));
                        }
                    }

                    {
                        ViewRule txtNicknameRule = ViewRule.instance();
                        newRule.addRule(R.id.txtNickname, txtNicknameRule);

                        // v标
                        ViewRule layoutVerifyRule = ViewRule.instance();
                        newRule.addRule(R.id.layoutVerify, layoutVerifyRule);

                        ViewRule vipTagRule = ViewRule.instance();
                        newRule.addRule(R.id.viptag, vipTagRule);

                        // 昵称
                        txtNicknameRule.setText(TextUtils.isEmpty(data.getNickname()) ? "" : data.getNickname());

                        // Only 0 counts as a non-VIP user; any other value shows the verify badge
                        // and the VIP name colour. The vip tag stays INVISIBLE in both cases.
                        if (data.getIsVipUser() == 0) {
                            layoutVerifyRule.setVisible(View.GONE);
                            vipTagRule.setVisible(View.INVISIBLE);
                            txtNicknameRule.setTextColor(getResources().getColor(R.color.item_firstTextColor));
                        } else {
                            layoutVerifyRule.setVisible(View.VISIBLE);
                            vipTagRule.setVisible(View.INVISIBLE);
                            txtNicknameRule.setTextColor(getResources().getColor(R.color.item_firstTextColor_vip));
                        }
                    }

                    {
                        // 年龄
                        ViewRule ageRule = ViewRule.instance();
                        newRule.addRule(R.id.txtAge, ageRule);
                        // An age of 0 or less gives empty text rather than a unit string.
                        ageRule.setText(data.getAge() > 0 ? getResources().getString(R.string.txt_age_unit, data.getAge()) : "");
                    }

                    {
                        // 身高
                        ViewRule heightRule = ViewRule.instance();
                        newRule.addRule(R.id.txtHeight, heightRule);

                        heightRule.setText(data.getHeight() > 0 ? getResources().getString(R.string.txt_height_unit, data.getHeight()) : "");
                    }

                    {
                        // 工作地点
                        ViewRule workCityRule = ViewRule.instance();
                        newRule.addRule(R.id.txtCity, workCityRule);

                        workCityRule.setText(TextUtils.isEmpty(data.getWorkCity()) ? "" : data.getWorkCity());
                    }

                    {
                        // 照片数量
                        ViewRule photoCountRule = ViewRule.instance();
                        newRule.addRule(R.id.txtPhopoCount, photoCountRule);

                        // The count appears only above 3 photos. INVISIBLE keeps its space, so the
                        // row layout does not shift.
                        if (data.getPhotoCount() > 3) {
                            photoCountRule.setText(getString(R.string.txt_photoCount_unit, data.getPhotoCount()));
                            photoCountRule.setVisible(View.VISIBLE);
                        } else {
                            photoCountRule.setVisible(View.INVISIBLE);
                        }
                    }

                    {
                        // 创建时间
                        ViewRule createTimeRule = ViewRule.instance();
                        newRule.addRule(R.id.txtTime, createTimeRule);

                        createTimeRule.setText(TextUtils.isEmpty(data.getCreateTime()) ? "" : data.getCreateTime());
                    }

                    {
                        ViewRule layoutItemRule = ViewRule.instance();
                        newRule.addRule(R.id.layoutItem, layoutItemRule);

                        // Must match convertDeleteModeData, which flips these same listeners when
                        // the mode changes. In delete mode a long click is swallowed, so it cannot
                        // restart the selection.
                        if (mIsDeleteMode) {
                            layoutItemRule.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    return true;
                                }
                            });
                            layoutItemRule.setOnClickListener(new ItemChoiceOnClickListener(data));
                            layoutItemRule.setBackground(data.isSelected() ? R.drawable.bg_list_right_angle_press : R.drawable.drawable_transparent);
                            // convertDeleteModeData reads this tag back and casts it to MailItem,
                            // so every rule set needs it.
                            newRule.setTag(data);
                        } else {
                            layoutItemRule.setOnClickListener(new ItemOnClickListener(data));
                            layoutItemRule.setBackground(R.drawable.background_list_right_angle_selector);
                            layoutItemRule.setOnLongClickListener(new ItemOnLongClickListener(data));
                            newRule.setTag(data);
                        }
                    }

                    mItemRules.add(newRule);
                }
            }
        }
    }

    /**
     * The listener hears of the change before mIsDeleteMode flips. Entering with an empty
     * mDeleteSet leaves again at once, through refreshSecondTitleBar.
     */
    private void convertDeleteMode(boolean deleteMode) {
        if (null != mDeleteModeChangeListener) {
            mDeleteModeChangeListener.onDeleteModeChange(deleteMode);
        }

        mIsDeleteMode = deleteMode;
        convertDeleteModeData();

        if (deleteMode) {
            getBaseActivity().visibleSecondTitleBar();
            getBaseActivity().visibleBottomButton();

            // 设置返回按钮
            getBaseActivity().setSecondTitleBarOnClick(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Guards against a back tap that arrives after delete mode has already ended.
                    if (mIsDeleteMode) {
                        convertDeleteMode(false);
                    }
                }
            });

            // 设置删除按钮
            getBaseActivity().setDeleteButtonOnClick(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    delete();
                }
            });

            // This must come after the bars are shown. With no selection it calls
            // convertDeleteMode(false), and the false branch does not recurse again.
            refreshSecondTitleBar();
        } else {
            getBaseActivity().invisibleBottomButton();
            getBaseActivity().invisibleSecondTitleBar();
        }
    }

    private void convertDeleteModeData() {
        for (int i = 0; i < mItemRules.size(); i++) {
            ViewRuleSet viewRuleSet = mItemRules.get(i);
            final MailListBean.MailItem data = (MailListBean.MailItem) viewRuleSet.getTag();

            ViewRule layoutItemRule = viewRuleSet.get(R.id.layoutItem);

            if (mIsDeleteMode) {
                layoutItemRule.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                layoutItemRule.setOnClickListener(new ItemChoiceOnClickListener(data));
                layoutItemRule.setBackground(data.isSelected() ? R.drawable.bg_list_right_angle_press : R.drawable.drawable_transparent);
            } else {
                // Leaving delete mode clears each row's selected flag. mDeleteSet is left as it
                // is; the next long click clears it.
                data.setSelected(false);
                layoutItemRule.setOnLongClickListener(new ItemOnLongClickListener(data));
                layoutItemRule.setOnClickListener(new ItemOnClickListener(data));
                layoutItemRule.setBackground(R.drawable.background_list_right_angle_selector);
            }
        }

        // The rules were changed in place, so the adapter must redraw.
        mAdapter.notifyDataSetChanged();
    }

    private void delete() {
        Dialog delDialog = DialogTool.buildAlertDialog(getActivity(), R.drawable.ic_dialog_info, getString(R.string.alert_alert), getString(R.string.txt_delete_count_unit, String.valueOf(mDeleteSet.size())), getString(R.string.btn_delete), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteData();
            }
        }, getString(R.string.btn_cancel), null);

        delDialog.show();
    }

    /**
     * Joins the chosen member ids with commas. HashSet gives no order, so the ids can come in any
     * order.
     */
    private void deleteData() {
        StringBuilder objMemberIdsStrb = new StringBuilder();

        Iterator<String> objIdIterator = mDeleteSet.iterator();
        while (objIdIterator.hasNext()) {
            objMemberIdsStrb.append(objIdIterator.next() + ",");
        }

        // With nothing selected no request is sent and no progress dialog is shown.
        if (!TextUtils.isEmpty(objMemberIdsStrb.toString())) {
            getBaseActivity().showProgressDialog();
            // Drops the trailing comma: ids "12" and "34" build "12,34," and send "12,34".
            requestAsync(TaskKey.EMAIL_DELETE_CONTACT_V12, "contactperson/delete-contact-person.do", BaseBean.class, "objMemberIds", objMemberIdsStrb.toString().substring(0, objMemberIdsStrb.length() - 1));
        }
    }

    private void findData() {
        // The unread count is refreshed only with the first page.
        if ((mCurrentPageIndex == 1) || (mStartIndex == 0)) {
            getUnReadCount();
        }

        // Only the first page shows a progress dialog. Later pages rely on the footer's loading
        // style.
        boolean isShowProgressDialog = mStartIndex == 0;
        // The server pages by offset. mStartIndex is the number of rows already held, not a page
        // number.
        requestAsync(TaskKey.MAIL_CONTACT_LIST_V12, "contactperson/contact-person-list.do", MailListBean.class, isShowProgressDialog, "startIndex", String.valueOf(mStartIndex));
    }

    private void findViews(View parent) {
        list = (PullToRefreshListView) parent.findViewById(R.id.list);
        layoutEmpty = parent.findViewById(R.id.layoutEmpty);
        imgEmtpyLogo = (ImageView) parent.findViewById(R.id.imgEmtpyLogo);
        txtEmtpyTitle = (TextView) parent.findViewById(R.id.txtEmtpyTitle);
        txtEmtpyMsg = (TextView) parent.findViewById(R.id.txtEmtpyMsg);
        btnEmtpy = (Button) parent.findViewById(R.id.btnEmtpy);
    }

    private void getUnReadCount() {
        requestAsync(TaskKey.EMAIL_UNREAD_COUNT, "email/unread-count.do", EmailUnReadCount.class, "isCrane", "crane");
    }

    private void invisibleEmptyLayout() {
        layoutEmpty.setVisibility(View.GONE);
    }

    private void refreshSecondTitleBar() {
        int count = mDeleteSet.size();
        getBaseActivity().setSecondTitleText(getString(R.string.txt_choice_count_unit, String.valueOf(count)));

        // Unselecting the last row ends delete mode on its own.
        if (count == 0) {
            convertDeleteMode(false);
        }
    }

    private void resetState() {
        mIsLastPage = false;
        mIsRefreshComplate = false;
        mCurrentPageIndex = 1;
        mStartIndex = 0;
    }

    private void setListeners() {
        // 打开下拉刷新
        list.setAdapter(mAdapter);
        list.setMode(Mode.PULL_FROM_START);
        // 监听刷新事件
        list.setOnRefreshListener(this);
        list.setOnPullEventListener(this);
        list.setOnLastItemVisibleListener(this);
    }

    private void visibleEmptyLayout() {
        layoutEmpty.setVisibility(View.VISIBLE);
        imgEmtpyLogo.setImageResource(R.drawable.ic_content_empty_vip);
        txtEmtpyTitle.setText(R.string.txt_mail_contact_empty);
        txtEmtpyMsg.setText(R.string.txt_say_hi_reception_more);
        // The "find fate" button is hidden for male logged-in accounts but keeps its space.
        btnEmtpy.setVisibility(StringTool.isMale(FenteTix.loginAccount.getGender()) ? View.INVISIBLE : View.VISIBLE);
        btnEmtpy.setText(R.string.txt_find_fate);
        btnEmtpy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEmtpy:
                Intent i = new Intent(getActivity(), RecNewActivity.class);
                i.putExtra("extra_new_rec_type", "new_rec_type_normal");
                getBaseActivity().gotoActivity(i, ActivityAnim.ENTER_LEFT);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAdapter = new BaseSimpleAdapter(getActivity(), R.layout.mail_list_item_contact, mItemRules);

        View parent = inflater.inflate(R.layout.mail_list_fragment, null);
        findViews(parent);
        setListeners();

        // The empty layout shows only after a list load has succeeded; before that the list stays
        // blank.
        if (mIsInitQuery && mItemRules.size() == 0) {
            visibleEmptyLayout();
        } else {
            invisibleEmptyLayout();
        }

        return parent;
    }

    @Override
    public boolean onKeyDonw(int keyCode) {
        boolean isHandled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mIsDeleteMode) {
                    convertDeleteMode(false);
                    isHandled = true;
                }
                break;
        }

        return isHandled ? isHandled : super.onKeyDonw(keyCode);
    }

    @Override
    public void onLastItemVisible() {
        // 不是最后一页时加载下一页
        if (!mIsLastPage) {
            findData();
            mAdapter.setLoadItemStyle(LoadItemStyle.Loading, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        Print.d(TAG, "onPullEvent-->state =" + state + ", direction=" + direction);

        // Only a pull from the start that reached release-to-refresh counts as a user refresh.
        // Refreshes started from code, such as startRefresh() in onResume, make their own findData
        // call.
        if (Mode.PULL_FROM_START == direction && State.RELEASE_TO_REFRESH == state) {
            // ..下拉刷新
            mIsPullRefresh = true;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Print.d(TAG, "onRefresh-->" + list.getState() + ", mIsPullRefresh=" + mIsPullRefresh);
        if (mIsPullRefresh) {
            mStartIndex = 0;
            mCurrentPageIndex = 1;
            mIsLastPage = false;
            findData();
        }

        // Cleared on every refresh, so the next refresh from code does not reload twice.
        mIsPullRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set whenever a list result has arrived. The header is completed once more on resume, and
        // the flag is then cleared.
        if (mIsRefreshComplate) {
            mIsRefreshComplate = false;
            list.onRefreshComplete();

        }

        // The first automatic load runs only before any list query has succeeded and while no
        // refresh is running.
        if (list.getState() != State.REFRESHING && !mIsInitQuery) {
            list.startRefresh();
            findData();
        }

        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onTaskResult(int taskFlag, BaseBean result) {
        // The base handling is skipped only for the unread-count result that goes with a
        // first-page load (mStartIndex 0). All other results pass through.
        if (mStartIndex != 0 || TaskKey.EMAIL_UNREAD_COUNT != taskFlag) {
            super.onTaskResult(taskFlag, result);
        }

        switch (taskFlag) {
            case TaskKey.MAIL_CONTACT_LIST_V12:
                list.onRefreshComplete();
                mIsRefreshComplate = true;

                // 失败了
                if (result.isFailed()) {
                    mAdapter.setLoadItemStyle(LoadItemStyle.Failed, false);
                }

                // 成功了
                if (result.isStatusSuccess() || result.isStatusEndPage()) {
                    // 第一页了，先要清空数据源，然后显示数据
                    if (mCurrentPageIndex == 1 || mStartIndex == 0) {
                        mItemRules.clear();
                    }

                    mIsInitQuery = true;
                    MailListBean mailBean = (MailListBean) result;

                    // 数据不为空
                    if (mailBean.getData() != null) {
                        converListRule(mailBean.getData());
                        mCurrentPageIndex++;
                        // Offset follows the rows actually kept. For example, 20 rows plus a page
                        // of 20 with 2 duplicates gives 38, not 40.
                        mStartIndex = mItemRules.size();

                        // 是最后一页了
                        if (result.isStatusEndPage()) {
                            mIsLastPage = true;
                            mAdapter.invisibleRefreshItem();
                            list.setFooterDividersEnabled(true);
                        } else {// 不是最后一页了
                            mAdapter.visibleRefreshItem();
                            mAdapter.setLoadItemStyle(LoadItemStyle.Loading, false);
                            list.setFooterDividersEnabled(false);
                        }
                    }
                }

                mAdapter.notifyDataSetChanged();

                // 判断是否显示空视图
                if (mItemRules.size() == 0) {
                    visibleEmptyLayout();
                } else {
                    invisibleEmptyLayout();
                }
                break;

            case TaskKey.EMAIL_DELETE_CONTACT_V12:
                if (result.isStatusSuccess()) {
                    // Rows are matched the same way as the duplicate check in converListRule.
                    for (String member : mDeleteSet) {
                        ViewRuleSet memberRule = ViewRuleSet.buildViewRuleSet(member);
                        mItemRules.remove(memberRule);
                    }

                    mAdapter.notifyDataSetChanged();
                    mDeleteSet.clear();
                    // Keeps the next page's offset in step with the smaller list.
                    mStartIndex = mItemRules.size();

                    // If every loaded row was deleted while more pages remain, paging starts again
                    // from the first page.
                    if (!mIsLastPage && mItemRules.size() == 0) {
                        resetState();
                        list.startRefresh();
                        findData();
                    }

                    // 刷新未读数
                    getUnReadCount();
                }

                // Delete mode ends and the dialog closes whether or not the request succeeded. On
                // failure mDeleteSet keeps its ids.
                convertDeleteMode(false);
                getBaseActivity().dismissProgressDialog();
                break;

            case TaskKey.EMAIL_UNREAD_COUNT:
                if (result.isStatusSuccess()) {
                    EmailUnReadCount emailUnReadCount = (EmailUnReadCount) result;
                    // These statics on MainActivity hold the unread counts the activity and
                    // MailFragment redraw from.
                    MainActivity.unreadCountAdmin = emailUnReadCount.getData().getAdminCount();
                    MainActivity.unreadCountMail = emailUnReadCount.getData().getReceiveCount();

                    if (getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
                        ((MainActivity) getBaseActivity()).refreshUnReadCount();
                    }

                    if (getBaseFragment() != null && getBaseFragment() instanceof MailFragment) {
                        ((MailFragment) getBaseFragment()).refreshUnReadCount();
                    }
                }
                break;
        }
    }

    private class ItemChoiceOnClickListener implements OnClickListener {
        MailListBean.MailItem item;

        ItemChoiceOnClickListener(MailListBean.MailItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // The clicked view is repainted at once. The full rebuild below then refreshes every
            // row's rules.
            boolean isSelected = !item.isSelected();
            item.setSelected(isSelected);

            view.setBackgroundResource(item.isSelected() ? R.drawable.bg_list_right_angle_press : R.drawable.drawable_transparent);

            if (item.isSelected()) {
                mDeleteSet.add(item.getObjMemberId());
            } else {
                mDeleteSet.remove(item.getObjMemberId());
            }

            // If this unselected the last row, delete mode ends here, and the rebuild below puts
            // back the normal-mode listeners.
            refreshSecondTitleBar();
            convertDeleteModeData();
        }
    }

    /**
     * Shared by the avatar and the whole row. The view's type decides where to go.
     */
    private class ItemOnClickListener implements OnClickListener {
        MailListBean.MailItem item;

        ItemOnClickListener(MailListBean.MailItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // The avatar ImageView opens the member's profile; any other view opens the
            // conversation.
            if (view instanceof ImageView) {
                Intent intent = new Intent(getActivity(), ThridDataActivity.class);
                intent.putExtra("extra_user_id", item.getObjMemberId());
                getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
            } else {
                Intent intent = new Intent(getActivity(), MailContentActivity.class);
                intent.putExtra("extra_obj_member_id", item.getObjMemberId());
                getBaseActivity().gotoActivity(intent, ActivityAnim.ENTER_LEFT);
                MobclickAgent.onEvent(getActivity(), "v2ContactsItemClick");
            }
        }

    }

    private class ItemOnLongClickListener implements OnLongClickListener {
        MailListBean.MailItem item;

        ItemOnLongClickListener(MailListBean.MailItem item) {
            this.item = item;
        }

        @Override
        public boolean onLongClick(View v) {
            // A long click starts a fresh selection holding only this member. The flag and the set
            // are filled before convertDeleteMode, so the rebuild paints this row as pressed and
            // the empty check does not end delete mode at once.
            item.setSelected(true);
            mDeleteSet.clear();
            mDeleteSet.add(item.getObjMemberId());

            convertDeleteMode(true);
            return true;
        }
    }
}
