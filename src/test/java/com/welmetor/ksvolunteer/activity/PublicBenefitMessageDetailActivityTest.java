/*
 * Opens the article detail screen with a title extra and a Gson-built PublicBenefitNewsBean. It
 * checks that the header, the article title, and the date and time split from the time field are
 * shown, and how the share panel opens and closes.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.PublicBenefitNewsBean;

@RunWith(RobolectricTestRunner.class)
public class PublicBenefitMessageDetailActivityTest {

	/** 标题、日期、时间；分享面板：空白处收起，分享出错时留着，完成时收起 */
	@Test
	public void showsArticleAndSharePanel() {
		PublicBenefitNewsBean bean = new Gson().fromJson(
				"{\"title\":\"志愿服务条例\",\"time\":\"2024-05-06 07:08:09\",\"content\":\"<p>条例</p>\"}", PublicBenefitNewsBean.class);
		Activity det = Robolectric.buildActivity(PublicBenefitMessageDetailActivity.class, new Intent()
				.putExtra("Title", "政策法规").putExtra("public_benefit_newsbean", bean)).setup().get();
		// The time 2024-05-06 07:08:09 is shown as the date plus hours and minutes, so the seconds
		// are dropped.
		assertTrue(AppHost.visibleTexts(det).containsAll(java.util.Arrays.asList("政策法规", "志愿服务条例", "2024-05-06", "07:08")));
		View panel = det.findViewById(R.id.llShare);
		det.findViewById(R.id.flRight).performClick();
		assertTrue(panel.isShown());
		// Tapping the blank area outside the buttons hides the panel.
		det.findViewById(R.id.vmissbottom).performClick();
		assertFalse(panel.isShown());

		det.findViewById(R.id.flRight).performClick();
		// Shares fail by default, so after the failure toast the panel stays open.
		det.findViewById(R.id.btnShareToWX).performClick();
		AppHost.waitFor(() -> "分享失败，请您稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(panel.isShown());
		ShareSDK.setShareResultForTest(true);
		try {
			det.findViewById(R.id.btnShareToWXF).performClick();
			AppHost.waitFor(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(panel.isShown());
		} finally {
			ShareSDK.setShareResultForTest(false);
		}
		// Hidden here means View.GONE, not just not shown.
		assertEquals(View.GONE, panel.getVisibility());
	}
}
