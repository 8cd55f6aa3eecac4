// Stand-in for the ads SDK's AdSize (the ads service is not rebuilt here): an anchored banner size.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** A banner for the given width in dp, with the standard 50 dp height. */
    public static AdSize a(Context context, int width) {
        // Ignores the width and always gives 50 dp; the SDK's anchored sizes depend on it.
        return new AdSize(50);
    }

    public int getHeight() {
        return height;
    }
}
