package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.AvatarPreviewActivity;
import com.fentetix.activity.AvatarUploadActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.PhotoGallaryActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.image.crop.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

public class PhotoTest extends AppTestBase {

	private Intent request;

	/** the device's media store, as far as Android's intents use it: a scanned file keeps its path */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** the device has its storage card mounted and its media store */
	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a picture of the given size written as JPEG to the path, as a camera or gallery leaves it */
	private static File picture(String path, int w, int h) throws Exception {
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** taps the row of the list dialog that shows */
	private static void choose(int position) {
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		list.getAdapter().getView(position, null, list).findViewById(R.id.layoutItemContent).performClick();
		idle();
	}

	/** the intent the activity started for a result */
	private Intent started(Activity a) {
		request = shadowOf(a).getNextStartedActivityForResult().intent;
		return request;
	}

	/** answers the last started intent of the activity, as the device does */
	private void answer(Activity a, int code, Intent data) {
		shadowOf(a).receiveResult(request, code, data);
		idle();
	}

	private static View cell(Activity gallery, int position) {
		GridView grid = gallery.findViewById(R.id.gvGallary);
		return grid.getAdapter().getView(position, null, grid);
	}

	private static int cells(Activity gallery) {
		GridView grid = gallery.findViewById(R.id.gvGallary);
		return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg)).getText().toString();
	}

	/** my album, opened from the me tab */
	private Activity album() {
		FenteTix.loginAccount = null;
		Activity main = runUntil(startLauncher(), MainActivity.class);
		main.findViewById(R.id.btnMe).performClick();
		waitFor(() -> ((TextView) main.findViewById(R.id.txtNickname)).length() > 0);
		main.findViewById(R.id.btnGallary).performClick();
		Activity gallery = start(shadowOf(main).getNextStartedActivity());
		waitFor(() -> cells(gallery) > 0);
		return gallery;
	}

	@Test
	public void uploadFromTheGalleryThroughCropAndPreviewThenFromTheCamera() throws Exception {
		String id = registerAndLogin(2).getData().getUserId();
		Activity gallery = album();
		assertEquals(1, cells(gallery));
		cell(gallery, 0).performClick();
		choose(1);
		assertEquals(Intent.ACTION_CHOOSER, started(gallery).getAction());
		File picked = picture(Environment.getExternalStorageDirectory() + "/DCIM_1.jpg", 400, 300);
		answer(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		Intent crop = started(gallery);
		assertEquals(AvatarUploadActivity.class.getName(), crop.getComponent().getClassName());
		assertTrue(crop.getBooleanExtra("isAvatar", false));
		Activity upload = start(crop);
		CropImageView image = upload.findViewById(R.id.gl_modify_avatar_image);
		assertEquals(400, image.getDrawable().getIntrinsicWidth());
		upload.findViewById(R.id.btnRoundButton).performClick();
		waitFor(() -> image.getDrawable().getIntrinsicWidth() == 300);
		upload.findViewById(R.id.btnSaveButton).performClick();
		Intent previewIntent = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(AvatarPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
		Activity preview = start(previewIntent);
		preview.findViewById(R.id.btnUpload).performClick();
		waitFor(preview::isFinishing);
		assertEquals(AvatarUploadActivity.PRE_SUCCESS, shadowOf(preview).getResultCode());
		shadowOf(upload).receiveResult(previewIntent, AvatarUploadActivity.PRE_SUCCESS, shadowOf(preview).getResultIntent());
		assertTrue(upload.isFinishing());
		answer(gallery, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		waitFor(() -> cells(gallery) == 2);

		List<Map<String, Object>> photos = server.table("photos");
		assertEquals(1, photos.size());
		assertEquals(true, photos.get(0).get("avatar"));
		String url = (String) photos.get(0).get("url");
		assertEquals(url, server.users.get(id).get("avatar"));
		byte[] stored = server.files.get(url.substring(server.url().length()));
		Bitmap cropped = BitmapFactory.decodeByteArray(stored, 0, stored.length);
		assertEquals(240, cropped.getWidth());
		assertEquals(240, cropped.getHeight());
		String shown = UrlTool.transformUrl(url, FenteTix.avatarGalleryType);
		waitFor(() -> ImageLoader.getInstance().getDiscCache().get(shown).exists());

		cell(gallery, 1).performClick();
		choose(0);
		Intent camera = started(gallery);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 600, 800);
		answer(gallery, Activity.RESULT_OK, null);
		crop = started(gallery);
		assertFalse(crop.getBooleanExtra("isAvatar", true));
		upload = start(crop);
		upload.findViewById(R.id.btnSaveButton).performClick();
		Activity done = upload;
		waitFor(done::isFinishing);
		answer(gallery, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		waitFor(() -> cells(gallery) == 3);
		assertEquals(2, photos.size());
		assertEquals(false, photos.get(1).get("avatar"));
		assertEquals(2, server.users.get(id).get("photoCount"));
		assertNotNull(toast());
	}
}
