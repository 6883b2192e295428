/*
 * Base for the app's fragments: it keeps its host only when that host is a BaseActivity, registers
 * itself with hosts that also implement BaseFragmentTabListener, and gives do-nothing defaults for
 * the custom menu and key hooks. Activity launches go through the fragment so results come back to
 * it, with an optional transition run by the host. The host reference lives from onAttach to
 * onDetach, so helpers that use it work only while attached.
 */
package com.fentetix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fentetix.activity.BaseActivity;
import com.fentetix.manager.RequestManager;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.widget.DeleteModeChangeListener;
import com.fentetix.widget.KyeDownListener;
import com.fentetix.widget.menu.YLOptionMenu;
import com.fentetix.widget.menu.YLOptionMenuItem;
import com.fentetix.widget.menu.YLOptionMenuListener;
import com.fentetix.widget.menu.YLPopupMenuItem;
import com.fentetix.widget.menu.YLPopupMenuListener;

public class BaseFragment extends Fragment implements YLOptionMenuListener, YLPopupMenuListener, KyeDownListener {

    /**
     * Null until onAttach sees a BaseActivity host, and reset to null in onDetach.
     */
    private BaseActivity mBaseActivity;

    /**
     * Parent tab fragment, null until setBaseFragment is called; getBaseFragment returns it as is.
     */
    protected BaseTabFragment mParentFragment;
    
    protected DeleteModeChangeListener mDeleteModeChangeListener;
    
    protected BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    public BaseTabFragment getBaseFragment() {
        return mParentFragment;
    }

    /**
     * Only the first anim is used and any others are ignored; passing one needs an attached
     * BaseActivity, since getBaseActivity is dereferenced. packageContext only serves to build the
     * Intent.
     */
    public void gotoActivityForResult(Context packageContext, Class<? extends Activity> cls, int requestCode,
            BaseActivity.ActivityAnim... anims) {
        Intent intent = new Intent(packageContext, cls);
        startActivityForResult(intent, requestCode);
        if (anims != null && anims.length > 0) {
            getBaseActivity().enterActivityAnim(anims[0]);
        } 
    }

    public void gotoActivityForResult(Intent intent, int requestCode, BaseActivity.ActivityAnim... anims) {
        startActivityForResult(intent, requestCode);
        if (anims != null && anims.length > 0) {
            getBaseActivity().enterActivityAnim(anims[0]);
        } 
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && activity instanceof BaseActivity) {
             mBaseActivity = (BaseActivity) activity;
            // Registration happens only when the host also implements BaseFragmentTabListener;
            // onDetach repeats the same test, so the unregister pairs with it.
            if(mBaseActivity instanceof BaseFragmentTabListener){//注册
                mBaseActivity.registerFragment(this);
            }
        }
    }
    
    public void setBaseFragment(BaseTabFragment pFragment){
        mParentFragment = pFragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mBaseActivity != null) {
            if(mBaseActivity instanceof BaseFragmentTabListener){//解除注册
                mBaseActivity.unregisterFragment(this);
            }
            // Dropping the reference keeps a detached fragment from holding on to the activity.
            mBaseActivity = null;
        }
    }
    
    /**
     * Defaults the HTTP method to POST before handing off to RequestManager.
     */
    public BaseBean requestSync(String url, Class<? extends BaseBean> clazz, String... params) {
        return requestSync(url, "POST", clazz, params);
    }

    public BaseBean requestSync(String url, String method, Class<? extends BaseBean> clazz, String... params) {
        return RequestManager.getInstance().requestSync(url, method, clazz, params);
    }
    
    public void onRefreshTitleBar(BaseActivity activity){};//刷新TitleBar

    /**
     * Most key and menu hooks below return false and take no action, leaving subclasses to
     * override the ones they handle.
     */
    @Override
    public boolean onKeyDonw(int keyCode) {
        return false;
    }

    @Override
    public boolean onCreateYLOptionsMenu(YLOptionMenu menu) {
        return false;
    }

    @Override
    public boolean onPrepareYLOptionsMenu(YLOptionMenu menu) {
        return false;
    }

    @Override
    public boolean onYLOptionsItemSelected(YLOptionMenuItem item) {
        return false;
    }

    @Override
    public boolean onYLOptionsMenuClosed(YLOptionMenu menu) {
        return false;
    }

    /**
     * Closes the host's options menu when attached, and returns false either way.
     */
    @Override
    public boolean closeYLOptionsMenu() {
        if (mBaseActivity != null) {
            mBaseActivity.closeOptionsMenu();
        }
        return false;
    }

    @Override
    public boolean onCreateYLPopupMenu(YLOptionMenu menu) {
        return false;
    }

    @Override
    public boolean onPrepareYLPopupMenu(YLOptionMenu menu) {
        return false;
    }

    @Override
    public boolean onYLPopupItemSelected(YLPopupMenuItem item) {
        return false;
    }

    @Override
    public boolean onYLPopupMenuClosed(YLOptionMenu menu) {
        return false;
    }

    @Override
    public boolean closeYLPopupMenu() {
        return false;
    }
    
    /**
     * Only stored here for subclasses; nothing in this class calls the listener.
     */
    public void setDeleteModeChangeListener(DeleteModeChangeListener listener){
        mDeleteModeChangeListener = listener;
    }

}
