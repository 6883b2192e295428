/*
 * Builds, per view, a map from RuleType to a value and applies that map to an Android view.
 * Callers get a rule from instance() and chain the setters; each setter stores one typed value
 * under its RuleType and returns the same rule, and a later setter for the same type replaces the
 * earlier value. configView then walks the map. For each entry it checks the view's class and the
 * value's class before calling the matching View, TextView, ImageView, CompoundButton or
 * ProgressBar method, so in most cases a mismatched pair is skipped without effect.
 * ImageLoadOption bundles what an AVATAR rule needs to load a remote image through ImageLoader.
 */
package com.fentetix.widget.listview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.FaceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 视图规则用于统一定制一个view的各种属性和行为。
 * 
 */
public class ViewRule {

	/**
	 * Carries the loader, URL, display options and optional listener that the AVATAR branch of
	 * configView hands to ImageLoader.displayImage. A null loader or a null URL makes that branch
	 * do nothing.
	 */
	public static class ImageLoadOption {

		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		private String url;
		private ImageLoadingListener imageLoadingListener;
		private ImageOptionsManager.ImageOptionsStyle style = null;

		public ImageLoadOption(ImageLoader imageLoader, String url, DisplayImageOptions options) {
			this.imageLoader = imageLoader;
			this.url = url;
			this.options = options;
		}

		/**
		 * The listener is passed as the last argument of displayImage; the other two constructors
		 * leave it null.
		 */
		public ImageLoadOption(ImageLoader imageLoader, String url, DisplayImageOptions options,
				ImageLoadingListener imageLoadingListener) {
			this.imageLoader = imageLoader;
			this.url = url;
			this.options = options;
			this.imageLoadingListener = imageLoadingListener;
		}

		public ImageLoadOption(ImageLoader imageLoader, String url, DisplayImageOptions options,
				ImageOptionsManager.ImageOptionsStyle style) {
			this.imageLoader = imageLoader;
			this.url = url;
			this.options = options;
			this.style = style;
		}

		public ImageLoader getImageLoader() {
			return imageLoader;
		}

		public ImageLoadingListener getImageLoadingListener() {
			return imageLoadingListener;
		}

		public DisplayImageOptions getOptions() {
			return options;
		}

		public String getUrl() {
			return url;
		}

		public void setImageLoader(ImageLoader imageLoader) {
			this.imageLoader = imageLoader;
		}

		public void setImageLoadingListener(ImageLoadingListener imageLoadingListener) {
			this.imageLoadingListener = imageLoadingListener;
		}

