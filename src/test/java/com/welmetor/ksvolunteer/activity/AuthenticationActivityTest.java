/*
 * Robolectric tests of the umbrella screens. An admin logs in from the home screen's side panel
 * and opens AuthenticationActivity. From there, each borrow or return goes through a phone entry
 * screen and ends on a success or a failure screen. checkUmb calls BusinessHelper directly and
 * blocks until the response flag arrives. The second test checks that phone input is rejected with
 * a toast and that no screen is started.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.fragment.MainActivity;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

	static final String STATION = "昆山市民文化广场借伞点";

	/** 借伞点管理员借出（type "1"）或收回（type "0"）一把伞，返回 flag */
	static String checkUmb(String phone, String umbPlaceId, String type) {
		// A one-element array lets the anonymous handler pass the flag back, while waitFor runs
		// the main looper until the response arrives.
		final String[] flag = new String[1];
		BusinessHelper.checkUmb(new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				flag[0] = response.optString("flag");
			}
		}, phone, umbPlaceId, type);
		AppHost.waitFor(() -> flag[0] != null);
		return flag[0];
	}

	/** 验证界面填手机号、点验证，返回结果界面 */
	private static Activity verify(Activity auth, int button, String phone) {
		// Each attempt crosses two screens, so AppHost.next is called twice: once for the phone
		// entry screen and once for the result screen.
		auth.findViewById(button).performClick();
		Activity check = AppHost.next(auth);
		((EditText) check.findViewById(R.id.et_phone)).setText(phone);
		check.findViewById(R.id.button_save).performClick();
		return AppHost.next(check);
	}

	@Test
	public void stationAdminLendsAndTakesBackOneUmbrellaPerPhone() {
		AppHost.backend();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.llLeftFragTopUserInfo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The empty loop drains intents already recorded, so the next AppHost.next sees only the
		// screen that llRegist starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.llRegist).performClick();
		Activity login = AppHost.next(main);
		((EditText) login.findViewById(R.id.et_login_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_login_password)).setText("admin123");
		login.findViewById(R.id.button_login).performClick();
		AppHost.waitFor(login::isFinishing);
		// Runs the home screen through onPause and onResume after the login screen closes, as
		// coming back to it would.
		home.pause().resume();
		main.findViewById(R.id.flRight).performClick();
		Activity auth = AppHost.next(main);
		assertTrue(auth instanceof AuthenticationActivity);

		String phone = "13977220001";
		// With one phone, the first borrow succeeds and the second is refused. The first return
		// succeeds and the second fails.
		assertTrue(verify(auth, R.id.button_borrowsave, phone) instanceof AdminSucceedActivity);
		Activity refused = verify(auth, R.id.button_borrowsave, phone);
		assertTrue(refused instanceof AdminBorrowFailureActivity);
		// The refusal screen shows the station's name.
		assertTrue(AppHost.visibleTexts(refused).contains(STATION));
		assertTrue(verify(auth, R.id.button_returnsave, phone) instanceof AdminRepaySucceedActivity);
		assertTrue(verify(auth, R.id.button_returnsave, phone) instanceof AdminFailureActivity);
	}

	@Test
	public void adminScreensCheckThePhoneBeforeAsking() {
		AppHost.backend();
		// Both entry screens get the extra type "1" and the same checks.
		for (Class<? extends Activity> type : new Class[] { AdminBorrowUmbrellaActivity.class, AdminRepayUmbrellaActivity.class }) {
			Activity check = Robolectric.buildActivity(type, new Intent().putExtra("type", "1")).setup().get();
			// An empty phone number and a six-digit number each produce their own toast.
			String[][] cases = { { "", "请输入手机号！" }, { "139772", "请输入正确手机号！" } };
			for (String[] c : cases) {
				assertEquals(c[1], AppHost.toastAfter(check, R.id.button_save, R.id.et_phone, c[0]));
			}
			// Neither rejected input moved on to another screen.
			assertNull(shadowOf(check).getNextStartedActivity());
		}
	}
}
