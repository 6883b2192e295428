/*
 * Dialog with an optional top icon, a message and an optional single button, assembled by the
 * nested Builder. The setters only record values; create inflates the layout, applies them and
 * returns a new dialog on each call.
 */
package com.fentetix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.quyuehui.R;

/**
 * 纸鹤对话框：顶部图标、一段消息和一个确定按钮，由 Builder 构建。
 */
public class OrigamiCustomDialog extends Dialog {

	public OrigamiCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 未设置的图标和按钮不显示。isMarginTop 为 true 时留出顶部间距。
	 */
	public static class Builder {
		private Context mContext;
		private String mMessage;
		private int mIconResId;
		private String mPositiveButtonText;
		private OnClickListener mPositiveButtonClickListener;
		/**
		 * Defaults to true, so the dimen top padding is applied unless it is turned off.
		 */
		private boolean mIsMarginTop = true;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setMessage(int resId) {
			// Resolves the string at once through the builder's context.
			return setMessage(mContext.getString(resId));
		}

		public Builder setTitleIcon(int resId) {
			mIconResId = resId;
			return this;
		}

		public Builder setPositiveButton(String text, OnClickListener listener) {
			mPositiveButtonText = text;
			mPositiveButtonClickListener = listener;
			return this;
		}

		public Builder setIsMarginTop(boolean isMarginTop) {
			mIsMarginTop = isMarginTop;
			return this;
		}

		public OrigamiCustomDialog create() {
			final OrigamiCustomDialog dialog = new OrigamiCustomDialog(mContext, R.style.Dialog);
			View layout = LayoutInflater.from(mContext).inflate(R.layout.origami_dialog_layout, null);
			ImageView icon = (ImageView) layout.findViewById(R.id.dialog_icon);
			// The default 0, or any non-positive id, hides the icon.
			if (mIconResId > 0) {
				icon.setImageResource(mIconResId);
			} else {
				icon.setVisibility(View.GONE);
			}
			((TextView) layout.findViewById(R.id.message)).setText(mMessage);
			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			// A null button text hides the button, and any listener passed with it is never
			// called.
			if (mPositiveButtonText != null) {
				positiveButton.setText(mPositiveButtonText);
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener runs first with the dialog and BUTTON_POSITIVE, and then
						// the dialog closes, so the listener cannot keep it open.
						if (mPositiveButtonClickListener != null) {
							mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			// Only the top padding is replaced; false keeps the layout's own top padding.
			if (mIsMarginTop) {
				layout.setPadding(layout.getPaddingLeft(), mContext.getResources().getDimensionPixelSize(R.dimen.origami_dialog_top_padding),
						layout.getPaddingRight(), layout.getPaddingBottom());
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
