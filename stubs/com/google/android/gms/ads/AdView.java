// Stand-in for Google's Mobile Ads SDK, which is not served here. There is no ad network: loadAd
// reports a loaded blank ad to the listener on the main looper, and the view draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loading;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(MobileAds.TAG, "AdView.loadAd: " + adRequest);
        loading = true;
        handler.post(() -> {
            if (!destroyed && loading) {
                loading = false;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void resume() {
        Log.i(MobileAds.TAG, "AdView.resume");
    }

    public void pause() {
        Log.i(MobileAds.TAG, "AdView.pause");
    }

    public void destroy() {
        Log.i(MobileAds.TAG, "AdView.destroy");
        destroyed = true;
        loading = false;
    }
}
