/*
 * Reports a progress percentage together with an online version number.
 */
package unnamed;

public interface ProgressCallback {
    void onProgress( float progressPercent,int onlineVersion);


}
