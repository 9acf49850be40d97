// Stand-in for Baidu's location SDK LocationClient (not served). There is no location service here:
// a started client reports a location only when a test or run hands one in through the test-only
// static LocationClient.deliver(BDLocation); otherwise nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final List<LocationClient> started = new ArrayList<LocationClient>();

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	/** Test/run hook only: every started client reports this location to its listeners. */
	public static void deliver(final BDLocation location) {
		final List<LocationClient> clients;
		synchronized (started) {
			clients = new ArrayList<LocationClient>(started);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (LocationClient c : clients) {
					if (c.isStarted()) {
						for (BDLocationListener l : new ArrayList<BDLocationListener>(c.listeners)) {
							l.onReceiveLocation(location);
						}
					}
				}
			}
		});
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		synchronized (started) {
			if (!started.contains(this)) {
				started.add(this);
			}
		}
	}

	public void stop() {
		synchronized (started) {
			started.remove(this);
		}
	}

	public boolean isStarted() {
		synchronized (started) {
			return started.contains(this);
		}
	}
}
