// Stand-in for the ads SDK's LoadAdError (the ads service is not rebuilt here).
package com.google.android.gms.ads;

/**
 * Has no code or message, unlike the SDK's class.
 */
public class LoadAdError {
}
