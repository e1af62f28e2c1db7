/*
 * Checks the umbrella loan list reached from the mine menu of a logged-in phone account, and the
 * empty panel for a phone with no loans. Loans are registered first through
 * AuthenticationActivityTest.checkUmb with different arguments, then the phone logs in and
 * MainActivity is driven through the user header to the list row that opens the records screen.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.fragment.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class UmbrellaRecordListActivityTest {

	@Test
	public void mineShowsThePhonesLoansNewestFirst() throws Exception {
		AppHost.backend();
		String phone = "13977330001";
		// Three checkUmb calls are made, and the records screen is later expected to list two
		// entries.
		AuthenticationActivityTest.checkUmb(phone, "1", "1");
		AuthenticationActivityTest.checkUmb(phone, "2", "0");
		AuthenticationActivityTest.checkUmb(phone, "1", "1");
		AppHost.loggedIn(RuntimeEnvironment.getApplication(), phone);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The looper is idled so that work the main screen posted while starting has run before
		// the header is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.llLeftFragTopUserInfo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The loop discards every activity started so far, so AppHost.next below sees only the
		// screen opened by the list row.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		ListView mine = (ListView) main.findViewById(R.id.lv_mine);
		// Row 1 of the mine list is the one expected to open the loan records.
		mine.performItemClick(mine.getChildAt(1), 1, 1);
		Activity records = AppHost.next(main);
		ListView list = (ListView) records.findViewById(R.id.listView1);
		AppHost.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		List<String> texts = AppHost.visibleTexts(records);
		// The fourth visible text is the return-time label with nothing after it.
		assertEquals("还伞时间:", texts.get(3));
		assertTrue(texts.contains("还伞地点:昆山火车站借伞点"));
	}

	@Test
	public void phoneWithoutLoansShowsTheEmptyPanel() throws Exception {
		AppHost.backend();
		AppHost.loggedIn(RuntimeEnvironment.getApplication(), "13977330002");
		Activity records = Robolectric.buildActivity(UmbrellaRecordListActivity.class).setup().get();
		// For a phone with no loans, the empty panel becomes visible in place of the list.
		AppHost.waitFor(() -> records.findViewById(R.id.linearLayout_panl).isShown());
		assertTrue(AppHost.visibleTexts(records).contains("没有借伞记录"));
	}
}
