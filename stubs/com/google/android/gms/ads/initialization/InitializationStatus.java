// Stand-in for the ads SDK's InitializationStatus (the ads service is not rebuilt here).
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's adapter status map.
 */
public interface InitializationStatus {
}
