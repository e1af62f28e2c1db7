/*
 * Scans QR codes with the camera and, when a decode gives non-empty text, opens
 * BorrowUmbrellaActivity with that text as the "resultString" extra and closes itself. initCamera
 * opens the camera either straight from onResume, when the preview surface already exists, or from
 * surfaceCreated once the surface appears; hasSurface records which case applies. initCamera also
 * builds the CaptureActivityHandler from the camera and the QR-only decodeFormats, and onPause
 * tears both down. handleDecode takes a zxing Result, beeps with the MediaPlayer prepared in
 * onResume and released in onDestroy, and vibrates.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.view.decoding.CaptureActivityHandler;
import com.welmetor.ksvolunteer.view.decoding.InactivityTimer;
import com.welmetor.ksvolunteer.view.view.ViewfinderView;

import java.util.Vector;

/**
 * @ClassName: MipcaActivityCapture
 * @Description: 扫描雨伞上的二维码，扫到后去填写借伞信息
 * 
 */
public class MipcaActivityCapture extends Activity implements IBaseActivity,
		OnClickListener, Callback {

	/**
	 * Gain for both channels, on a scale of 0 to 1; 0.10 plays the beep at a tenth of the stream
	 * volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;

	private Context context;
	private ImageView ivLeft;
	private TextView title_text;
	private FrameLayout flreturn;

	private Camera camera;
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed. onResume uses it to open the camera at
	 * once, because surfaceCreated does not fire again for a surface that survived the pause.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		context = this;
		inactivityTimer = new InactivityTimer(this);
		findView();
		// Runs in onCreate, before any onResume, so decodeFormats is ready when initCamera passes
		// it to the handler.
		fillData();
		((CommonApplication) getApplication()).addActivity(this);
	}

	@Override
	public void findView() {
		title_text = (TextView) findViewById(R.id.tv_title);
		title_text.setText(R.string.top_title_umbrella);
		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		flreturn = (FrameLayout) findViewById(R.id.flleft);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		flreturn.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		// 只扫二维码，编码由 zxing 自己判断
		decodeFormats = new Vector<BarcodeFormat>();
		decodeFormats.add(BarcodeFormat.QR_CODE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
				.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// 静音或震动模式下不响
		playBeep = ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
		// playBeep is recomputed on each resume, so a ringer change made while the screen was away
		// applies on return. The player itself is created at most once.
		initBeepSound();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler was built with this camera, so it is stopped before the camera is released.
		// Both are nulled so that the next resume makes new ones.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
		case R.id.ivLeft:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 打开相机，预览画到 surfaceHolder 上，开始扫描
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// Any exception from opening the camera or attaching the preview lands in the catch. The
		// catch releases a camera that did open and returns without creating a handler.
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
		} catch (Exception e) {
			// 没有相机或相机被占用
			if (camera != null) {
				camera.release();
				camera = null;
			}
			Toast.makeText(context, "无法打开相机", Toast.LENGTH_SHORT).show();
			return;
		}
		// handler is nulled in every onPause, so each resume gets a new one; this check stops a
		// repeat call on the same resume from making a second.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, camera, decodeFormats);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * 扫到二维码：响一声、震一下，带着扫到的内容去借伞
	 */
	public void handleDecode(Result result) {
		inactivityTimer.onActivity();
		viewfinderView.drawResult();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		// An empty decode keeps the user on this screen and sends restart_preview to the handler
		// instead of leaving.
		if (resultString.equals("")) {
			Toast.makeText(context, "扫描失败!", Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(R.id.restart_preview);
			return;
		}
		Intent intent = new Intent(context, BorrowUmbrellaActivity.class);
		intent.putExtra("resultString", resultString);
		startActivity(intent);
		// Finishing removes the scanner from the back stack, so Back from the borrow screen skips
		// it.
		finish();
	}

	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// 放不了声音时返回 null，就不响
			mediaPlayer = MediaPlayer.create(context, R.raw.beep);
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrates even when playBeep is false, as in silent or vibrate mode.
		vibrator.vibrate(VIBRATE_DURATION);
	}
}
