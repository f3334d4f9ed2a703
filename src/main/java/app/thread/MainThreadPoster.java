/*
 * Queues runnables on the main thread through a shared Handler bound to the main Looper.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Stores a main thread handler.
 */
public class MainThreadPoster {
	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static final boolean postToMain(Runnable runnable) {
		Handler handler = mainHandler;
		// Returns false when mainHandler is null; otherwise returns the result of Handler.post.
		return handler != null && handler.post(runnable);
	}
}
