/*
 * Two-outcome callback: success receives the response text, failure receives nothing.
 */
package unnamed;

public interface ResponseCallback {
    void onSuccess(String response );
    void onFailure();
}
