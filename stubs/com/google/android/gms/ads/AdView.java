/*
 * Stand-in for the mobile ads SDK's banner view, which no registry here serves. It is a plain,
 * empty View that layouts can place; loadAd serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
