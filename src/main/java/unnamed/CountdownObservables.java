package unnamed;

import java.util.concurrent.TimeUnit;

public class CountdownObservables {

	/**
	 * Negative input counts from 0. Values are start minus the tick index: for 10, ticks 0 to 10
	 * give 10 down to 0, which is why seconds + 1 is passed.
	 */
	public static aoi<Integer> countdown(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		final int start = seconds;
		return aoi.a(0L, 1L, TimeUnit.SECONDS)
				.b(aoq.a())
				.a(aoq.a())
				.a(new ape<Long, Integer>() {
					@Override
					public Integer a(Long increment) {
						return start - increment.intValue();
					}
				})
				.a(seconds + 1);
	}
}
