/*
 * Builds Universal Image Loader DisplayImageOptions for each ImageOptionsStyle through the
 * singleton's getAvatarOptions. Each call reads two dimension resources, then a switch builds a
 * new options object for the requested style; nothing is cached between calls. Every built style
 * caches on disc and resets the view before loading; they differ in placeholder drawables for
 * loading, empty URI and failure, in bitmap config, in scale type and in the displayer that shapes
 * the bitmap. Styles with no case get null back.
 */
package com.fentetix.manager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fentetix.http.HTTPConstant;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.UrlConstants;
import com.fentetix.widget.EquilateralTopBitmapDisplayer;
import com.fentetix.widget.RoundedEquilateralBitmapDisplayer;

public class ImageOptionsManager implements HTTPConstant,UrlConstants {

	/**
	 * ROUND_AWARD and CIRCLE_AVATAR_ADD_ROUND have no case in getAvatarOptions and fall to
	 * default, so asking for them returns null.
	 */
	public enum ImageOptionsStyle {
		COMMON_IMAGE,// 用于加载普通图片
        AVATAR_RECOMMEND,
        AVATAR_RECOMMEND_NEW_SAY_HI,
        AVATAR_RECOMMEND_MAIL_NEW_SAY_HI,
		AVATAR_LARGE,
        ROUND_AVATAR_MALE,//圆角男
        ROUND_AVATAR_FEMALE,//圆角女
        SMALL_ROUND_AVATAR_MALE,
        SMALL_ROUND_AVATAR_FEMALE,
        ROUND_AWARD,//圆角，奖励
        CIRCLE_AVATAR_MALE,//圆
        CIRCLE_AVATAR_FEMALE,
        CIRCLE_AVATAR_ADD_ROUND,
        RIGHT_AVATAR_MALE,//右对齐
        RIGHT_AVATAR_FEMALE
        
	}
	
	private static ImageOptionsManager mManager;
	
	private ImageOptionsManager() {
	};

	/**
	 * The instance holds no state, so it only serves as a shared entry point for getAvatarOptions.
	 */
	public static final synchronized ImageOptionsManager getInstance() {
		if (mManager == null) {
			mManager = new ImageOptionsManager();
		}
		return mManager;
	}

