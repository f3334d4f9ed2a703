/*
 * Notified by handleSkuDetails once a response with code 0 has been cached.
 */
package app.billing;

public interface SkuDetailsCallback {

    void onComplete();
}
