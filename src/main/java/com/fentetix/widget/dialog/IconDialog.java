/*
 * Provides a themed dialog and a builder that collects a title, a message or content view, up to
 * three buttons and an optional item list, then inflates one layout and wires them in create().
 * Each button runs its listener, then dismisses the dialog if it is still showing, and a null
 * button text hides that button. ItemsAdapter draws rows as plain items, radio choices or check
 * boxes and keeps the check state in a boolean array. It uses the dialog that create() hands it
 * both to report clicks and to dismiss. Setters take effect only when called before create(),
 * which reads the builder's fields at that moment.
 */
package com.fentetix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentetix.quyuehui.R;
import com.fentetix.utility.StringTool;

public class IconDialog extends Dialog {
	public IconDialog(Context context) {
		super(context);
	}

	public IconDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each setter stores a value and returns the builder for chaining; setContentView and the
	 * three item setters all write mContentView, so the last one called wins.
	 */
	public static class Builder {
		private Context mContext;
		private String mTitle;
		private CharSequence mMessage;
		private View mContentView;
		private ItemsAdapter mItemsAdapter;

		private String mPositiveButtonText;
		private DialogInterface.OnClickListener mPositiveButtonClickListener;
		private String mNegativeButtonText;
		private DialogInterface.OnClickListener mNegativeButtonClickListener;
		private String mExpendButtonText;
		private DialogInterface.OnClickListener mExpendButtonClickListener;

		public Builder(Context context) {
			this.mContext = context;
		}

		/**
		 * Create the custom dialog
		 */
		public IconDialog create() {
			// Every call inflates a new layout and builds a new dialog from the builder's current
			// fields.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final IconDialog dialog = new IconDialog(mContext, R.style.Dialog);
			dialog.setCanceledOnTouchOutside(false);

			View layout = inflater.inflate(R.layout.icon_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// set the dialog title
			final TextView txtTitle = (TextView) layout.findViewById(R.id.title);
			if (!StringTool.isEmpty(mTitle)) {
				txtTitle.setVisibility(View.VISIBLE);
				txtTitle.setText(mTitle);
			} else {
				txtTitle.setVisibility(View.GONE);
			}

			// on API 14+ the positive and negative button views are swapped
			boolean swapButtons = Build.VERSION.SDK_INT >= 14;

			final Button expendButton = (Button) layout.findViewById(R.id.expendButton);
			final Button btnLeft;
			final Button btnRight;
			// btnLeft always gets the positive text and listener and btnRight the negative; only
			// the view ids they map to change with the SDK level.
			if (swapButtons) {
				btnLeft = (Button) layout.findViewById(R.id.negativeButton);
				btnRight = (Button) layout.findViewById(R.id.positiveButton);
			} else {
				btnLeft = (Button) layout.findViewById(R.id.positiveButton);
				btnRight = (Button) layout.findViewById(R.id.negativeButton);
			}

			// The listener runs first with BUTTON_POSITIVE, and the isShowing check skips dismiss
			// when the listener has already closed the dialog.
			if (mPositiveButtonText != null) {
				btnLeft.setText(mPositiveButtonText);
				btnLeft.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mPositiveButtonClickListener != null)
							mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			} else {
				btnLeft.setVisibility(View.GONE);
			}

			if (mNegativeButtonText != null) {
				btnRight.setText(mNegativeButtonText);
				btnRight.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mNegativeButtonClickListener != null)
							mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			} else {
				btnRight.setVisibility(View.GONE);
			}

			// The expend button reports BUTTON_NEUTRAL to its listener.
			if (mExpendButtonText != null) {
				expendButton.setText(mExpendButtonText);
				expendButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mExpendButtonClickListener != null) {
							mExpendButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
						}
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			} else {
				expendButton.setVisibility(View.GONE);
			}