		public void setOptions(DisplayImageOptions options) {
			this.options = options;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

	/**
	 * These constants are the keys of the rules map, so a rule holds at most one value per
	 * constant. configView checks again the value class each one expects.
	 */
	public enum RuleType {
		/** 可见规则，设置值类型为Integer，可选值为View的三个可见类型 */
		VISIBLE,
		/** 可用规则，设置值类型为Boolean，可选值为true和false，表示是否可用 */
		ENABLE,
		/** 文本规则，设置值类型为CharSequence或String */
		TEXT,
		/** 文本颜色规则，设置值类型为Integer，例如Color.WHITE */
		TEXT_COLOR,
		/** 头像规则，设置值类型为Integer（头像资源ID）或ImageLoadOption（图片地址） */
		AVATAR,
		/** 图片规则，设置值类型为Integer（图片资源ID）、Bitmap或Drawable */
		SRC,
		/** 背景规则，设置值为背景的资源ID（例如R.drawable.bg_selector）或Drawable */
		BACKGROUND,
		/** 选择框规则，设置值类型为Boolean，值为选择框的选中状态 */
		CHECKED,
		/** 点击事件规则，设置值类型为OnClickListener，值为点击事件的Listener */
		LISTENER_CLICK,
		/** 长按事件规则，设置值类型为OnLongClickListener，值为长按事件的Listener */
		LISTENER_LONG_CLICK,
		/** 触摸事件规则，设置值类型为OnTouchListener，值为触摸事件的Listener */
		LISTENER_TOUCH,
		/** 选择框选中状态改变事件规则，设置值类型为OnCheckedChangeListener，值为选择框选中状态改变事件的Listener */
		LISTENER_CHECKED_CHANGE,
		/** 进度百分比规则，设置值类型为Integer */
		PROGRESS,
		/** 设置组件图片，值类型为int[]，依顺序为左、上、右、下的图片资源ID */
		COMPOUND_DRAWABLES,

		/** 设置是否可被点击，值类型为Boolean */
		CLICKABLE,
		/** 设置文字左边的图片，值类型为Drawable */
		TEXT_COMPOUND_DRAWABLES_LEFT,
		/** 设置带小表情的文本，值类型为String */
		TEXT_SMALL_FACE,
		/** 设置文字右边的图片，值类型为Integer（图片资源ID） */
		TEXT_COMPOUND_DRAWABLES_RES_ID,

	}

	/**
	 * 根据指定View和该View需要的规则设置规则到View中。
	 * 
	 * @param view
	 *            指定需要设置规则的View。
	 * @param rule
	 *            为View设置的规则。
	 */
	public static final void configView(View view, ViewRule rule) {
		// A null view or rule, or a rule with no entries, returns at once without touching the
		// view.
		if (view == null || rule == null || rule.rules.size() <= 0) {
			return;
		}

		// HashMap has no fixed iteration order. When two entries touch the same property, for
		// example TEXT and TEXT_SMALL_FACE both setting the text, or AVATAR and SRC both setting
		// the image, which one wins is not defined.
		Set<Entry<RuleType, Object>> entries = rule.rules.entrySet();
		Entry<RuleType, Object> entry;
		RuleType type;
		Object value;
		for (Iterator<Entry<RuleType, Object>> iterator = entries.iterator(); iterator.hasNext();) {
			entry = iterator.next();
			type = entry.getKey();
			value = entry.getValue();
			// A value or view class that a case does not accept leaves the view unchanged, except
			// in the cases that cast or index without checking.
			switch (type) {
			case VISIBLE:
				if (value instanceof Integer) {
					view.setVisibility((Integer) value);
				}
				break;
			case ENABLE:
				if (value instanceof Boolean) {
					view.setEnabled((Boolean) value);
				}
				break;
			// A String and any other CharSequence both end in setText; anything else, including
			// null, leaves the text as it is.
			case TEXT:
				if (view instanceof TextView) {
					if (value instanceof String) {
						((TextView) view).setText((String) value);
					} else if (value instanceof CharSequence) {
						((TextView) view).setText((CharSequence) value);
					}
				}
				break;
			case TEXT_COLOR:
				if (view instanceof TextView) {
					if (value instanceof Integer) {
						((TextView) view).setTextColor((Integer) value);
					}
				}
				break;
			// This branch casts to ImageView without checking, so an AVATAR rule must only be
			// added for the ID of an ImageView.
			case AVATAR:
				if (value instanceof ImageLoadOption) {
					ImageLoadOption loadOption = (ImageLoadOption) value;
					ImageView imageView = (ImageView) view;
					if (loadOption.getImageLoader() != null) {
						// The view tag remembers the last URL requested for it. Example: a reused
						// row showing "a.png" that receives "a.png" again matches the tag, so no
						// new load starts; receiving "b.png" stores the new tag first, then starts
						// the load.
						if (loadOption.getUrl() != null && !loadOption.getUrl().equals(imageView.getTag())) {
							imageView.setTag(loadOption.getUrl());

							loadOption.getImageLoader().displayImage(loadOption.getUrl(), imageView,
									loadOption.getOptions(), loadOption.getImageLoadingListener());
						}
					}
				} else if (value instanceof Integer) {
					// Clearing the tag makes the next ImageLoadOption with a non-null URL load
					// again, even a URL this view showed before the resource was set.
					view.setTag(null);
					((ImageView) view).setImageResource((Integer) value);
				}
				break;
			case SRC:
				if (view instanceof ImageView) {
					if (value instanceof Integer) {
						((ImageView) view).setImageResource((Integer) value);
					} else if (value instanceof Bitmap) {
						((ImageView) view).setImageBitmap((Bitmap) value);
					} else if (value instanceof Drawable) {
						((ImageView) view).setImageDrawable((Drawable) value);
					}
				}
				break;
			case BACKGROUND:
				// An Integer is treated as a drawable resource ID; a Drawable goes through
				// setBackgroundDrawable.
				if (value instanceof Integer) {
					view.setBackgroundResource((Integer) value);
				} else if (value instanceof Drawable) {
					// It was deprecated
					view.setBackgroundDrawable((Drawable) value);
				}
				break;
			case CHECKED:
				// The Boolean is applied only to CompoundButton subclasses such as CheckBox; other
				// views ignore it.
				if (view instanceof CompoundButton && value instanceof Boolean) {
					((CompoundButton) view).setChecked((Boolean) value);
				}
				break;
			case LISTENER_CLICK:
				if (value instanceof OnClickListener) {
					view.setOnClickListener((OnClickListener) value);
				}
				break;
			case LISTENER_LONG_CLICK:
				if (value instanceof OnLongClickListener) {
					view.setOnLongClickListener((OnLongClickListener) value);
				}
				break;
			case LISTENER_TOUCH:
				if (value instanceof OnTouchListener) {
					view.setOnTouchListener((OnTouchListener) value);
				}
				break;
			case LISTENER_CHECKED_CHANGE:
				if (view instanceof CompoundButton && value instanceof OnCheckedChangeListener) {
					((CompoundButton) view).setOnCheckedChangeListener((OnCheckedChangeListener) value);
				}
				break;
			case PROGRESS:
				// ProgressBar.setProgress clamps to the bar's max, so with the default max of 100
				// the value reads as a percentage.
				if (view instanceof ProgressBar && value instanceof Integer) {
					((ProgressBar) view).setProgress((Integer) value);
				}
				break;
			case COMPOUND_DRAWABLES:
				if (view instanceof TextView && value instanceof int[]) {
					// The array must hold at least four resource IDs in left, top, right, bottom
					// order; a shorter array throws ArrayIndexOutOfBoundsException, and 0 in a
					// slot means no drawable there.
					int[] drawableResIds = (int[]) value;
					// left, top, right, bottom
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(drawableResIds[0], drawableResIds[1],
							drawableResIds[2], drawableResIds[3]);
				}
				break;
			case CLICKABLE:
				if (value instanceof Boolean) {
					view.setClickable((Boolean) value);
				}
				break;
			// Unlike the WithIntrinsicBounds calls, setCompoundDrawables draws the Drawable at the
			// bounds already set on it; this call also clears the top, right and bottom drawables.
			case TEXT_COMPOUND_DRAWABLES_LEFT:
				if (view instanceof TextView && value instanceof Drawable) {
					((TextView) view).setCompoundDrawables((Drawable) value, null, null, null);
				}
				break;
			case TEXT_SMALL_FACE:
				if (view instanceof TextView && value instanceof String) {
					TextView textView = (TextView) view;
					textView.setText((String) value);
					// The text is set first, then FaceUtil.getTextView receives the TextView that
					// already holds it, with FenteTix.appContext as context.
					FaceUtil.getTextView(FenteTix.appContext, textView, null, 0.5f);
				}
				break;
			case TEXT_COMPOUND_DRAWABLES_RES_ID:
				// The resource ID goes in the right slot, and the zeros clear the left, top and
				// bottom drawables.
				if (view instanceof TextView && value instanceof Integer) {
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, (Integer) value, 0);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取视图规则实例。
	 * 
	 * @return 返回一个新建的视图规则实例。
	 */
	public static ViewRule instance() {
		// This is the only way to create a rule, because the constructor is private; each call
		// returns a fresh, empty rule.
		ViewRule rule = new ViewRule();
		return rule;
	}

	/**
	 * Starts with capacity 2 and holds one entry per RuleType, so calling a setter twice keeps
	 * only the last value.
	 */
	private HashMap<RuleType, Object> rules = new HashMap<RuleType, Object>(2);

	private ViewRule() {

	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		rules.clear();
		rules = null;
	}

	/**
	 * 获取头像设置选项。
	 * 
	 * @return 返回头像设置选项。
	 */
	public ImageLoadOption getAvatar() {
		// Valid only when the avatar was set through setAvatar(ImageLoadOption). An avatar set as
		// a resource ID is stored as an Integer and fails this cast; the method returns null when
		// no avatar is set.
		return (ImageLoadOption) rules.get(RuleType.AVATAR);
	}

	/**
	 * 获取背景图片设置。
	 * 
	 * @return 返回背景图片设置。
	 * @see #setBackground(int)
	 * @see #setBackground(Drawable)
	 */
	public Object getBackground() {
		// Returns an Integer resource ID, a Drawable, or null, depending on which setBackground
		// overload ran last.
		return rules.get(RuleType.BACKGROUND);
	}

	public Boolean getClickable() {
		return (Boolean) rules.get(RuleType.CLICKABLE);
	}

	/**
	 * Returns the stored array itself, so changes made to it show at the next configView.
	 */
	public int[] getCompoundDrawables() {
		return (int[]) rules.get(RuleType.COMPOUND_DRAWABLES);
	}

	/**
	 * 获取选择框改变事件设置。
	 * 
	 * @return 返回选择框改变事件设置。
	 * @see #setOnCheckedChangeListener(OnCheckedChangeListener)
	 */
	public OnCheckedChangeListener getOnCheckedChangeListener() {
		return (OnCheckedChangeListener) rules.get(RuleType.LISTENER_CHECKED_CHANGE);
	}

	/**
	 * 获取单击事件设置。
	 * 
	 * @return 返回单击事件设置。
	 * @see #setOnClickListener(OnClickListener)
	 */
	public OnClickListener getOnClickListener() {
		return (OnClickListener) rules.get(RuleType.LISTENER_CLICK);
	}

	/**
	 * 获取长按事件设置。
	 * 
	 * @return 返回长按事件设置。
	 * @see #setOnLongClickListener(OnLongClickListener)
	 */
	public OnLongClickListener getOnLongClickListener() {
		return (OnLongClickListener) rules.get(RuleType.LISTENER_LONG_CLICK);
	}

	public OnTouchListener getOnTouchListener() {
		return (OnTouchListener) rules.get(RuleType.LISTENER_TOUCH);
	}

	/**
	 * 获取进度百分比。
	 * 
	 * @return 返回进度百分比设置。
	 * @see #setProgress(int)
	 */
	public Integer getProgress() {
		return (Integer) rules.get(RuleType.PROGRESS);
	}

	/**
	 * 获取图片设置。
	 * 
	 * @return 返回图片设置。
	 * @see #setSrcResId(int)
	 * @see #setSrcResId(Bitmap)
	 * @see #setSrcResId(Drawable)
	 */
	public Object getSrc() {
		// Returns an Integer, a Bitmap, a Drawable or null, depending on which setSrcResId
		// overload ran last.
		return rules.get(RuleType.SRC);
	}

	/**
	 * 获取文本信息。
	 * 
	 * @return 返回文本信息内容。
	 * @see #setText(String)
	 * @see #setText(CharSequence)
	 */
	public String getText() {
		// TEXT may also hold a non-String CharSequence set through setText(CharSequence), so the
		// stored value is returned as its plain string form.
		Object text = rules.get(RuleType.TEXT);
		return text == null ? null : text.toString();
	}

	/**
	 * 获取文本颜色。
	 * 
	 * @return 返回文本颜色。
	 * @see #setTextColor(Integer)
	 */
	public Integer getTextColor() {
		return (Integer) rules.get(RuleType.TEXT_COLOR);
	}

	public String getTextSmallFace() {
		return (String) rules.get(RuleType.TEXT_SMALL_FACE);
	}

	/**
	 * 判断选择框选中状态。
	 * 
	 * @return 返回选择框选中状态值。
	 * @see #setChecked(boolean)
	 */
	public Boolean isChecked() {
		// Returns a Boolean rather than a boolean so that null can mean no CHECKED rule; unboxing
		// the result into a boolean without a null check throws NullPointerException.
		return (Boolean) rules.get(RuleType.CHECKED);
	}

	/**
	 * 判断视图是否可用。
	 * 
	 * @return 返回视图可用状态。
	 * @see #setEnable(boolean)
	 */
	public Boolean isEnable() {
		return (Boolean) rules.get(RuleType.ENABLE);
	}

	/**
	 * 判断视图可见值。
	 * 
	 * @return 返回视图可见值。
	 * @see #setVisible(int)
	 */
	public Integer isVisible() {
		// Returns the stored View visibility constant, or null when the rule leaves visibility
		// alone.
		return (Integer) rules.get(RuleType.VISIBLE);
	}

	/**
	 * 设置头像。
	 * 
	 * @param avatarResId
	 *            头像资源ID。
	 * @return 返回视图规则实例。
	 */
	public ViewRule setAvatar(int avatarResId) {
		// The ID is autoboxed to an Integer, which configView passes to setImageResource after
		// clearing the view's URL tag. It replaces any ImageLoadOption set before.
		rules.put(RuleType.AVATAR, avatarResId);
		return this;
	}

	/**
	 * 设置头像图片加载属性。
	 * 
	 * @param option
	 *            头像图片加载属性。
	 * @return 返回视图规则实例。
	 */
	public ViewRule setAvatar(ImageLoadOption option) {
		rules.put(RuleType.AVATAR, option);
		return this;
	}

	/**
	 * 设置背景图片。
	 * 
	 * @param resId
	 *            图片资源ID。
	 * @return 返回视图规则实例。
	 * @see #getBackground()
	 */
	public ViewRule setBackground(int resId) {
		rules.put(RuleType.BACKGROUND, resId);
		return this;
	}

	/**
	 * 设置背景图片。
	 * 
	 * @param drawable
	 *            图片资源。
	 * @return 返回视图规则实例。
	 * @see #getBackground()
	 */
	@Deprecated
	public ViewRule setBackground(Drawable drawable) {
		rules.put(RuleType.BACKGROUND, drawable);
		return this;
	}

	/**
	 * 设置选择框选中状态。
	 * 
	 * @param checked
	 *            选择框选中状态值。
	 * @return 返回视图规则实例。
	 * @see #isChecked()
	 */
	public ViewRule setChecked(boolean checked) {
		rules.put(RuleType.CHECKED, checked);
		return this;
	}

	public ViewRule setClickable(boolean clickable) {
		rules.put(RuleType.CLICKABLE, clickable);
		return this;
	}

	/**
	 * Stores under TEXT_COMPOUND_DRAWABLES_LEFT, not COMPOUND_DRAWABLES, so it does not replace an
	 * int[] set by the other overload; if both are set, the order in which they are applied is
	 * undefined.
	 */
	public ViewRule setCompoundDrawables(Drawable drawable) {
		rules.put(RuleType.TEXT_COMPOUND_DRAWABLES_LEFT, drawable);
		return this;
	}

	/**
	 * 依顺序设定图片，顺序为左、上、右、下。
	 * 
	 * @param drawableResIds
	 *            图片Resids
	 * @return 返回视图规则实例。
	 */
	public ViewRule setCompoundDrawables(int[] drawableResIds) {
		// The array is read only when configView runs, and it needs four entries at that point.
		rules.put(RuleType.COMPOUND_DRAWABLES, drawableResIds);
		return this;
	}

	/**
	 * 设置视图是否可用。
	 * 
	 * @param enable
	 *            视图可用状态值。true表示可用、false表示不可用。
	 * @return 返回视图规则实例。
	 * @see #isEnable()
	 */
	public ViewRule setEnable(boolean enable) {
		rules.put(RuleType.ENABLE, enable);
		return this;
	}

	public ViewRule setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		rules.put(RuleType.LISTENER_CHECKED_CHANGE, listener);
		return this;
	}

	public ViewRule setOnClickListener(OnClickListener listener) {
		rules.put(RuleType.LISTENER_CLICK, listener);
		return this;
	}

	public ViewRule setOnLongClickListener(OnLongClickListener listener) {
		rules.put(RuleType.LISTENER_LONG_CLICK, listener);
		return this;
	}

	public ViewRule setOnTouchListener(OnTouchListener listener) {
		rules.put(RuleType.LISTENER_TOUCH, listener);
		return this;
	}

	public ViewRule setProgress(int progress) {
		rules.put(RuleType.PROGRESS, progress);
		return this;
	}

	/**
	 * Stores under TEXT_COMPOUND_DRAWABLES_RES_ID; configView puts this drawable on the right and
	 * clears the other three sides.
	 */
	public ViewRule setRightCompoundDrawableResId(int resId) {
		rules.put(RuleType.TEXT_COMPOUND_DRAWABLES_RES_ID, resId);
		return this;
	}

	/**
	 * 设置视图中图片。
	 * 
	 * @param srcResId
	 *            图片资源ID。
	 * @return 返回视图规则实例。
	 * @see #getSrc()
	 */
	public ViewRule setSrcResId(int srcResId) {
		rules.put(RuleType.SRC, srcResId);
		return this;
	}

	/**
	 * 设置视图中图片。
	 * 
	 * @param src
	 *            图片资源。
	 * @return 返回视图规则实例。
	 * @see #getSrc()
	 */
	@Deprecated
	public ViewRule setSrcResId(Bitmap src) {
		rules.put(RuleType.SRC, src);
		return this;
	}

	/**
	 * 设置视图中图片。
	 * 
	 * @param src
	 *            图片资源。
	 * @return 返回视图规则实例。
	 * @see #getSrc()
	 */
	@Deprecated
	public ViewRule setSrcResId(Drawable src) {
		rules.put(RuleType.SRC, src);
		return this;
	}

	/**
	 * 设置文本信息（字符序列组件类型）。
	 * 
	 * @param text
	 *            文本信息内容。
	 * @return 返回视图规则实例。
	 * @see #getText()
	 */
	public ViewRule setText(CharSequence text) {
		// Shares the TEXT key with setText(String), so whichever overload runs last supplies the
		// text that is applied.
		rules.put(RuleType.TEXT, text);
		return this;
	}

	/**
	 * 设置文本信息（字符串类型）。
	 * 
	 * @param text
	 *            文本信息内容。
	 * @return 返回视图规则实例。
	 * @see #getText()
	 */
	public ViewRule setText(String text) {
		rules.put(RuleType.TEXT, text);
		return this;
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param textColor
	 *            字体颜色
	 * @return 返回视图规则实例。
	 */
	public ViewRule setTextColor(Integer textColor) {
		// Takes an Integer, so null can be stored. configView then skips it because null fails the
		// instanceof check, and the view keeps its current color.
		rules.put(RuleType.TEXT_COLOR, textColor);
		return this;
	}

	public ViewRule setTextSmallFace(String smallFaceText) {
		rules.put(RuleType.TEXT_SMALL_FACE, smallFaceText);
		return this;
	}

	/**
	 * 设置视图可见值。
	 * 
	 * @param visibility
	 *            视图可见值。可选值为{@link View#GONE}、
	 *            {@link View#INVISIBLE}和{@link View#VISIBLE}。
	 * @return 返回视图规则实例。
	 * @see #isVisible()
	 */
	public ViewRule setVisible(int visibility) {
		// configView hands this value as given to View.setVisibility.
		rules.put(RuleType.VISIBLE, visibility);
		return this;
	}

}
