/*
 * Checks ServiceNotiBean.constractList on JSON arrays. Each object becomes a bean in array order
 * and an empty array gives an empty list. An object missing "time" raises SystemException, and an
 * element that is not an object raises JSONException.
 */
package com.welmetor.ksvolunteer.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welmetor.ksvolunteer.SystemException;

/** 服务公告recordList的解析 */
@RunWith(RobolectricTestRunner.class)
public class ServiceNotiBeanTest {

	@Test
	public void parsesEveryNoticeInOrder() throws Exception {
		ArrayList<ServiceNotiBean> list = ServiceNotiBean.constractList(new JSONArray(
				"[{\"title\":\"公告一\",\"time\":\"2015-06-01 09:30:00\",\"detail\":\"<p>一</p>\"},"
						+ "{\"title\":\"公告二\",\"time\":\"2015-06-02 10:00:00\",\"detail\":\"<p>二</p>\"}]"));
		assertEquals(2, list.size());
		assertEquals("公告一", list.get(0).getTitle());
		assertEquals("2015-06-01 09:30:00", list.get(0).getTime());
		assertEquals("<p>一</p>", list.get(0).getDetail());
		assertEquals("公告二", list.get(1).getTitle());
		// An empty array yields an empty list rather than null or an exception.
		assertEquals(0, ServiceNotiBean.constractList(new JSONArray("[]")).size());
	}

	@Test
	public void noticeWithoutTimeRaisesSystemException() throws Exception {
		try {
			// The first element is complete and only the second lacks "time", yet the whole call
			// must throw instead of returning a partial list.
			ServiceNotiBean.constractList(new JSONArray(
					"[{\"title\":\"公告一\",\"time\":\"2015-06-01 09:30:00\",\"detail\":\"一\"},"
							+ "{\"title\":\"公告二\",\"detail\":\"二\"}]"));
			// Reaching fail() means no exception was thrown.
			fail();
		} catch (SystemException e) {
		}
	}

	@Test
	public void itemThatIsNotAnObjectRaisesJSONException() throws Exception {
		try {
			// A bare string element is not an object and must surface as JSONException.
			ServiceNotiBean.constractList(new JSONArray("[\"公告\"]"));
			fail();
		} catch (JSONException e) {
		}
	}
}
