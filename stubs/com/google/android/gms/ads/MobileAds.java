// Stand-in for the ads SDK, which is not served here: it loads no ad, so the banner stays hidden.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
