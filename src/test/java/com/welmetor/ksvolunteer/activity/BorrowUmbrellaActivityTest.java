/*
 * Drives the umbrella-borrowing screen under Robolectric: a phone number is typed, an SMS code is
 * requested, and the code is submitted, and the tests check which screen opens next. sendCode
 * reads the issued code back out of the smsCodes map held by the object from AppHost.backend(), so
 * tests can type the correct code. One test starts at the main screen and feeds a QR frame to the
 * scan screen. Others open a loan before the screen is used, close the waiting screen before the
 * loan is confirmed, or check the validation toasts. Every test calls AppHost.backend() before
 * building any screen.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.EditText;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UmbrellaBean;
import com.welmetor.ksvolunteer.fragment.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BorrowUmbrellaActivityTest {

	/**
	 * Casts the found view to EditText, so the id must name an EditText in the activity's layout.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 点“获取验证码”，等验证码发到，返回后台替身发给这个手机号的验证码 */
	private static String sendCode(Activity borrow, String phone) {
		type(borrow, R.id.et_phone, phone);
		borrow.findViewById(R.id.btn_authcode).performClick();
		// The activity's private smsCode field turns non-null once the request has been answered;
		// reading the map before that could return null for the phone.
		AppHost.waitFor(() -> ReflectionHelpers.getField(borrow, "smsCode") != null);
		// The map is keyed by phone number, so only the code most recently stored for this phone
		// is returned.
		Map<String, String> issued = ReflectionHelpers.getField(AppHost.backend(), "smsCodes");
		return issued.get(phone);
	}

	private static Activity borrowScreen() {
		// The "resultString" extra is the same key the scan screen puts its decoded text under, so
		// this skips scanning and lands on the borrow screen directly.
		return Robolectric.buildActivity(BorrowUmbrellaActivity.class,
				new Intent().putExtra("resultString", "umbrella-place-1")).setup().get();
	}

	@Test
	public void scannedBorrowWaitsForTheStationAdminThenShowsTheReturnDate() throws Exception {
		AppHost.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks MainActivity posted during start-up, which may start further activities.
		shadowOf(Looper.getMainLooper()).idle();
		// Empties the queue of started activities so that AppHost.next below sees only the one
		// opened by the menu tap.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		AppHost.menu(main, 5);
		Activity scan = AppHost.next(main);
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		// Robolectric never creates a real surface, so each registered callback is told by hand
		// that the surface exists; the scan screen opens its camera only then.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame is built at the camera's own preview size so the buffer has the
		// width·height·3/2 length that an NV21 preview frame has.
		shadowOf(camera).invokePreviewCallback(MipcaActivityCaptureTest.nv21Frame("umbrella-place-1", size.width, size.height));
		Activity borrow = AppHost.next(scan);

		String phone = "13977110001";
		String code = sendCode(borrow, phone);
		Button resend = (Button) borrow.findViewById(R.id.btn_authcode);
		// The button text ending in "秒后重发" (seconds before resend) shows the countdown started
		// after the code was sent.
		AppHost.waitFor(() -> resend.getText().toString().endsWith("秒后重发"));
		type(borrow, R.id.et_authcode, code);
		borrow.findViewById(R.id.button_save).performClick();
		Activity waiting = AppHost.next(borrow);
		assertTrue(waiting instanceof BorrowUmbrellaSucceedActivity);
		assertTrue(AppHost.visibleTexts(waiting).contains(phone));

		// Confirming through the helper with arguments "1", "1" must be answered with flag "4000";
		// the waiting screen then moves to the hint screen without any tap.
		assertEquals("4000", AuthenticationActivityTest.checkUmb(phone, "1", "1"));
		Activity hint = AppHost.next(waiting);
		assertTrue(hint instanceof UmbrellaSucceedHintActivity);
		Calendar due = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so the due date is simply fourteen days
		// after today.
		due.add(Calendar.DATE, 14);
		assertTrue(AppHost.visibleTexts(hint).contains(new SimpleDateFormat("yyyy年MM月dd日").format(due.getTime()) + "前"));
	}

	@Test
	public void phoneWithAnOpenLoanIsShownItsLoan() {
		AppHost.backend();
		String phone = "13977110002";
		// Opens a loan for this phone before the screen is used, so the later submission finds a
		// loan that is still open.
		AuthenticationActivityTest.checkUmb(phone, "1", "1");
		Activity borrow = borrowScreen();
		type(borrow, R.id.et_authcode, sendCode(borrow, phone));
		borrow.findViewById(R.id.button_save).performClick();
		Activity failure = AppHost.next(borrow);
		assertTrue(failure instanceof BorrowUmbrellaFailureActivity);
		// The failure screen must show today's date, the day the loan above was opened, and the
		// station it was borrowed at.
		assertTrue(AppHost.visibleTexts(failure).contains(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
		assertTrue(AppHost.visibleTexts(failure).contains("借伞地点:" + AuthenticationActivityTest.STATION));
	}

	@Test
	public void leftWaitingScreenNoLongerAsksForTheLoan() throws Exception {
		AppHost.backend();
		// The bean carries only a phone number; nothing else is needed for the waiting screen to
		// start asking about the loan.
		UmbrellaBean ub = new UmbrellaBean();
		ub.setPhone("13977110004");
		ActivityController<BorrowUmbrellaSucceedActivity> waiting = Robolectric.buildActivity(
				BorrowUmbrellaSucceedActivity.class, new Intent().putExtra("ub", ub)).setup();
		waiting.get().findViewById(R.id.flleft).performClick();
		// The screen is destroyed before the loan is confirmed, so any answer that arrives later
		// has no live screen to move from.
		waiting.pause().stop().destroy();
		AuthenticationActivityTest.checkUmb(ub.getPhone(), "1", "1");
		// Forty 100 ms sleeps give about four seconds of real time, and idling the main looper
		// after each one runs any check the screen posted.
		for (int i = 0; i < 40; i++) { // 原先每 1.5 秒查一次
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// No started activity proves the destroyed screen stopped asking for the loan.
		assertNull(shadowOf(waiting.get()).getNextStartedActivity());
	}

	@Test
	public void phoneAndCodeAreCheckedOnTheScreen() {
		AppHost.backend();
		Activity borrow = borrowScreen();
		// Each pair is the phone text typed and the toast expected after tapping the code button:
		// an empty field and a five-digit number each have their own message.
		String[][] getCode = { { "", "请输入手机号！" }, { "12345", "请输入正确手机号！" } };
		for (String[] c : getCode) {
			assertEquals(c[1], AppHost.toastAfter(borrow, R.id.btn_authcode, R.id.et_phone, c[0]));
		}
		String code = sendCode(borrow, "13977110003");
		// Keeps the timer object so the click below can be shown not to replace it.
		Object timer = ReflectionHelpers.getField(borrow, "mTimer");
		borrow.findViewById(R.id.btn_authcode).performClick(); // 倒计时中再点：不再发、不再计一次时
		assertSame(timer, ReflectionHelpers.getField(borrow, "mTimer"));
		// The wrong code is picked so it can never equal the issued one: "111111" if the issued
		// code is "000000", otherwise "000000".
		String[][] save = { { "", "请输入验证码！" }, { code.equals("000000") ? "111111" : "000000", "请输入正确验证码" } };
		for (String[] c : save) {
			assertEquals(c[1], AppHost.toastAfter(borrow, R.id.button_save, R.id.et_authcode, c[0]));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// After queued tasks run, neither a missing nor a wrong code has opened another screen.
		assertNull(shadowOf(borrow).getNextStartedActivity());
	}
}
