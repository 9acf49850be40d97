package unnamed;

/**
 * Called when the user taps "retry" on a LoadingStateView.
 */
public interface RetryListener {

    void onRetry();
}
