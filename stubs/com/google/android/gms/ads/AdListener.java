/* Stand-in for Google Mobile Ads (not served here): nothing fills unless a test's own call says so. */
package com.google.android.gms.ads;

/** Callbacks under the names the app's code uses: C closed, H/J/K/x the other ad events. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void C() {
    }

    public void H() {
    }

    public void J() {
    }

    public void K() {
    }

    public void x() {
    }
}
