/*
 * Emits a per-second countdown on the main thread, from seconds down to 0, then completes. For 3
 * it emits 3,2,1,0. Negative input is clamped to 0, giving one 0.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class CountdownObservables {

	public static Observable<Integer> countdown(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		final int start = seconds;
		return Observable.interval(0L, 1L, TimeUnit.SECONDS)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<Long, Integer>() {
					@Override
					public Integer call(Long increment) {
						return start - increment.intValue();
					}
				})
				.take(seconds + 1);
	}
}
