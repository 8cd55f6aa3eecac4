// Stand-in for the ads SDK's InterstitialAd (the ads service is not rebuilt here): a request
// loads at once; showing it uses it up, and its close reaches the listener's f() later on the
// main looper, as a person closing the ad would.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void i() {
        loaded = false;
        // Shows nothing and closes itself on the next main-looper turn; the SDK waits for the user
        // to close the ad.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adListener.f();
            }
        });
    }
}
