/* Stand-in for Google Mobile Ads: the state that initialisation reports (no adapters here). */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
