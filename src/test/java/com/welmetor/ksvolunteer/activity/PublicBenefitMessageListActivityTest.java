/*
 * Tests the public-benefit news list opened from the home screen. The first category pages 20 rows
 * and then 21, and each row opens its own article through the public_benefit_newsbean extra.
 * Switching categories reloads the list and resets the footer, and paging also works by scrolling.
 * Picking a row in the policy category opens a detail screen that shows the category and article
 * titles. Row counts subtract 2 from getCount for the list's header and footer entries.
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

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.PublicBenefitNewsBean;
import com.welmetor.ksvolunteer.fragment.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PublicBenefitMessageListActivityTest {

	/** 点第 position 行，返回打开的文章的标题 */
	private static String opened(Activity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.listView_public);
		// A null view is enough for the click. Position 0 is taken by the header, so position 1 is
		// the first article.
		lv.performItemClick(null, position, position);
		return ((PublicBenefitNewsBean) shadowOf(list).getNextStartedActivity()
				.getSerializableExtra("public_benefit_newsbean")).getTitle();
	}

	/** 从首页"公益讯息"进入：社会热点分页到 pageSum，每行打开自己的文章，切换类别后可再分页，点一条看详情 */
	@Test
	public void pagesTabsAndOpensDetail() {
		AppHost.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llPublicBenefitMessage).performClick();
		Activity list = AppHost.next(main);
		ListView lv = (ListView) list.findViewById(R.id.listView_public);
		// The first page of the first category holds 20 articles.
		AppHost.waitFor(() -> lv.getAdapter() != null && lv.getCount() - 2 == 20);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// One footer click loads the last article, making 21 in total, and the hint then reads
		// 无更多数据.
		AppHost.waitFor(() -> lv.getCount() - 2 == 21);
		TextView footer = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals("无更多数据", footer.getText().toString());
		assertEquals("社会热点 01", opened(list, 1));
		// Position 21 is the 21st article because the header takes position 0.
		assertEquals("社会热点 21", opened(list, 21));

		list.findViewById(R.id.llModel).performClick();
		// This category has only 2 articles, so its single page already shows the end-of-data
		// hint.
		AppHost.waitFor(() -> lv.getCount() - 2 == 2);
		assertTrue(AppHost.visibleTexts(list).contains("服务榜样：社区里的爱心厨房"));
		assertEquals("无更多数据", footer.getText().toString());
		list.findViewById(R.id.llSocietyNews).performClick();
		// Going back to the first category starts again at page one with 20 rows and the 查看更多
		// hint.
		AppHost.waitFor(() -> lv.getCount() - 2 == 20);
		assertEquals("查看更多", footer.getText().toString());
		AppHost.scrollToEnd(lv);
		AppHost.waitFor(() -> lv.getCount() - 2 == 21);
		list.findViewById(R.id.llPolicy).performClick();
		AppHost.waitFor(() -> AppHost.visibleTexts(list).contains("志愿服务条例"));

		// Position 1 is the first policy article; the detail screen shows both the category title
		// and the article title.
		lv.performItemClick(null, 1, 1);
		List<String> detail = AppHost.visibleTexts(AppHost.next(list));
		assertTrue(detail.toString(), detail.contains("政策法规") && detail.contains("志愿服务条例"));
	}
}
