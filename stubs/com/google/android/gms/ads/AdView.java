package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad view of play-services-ads, which no registry here serves and which is not
 * rebuilt: a plain empty View that SelectedMember's field compiles against. It shows no ads.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
