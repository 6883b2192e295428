/*
 * Card view showing a user who said hi: avatar, basic facts, a row of profile labels and a
 * dating-question section. Every constructor inflates the layout into this FrameLayout and wires
 * four click targets, and each casts its context to BaseActivity. setViewContent binds an item and
 * finishes by calling setQuestionLayout, which reads the isSetQuestion flag. The flag must
 * therefore be set before binding, or setQuestionLayout called again after it changes. Clicks open
 * the profile, the letter-writing screen, or question selection for a result.
 */
package com.fentetix.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.MailContentActivity;
import com.fentetix.activity.MostConcernedQuestionActivity;
import com.fentetix.activity.SayHiReplyNew2Activity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.EmailReceiveSayhiDetailBean;
import com.fentetix.utility.FaceUtil;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;

import java.util.ArrayList;

public class SayHiReplyCustomView extends FrameLayout implements View.OnClickListener {
	/**
	 * Null until setViewContent; the click handlers check it before navigating.
	 */
	private EmailReceiveSayhiDetailBean.SayHiDetailItem item;
	private BaseActivity baseActivity;
	private ImageView imgAvatar;
	private ProgressBar spinner;
	private TextView txtNickname, txtWorkcity, txtAge, txtConstellation;
	private ProfileLabel labelLayout;
	private RelativeLayout layoutAnswer, layoutNoSetting;
	private TextView txtQuestion, txtAnswer;
	private Button btnSetQuestion;
	/**
	 * 是否设置了交友问题
	 */
	private boolean isSetQuestion = false;
	
