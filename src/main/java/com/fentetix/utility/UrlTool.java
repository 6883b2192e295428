/*
 * Builds sized avatar urls, recognises default and hidden avatars by substrings, maps gender to a
 * local default avatar drawable, and resolves picked-image Uris to local file paths. Path lookup
 * tries the document Uri first, then a content query or the plain file path, and every failure
 * ends as "" rather than null.
 */
package com.fentetix.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fentetix.quyuehui.R;

import java.io.File;

/**
 * 头像地址工具。尺寸以参数 size 附加，如 a.jpg?size=200x200；
 * 默认头像地址含 "default_avatar"（女性为 default_avatar_female），隐藏头像地址含 "lock_avatar"
 */
public class UrlTool {

	public static String transformUrl(String url, String sizeType) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(sizeType)) {
			return url;
		}
		// Uses & when the url already has a query: a.jpg?x=1 with 200x200 gives
		// a.jpg?x=1&size=200x200; an empty url or size returns the url unchanged.
		return url + (url.contains("?") ? "&" : "?") + "size=" + sizeType;
	}

	public static boolean isDefaultAvatar(String url) {
		return url != null && url.contains("default_avatar");
	}

	public static int getDefaultAvatar1FormDefaultUrl(String url) {
		// url must be non-null; a default_avatar_female url maps to gender 2, and anything else
		// maps to gender 1.
		return getDefaultAvatar1FormGender(url.contains("default_avatar_female") ? 2 : 1);
	}

	public static boolean isLockUserAvatar(String url) {
		return url != null && url.contains("lock_avatar");
	}

	public static int getDefaultAvatar1FormGender(int gender) {
		// Only gender 2 picks the female drawable; every other value, including 0, falls to the
		// male one.
		return gender == 2 ? R.drawable.ic_female_1 : R.drawable.ic_male_1;
	}

	/** API 19 以上图库返回的文档 Uri */
	public static String getDocumentPicPath(Context context, Uri uri) {
		if (uri != null && DocumentsContract.isDocumentUri(context, uri)) {
			// A document id like primary:DCIM/a.jpg yields DCIM/a.jpg under external storage, and
			// image:42 yields media row id 42. An id without a colon, or any other authority,
			// falls through to the generic lookup.
			String[] id = DocumentsContract.getDocumentId(uri).split(":");
			if (id.length > 1 && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return existPath(Environment.getExternalStorageDirectory() + "/" + id[1]);
			}
			if (id.length > 1 && "com.android.providers.media.documents".equals(uri.getAuthority())) {
				return queryPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[] { id[1] });
			}
		}
		return getIntentDataFilePath(context, uri);
	}

	/** file 或 content Uri 对应的本地文件路径，无法解析或文件不存在时返回 "" */
	public static String getIntentDataFilePath(Context context, Uri uri) {
		if (uri == null) {
			return "";
		}
		if ("content".equals(uri.getScheme())) {
			return queryPath(context, uri, null, null);
		}
		return existPath(uri.getPath());
	}

	/**
	 * Reads only the DATA column of the first row; a null cursor, no rows or any exception returns
	 * "", and a cursor that was opened is closed in finally.
	 */
	private static String queryPath(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return existPath(cursor.getString(0));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}

	private static String existPath(String path) {
		return path != null && new File(path).exists() ? path : "";
	}
}
