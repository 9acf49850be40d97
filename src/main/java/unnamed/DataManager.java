/*
 * A lazily created singleton that owns a single-thread executor. Every task passed to execute runs
 * in submission order on one thread named "DataManager".
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the app's background work (profile fetches after login) one task after another.
 */
public class DataManager {

	private static DataManager instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable task) {
			Thread thread = new Thread(task, "DataManager");
			// A daemon thread does not keep the process's JVM alive.
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