	/**
	 * The cast throws ClassCastException if the view is created with a context that is not a
	 * BaseActivity.
	 */
	public SayHiReplyCustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.baseActivity = (BaseActivity) context;
		findView(context);
		setListener();
	}
	
	public SayHiReplyCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.baseActivity = (BaseActivity) context;
		findView(context);
		setListener();
	}
	
	public SayHiReplyCustomView(Context context) {
		super(context);
		this.baseActivity = (BaseActivity) context;
		findView(context);
		setListener();
	}
	
	private void findView(Context context) {
		// Inflating with this as the root attaches the layout's children to this FrameLayout, so
		// the lookups search them.
		View view = LayoutInflater.from(context).inflate(R.layout.say_hi_reply_custom_view, this);
		imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
		spinner = (ProgressBar) view.findViewById(R.id.progressBarLoading);
		txtNickname = (TextView) view.findViewById(R.id.txtNickname);
		txtWorkcity = (TextView) view.findViewById(R.id.txtWorkcity);
		txtAge = (TextView) view.findViewById(R.id.txtAge);
		txtConstellation = (TextView) view.findViewById(R.id.txtConstellation);
		labelLayout = (ProfileLabel) view.findViewById(R.id.labelLayout);
		layoutAnswer = (RelativeLayout) view.findViewById(R.id.layoutAnswer);
		layoutNoSetting = (RelativeLayout) view.findViewById(R.id.layoutNoSetting);
		txtQuestion = (TextView) view.findViewById(R.id.txtQuestion);
		txtAnswer = (TextView) view.findViewById(R.id.txtAnswer);
		btnSetQuestion = (Button) view.findViewById(R.id.btnSetQuestion);
	}
	
	private void setListener() {
		imgAvatar.setOnClickListener(this);
		labelLayout.setOnClickListener(this);
		layoutAnswer.setOnClickListener(this);
		btnSetQuestion.setOnClickListener(this);
	}
	
	public boolean getIsSetQuestion() {
		return isSetQuestion;
	}
	
	@Override
	public void onClick(View v) {
		// The avatar and the label row share one target: the profile screen.
		switch (v.getId()) {
		case R.id.imgAvatar:
		case R.id.labelLayout:
			if (item!=null && !StringTool.isEmpty(item.getUserId())) {
				// Runs only after an item with a non-empty user id is bound, and passes the item's
				// obj member id.
				Intent profileI = new Intent(baseActivity, ThridDataActivity.class);
				profileI.putExtra("extra_user_id", item.getObjMemberId());
				baseActivity.gotoActivity(profileI, BaseActivity.ActivityAnim.ENTER_LEFT);
			}
			break;
		case R.id.layoutAnswer:
			if (item!=null && !StringTool.isEmpty(item.getUserId())) {
				// Opens letter writing to the item's user id, flagged as coming from the say-hi
				// reply screen.
				Intent intent2 = new Intent(baseActivity, MailContentActivity.class);
				intent2.putExtra("extra_obj_member_id", item.getUserId());
				intent2.putExtra("extra_is_write_letter", true);
				intent2.putExtra("extra_is_from_say_hi_reply", true);
				baseActivity.gotoActivity(intent2, BaseActivity.ActivityAnim.ENTER_LEFT);
			}
			break;
		case R.id.btnSetQuestion:
			//交友问题message入口事件 
			MobclickAgent.onEvent(baseActivity, "SeedQuestionSayHiEntryCount");
			Intent selectQuesI = new Intent(baseActivity, MostConcernedQuestionActivity.class);
			//标识该请求从say hi回复界面发出
			selectQuesI.putExtra("extra_from", 1);
			// Started for a result with request code 1003, so the result reaches the hosting
			// activity; extra_from 1 marks where the request came from.
			baseActivity.gotoActivityForResult(selectQuesI, 1003, BaseActivity.ActivityAnim.ENTER_LEFT);
			break;
		default:
			break;
		}
	}

	public void setIsSetQuestion(boolean isSetQuestion) {
		this.isSetQuestion = isSetQuestion;
		
	}

	public void setQuestionLayout() {
		// There are three outcomes. With the flag off, the setup prompt shows and the answer
		// hides. With the flag on and both question and answer non-null, the answer shows. With
		// the flag on otherwise, both are hidden.
		if (isSetQuestion) {
			layoutNoSetting.setVisibility(View.GONE);
			if (item!=null && item.getQuestionContent()!=null && item.getAnswerContent()!=null) {
				layoutAnswer.setVisibility(View.VISIBLE);
				txtQuestion.setText(item.getQuestionContent());
				String hisString = baseActivity.getString(R.string.unit_he_answer, item.getAnswerContent());
				// The width is computed once and cached in a static field on
				// SayHiReplyNew2Activity, shared by every instance. It is the avatar background
				// width minus the question icon width minus the left padding of txtAnswer, for
				// example 600-60-20=520 px. The icon is decoded only to measure it, then recycled.
				if (SayHiReplyNew2Activity.answerWidth<=0) {
					int width = baseActivity.getResources().getDimensionPixelSize(R.dimen.say_hi_reply_new_activity_avatar_bg_width);
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_say_hi_reply_question);
					int bitmapWidth = bitmap.getWidth();
					int answerWidth = width-bitmapWidth-txtAnswer.getPaddingLeft();
					bitmap.recycle();
					SayHiReplyNew2Activity.answerWidth = answerWidth;
				}
				// Cuts the text with a trailing ellipsis to fit the cached width; an empty result
				// falls back to the full, uncut text.
				String answerStr = (String) TextUtils.ellipsize(hisString, txtAnswer.getPaint(), SayHiReplyNew2Activity.answerWidth, TextUtils.TruncateAt.END);
				if (StringTool.isEmpty(answerStr)) {
					txtAnswer.setText(hisString);
				} else {
					txtAnswer.setText(answerStr);
				}
				FaceUtil.getTextView(baseActivity, txtAnswer, null, 0.4f);
				
			} else {
				layoutAnswer.setVisibility(View.GONE);
			}
			
		} else {
			layoutAnswer.setVisibility(View.GONE);
			layoutNoSetting.setVisibility(View.VISIBLE);
		}
	}

	public void setViewContent(EmailReceiveSayhiDetailBean.SayHiDetailItem item) {
		this.item = item;
		if (this.item!=null) {
			// The gender placeholder is set first. The remote avatar is requested only when its
			// URL is non-empty; otherwise the placeholder stays.
			imgAvatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgAvatar.setImageResource(StringTool.isMale(this.item.getGender())?R.drawable.ic_male_1:R.drawable.ic_female_1);
			if (!TextUtils.isEmpty(this.item.getObjAvatar())) {
				baseActivity.getImageLolder().displayImage(UrlTool.transformUrl(this.item.getObjAvatar(), FenteTix.avatarLargeType), imgAvatar,
						baseActivity.getImageOptions(ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_NEW_SAY_HI), new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// The spinner shows when loading starts and hides on completion,
								// or on failure when a reason is given.
								spinner.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								if (failReason != null && spinner!=null) {
									spinner.setVisibility(View.GONE);
								}
							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
							}

						});
			}
			
			txtNickname.setText(this.item.getNickname());
			txtWorkcity.setText(!TextUtils.isEmpty(this.item.getWorkCity())?this.item.getWorkCity():"");
			// Age and height of zero or less are treated as missing and show nothing.
			txtAge.setText(this.item.getAge()>0?getResources().getString(R.string.txt_age_unit, this.item.getAge()):"");
			txtConstellation.setText(!TextUtils.isEmpty(this.item.getConstellation())?this.item.getConstellation():"");
			
			ArrayList<String> list = new ArrayList<String>();
			if (this.item.getHeight()>0) {
				list.add(getResources().getString(R.string.txt_height_unit, this.item.getHeight()));
			}
			if (!TextUtils.isEmpty(this.item.getEducation())) {
				list.add(this.item.getEducation());
			}
			if (!TextUtils.isEmpty(this.item.getSalary())) {
				list.add(getResources().getString(R.string.txt_salary_unit, this.item.getSalary()));
			}
			// House and car become one joined label when both are present; otherwise whichever one
			// exists is added.
			if (!TextUtils.isEmpty(this.item.getHouse())) {
				if (!TextUtils.isEmpty(this.item.getCar())) {
					list.add(this.item.getHouse()+this.item.getCar());
				} else {
					list.add(this.item.getHouse());
				}
			} else {
				if (!TextUtils.isEmpty(this.item.getCar())) {
					list.add(this.item.getCar());
				}
			}
			// Hometown and occupation are added only while there are fewer than nine labels; the
			// earlier steps add at most four.
			if (!TextUtils.isEmpty(this.item.getHometown()) && list.size()<9) {
				list.add(this.item.getHometown());
			}
			if (!TextUtils.isEmpty(this.item.getOccupation()) && list.size()<9) {
				list.add(this.item.getOccupation());
			}
			
			// The labels are built before padding is applied, and the question section comes last
			// so it reflects the current isSetQuestion flag.
			labelLayout.init(list);
			labelLayout.setPadding(getResources().getInteger(R.integer.say_hi_reply_new_activity_label_width_padding), 5);
			setQuestionLayout();
		}
		
	}

}
