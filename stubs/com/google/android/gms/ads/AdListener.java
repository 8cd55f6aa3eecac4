// Stand-in for the ads SDK's AdListener (the ads service is not rebuilt here). f() is called when
// an interstitial is closed; the other callbacks are never called by this stand-in.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was closed. */
    public void f() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void j() {
    }

    public void k() {
    }

    public void l() {
    }

    public void n() {
    }
}
