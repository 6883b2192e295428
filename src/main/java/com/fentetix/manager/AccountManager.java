/*
 * Keeps the logged-in session in three places at once: per-cookie values plus a comma-joined key
 * index written through SPTool, the in-memory FenteTix.loginAccount with the shared HTTP client's
 * cookies, and the account record in AccountDao. login and relogin both save cookies, fill memory,
 * set the push alias, store gender and user id, and start DaemonService; only login also writes
 * AccountDao. logout undoes the cookie index, DAO state and memory, then resets three SPTool
 * flags. getLocalCookie reads back only what saveCookie's "cookie_keys" index lists, so the two
 * must agree on that format.
 */
package com.fentetix.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.fentetix.db.dao.AccountDao;
import com.fentetix.service.DaemonService;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.utility.SPTool;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AccountManager {
    private static AccountManager mManager;

    private AccountManager() {}

    public static AccountManager getInatance() {
        if (mManager == null) {
            mManager = new AccountManager();
        }
        return mManager;
    }

    /**
     * Writes back the three flag values that logout leaves behind; logout is its only caller here.
     */
    private void initSPInfo() {
        SPTool.put("key_attention_vip_show", 0);
        SPTool.put("key_is_online_notificaiton", true);
        SPTool.put("key_mail_dialog_show", false);
    }

    /**
     * Only the key index is emptied; each cookie value stays stored under its own key, but
     * getLocalCookie can no longer reach it because it looks keys up only through the index.
     */
    public void clearCookie() {
        SPTool.put("cookie_keys", "");
    }

    /**
     * Never returns null: a missing or empty index gives an empty map. For index "sid,uid," split
     * yields ["sid","uid"], since Java's split drops the trailing empty string, and each name is
     * looked up in turn; empty names from ",," are skipped.
     */
    public HashMap<String, String> getLocalCookie() {
        HashMap<String, String> cookieMap = new HashMap<String, String>();

        String cookies_keys = SPTool.getString("cookie_keys", null);
        if (!TextUtils.isEmpty(cookies_keys)) {
            String[] keys = cookies_keys.split(",");
            for (int i = 0; i < keys.length; i++) {
                if (!TextUtils.isEmpty(keys[i])) {
                    cookieMap.put(keys[i], SPTool.getString(keys[i], null));
                }
            }
        }
        return cookieMap;
    }

    /**
     * Shared by login and relogin: the response data becomes the in-memory account, is marked
     * logged in, and its cookie map is handed to the shared HTTP client so later requests carry
     * it.
     */
    public void initAccount(AccountLoginBean loginBean) {
        FenteTix.loginAccount = loginBean.getData();
        FenteTix.loginAccount.setMemberType(FenteTix.loginAccount.getMemberType());
        FenteTix.loginAccount.setLogin(true);
        FenteTix.httpClient.setCookie(loginBean.getData().getCookieMap());
    }

    /**
     * Unlike relogin, also records the account through AccountDao; the password is passed only
     * when remember-password is set, otherwise an empty string.
     */
    public void login(AccountLoginBean loginBean) {
        //保存Cookie
        saveCookie(loginBean.getData().getCookieMap());

        /***  登录成功保存到数据库  **/
        //保存账号信息到数据库
        AccountDao.getInstance().login(loginBean.getAccountId(),loginBean.isRememberPassword() ? loginBean.getAccountPwd() : "",loginBean.getOpenId(),loginBean.isInitalPwd());

        /** 登录成功，保存到内存 **/
        initAccount(loginBean);
        /** 设置推送ID */
        FenteTix.setJpushAlias(loginBean.getData().getUserId());

        SPTool.put("key_login_gender", loginBean.getData().getGender());
        SPTool.put("key_privious_login_account", loginBean.getData().getUserId());

        // The extra tells DaemonService which job to run; the service is started only after the
        // in-memory account is in place.
        Intent intent = new Intent(FenteTix.appContext, DaemonService.class);
        intent.putExtra("extra_action", "action_get_sys_property");
        
        FenteTix.appContext.startService(intent);
    }

    /**
     * Clears persistent state first (cookie index, DAO), then memory, then resets the SPTool
     * flags.
     */
    public void logout() {
        /** 设置数据库 **/
        clearCookie();

        AccountDao.getInstance().logout();
        /*** 内存 ***/
        FenteTix.loginAccount = null;
        FenteTix.httpClient.setCookie(null);
        initSPInfo();
    }

    /**
     * Same steps as login except the AccountDao write, so the stored account record and password
     * are left as they were.
     */
    public void relogin(AccountLoginBean loginBean) {
        //保存Cookie
        saveCookie(loginBean.getData().getCookieMap());
        /** 登录成功，保存到内存 **/
        initAccount(loginBean);
        /** 设置推送ID */
        FenteTix.setJpushAlias(loginBean.getData().getUserId());

        SPTool.put("key_login_gender", loginBean.getData().getGender());
        SPTool.put("key_privious_login_account", loginBean.getData().getUserId());

        Intent intent = new Intent(FenteTix.appContext, DaemonService.class);
        intent.putExtra("extra_action", "action_get_sys_property");

        FenteTix.appContext.startService(intent);
    }

    /**
     * A null map changes nothing, keeping any earlier index; an empty map writes an empty index.
     * For {sid=a, uid=b} the values go under "sid" and "uid" and the index becomes "sid,uid," (map
     * iteration order, trailing comma included).
     */
    public void saveCookie(Map<String, String> cookieMap) {
        if (cookieMap != null) {
            StringBuffer thStringBuffer = new StringBuffer();
            Set<Map.Entry<String, String>> set = cookieMap.entrySet();
            for (Map.Entry<String, String> entry : set) {
                thStringBuffer.append(entry.getKey() + ",");
                SPTool.put(entry.getKey(), entry.getValue());
            }
            SPTool.put("cookie_keys", thStringBuffer.toString());
        }
    }
}
