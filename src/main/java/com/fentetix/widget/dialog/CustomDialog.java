/*
 * Builds styled dialogs from an inflated layout with a title, an optional icon, up to three
 * buttons and a body that is a message, a caller's view or a list of items. Builder collects text,
 * listeners and content through chained setters. create() inflates the layout, wires each button
 * that has text to call its listener and then dismiss, and hides whatever was not set.
 * ItemsAdapter draws the list in plain, single-choice or multi-choice style from one checked flag
 * per item, and create() gives it the dialog and the dismiss flag so item clicks can close it. The
 * item setters must run before create(), which reads the adapter as it stands.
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

/**
 * Plain Dialog subclass; the nested Builder creates it with the R.style.Dialog theme and fills it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
	super(context);
    }

    public CustomDialog(Context context, int theme) {
	super(context, theme);
    }

    /**
     * List body for the dialog; every getView reads the checked flags to set the radio or check
     * box, so flag changes appear on screen only after the list redraws.
     */
    public static class ItemsAdapter extends BaseAdapter {

	public enum ItemStyle {
	    ITEM, SINGLE_CHOICE, MULTI_CHOICE
	}

	/**
	 * One flag per item, sized to items at construction; setChecked(boolean[]) can replace it, and
	 * the new array then needs at least items.length entries or getView and the click handlers
	 * index past its end.
	 */
	private boolean[]						   checked;
	private String[]						   items;
	private ItemStyle						   itemStyle;
	private Context							   context;
	private int								   defaultPosition;
	/**
	 * Receives clicks in the ITEM and SINGLE_CHOICE styles, with the clicked position as the
	 * second argument.
	 */
	private DialogInterface.OnClickListener			   mDClickListener;
	private DialogInterface.OnMultiChoiceClickListener mDMultiChoiceListener;
	/**
	 * Null until setDialog is called; listeners get it as is, while the dismiss steps check it for
	 * null first.
	 */
	private DialogInterface							   dialog;
	/**
	 * False unless set; Builder.create() copies the builder's own flag, which starts true, into
	 * it.
	 */
	private boolean									   isItemClickDismiss;

	public ItemsAdapter(Context context, String[] items, ItemStyle style, int defaultPosition) {
	    this.items = items;
	    this.itemStyle = style;
	    checked = new boolean[items.length];
	    this.context = context;
	    this.defaultPosition = defaultPosition;
	}

	/**
	 * Caches the row's child views so a recycled row, found through its tag, skips the
	 * findViewById lookups.
	 */
	private static class Holder {
	    TextView mTxtText;
	    View     mDevider;
	    View     mItemView;
	    View     mChoiceLayout;
	    RadioButton mRadioChoice;
	    CheckBox mCheckChoice;
	}

	/**
	 * Flips the flag, redraws, then reports the new state: if item 2 was unchecked the listener
	 * gets (dialog, 2, true). Multi-choice clicks never dismiss the dialog.
	 */
	private void multiChoiceClick(int item) {
	    checked[item] = !checked[item];
	    notifyDataSetChanged();
	    if (mDMultiChoiceListener != null)
		mDMultiChoiceListener.onClick(dialog, item, checked[item]);
	}

	/**
	 * Clears every flag before setting the chosen one, so at most one item stays checked after
	 * this call.
	 */
	private void singleChoiceClick(int item) {
	    for (int i = 0; i < checked.length; i++) {
		checked[i] = false;
	    }
	    checked[item] = true;
	    notifyDataSetChanged();
	    if (mDClickListener != null)
		mDClickListener.onClick(dialog, item);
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
	 * Rebinds text, choice widget and click listeners on every call, since a recycled row may now
	 * show a different position and each listener captures position.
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

	    // Hides the divider only on the last row: with 4 items, row 3 has none.
	    holder.mDevider.setVisibility((position == (getCount() - 1) ? View.GONE : View.VISIBLE));
	    holder.mTxtText.setText(items[position]);
	    switch (itemStyle) {
		case ITEM:
		    holder.mChoiceLayout.setVisibility(View.GONE);
		    // Plain items report the position first and then dismiss, but only when the adapter
		    // holds a dialog and item-click dismissal is on.
		    holder.mItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    if (mDClickListener != null)
				mDClickListener.onClick(dialog, position);
			    if(dialog != null && isItemClickDismiss){
				dialog.dismiss();
			    }
			}
		    });
		    break;
		case MULTI_CHOICE:
		    holder.mChoiceLayout.setVisibility(View.VISIBLE);
		    holder.mCheckChoice.setVisibility(View.VISIBLE);
		    holder.mRadioChoice.setVisibility(View.GONE);
		    holder.mCheckChoice.setChecked(checked[position]);
		    // The check box and the whole row both toggle, so tapping either gives the same
		    // result.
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
		case SINGLE_CHOICE:
		    holder.mChoiceLayout.setVisibility(View.VISIBLE);
		    holder.mCheckChoice.setVisibility(View.GONE);
		    holder.mRadioChoice.setVisibility(View.VISIBLE);
		    holder.mRadioChoice.setChecked(checked[position]);
		    // Radio and row behave the same: select, redraw, report, then dismiss if dismissal is
		    // on.
		    holder.mRadioChoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    singleChoiceClick(position);
			    if(dialog != null && isItemClickDismiss){
				dialog.dismiss();
			    }
			}
		    });
		    holder.mItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    singleChoiceClick(position);
			    if(dialog != null && isItemClickDismiss){
				dialog.dismiss();
			    }
			}
		    });
		    break;
		default:
		    break;
	    }
	    // The row view is made non-clickable and disabled, so clicks reach only the listeners set
	    // on its inner views above.
	    convertView.setLongClickable(false);
	    convertView.setClickable(false);
	    convertView.setEnabled(false);
	    return convertView;
	}

	public boolean isChecked(int position) {
	    return checked[position];
	}

	/**
	 * Changes the flag without redrawing; the new state shows on the next getView.
	 */
	public void setChecked(int position, boolean ischeck) {
	    checked[position] = ischeck;
	}

	/**
	 * Keeps the caller's array reference, so later writes by the caller to that array change what
	 * the adapter shows.
	 */
	public void setChecked(boolean[] checked) {
	    this.checked = checked;
	}

	public void setDialog(DialogInterface dialog) {
	    this.dialog = dialog;
	}

	public void setDialogMultiChoiceClickListener(
		android.content.DialogInterface.OnMultiChoiceClickListener dClickListener) {
	    mDMultiChoiceListener = dClickListener;
	}

	public void setDialogOnclickListener(DialogInterface.OnClickListener onclickListener) {
	    mDClickListener = onclickListener;
	}

	public void setIsItemClickDismiss(boolean isDismiss) {
	    isItemClickDismiss = isDismiss;
	}
    }

    /**
     * Collects dialog settings through chained setters; nothing is inflated until create().
     */
    public static class Builder {
	private String		   mMessage;
	private String		   mTitle;
	private View		   mContentView;
	private String		   mPositiveButtonText;
	private OnClickListener	   mPositiveButtonClickListener;
	private String		   mNegativeButtonText;
	private OnClickListener	   mNegativeButtonClickListener;
	private String		   mExpendButtonText;
	private OnClickListener	   mExpendButtonClickListener;
	private Context			   mContext;
	private ItemsAdapter	   mItemsAdapter;
	private int				   mIconResId;
	/**
	 * Starts true in the constructor, so single-choice and plain item clicks close the dialog
	 * unless turned off.
	 */
	private boolean isItemClickDismiss;

	public Builder(Context context) {
		isItemClickDismiss = true;
	    mIconResId = 0;
	    this.mContext = context;
	}

	/**
	 * Builds a new dialog from the collected settings; each call inflates a fresh layout and
	 * creates a fresh dialog.
	 */
	public CustomDialog create() {
	    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    final CustomDialog dialog = new CustomDialog(mContext,R.style.Dialog);
	    // Touches outside the dialog do not cancel it; only the buttons or item clicks close it.
	    dialog.setCanceledOnTouchOutside(false);
	    View layout = inflater.inflate(R.layout.dialog_layout, null);
	    dialog.addContentView(layout, new ViewGroup.LayoutParams(
		    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    // set the title
	    TextView mTitleTextView = (TextView) layout.findViewById(R.id.title);
	    mTitleTextView.setText(mTitle);
	    // set the confirm buttons
	    Button expendButton = (Button) layout.findViewById(R.id.expendButton);
	    View expendBtnDevider = layout.findViewById(R.id.expendBtnDevider);
	    // Starts hidden and is shown further down only when two neighbouring buttons are both
	    // present.
	    expendBtnDevider.setVisibility(View.GONE);
	    Button positiveButton;
	    Button negativeButton;
	    View negativeBtnDevider;
	    // from Ice Cream Sandwich on, the positive and negative button positions are swapped
	    boolean isGreaterThanJellybean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	    // From API level 14 on, the positive text goes into the view with id negativeButton and
	    // the negative text into positiveButton, so the two swap places on screen.
	    if (isGreaterThanJellybean) {
	     negativeBtnDevider = layout
	     .findViewById(R.id.negativeBtnDevider);
	     negativeBtnDevider.setVisibility(View.GONE);
	     positiveButton = (Button) layout
	     .findViewById(R.id.negativeButton);
	     negativeButton = (Button) layout
	     .findViewById(R.id.positiveButton);
	    } else {
	    negativeBtnDevider = layout
	    .findViewById(R.id.negativeBtnDevider);
	    negativeBtnDevider.setVisibility(View.GONE);
	    positiveButton = (Button) layout
	    .findViewById(R.id.positiveButton);
	    negativeButton = (Button) layout
	    .findViewById(R.id.negativeButton);
	    }

	    // A positive id puts the icon left of the title with 10dp of padding turned into pixels:
	    // at density 2.0 that is 20px. Zero or a negative id leaves no icon.
	    if (mIconResId > 0) {
		mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(mIconResId, 0, 0, 0);
		mTitleTextView.setCompoundDrawablePadding((int) (10 * mContext.getResources()
			.getDisplayMetrics().density));
	    } else {
		mTitleTextView.setCompoundDrawablePadding(0);
	    }

	    // Shows the dividers that sit between buttons that are present; the conditions follow the
	    // swapped order. On API 14+ with only positive and extra text set, the negative divider
	    // shows and the extra divider stays hidden.
	    if(isGreaterThanJellybean){
		    if (mPositiveButtonText != null && (mNegativeButtonText != null || mExpendButtonText != null)) {
		     negativeBtnDevider
		     .setVisibility(View.VISIBLE);
		    }
		    if (mExpendButtonText != null && mNegativeButtonText != null) {
			    expendBtnDevider.setVisibility(View.VISIBLE);
		    }
	    }else{
		    if (mNegativeButtonText != null && (mPositiveButtonText != null || mExpendButtonText != null)) {
				    negativeBtnDevider
				    .setVisibility(View.VISIBLE);
		    }
		    if (mExpendButtonText != null && mPositiveButtonText != null) {
			    expendBtnDevider.setVisibility(View.VISIBLE);
		    }
	    }

	    // The listener runs before dismissal, so it sees the dialog still showing; with a null
	    // listener the button only dismisses.
	    if (mPositiveButtonText != null) {
		positiveButton.setText(mPositiveButtonText);
		positiveButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			if (mPositiveButtonClickListener != null) {
			    mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
			if(dialog.isShowing()){
			    dialog.dismiss();
			}
		    }
		});
	    } else {
		// if no confirm button just set the visibility to GONE
		positiveButton.setVisibility(View.GONE);
	    }

	    // Same pattern with BUTTON_NEGATIVE; without text the view is hidden.
	    if (mNegativeButtonText != null) {
		negativeButton.setText(mNegativeButtonText);
		negativeButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			if (mNegativeButtonClickListener != null) {
			    mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			}
			if(dialog.isShowing()){
			    dialog.dismiss();
			}
		    }
		});
	    } else {
		// if no negative button just set the visibility to GONE
		negativeButton.setVisibility(View.GONE);
	    }

	    // The extra button reports BUTTON_NEUTRAL to its listener.
	    if (mExpendButtonText != null) {
		expendButton.setText(mExpendButtonText);
		expendButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			if (mExpendButtonClickListener != null) {
			    mExpendButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
			}
			if(dialog.isShowing()){
			    dialog.dismiss();
			}
		    }
		});
	    } else {
		// if no extra button just set the visibility to GONE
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
		// Reached only when no message is set, because a message wins over any content view or
		// item list; only then does the adapter get the dialog and the dismiss flag.
		if(mItemsAdapter != null){
		    mItemsAdapter.setDialog(dialog);
		    mItemsAdapter.setIsItemClickDismiss(isItemClickDismiss);
		}
	    }
	    // Sets the same inflated layout as the dialog's content, replacing the view added earlier.
	    dialog.setContentView(layout);
	    return dialog;
	}

	public Builder setContentView(View v) {
	    mContentView = v;
	    return this;
	}

	/**
	 * Resolves the string at call time, through the builder's context.
	 */
	public Builder setExpendButton(int resId, DialogInterface.OnClickListener listener) {
	    return setExpendButton(mContext.getString(resId), listener);
	}

	public Builder setExpendButton(String text, DialogInterface.OnClickListener listener) {
	    mExpendButtonText = text;
	    mExpendButtonClickListener = listener;
	    return this;
	}

	public Builder setIsItemClickDismiss(boolean isDismiss){
		isItemClickDismiss = isDismiss;
		return this;
	}
	
	/**
	 * Replaces any earlier content view or adapter; defaultIndex only scrolls the list to that row
	 * and checks nothing.
	 */
	public Builder setItems(String[] items, int defaultIndex, DialogInterface.OnClickListener listener) {
	    mItemsAdapter = new ItemsAdapter(mContext, items, ItemsAdapter.ItemStyle.ITEM, defaultIndex);
	    mItemsAdapter.setDialogOnclickListener(listener);
	    mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items_layout, null);
	    ListView lv = (ListView) mContentView;
	    lv.setAdapter(mItemsAdapter);
	    if (defaultIndex >= 0) {
		lv.setSelection(defaultIndex);
	    }
	    return this;
	}

	public Builder setMessage(int resId) {
	    mMessage = mContext.getString(resId);
	    return this;
	}

	public Builder setMessage(String message) {
	    mMessage = message;
	    return this;
	}

	/**
	 * A non-null checked array replaces the adapter's own flags, so its length must cover every
	 * item; null leaves all items unchecked.
	 */
	public Builder setMultiChoiceItems(String[] items, int defaultIndex, boolean[] checked,
		android.content.DialogInterface.OnMultiChoiceClickListener listener) {
	    mItemsAdapter = new ItemsAdapter(mContext, items, ItemsAdapter.ItemStyle.MULTI_CHOICE, defaultIndex);
	    mItemsAdapter.setDialogMultiChoiceClickListener(listener);
	    if (checked != null)
		mItemsAdapter.setChecked(checked);
	    mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items_layout, null);
	    ListView lv = (ListView) mContentView;
	    lv.setAdapter(mItemsAdapter);
	    if (defaultIndex >= 0) {
		lv.setSelection(defaultIndex);
	    }
	    return this;
	}

	public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
	    return setNegativeButton(mContext.getString(resId), listener);
	}

	public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
	    mNegativeButtonText = text;
	    mNegativeButtonClickListener = listener;
	    return this;
	}

	public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
	    return setPositiveButton(mContext.getString(resId), listener);
	}

	public Builder setPositiveButton(String text, OnClickListener listener) {
	    mPositiveButtonText = text;
	    mPositiveButtonClickListener = listener;
	    return this;
	}

	/**
	 * Checks defaultIndex up front so the list opens with that radio set; a negative index leaves
	 * nothing checked and no scroll.
	 */
	public Builder setSingleChoiceItems(String[] items, int defaultIndex, DialogInterface.OnClickListener listener) {
	    mItemsAdapter = new ItemsAdapter(mContext, items, ItemsAdapter.ItemStyle.SINGLE_CHOICE, defaultIndex);
	    if (defaultIndex >= 0)
		mItemsAdapter.setChecked(defaultIndex, true);
	    mItemsAdapter.setDialogOnclickListener(listener);
	    mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items_layout, null);
	    ListView lv = (ListView) mContentView;
	    lv.setAdapter(mItemsAdapter);
	    if (defaultIndex >= 0) {
		lv.setSelection(defaultIndex);
	    }
	    return this;
	}

	public Builder setTitle(int resId) {
	    mTitle = mContext.getString(resId);
	    return this;
	}

	public Builder setTitle(String title) {
	    mTitle = title;
	    return this;
	}

	/**
	 * Zero, the default, means no icon; create() uses only positive ids.
	 */
	public Builder setTitleIcon(int resId) {
	    mIconResId = resId;
	    return this;
	}
    }
}