			// set the content message
			if (mMessage != null) {
				((TextView) layout.findViewById(R.id.message)).setText(mMessage);
			} else if (mContentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((FrameLayout) layout.findViewById(R.id.content)).removeAllViews();
				((FrameLayout) layout.findViewById(R.id.content)).addView(mContentView);
				// Gives the adapter the dialog it passes to item listeners and dismisses after
				// plain and single-choice clicks.
				if (mItemsAdapter != null) {
					mItemsAdapter.setDialog(dialog);
				}
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * The view is shown only when no message is set, since create() prefers the message.
		 */
		public Builder setContentView(View v) {
			this.mContentView = v;
			return this;
		}

		/**
		 * Set the expend button resource and listener on the dialog
		 */
		public Builder setExpendButton(int expendButtonText, DialogInterface.OnClickListener listener) {
			// getString returns plain text even when the resource text is styled. The same holds
			// for the other int setters.
			return setExpendButton(mContext.getString(expendButtonText), listener);
		}

		/**
		 * A null text hides the expend button in create().
		 */
		public Builder setExpendButton(String expendButtonText, DialogInterface.OnClickListener listener) {
			this.mExpendButtonText = expendButtonText;
			this.mExpendButtonClickListener = listener;
			return this;
		}

		/**
		 * Builds a plain list where a row click reports its position to listener and dismisses the
		 * dialog; defaultPosition only scrolls the list, and a negative value leaves it at the
		 * top.
		 */
		public Builder setItems(String[] items, int defaultPosition, DialogInterface.OnClickListener listener) {
			mItemsAdapter = new ItemsAdapter(mContext, items, ItemsAdapter.ItemStyle.ITEM, defaultPosition);
			mItemsAdapter.setDialogOnclickListener(listener);

			mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items_layout, null);
			ListView listView = (ListView) mContentView;
			listView.setAdapter(mItemsAdapter);

			if (defaultPosition >= 0) {
				listView.setSelection(defaultPosition);
			}

			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 */
		public Builder setMessage(int message) {
			// getText keeps any styling in the resource, unlike the title and button setters.
			this.mMessage = mContext.getText(message);
			return this;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 */
		public Builder setMessage(CharSequence message) {
			this.mMessage = message;
			return this;
		}

		/**
		 * When given, checks becomes the adapter's state array itself, so toggles are written into
		 * the caller's array; it needs at least items.length entries. The dialog stays open after
		 * a toggle, and each toggle reports the position and its new state.
		 */
		public Builder setMultiChoiceItems(String[] items, int defaultPosition, boolean[] checks,
				DialogInterface.OnMultiChoiceClickListener listener) {
			mItemsAdapter = new ItemsAdapter(mContext, items, ItemsAdapter.ItemStyle.MULTI_CHOICE, defaultPosition);
			mItemsAdapter.setDialogMultiChoiceClickListener(listener);
			if (checks != null) {
				mItemsAdapter.setChecked(checks);
			}

			mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items_layout, null);
			ListView listView = (ListView) mContentView;
			listView.setAdapter(mItemsAdapter);

			if (defaultPosition >= 0) {
				listView.setSelection(defaultPosition);
			}

			return this;
		}

		/**
		 * Set the negative button resource and listener on the dialog
		 */
		public Builder setNegativeButton(int leftButtonText, DialogInterface.OnClickListener listener) {
			return setNegativeButton(mContext.getString(leftButtonText), listener);
		}

		public Builder setNegativeButton(String leftButtonText, DialogInterface.OnClickListener listener) {
			this.mNegativeButtonText = leftButtonText;
			this.mNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param rightButtonText
		 * @param listener
		 */
		public Builder setPositiveButton(int rightButtonText, DialogInterface.OnClickListener listener) {
			return setPositiveButton(mContext.getString(rightButtonText), listener);
		}

		public Builder setPositiveButton(String rightButtonText, DialogInterface.OnClickListener listener) {
			this.mPositiveButtonText = rightButtonText;
			this.mPositiveButtonClickListener = listener;
			return this;
		}

		/**
		 * A defaultPosition of 0 or more, and below items.length, becomes the only checked row; a
		 * click then moves the check, reports the position and dismisses.
		 */
		public Builder setSingleChoiceItems(String[] items, int defaultPosition, DialogInterface.OnClickListener listener) {
			mItemsAdapter = new ItemsAdapter(mContext, items, ItemsAdapter.ItemStyle.SINGLE_CHOICE, defaultPosition);
			if (defaultPosition >= 0) {
				mItemsAdapter.setChecked(defaultPosition, true);
			}
			mItemsAdapter.setDialogOnclickListener(listener);

			mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items_layout, null);
			ListView listView = (ListView) mContentView;
			listView.setAdapter(mItemsAdapter);

			if (defaultPosition >= 0) {
				listView.setSelection(defaultPosition);
			}

			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 */
		public Builder setTitle(int title) {
			this.mTitle = mContext.getString(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 */
		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}
	}

	/**
	 * Holds one check flag per item, sized from items at construction, so items must not be null;
	 * ITEM rows never read the flags.
	 */
	public static class ItemsAdapter extends BaseAdapter {

		public enum ItemStyle {
			ITEM, SINGLE_CHOICE, MULTI_CHOICE
		}

		private String[] items;
		private ItemStyle itemStyle;
		private boolean[] checked;
		private DialogInterface.OnClickListener mDClickListener;
		private DialogInterface.OnMultiChoiceClickListener mDMultiChoiceListener;
		private Context context;
		private int defaultPosition;
		/**
		 * Null until setDialog is called; listeners then receive null and clicks dismiss nothing.
		 */
		private DialogInterface dialog;

		public ItemsAdapter(Context context, String[] items, ItemStyle itemStyle, int defaultPosition) {
			this.items = items;
			this.itemStyle = itemStyle;
			this.checked = new boolean[items.length];
			this.context = context;
			this.defaultPosition = defaultPosition;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public ItemStyle getItemStyle() {
			return itemStyle;
		}

		/**
		 * Reuses recycled rows through the Holder tag and rebinds text, check state and click
		 * listeners on every call, so a recycled row keeps nothing from an earlier position; the
		 * divider is hidden on the last row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.dialog_item_layout, null);
				holder = new Holder();
				holder.mItemView = convertView.findViewById(R.id.layoutItemContent);
				holder.mDevider = convertView.findViewById(R.id.viewItemDevider);
				holder.mTxtText = (TextView) convertView.findViewById(R.id.txtText);
				holder.mChoiceLayout = convertView.findViewById(R.id.layoutChoices);
				holder.mRadioChoice = (RadioButton) convertView.findViewById(R.id.radioChoice);
				holder.mCheckChoice = (CheckBox) convertView.findViewById(R.id.checkBoxChoice);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.mDevider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

			holder.mTxtText.setText(items[position]);
			switch (itemStyle) {
				case ITEM :
					holder.mChoiceLayout.setVisibility(View.GONE);
					holder.mItemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mDClickListener != null) {
								mDClickListener.onClick(dialog, position);
							}
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
					break;
				case MULTI_CHOICE :
					holder.mChoiceLayout.setVisibility(View.VISIBLE);
					holder.mCheckChoice.setVisibility(View.VISIBLE);
					holder.mRadioChoice.setVisibility(View.GONE);
					holder.mCheckChoice.setChecked(checked[position]);
					// Both the check box and the whole row toggle the same flag, which keeps the
					// box and the array in step.
					holder.mCheckChoice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							multiChoiceClick(position);
						}
					});
					holder.mItemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							multiChoiceClick(position);
						}
					});
					break;
				case SINGLE_CHOICE :
					holder.mChoiceLayout.setVisibility(View.VISIBLE);
					holder.mCheckChoice.setVisibility(View.GONE);
					holder.mRadioChoice.setVisibility(View.VISIBLE);
					holder.mRadioChoice.setChecked(checked[position]);
					// The radio and the row share one path: clear all flags, check this row,
					// report it, then dismiss.
					holder.mRadioChoice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							singleChoiceClick(position);
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
					holder.mItemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							singleChoiceClick(position);
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
					break;
			}

			// The row root is made non-clickable and disabled, leaving taps to the listeners set
			// on its inner views.
			convertView.setLongClickable(false);
			convertView.setClickable(false);
			convertView.setEnabled(false);

			return convertView;
		}

		public boolean isChecked(int position) {
			// For ITEM rows the flag stays false unless set through setChecked.
			return checked[position];
		}

		/**
		 * Example: a click on row 2 while unchecked sets checked[2] to true, redraws the list and
		 * reports (dialog, 2, true).
		 */
		private void multiChoiceClick(int position) {
			checked[position] = !checked[position];
			notifyDataSetChanged();
			if (mDMultiChoiceListener != null) {
				mDMultiChoiceListener.onClick(dialog, position, checked[position]);
			}
		}

		/**
		 * Replaces the state array by reference; it must have at least getCount() entries or
		 * getView indexes past its end.
		 */
		public void setChecked(boolean[] checked) {
			this.checked = checked;
		}

		/**
		 * position must lie within the current array; used before the list is shown to preselect a
		 * row.
		 */
		public void setChecked(int position, boolean isChecked) {
			checked[position] = isChecked;
		}

		public void setDialog(DialogInterface dialog) {
			this.dialog = dialog;
		}

		public void setDialogMultiChoiceClickListener(DialogInterface.OnMultiChoiceClickListener mDMultiChoiceListener) {
			this.mDMultiChoiceListener = mDMultiChoiceListener;
		}

		public void setDialogOnclickListener(DialogInterface.OnClickListener mDClickListener) {
			this.mDClickListener = mDClickListener;
		}

		/**
		 * Leaves exactly one flag set, e.g. flags {true, false, true} with a click on row 1 become
		 * {false, true, false}; dismissal is done by the caller in getView.
		 */
		private void singleChoiceClick(int position) {
			for (int i = 0; i < checked.length; i++) {
				checked[i] = false;
			}
			checked[position] = true;
			notifyDataSetChanged();

			if (mDClickListener != null) {
				mDClickListener.onClick(dialog, position);
			}
		}

		/**
		 * Caches a row's child views so getView looks them up once per inflated row.
		 */
		private static class Holder {
			View mItemView;
			View mDevider;
			TextView mTxtText;

			View mChoiceLayout;
			RadioButton mRadioChoice;
			CheckBox mCheckChoice;
		}
	}
}
