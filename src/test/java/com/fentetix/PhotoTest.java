/*
 * Drives the photo album, avatar crop and avatar upload screens through Robolectric, then checks
 * both the screens and the base class's `server` tables and files. The helpers work in pairs. A
 * click opens a list dialog and `choose` taps one of its rows. `started` stores the intent
 * launched for a result in `request`, and `answer` returns a result for that same intent, so each
 * `answer` needs a `started` before it. `cropAndUpload` carries a picked picture through the crop
 * screen and, for avatars, the preview, and hands each result back up the chain. Before each test
 * the storage card is mounted and the media-store provider registered; after each test the static
 * `systemProperty` field is cleared.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.fentetix.activity.PhotoViewActivity;
import com.fentetix.activity.RecNewActivity;
import com.fentetix.http.Request;
import com.fentetix.quyuehui.R;
import com.fentetix.stub.SysApi;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.UserProfileBean;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.image.crop.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoTest extends AppTestBase {

	/**
	 * Holds the intent most recently taken by `started`; `answer` replies to this one, so only the
	 * latest started request can be answered.
	 */
	private Intent request;

	/** the device's media store, as far as Android's intents use it: a scanned file keeps its path */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// `arg` is used as a file path, so a null `arg` makes `new File` throw a
			// NullPointerException.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * Returning true reports a successful start, which lets the resolver use the provider.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every data operation is empty (queries and inserts return null, deletes and updates
		 * touch zero rows); only `call` hands back data.
		 */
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

	/** the app's switches (sys/config.do) outlive a test in this JVM: the next test reads its own */
	@After
	public void forgetSwitches() throws Exception {
		// `getDeclaredField` with `setAccessible` reaches the field whatever its access. Because
		// the field is static, `set` takes null as its target. A renamed field makes this throw,
		// and the throw fails the test.
		java.lang.reflect.Field f = FenteTix.class.getDeclaredField("systemProperty");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** the device has its storage card mounted and its media store */
	@Before
	public void device() {
		// The mounted state makes app code that checks the card see one, and `mkdirs` creates the
		// directory so `picture` can open files under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// Registering under `MediaStore.AUTHORITY` routes resolver calls for that authority to
		// `MediaStoreProvider`.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** a picture of the given size written as JPEG to the path, as a camera or gallery leaves it */
	private static File picture(String path, int w, int h) throws Exception {
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		// The bitmap is blank, so only its size matters. For example, 200x200 trips the too-small
		// check and 400x300 goes on to the crop screen.
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** taps the row of the list dialog that shows */
	private static void choose(int position) {
		// The dialog's decor view is searched for its `ListView`. `getView` with a null convert
		// view builds a fresh row, and the click reaches the listener the adapter sets on it.
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		list.getAdapter().getView(position, null, list).findViewById(R.id.layoutItemContent).performClick();
		// Runs the queued main-looper work so that the click's effects have landed before the
		// caller asserts.
		idle();
	}

	/** the intent the activity started for a result */
	private Intent started(Activity a) {
		// `getNextStartedActivityForResult` removes the entry from the shadow's queue, so a second
		// call returns the following start.
		request = shadowOf(a).getNextStartedActivityForResult().intent;
		return request;
	}

	/** answers the last started intent of the activity, as the device does */
	private void answer(Activity a, int code, Intent data) {
		// The result is matched to `request`, the intent the activity started, so its
		// `onActivityResult` gets the request code it used.
		shadowOf(a).receiveResult(request, code, data);
		idle();
	}

	private static View cell(Activity gallery, int position) {
		GridView grid = gallery.findViewById(R.id.gvGallary);
		// Clicking this freshly built cell runs the listener the adapter binds, without needing a
		// laid-out grid.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static int cells(Activity gallery) {
		GridView grid = gallery.findViewById(R.id.gvGallary);
		// Returns -1 while no adapter is set, so `waitFor(cells > 0)` keeps waiting until the grid
		// has loaded.
		return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
	}

	/** my album, opened from the me tab */
	private Activity album() {
		// A null account makes the launcher restore the stored session, as a freshly started
		// process would.
		FenteTix.loginAccount = null;
		Activity main = runUntil(startLauncher(), MainActivity.class);
		main.findViewById(R.id.btnMe).performClick();
		// A filled-in nickname shows the me tab has loaded the profile before its album button is
		// used.
		waitFor(() -> ((TextView) main.findViewById(R.id.txtNickname)).length() > 0);
		main.findViewById(R.id.btnGallary).performClick();
		Activity gallery = start(shadowOf(main).getNextStartedActivity());
		waitFor(() -> cells(gallery) > 0);
		return gallery;
	}

	/** runs the crop screen that the parent opened (rotated once if asked), saves it, uploads an avatar
	 * from the preview, and hands each result back; returns the crop screen's intent */
	private Intent cropAndUpload(Activity parent, boolean rotate) {
		// Takes the crop screen's intent off the parent's queue; the intent is returned so callers
		// can read its extras.
		Intent crop = started(parent);
		assertEquals(AvatarUploadActivity.class.getName(), crop.getComponent().getClassName());
		Activity upload = start(crop);
		CropImageView image = upload.findViewById(R.id.gl_modify_avatar_image);
		// The height is read before rotating. A quarter turn swaps width and height, so a width
		// equal to the old height shows the turn is done; a 400x300 drawable, for example, becomes
		// 300 wide.
		int height = image.getDrawable().getIntrinsicHeight();
		if (rotate) {
			upload.findViewById(R.id.btnRoundButton).performClick();
			waitFor(() -> image.getDrawable().getIntrinsicWidth() == height);
		}
		upload.findViewById(R.id.btnSaveButton).performClick();
		// With the extra absent, the default true routes the flow through the preview, as for an
		// avatar.
		if (crop.getBooleanExtra("isAvatar", true)) {
			Intent previewIntent = shadowOf(upload).getNextStartedActivityForResult().intent;
			assertEquals(AvatarPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
			Activity preview = start(previewIntent);
			preview.findViewById(R.id.btnUpload).performClick();
			waitFor(preview::isFinishing);
			// Results are not passed between activities started here, so the preview's code and
			// data are handed to the crop screen explicitly.
			shadowOf(upload).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		}
		waitFor(upload::isFinishing);
		// The crop screen's result goes back to the parent through `request`, which `started` set
		// at the top of this method.
		answer(parent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		return crop;
	}

	/** picks the picture in the chooser that the activity's photo dialog opens */
	private void pickFromGallery(Activity a, File picture) {
		// In these tests row 1 of the photo dialog is the gallery and row 0 is the camera.
		choose(1);
		String action = started(a).getAction();
		assertTrue(Intent.ACTION_CHOOSER.equals(action) || Intent.ACTION_GET_CONTENT.equals(action));
		// The picked picture comes back as a file Uri in the result data, as a gallery app returns
		// it.
		answer(a, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** takes the picture with the camera that the activity's photo dialog opens */
	private void takeWithCamera(Activity a, int w, int h) throws Exception {
		choose(0);
		Intent camera = started(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture is written to the path the app asked the camera to fill. The result carries
		// null data, since the app reads the file at that path.
		picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), w, h);
		answer(a, Activity.RESULT_OK, null);
	}

	private static String sdcard(String name) {
		// Places the file under the external storage directory that `device` created.
		return Environment.getExternalStorageDirectory() + "/" + name;
	}

	private void uploadByEndpoint(int count) throws Exception {
		File file = picture(sdcard("p.jpg"), 300, 300);
		for (int i = 0; i < count; i++) {
			ArrayList<BasicNameValuePair> params = new ArrayList<>();
			// Only the first upload is flagged as the avatar; with `count` 2, the first photo is
			// the avatar and the second is not.
			params.add(new BasicNameValuePair("avatar", i == 0 ? "1" : "0"));
			// Each upload sends the same file, so the photos differ only in their server rows.
			FenteTix.httpClient.upload("photo/upload.do", file, params);
		}
	}

	@Test
	public void uploadFromTheGalleryThroughCropAndPreviewThenFromTheCamera() throws Exception {
		String id = registerAndLogin(2).getData().getUserId();
		Activity gallery = album();
		// With no photos the grid already has one cell, and in these tests each photo adds one, so
		// cell 0 here is the add cell.
		assertEquals(1, cells(gallery));
		cell(gallery, 0).performClick();
		pickFromGallery(gallery, picture(sdcard("DCIM_1.jpg"), 400, 300));
		// The gallery's first photo goes through crop and preview as an avatar, rotated once.
		assertTrue(cropAndUpload(gallery, true).getBooleanExtra("isAvatar", false));
		// After one upload the grid has two cells: the photo plus the add cell.
		waitFor(() -> cells(gallery) == 2);

		List<Map<String, Object>> photos = server.table("photos");
		assertEquals(1, photos.size());
		assertEquals(true, photos.get(0).get("avatar"));
		String url = (String) photos.get(0).get("url");
		assertEquals(url, server.users.get(id).get("avatar"));
		// Removing the server's base URL from the photo URL gives the key of the stored bytes in
		// `server.files`.
		byte[] stored = server.files.get(url.substring(server.url().length()));
		Bitmap cropped = BitmapFactory.decodeByteArray(stored, 0, stored.length);
		// The 400x300 picture, rotated and cropped, is stored as a 240x240 square.
		assertEquals(240, cropped.getWidth());
		assertEquals(240, cropped.getHeight());
		String shown = UrlTool.transformUrl(url, FenteTix.avatarGalleryType);
		// The thumbnail URL for the gallery type appearing in the image loader's disc cache shows
		// the grid has loaded the new photo.
		waitFor(() -> ImageLoader.getInstance().getDiscCache().get(shown).exists());

		cell(gallery, 1).performClick();
		takeWithCamera(gallery, 600, 800);
		// The crop intent carries `isAvatar` false for a second photo, so `cropAndUpload` skips
		// the preview.
		assertFalse(cropAndUpload(gallery, false).getBooleanExtra("isAvatar", true));
		waitFor(() -> cells(gallery) == 3);
		assertEquals(2, photos.size());
		assertEquals(false, photos.get(1).get("avatar"));
		// The user's photo count counts both photos, the avatar included.
		assertEquals(2, server.users.get(id).get("photoCount"));
	}

	@Test
	public void setAnotherPhotoAsAvatarThenDeleteTheOldOne() throws Exception {
		String id = registerAndLogin(1).getData().getUserId();
		// Two photos go in: the first is the avatar and the second is not.
		uploadByEndpoint(2);
		List<Map<String, Object>> photos = server.table("photos");
		// These are the server's own row maps, so later changes show through them and `waitFor`
		// can poll them.
		Map<String, Object> first = photos.get(0), second = photos.get(1);
		Activity gallery = album();
		// Two photos plus the add cell.
		assertEquals(3, cells(gallery));
		// The avatar is shown in position 0 with its icon visible.
		assertEquals(View.VISIBLE, cell(gallery, 0).findViewById(R.id.imgAvatarIcon).getVisibility());
		cell(gallery, 1).performLongClick();
		choose(0);
		// Row 0 of the long-click dialog makes the second photo the avatar, and the first photo's
		// flag is cleared on the server.
		waitFor(() -> Boolean.TRUE.equals(second.get("avatar")));
		assertEquals(false, first.get("avatar"));
		assertEquals(second.get("url"), server.users.get(id).get("avatar"));
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("设置成功", toast());

		// Cell 0 still holds the first photo; row 1 of the long-click dialog deletes it, and its
		// stored file goes too.
		cell(gallery, 0).performLongClick();
		choose(1);
		waitFor(() -> photos.size() == 1);
		assertFalse(server.files.containsKey(((String) first.get("url")).substring(server.url().length())));
		waitFor(() -> cells(gallery) == 2);
		assertEquals(1, server.users.get(id).get("photoCount"));
	}

	@Test
	public void anotherUsersAlbumFromTheirProfileIsReadOnly() throws Exception {
		String herId = registerAndLogin(2).getData().getUserId();
		// The two photos belong to the first account, which is still logged in at this point.
		uploadByEndpoint(2);
		// The session switches to a new account, which then looks at the first account's album.
		registerAndLogin(1);
		UserProfileBean her = (UserProfileBean) new Request(704, "/user/new-profile.do", "POST", UserProfileBean.class, false,
				"userId", herId).request();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGallaryActivity.class)
				.putExtra("extra_avatar_set", her.getData().getPhotoList()).putExtra("extra_is_male", false);
		Activity gallery = start(intent);
		// Another user's album has no add cell, so two photos give two cells, against photos plus
		// one in the viewer's own album.
		assertEquals(2, cells(gallery));
		GridView grid = gallery.findViewById(R.id.gvGallary);
		// Waiting for two children means the grid is laid out, so `getChildAt` returns real cells.
		waitFor(() -> grid.getChildCount() == 2);
		// The long click is not handled, and no dialog is left showing.
		assertFalse(grid.getChildAt(0).performLongClick());
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		cell(gallery, 1).performClick();
		assertEquals(PhotoViewActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void systemCropFromTheMeTabUploadsTheCroppedAvatar() throws Exception {
		// This config switch makes the avatar flow use the system crop intent instead of the app's
		// crop screen.
		SysApi.config.put("systemCorpImage", true);
		String id = registerAndLogin(1).getData().getUserId();
		FenteTix.loginAccount = null;
		Activity main = runUntil(startLauncher(), MainActivity.class);
		main.findViewById(R.id.btnMe).performClick();
		waitFor(() -> ((TextView) main.findViewById(R.id.txtNickname)).length() > 0);

		main.findViewById(R.id.imgAvatar).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Tapping the avatar opens the photo dialog screen with dialog type 1.
		assertEquals(1, intent.getIntExtra("extra_dialog_type", 0));
		Activity dialog = start(intent);
		// A 200x200 picture is refused with a toast and the dialog screen closes.
		pickFromGallery(dialog, picture(sdcard("small.jpg"), 200, 200));
		assertEquals("您选的图片太小", toast());
		assertTrue(dialog.isFinishing());

		// The same intent is started again for a second attempt.
		Activity again = start(intent);
		takeWithCamera(again, 800, 600);
		Intent crop = started(again);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request asks for 640-pixel output. No cropper answers it here, so a 640x640
		// picture is written to its output path.
		assertEquals(640, crop.getIntExtra("outputX", 0));
		picture(((Uri) crop.getParcelableExtra("output")).getPath(), 640, 640);
		// An empty result intent is enough, since the app reads the file at the output path.
		answer(again, Activity.RESULT_OK, new Intent());
		waitFor(again::isFinishing);
		Map<String, Object> photo = server.table("photos").get(0);
		assertEquals(true, photo.get("avatar"));
		assertEquals(photo.get("url"), server.users.get(id).get("avatar"));
	}

	@Test
	public void afterSigningUpChooseAnAvatar() throws Exception {
		// With this switch on, the automatic greetings are queued.
		SysApi.config.put("autoSayHi", true);
		String him = registerAndLogin(1).getData().getUserId();
		// The second account is logged in last and acts for the rest of the test.
		String id = registerAndLogin(2).getData().getUserId();
		FenteTix.loginAccount = null;
		runUntil(startLauncher(), MainActivity.class);
		// The main screen is started with this "from" extra, which makes it open the avatar
		// choice.
		Activity main = start(MainActivity.getGotoMainActivityIntent(RuntimeEnvironment.getApplication())
				.putExtra("extra_activity_from", 315001));
		// the avatar choice shows over the recommendations
		Activity choice = start(shadowOf(main).getNextStartedActivity());
		// The recommendations screen is queued after the avatar choice.
		assertEquals(RecNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(FenteTix.loginAccount.getNickname(), ((TextView) choice.findViewById(R.id.txtName)).getText().toString());
		choice.findViewById(R.id.imgHead).performClick();
		pickFromGallery(choice, picture(sdcard("me.jpg"), 500, 500));
		// The crop intent's `from` extra tags the upload as coming from this screen.
		assertEquals("v2UploadAvatarReg", cropAndUpload(choice, false).getStringExtra("from"));
		assertTrue(choice.isFinishing());
		// The stored flag for this user turning false shows the choice screen has finished its
		// work.
		waitFor(() -> !SPTool.getBoolean("first_into_recommend" + id, true));
		assertEquals(server.table("photos").get(0).get("url"), server.users.get(id).get("avatar"));
		// closing it sends the queued automatic greetings
		waitFor(() -> server.table("mails").stream().anyMatch(m -> id.equals(m.get("fromId")) && him.equals(m.get("toId"))));
	}

	@Test
	public void theAlbumRefusesAMissingPictureAndASixteenthPhoto() throws Exception {
		// Fourteen photos give fifteen cells, so cell 14 is the add cell.
		registerAndLogin(1);
		uploadByEndpoint(14);
		Activity gallery = album();
		cell(gallery, 14).performClick();
		pickFromGallery(gallery, new File(sdcard("gone.jpg")));
		assertEquals("文件或存储卡不存在", toast());
		// After the refusal another chooser is queued, so the picker opens again.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).peekNextStartedActivity().getAction());
		uploadByEndpoint(1);
		gallery = album();
		// The fifteenth photo fills the album; cell 15 is the add cell and is refused with a
		// toast.
		cell(gallery, 15).performClick();
		assertEquals("相册已满，不能继续上传", toast());
		// The refused pick leaves the server with fifteen photos.
		assertEquals(15, server.table("photos").size());
	}
}
