/*
 * Drives the personal-settings screen through three avatar changes: a camera capture, a gallery
 * pick, and a camera capture whose result arrives after the screen has been recreated. Each path
 * must first start a crop request. cropAndWaitShown answers that request with a solid-colour
 * bitmap and waits until the stored photo URL has changed and the header image shows that colour.
 * It then checks the success toast and that the new URL starts with the backend's base URL. Media
 * is registered under the "media" authority before the screen is built.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/** 个人设置：头像拍照或从相册选，裁剪后上传，按回的地址显示 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserSetupActivityTest {

	/** 设备的媒体库：给相机的输出文件登记一个 content 地址 */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable("uri", Uri.parse("content://media/external/images/media/7"));
			return out;
		}

		/**
		 * onCreate returns true so that buildContentProvider can create the provider. Every other
		 * operation does nothing: query, getType and insert return null, and delete and update
		 * report 0 rows.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** 裁剪界面交回一张纯色图，等上传完、头像按新地址显示出这个颜色 */
	private static void cropAndWaitShown(UserSetupActivity setup, int color) {
		// Reads the most recent start-for-result intent. The camera or gallery result delivered
		// just before must already have made the screen start cropping.
		Intent crop = shadowOf(setup).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// eraseColor fills every pixel, so the pixel (1,1) checked below equals the requested
		// colour.
		Bitmap picture = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		// The URL is read before the result is delivered, so the wait below can tell a new upload
		// from the photo that was already stored.
		String before = SharedPrefUtil.getUserAccountInfo(setup).getUserPhotoUrl();
		// Clearing earlier toasts makes the latest toast checked below come from this upload only.
		ShadowToast.reset();
		shadowOf(setup).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		ImageView photo = (ImageView) setup.findViewById(R.id.ivSetupHeadImage);
		// All three conditions must hold together, so a changed URL alone, a non-bitmap
		// placeholder or the previous colour still showing does not end the wait.
		AppHost.waitFor(() -> !SharedPrefUtil.getUserAccountInfo(setup).getUserPhotoUrl().equals(before)
				&& photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(1, 1) == color);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(SharedPrefUtil.getUserAccountInfo(setup).getUserPhotoUrl().startsWith(AppHost.backend().baseUrl()));
	}

	@Test
	public void photoFromCameraOrGalleryIsCroppedUploadedAndShownFromItsUrl() throws Exception {
		// External storage is reported as mounted before the camera option is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(Media.class).create("media");
		AppHost.loggedIn(Robolectric.buildActivity(Activity.class).get(), "13970000721");
		// The controller is kept so that the same screen can be recreated for the third capture.
		ActivityController<UserSetupActivity> screen = Robolectric.buildActivity(UserSetupActivity.class).setup();
		UserSetupActivity setup = screen.get();
		assertTrue(AppHost.visibleTexts(setup).contains("13970000721"));

		setup.findViewById(R.id.llSetUserHeadImage).performClick();
		// The first click opens the avatar chooser and the second picks the camera option.
		setup.findViewById(R.id.tv_phone_cream).performClick();
		Intent camera = shadowOf(setup).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Thread.sleep(1000); // 拍照要时间：照片文件名只精确到秒
		// The camera result carries an empty intent, so the screen has to continue without any
		// data from it.
		shadowOf(setup).receiveResult(camera, Activity.RESULT_OK, new Intent());
		cropAndWaitShown(setup, Color.RED);
		// This URL is kept to prove that the gallery upload produces a different one.
		String first = SharedPrefUtil.getUserAccountInfo(setup).getUserPhotoUrl();

		setup.findViewById(R.id.llSetUserHeadImage).performClick();
		setup.findViewById(R.id.tv_phone_album).performClick();
		Intent gallery = shadowOf(setup).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery result hands back its picture as the intent's data Uri.
		shadowOf(setup).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		cropAndWaitShown(setup, Color.BLUE);
		assertTrue(!first.equals(SharedPrefUtil.getUserAccountInfo(setup).getUserPhotoUrl()));

		setup.findViewById(R.id.llSetUserHeadImage).performClick(); // 拍照时本页被系统回收又重建
		setup.findViewById(R.id.tv_phone_cream).performClick();
		camera = shadowOf(setup).getNextStartedActivityForResult().intent;
		// recreate() returns a new instance, and the camera result is delivered to it rather than
		// to the screen that started the capture. The test passes only if the rebuilt screen can
		// still finish the capture and crop.
		UserSetupActivity rebuilt = screen.recreate().get();
		// This pause matches the one before the first capture, so the two captures happen at
		// different seconds.
		Thread.sleep(1000);
		shadowOf(rebuilt).receiveResult(camera, Activity.RESULT_OK, new Intent());
		cropAndWaitShown(rebuilt, Color.GREEN);
	}
}
