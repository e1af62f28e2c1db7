/*
 * Runs a camera barcode scan on two threads. This handler runs on the looper of the thread that
 * builds it, and a HandlerThread named "decode" runs ZXing. The constructor starts the preview and
 * asks for one frame. Each frame goes to the decode thread, and decode posts decode_succeeded or
 * decode_failed back here; a failure asks for the next single frame. The state field gates the
 * loop: PREVIEW lets frames and focus requests through, SUCCESS stops them until restart_preview,
 * and DONE stops them at shutdown. Possible result points reach the viewfinder as fractions of the
 * frame.
 */
package com.welmetor.ksvolunteer.view.decoding;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.MipcaActivityCapture;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫描界面的消息处理：开预览、取一帧交给解码线程、自动对焦，解出结果后交给界面
 */
public final class CaptureActivityHandler extends Handler implements
		Camera.PreviewCallback, Camera.AutoFocusCallback {

	/**
	 * Wait between the end of one autofocus and the request for the next one.
	 */
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final MipcaActivityCapture activity;
	private final Camera camera;
	private final Camera.Size previewSize;
	private final boolean portrait;
	private final boolean autoFocus;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private State state;
	// 解码线程正在解的帧的大小，用来换算定位点
	private int frameWidth;
	private int frameHeight;

	public CaptureActivityHandler(MipcaActivityCapture activity,
			Camera camera, Vector<BarcodeFormat> decodeFormats) {
		this.activity = activity;
		this.camera = camera;
		Camera.Parameters parameters = camera.getParameters();
		previewSize = parameters.getPreviewSize();
		String focusMode = parameters.getFocusMode();
		// Periodic autofocus is used only when the camera's current focus mode is auto or macro.
		autoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode)
				|| Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode);
		portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				new ResultPointCallback() {
					@Override
					public void foundPossibleResultPoint(ResultPoint point) {
						// 换成占预览的比例；竖屏时预览转了90度
						float x = point.getX() / frameWidth;
						float y = point.getY() / frameHeight;
						// This callback runs on the decode thread inside decodeWithState, after
						// decode has stored the frame size it divides by. In portrait, a point at
						// (0.2, 0.3) of the frame is drawn at (0.7, 0.2).
						CaptureActivityHandler.this.activity.getViewfinderView()
								.addPossibleResultPoint(
										portrait ? new ResultPoint(1 - y, x)
												: new ResultPoint(x, y));
					}
				});
		multiFormatReader.setHints(hints);

		// Decoding runs off this handler's thread, so a slow frame does not hold up message
		// handling here.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				} else if (message.what == R.id.quit) {
					// Quitting the decode looper lets the thread end, which quitSynchronously
					// waits for.
					Looper.myLooper().quit();
				}
			}
		};

		if (portrait) {
			camera.setDisplayOrientation(90);
		}
		// The state starts at SUCCESS so that the guard in restartPreviewAndDecode passes and
		// switches it to PREVIEW.
		state = State.SUCCESS;
		camera.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.auto_focus:
			// 对焦完一次，过一会儿再对焦
			if (state == State.PREVIEW) {
				// The check ends the focus loop once a result is found or shutdown has begun.
				camera.autoFocus(this);
			}
			break;
		case R.id.restart_preview:
			restartPreviewAndDecode();
			break;
		case R.id.decode_succeeded:
			// SUCCESS stops frame and focus requests until a restart_preview message arrives.
			state = State.SUCCESS;
			activity.handleDecode((Result) message.obj);
			break;
		case R.id.decode_failed:
			// 这一帧没解出来，再取一帧
			if (state == State.PREVIEW) {
				// A one-shot callback delivers a single frame, so each failure asks for exactly
				// one more. The decode thread therefore works on one frame at a time.
				camera.setOneShotPreviewCallback(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (state == State.PREVIEW) {
			// The frame size travels in arg1 and arg2. Frames that arrive after the state has left
			// PREVIEW are dropped.
			decodeHandler.obtainMessage(R.id.decode, previewSize.width,
					previewSize.height, data).sendToTarget();
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// The focus outcome is ignored. The next tick is always scheduled, and handleMessage drops
		// it if preview has stopped.
		sendEmptyMessageDelayed(R.id.auto_focus, AUTO_FOCUS_INTERVAL_MS);
	}

	/**
	 * 界面暂停时调用：停预览，等解码线程退出，丢掉还没处理的消息
	 */
	public void quitSynchronously() {
		// DONE is set first so that callbacks arriving during shutdown do nothing.
		state = State.DONE;
		camera.stopPreview();
		Message.obtain(decodeHandler, R.id.quit).sendToTarget();
		try {
			// Waits at most 500 ms for the decode thread to quit.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Clears results and focus ticks already queued, so none of them reaches the activity
		// after shutdown.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.auto_focus);
	}

	private void restartPreviewAndDecode() {
		// The guard makes a restart while already previewing do nothing, so a second callback and
		// focus chain never starts.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			camera.setOneShotPreviewCallback(this);
			if (autoFocus) {
				camera.autoFocus(this);
			}
			// drawViewfinder clears the result points left from the last scan.
			activity.getViewfinderView().drawViewfinder();
		}
	}

	/**
	 * 在解码线程里解一帧 NV21 数据（只用前面的亮度部分）
	 */
	private void decode(byte[] data, int width, int height) {
		// The result-point callback divides by these values.
		frameWidth = width;
		frameHeight = height;
		Result rawResult = null;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				width, height, 0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 这一帧里没有二维码
		} finally {
			// The reader's state is reset after every attempt, whether it succeeded or failed.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			Message.obtain(this, R.id.decode_succeeded, rawResult)
					.sendToTarget();
		} else {
			Message.obtain(this, R.id.decode_failed).sendToTarget();
		}
	}
}
