/*
 * Inflates the umbrella-borrowing scan layout and records the display width; its findView and
 * fillData steps run in that order but have empty bodies. Scanner-related fields are declared, but
 * nothing shown assigns or reads them.
 */
package com.welmetor.ksvolunteer.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.view.decoding.CaptureActivityHandler;
import com.welmetor.ksvolunteer.view.decoding.InactivityTimer;
import com.welmetor.ksvolunteer.view.view.ViewfinderView;

import java.util.Vector;

public class ContentScanBorrowUmbrellaFragment extends Fragment {
	/**
	 * Static, so every instance shares one value, overwritten by each onCreateView.
	 */
	private static int screenWidth;
	private static final float BEEP_VOLUME = 0.10f;
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private Context context;
	private CaptureActivityHandler handler;
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private ViewfinderView viewfinderView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.scan_borrow_umbrella_family, null);
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		context = getActivity();
		// With both hooks empty, the returned view is the inflated layout unchanged.
		findView(view);
		fillData();
		return view;
	}

	public void findView(View view) {

	}

	public void fillData() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
