/*
 * Opens main-menu entry 2 and walks six organisation rows. For each row it checks the count text
 * where the row has one, opens the detail screen and compares its list with the row's string-array
 * resource, item by item in order. Each detail screen must also show "组织详情" as its first text.
 */
package com.welmetor.ksvolunteer.fragment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;

@RunWith(RobolectricTestRunner.class)
public class ContentLeRenFamilyFragmentTest {

	@Test
	public void menuShowsGroupSizesAndEachGroupListsItsOrganizations() {
		AppHost.backend();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.menu(main, 2);
		// Each entry holds the row to click, the string array listing its organisations and the id
		// of its count text, or 0 when the row shows no count.
		int[][] rows = { { R.id.rlAssociationBranch, R.array.kunshan_volunteer_branch, R.id.tvAssociationBranchCount },
				{ R.id.rlServiceTeam, R.array.service_team, R.id.tvServiceTeamCount }, { R.id.rlTownArea, R.array.town_area, 0 },
				{ R.id.rlSysteml, R.array.system, 0 }, { R.id.rlCompany, R.array.company, 0 },
				{ R.id.rlProfessionalVolunteersGroup, R.array.professional_volunteers_group, R.id.tvServiceCount } };
		for (int[] row : rows) {
			String[] names = main.getResources().getStringArray(row[1]);
			if (row[2] != 0) {
				// The count text is the array length followed by "个", so an array of 12 names must
				// read "12个".
				assertEquals(names.length + "个", ((TextView) main.findViewById(row[2])).getText().toString());
			}
			main.findViewById(row[0]).performClick();
			// Each click must start the detail screen. The loop goes on from the same main screen
			// for the next row.
			Activity detail = AppHost.next(main);
			ListAdapter list = ((ListView) detail.findViewById(R.id.lvOrganizationDetail)).getAdapter();
			assertEquals(names.length, list.getCount());
			for (int i = 0; i < names.length; i++) {
				assertEquals(names[i], list.getItem(i));
			}
			assertEquals("组织详情", AppHost.visibleTexts(detail).get(0));
		}
	}
}
