/*
 * Runnable that asks the activity's interstitial ad to load a request, but only when Google Play
 * services report SUCCESS; otherwise nothing is requested.
 */
package com.pritera.cut.clothes;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

class AdLoadTask implements Runnable {
    final CutClothesGameActivity activity;

    AdLoadTask(CutClothesGameActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity.getBaseContext()) == ConnectionResult.SUCCESS) {
            // The two registered test devices get test ads instead of live ones.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("E4A10D3D8BE84CD9500A362F8CED6439")
                    .addTestDevice("B332E3F1145F80EC92D66DD9051D6FCB")
                    .build();

            activity.interstitialAd.loadAd(adRequest);
        }
    }
}
