/*
 * Helper bound to one BaseActivity for the reply-email flow. isFemaleFirstWriteEmail reports the
 * first call of the day for an account whose gender is not male, and remembers the date in SPTool
 * preferences. showTips shows one of two alert dialogs that send the user to mobile verification
 * or to nickname editing. It logs Umeng events when each dialog is shown and when its confirm
 * button is tapped.
 */
package com.fentetix.widget;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.SingleEditInputActivity;
import com.fentetix.activity.VerifyMobileActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;

public class ReplyEmailIntercept {
    
    private BaseActivity baseActivity;
    
    public ReplyEmailIntercept(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
    
    /**
     * Each call that returns true stores today's date, so a second call on the same day returns
     * false; male accounts always get false and nothing is stored.
     */
    public boolean isFemaleFirstWriteEmail(){
        if(!StringTool.isMale(FenteTix.loginAccount.getGender())){
            String key = SPTool.getUserIdAppKey("key_female_wirte_email_date");
            String value = SPTool.getString(key, "");
            // Any stored value other than today's date string, including an empty or missing one,
            // counts as a new day.
            if(StringTool.isEmpty(value) || !value.equals(CommonTool.getCurrentDate())){
                SPTool.put(key,  CommonTool.getCurrentDate());
                return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * 提示弹出框
     * @param code
     */
    public void showTips(int code){
        // Code 0 asks for phone verification and 1 asks for a nickname; any other code shows
        // nothing.
        switch(code){
        case 0:
            DialogTool.buildAlertDialog(baseActivity, 
                    R.drawable.ic_dialog_info, baseActivity.getString(R.string.alert_alert), 
                    baseActivity.getString(R.string.txt_reply_email_verify_phone),
                    baseActivity.getString(R.string.btn_go_finish),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm opens VerifyMobileActivity with the enter-left animation;
                            // the cancel button has no listener.
                            Intent intent = new Intent(baseActivity, VerifyMobileActivity.class);
                            baseActivity.gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
                            MobclickAgent.onEvent(baseActivity, "reply_email_click_verify_phone_dialog");
                        }
                    }, baseActivity.getString(R.string.btn_cancel), null).show();
            // The show event is logged after show() returns, whether or not the user taps a
            // button.
            MobclickAgent.onEvent(baseActivity, "reply_email_show_verify_phone_dialog");
            break;
        case 1:
            DialogTool.buildAlertDialog(baseActivity, 
                    R.drawable.ic_dialog_info, baseActivity.getString(R.string.alert_alert), 
                    baseActivity.getString(R.string.txt_reply_email_set_nickname),
                    baseActivity.getString(R.string.btn_go_setting),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // These extras set up the edit screen for a nickname: its title and
                            // hint, empty starting text and a 16 character limit.
                            Intent intent = new Intent(baseActivity, SingleEditInputActivity.class);
                            intent.putExtra("extra_title", baseActivity.getString(R.string.txt_userProfile_nickName));
                            intent.putExtra("extra_is_item_text_empty", true);
                            intent.putExtra("extra_item_hint", baseActivity.getString(R.string.txt_please_input_unit, baseActivity.getString(R.string.txt_userProfile_nickName)));
                            intent.putExtra("extra_item_text", "");
                            intent.putExtra("extra_item_title", baseActivity.getString(R.string.txt_userProfile_nickName));
                            intent.putExtra("extra_item_max_length", 16);
                            intent.putExtra("extra_item_line", 0);
                            intent.putExtra("EXTRA_SUBMIT_TYPE", 1);
                            baseActivity.gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
                            MobclickAgent.onEvent(baseActivity, "reply_email_click_setting_nickname_dialog");
                        }
                    }, baseActivity.getString(R.string.btn_cancel), null).show();
            MobclickAgent.onEvent(baseActivity, "reply_email_show_setting_nickname_dialog");
            break;
        }
        
    }
}
