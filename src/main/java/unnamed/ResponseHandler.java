/*
 * Callback used by HttpHelper; success must be handled, while failure defaults to doing nothing.
 */
package unnamed;

public abstract  class ResponseHandler {
    public abstract void onSuccess(String response );
    public void onFailure(){

    }

}