	/**
	 * Returns null for any style that reaches default; a null style makes the enum switch throw
	 * NullPointerException.
	 */
	public DisplayImageOptions getAvatarOptions(ImageOptionsStyle style) {
		DisplayImageOptions options = null;
        // Both radii are read in pixels on every call, even for styles that ignore them; only the
        // ROUND_ and SMALL_ROUND_ styles use them.
        int avatar_radius = FenteTix.appContext.getResources().getDimensionPixelSize(R.dimen.avatar_radius);
        int avatar_small_radius = FenteTix.appContext.getResources().getDimensionPixelSize(R.dimen.avatar_small_radius);
        switch (style) {
		// No placeholders and no custom displayer: the image is shown unscaled in RGB_565, which
		// has no alpha channel.
		case COMMON_IMAGE:
			options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading().cacheOnDisc()
					.imageScaleType(ImageScaleType.NONE)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		// Shows the female stub while loading and the failure icon for an empty URI or a failed
		// load, then draws through EquilateralTopBitmapDisplayer with 0.
		case AVATAR_RECOMMEND_MAIL_NEW_SAY_HI:
            options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading()
                    .showStubImage(R.drawable.ic_female_1)
                    .showImageForEmptyUri(R.drawable.icon_seed_loading_failure)
                    .showImageOnFail(R.drawable.icon_seed_loading_failure)
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(
                            new EquilateralTopBitmapDisplayer(0))
                    .build();
            break;
		// Same scale, config and displayer as the mail variant but with no placeholder drawables,
		// so the reset view stays empty while loading and on failure.
		case AVATAR_RECOMMEND_NEW_SAY_HI:
            options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(
                            new EquilateralTopBitmapDisplayer(0))
                    .build();
            break;
            
		// Like the new-say-hi style but with ic_loadimage_failed for empty URI and failure, and
		// still no loading stub.
		case AVATAR_RECOMMEND:
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_loadimage_failed)
			.showImageOnFail(R.drawable.ic_loadimage_failed)
			.resetViewBeforeLoading()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(
					new EquilateralTopBitmapDisplayer(0))
			.build();
			break;
			
		// EXACTLY_STRETCHED scaling with the default displayer; the failure drawable covers both
		// empty URI and errors.
		case AVATAR_LARGE:
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_loadimage_failed)
                    .showImageOnFail(R.drawable.ic_loadimage_failed)
                    .resetViewBeforeLoading().cacheOnDisc()
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
        // One gender drawable serves as loading, empty-URI and failure image; ARGB_8888 keeps the
        // alpha channel RGB_565 lacks, and corners use the avatar_radius dimension.
        case ROUND_AVATAR_MALE:
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_male_1)
                    .showImageForEmptyUri(R.drawable.ic_male_1)
                    .showImageOnFail(R.drawable.ic_male_1)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.NONE).cacheOnDisc()
                    .resetViewBeforeLoading()
                    .displayer(new RoundedEquilateralBitmapDisplayer(avatar_radius))
                    .build();
            break;
        // Female counterpart of the case above, differing only in drawable.
        case ROUND_AVATAR_FEMALE:
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_female_1)
                    .showImageForEmptyUri(R.drawable.ic_female_1)
                    .showImageOnFail(R.drawable.ic_female_1)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.NONE).cacheOnDisc()
                    .resetViewBeforeLoading()
                    .displayer(new RoundedEquilateralBitmapDisplayer(avatar_radius))
                    .build();
            break;
        // Same as ROUND_AVATAR_MALE except the displayer takes avatar_small_radius.
        case SMALL_ROUND_AVATAR_MALE:
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_male_1)
                    .showImageForEmptyUri(R.drawable.ic_male_1)
                    .showImageOnFail(R.drawable.ic_male_1)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.NONE).cacheOnDisc()
                    .resetViewBeforeLoading()
                    .displayer(new RoundedEquilateralBitmapDisplayer(avatar_small_radius))
                    .build();
            break;
        case SMALL_ROUND_AVATAR_FEMALE:
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_female_1)
                    .showImageForEmptyUri(R.drawable.ic_female_1)
                    .showImageOnFail(R.drawable.ic_female_1)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.NONE).cacheOnDisc()
                    .resetViewBeforeLoading()
                    .displayer(new RoundedEquilateralBitmapDisplayer(avatar_small_radius))
                    .build();
            break;
        // The displayer gets a fixed 180 instead of a dimension resource, so it does not follow
        // avatar_radius changes.
        case CIRCLE_AVATAR_FEMALE:
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.cicle_female)
                    .showImageForEmptyUri(R.drawable.cicle_female)
                    .showImageOnFail(R.drawable.cicle_female)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.NONE).cacheOnDisc()
                    .resetViewBeforeLoading()
                    .displayer(new RoundedEquilateralBitmapDisplayer(180))
                    .build();
            break;
        case CIRCLE_AVATAR_MALE:
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.cicle_male)
                    .showImageForEmptyUri(R.drawable.cicle_male)
                    .showImageOnFail(R.drawable.cicle_male )
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.NONE).cacheOnDisc()
                    .resetViewBeforeLoading()
                    .displayer(new RoundedEquilateralBitmapDisplayer(180))
                    .build();
            break;
        // Unlike the other gendered styles this scales with EXACTLY and passes radius 0 to the
        // displayer.
        case RIGHT_AVATAR_MALE:
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_male_1)
                    .showImageForEmptyUri(R.drawable.ic_male_1)
                    .showImageOnFail(R.drawable.ic_male_1)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc()
                    .resetViewBeforeLoading()
                    .displayer(new RoundedEquilateralBitmapDisplayer(0))
                    .build();
            break;
        case RIGHT_AVATAR_FEMALE:
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_female_1)
                    .showImageForEmptyUri(R.drawable.ic_female_1)
                    .showImageOnFail(R.drawable.ic_female_1)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc()
                    .resetViewBeforeLoading()
                    .displayer(new RoundedEquilateralBitmapDisplayer(0))
                    .build();
                 break;
		// Reached for ROUND_AWARD and CIRCLE_AVATAR_ADD_ROUND, leaving options null.
		default:
			break;
		}

		return options;
	}
	
}
