// Stand-in for the ad service's set-up: initialising it does nothing, as no ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
