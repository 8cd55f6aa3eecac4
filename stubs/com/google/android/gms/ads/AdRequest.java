// Stand-in for the ads SDK's AdRequest (the ads service is not rebuilt here): an empty request.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        /** Builds the request. */
        public AdRequest d() {
            // The SDK's builder can add keywords and extras; this one always builds an empty
            // request.
            return new AdRequest();
        }
    }
}
