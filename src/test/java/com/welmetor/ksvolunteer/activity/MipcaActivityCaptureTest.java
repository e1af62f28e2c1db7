/*
 * Checks that the scan screen, given a camera preview frame containing a QR code, opens the
 * borrow-umbrella screen with the decoded text and finishes. nv21Frame builds that frame: a white
 * luminance plane with the ZXing-encoded code drawn in its centre and a neutral chroma plane,
 * sized to the camera's preview; the borrow test reuses it.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

	@Test
	public void scannedQrCodeOpensBorrowUmbrellaWithItsText() throws Exception {
		String text = "umbrella-place-12";
		MipcaActivityCapture activity = Robolectric
				.buildActivity(MipcaActivityCapture.class).setup().get();

		// 预览界面建好后才开相机
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(preview)
				.getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The camera field is filled only after the surface callbacks above have run.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(
				nv21Frame(text, size.width, size.height));

		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// returns it.
		AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BorrowUmbrellaActivity.class.getName(), started
				.getComponent().getClassName());
		assertEquals(text, started.getStringExtra("resultString"));
		assertTrue(activity.isFinishing());
	}

	/** A white NV21 frame with the QR code in the middle of its luminance plane. */
	static byte[] nv21Frame(String text, int width, int height)
			throws Exception {
		// The code is made half the frame height on a side; e.g. a 640×480 preview gives side 240.
		int side = height / 2;
		BitMatrix matrix = new QRCodeWriter().encode(text,
				BarcodeFormat.QR_CODE, side, side);
		// NV21 holds a full-size luminance plane plus half as many chroma bytes: 640·480·3/2 =
		// 460,800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, 0, width * height, (byte) 0xFF);
		// 0x80 is the neutral chroma value, so the image has no colour.
		Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
		// Centring uses the matrix's own size, which can be larger than requested; for 640×480 and
		// a 240-pixel matrix, left is 200 and top is 120.
		int left = (width - matrix.getWidth()) / 2;
		int top = (height - matrix.getHeight()) / 2;
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y)) {
					// Dark modules become luminance 0 in the luminance plane, one byte per pixel,
					// row by row.
					frame[(top + y) * width + left + x] = 0;
				}
			}
		}
		return frame;
	}
}
