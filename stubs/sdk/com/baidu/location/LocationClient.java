// 替身：百度定位 SDK 的 LocationClient（定位设备）。位置取自系统属性 ksvolunteer.latitude /
// ksvolunteer.longitude（百度经纬度），地址取自 ksvolunteer.address（只在参数要求地址 "all" 时给出）；
// 没有设置位置时报告定位失败（结果码 62）。结果在 start() 或 requestLocation() 之后
// 经主线程 Handler 送给注册的监听器，每次只送一次，不做周期定位。
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private Handler handler = new Handler(Looper.getMainLooper());
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	/** 已经排队、还没送出的定位 */
	private boolean pending;

	public LocationClient(Context context) {
	}

	/**
	 * The key is ignored in this stub, whereas the Baidu client uses it to authorize location
	 * requests.
	 */
	public void setAK(String key) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 返回 0 表示已发起定位，1 表示还没有 start() */
	public int requestLocation() {
		// Only 0 and 1 are returned here; the Baidu client uses further codes, for example when no
		// listener is registered.
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	private void report() {
		if (pending) {
			return;
		}
		pending = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				// 送出前已 stop() 的不再送
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation locate() {
		String lat = System.getProperty("ksvolunteer.latitude");
		String lng = System.getProperty("ksvolunteer.longitude");
		if (lat == null || lng == null) {
			return new BDLocation(62, Double.MIN_VALUE, Double.MIN_VALUE, null);
		}
		String addr = "all".equals(option.addrType) ? System.getProperty("ksvolunteer.address") : null;
		return new BDLocation(161, Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()), addr);
	}
}
