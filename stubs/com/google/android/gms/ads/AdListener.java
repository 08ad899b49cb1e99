/*
 * Stand-in for the mobile ads SDK's ad listener, which no registry here serves. The stand-in never
 * loads an ad, so onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
