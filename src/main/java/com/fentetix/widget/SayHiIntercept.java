/*
 * Shows the feedback for a blocked say-hi attempt, chosen by an integer type code. Code 0 shows a
 * toast. Codes 1 to 4 build an alert dialog whose message joins tip strings and whose positive
 * button opens a screen. Any other code does nothing. Each dialog logs a show event with
 * MobclickAgent as soon as it is shown, and a click event when the positive button is pressed; the
 * cancel button has no listener. All strings, dialogs and navigation go through the activity given
 * to the constructor.
 */
package com.fentetix.widget;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.MailContentActivity;
import com.fentetix.activity.PhotoGallaryActivity;
import com.fentetix.activity.SingleEditInputActivity;
import com.fentetix.activity.UserProfileActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.DialogTool;

public class SayHiIntercept {

	/**
	 * Supplies strings, toasts, dialogs and navigation; the anonymous listeners reach it through
	 * SayHiIntercept.this.
	 */
	private BaseActivity baseActivity;

	public SayHiIntercept(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public void showSayHiTips(int type) {
		// Passes an empty objectId. Only type 4 reads it, so type 4 through this overload opens
		// the letter screen with an empty member id.
		showSayHiTips(type, "");
	}

	public void showSayHiTips(int type, String objectId) {
		switch (type) {
		// Shows only the first tip part: no dialog and no analytics event.
		case 0:
			this.baseActivity.showToast(this.baseActivity.getString(R.string.txt_say_hi_tips_part_1));
			break;
		// The message ends with reason_1, and the button opens the single-field editor set up for
		// the nickname.
		case 1:
			DialogTool
					.buildAlertDialog(
							this.baseActivity,
							R.drawable.ic_dialog_info,
							this.baseActivity
									.getString(R.string.alert_alert),
							this.baseActivity
									.getString(R.string.txt_say_hi_tips_part_1)
									+ this.baseActivity
											.getString(R.string.txt_say_hi_tips_part_2)
									+ this.baseActivity
											.getString(R.string.txt_say_hi_tips_reason_1),
							this.baseActivity
									.getString(R.string.btn_go_setting),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									Intent intent = new Intent(SayHiIntercept.this.baseActivity,
											SingleEditInputActivity.class);
									// The editor gets the nickname label as its title and item
									// title, empty starting text, a hint made from that label, and
									// a 16-character limit.
									intent.putExtra("extra_title",
											SayHiIntercept.this.baseActivity.getString(R.string.txt_userProfile_nickName));
									intent.putExtra("extra_is_item_text_empty", true);
									intent.putExtra("extra_item_hint",
											SayHiIntercept.this.baseActivity.getString(R.string.txt_please_input_unit,
											SayHiIntercept.this.baseActivity.getString(R.string.txt_userProfile_nickName)));
									intent.putExtra("extra_item_text", "");
									intent.putExtra("extra_item_title",
											SayHiIntercept.this.baseActivity.getString(R.string.txt_userProfile_nickName));
									intent.putExtra("extra_item_max_length", 16);
									intent.putExtra("extra_item_line", 0);
									intent.putExtra("EXTRA_SUBMIT_TYPE", 1);
									SayHiIntercept.this.baseActivity.gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
									MobclickAgent.onEvent(SayHiIntercept.this.baseActivity, "say_hi_click_setting_dialog");
								}
							},
							this.baseActivity.getString(R.string.btn_cancel),
							null).show();
			// Logged right after show(), whether or not the user later presses a button.
			MobclickAgent.onEvent(this.baseActivity, "say_hi_show_setting_dialog");
			break;
		// The message ends with reason_2, and the button opens the photo gallery of the logged-in
		// account.
		case 2:
			DialogTool
					.buildAlertDialog(
							this.baseActivity,
							R.drawable.ic_dialog_info,
							this.baseActivity
									.getString(R.string.alert_alert),
							this.baseActivity
									.getString(R.string.txt_say_hi_tips_part_1)
									+ this.baseActivity
											.getString(R.string.txt_say_hi_tips_part_2)
									+ this.baseActivity
											.getString(R.string.txt_say_hi_tips_reason_2),
							this.baseActivity
									.getString(R.string.btn_go_setting),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// With no login account, pressing the button opens nothing and
									// logs no click event.
									if(FenteTix.loginAccount!=null){
										Intent intent = new Intent(SayHiIntercept.this.baseActivity,
												PhotoGallaryActivity.class);
										intent.putExtra("extra_is_male", true);
										intent.putExtra("extra_user_id", FenteTix.loginAccount.getUserId());
										SayHiIntercept.this.baseActivity.gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
										MobclickAgent.onEvent(SayHiIntercept.this.baseActivity, "say_hi_click_setting_dialog");
									}
								}
							},
							this.baseActivity.getString(R.string.btn_cancel),
							null).show();
			MobclickAgent.onEvent(this.baseActivity, "say_hi_show_setting_dialog");
			break;
		// The message carries both reasons, and the button opens the user profile screen with no
		// extras.
		case 3:
			DialogTool
					.buildAlertDialog(
							this.baseActivity,
							R.drawable.ic_dialog_info,
							this.baseActivity
									.getString(R.string.alert_alert),
							this.baseActivity
									.getString(R.string.txt_say_hi_tips_part_1)
									+ this.baseActivity
											.getString(R.string.txt_say_hi_tips_part_2)
									+ this.baseActivity
											.getString(R.string.txt_say_hi_tips_reason_1)
									+ this.baseActivity
											.getString(R.string.txt_say_hi_tips_reason_2),
							this.baseActivity
									.getString(R.string.btn_go_setting),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									Intent intent = new Intent(SayHiIntercept.this.baseActivity, UserProfileActivity.class);
									SayHiIntercept.this.baseActivity.gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
									MobclickAgent.onEvent(SayHiIntercept.this.baseActivity, "say_hi_click_setting_dialog");
								}
							},
							this.baseActivity.getString(R.string.btn_cancel),
							null).show();
			MobclickAgent.onEvent(this.baseActivity, "say_hi_show_setting_dialog");
			break;
		// Joins part_1 with part_3 and offers the writing button; it logs its own writing-dialog
		// event names, kept apart from the setting-dialog events of types 1 to 3.
		case 4:
			DialogTool
					.buildAlertDialog(
							this.baseActivity,
							R.drawable.ic_dialog_info,
							this.baseActivity
									.getString(R.string.alert_alert),
							this.baseActivity
									.getString(R.string.txt_say_hi_tips_part_1)
									+ this.baseActivity
											.getString(R.string.txt_say_hi_tips_part_3),
							this.baseActivity
									.getString(R.string.btn_go_writing),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									Intent intent = new Intent(SayHiIntercept.this.baseActivity, MailContentActivity.class);
									// objectId is captured from the method parameter and sent as
									// the member id for the letter, together with the write-letter
									// flag.
									intent.putExtra("extra_obj_member_id",
											objectId);
									intent.putExtra("extra_is_write_letter", true);
									SayHiIntercept.this.baseActivity.gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
									MobclickAgent.onEvent(SayHiIntercept.this.baseActivity, "say_hi_click_writing_dialog");
								}
							},
					this.baseActivity.getString(R.string.btn_cancel),
					null).show();
			MobclickAgent.onEvent(this.baseActivity, "say_hi_show_writing_dialog");
			break;
		// Unknown codes show nothing and log nothing.
		default:
			break;
		}

	}

}
