/*
 * Drives one banner AdView through load, visibility and lifecycle. tryReloadAd gets a request from
 * IAdRequestFactory, installs a listener and starts the load. Each load outcome is recorded in the
 * IAdStrategy first. updateVisibility then feeds the enabled flag and the view's loading state
 * into that strategy and publishes its verdict through a single-live event that observers
 * subscribe to. The host forwards resume, pause and destroy here, and after destroy the view
 * reference is dropped.
 */
package net.zalsatia.tiffviewer.ads;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.IdRes;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import net.zalsatia.tiffviewer.ads.model.IAdRequestFactory;
import net.zalsatia.tiffviewer.ads.model.IAdStrategy;
import net.zalsatia.tiffviewer.log.AppLog;
import net.zalsatia.tiffviewer.util.SingleLiveEvent;

public class AdViewController {
    /**
     * Not final because onActivityDestroyed clears it. It may also be null when the id lookup
     * finds no view, which the lifecycle methods check for.
     */
    private AdView adView;
    private final IAdStrategy adStrategy;
    private final IAdRequestFactory adRequestFactory;
    private final AdListener adListener;
    private final SingleLiveEvent<Boolean> changeAdVisibilityEvent = new SingleLiveEvent<>();
    /**
     * Held here and copied into the strategy only by updateVisibility, so setEnabled on its own
     * does not change what observers see.
     */
    private boolean enabled = false;

    public AdViewController(Activity activity, @IdRes int adViewId, @NonNull IAdStrategy adStrategy,
                            @NonNull IAdRequestFactory adRequestFactory, AdListener adListener) {
        adView = activity.findViewById(adViewId);

        this.adStrategy = adStrategy;
        this.adRequestFactory = adRequestFactory;
        this.adListener = adListener;
    }

    public AdViewController(@NonNull AdView adView, @NonNull IAdStrategy adStrategy,
                            @NonNull IAdRequestFactory adRequestFactory, AdListener adListener) {
        this.adView = adView;

        this.adStrategy = adStrategy;
        this.adRequestFactory = adRequestFactory;
        this.adListener = adListener;
    }

    /**
     * Returns true once the load has been started and false if any step throws; the exception is
     * logged. A null adView after onActivityDestroyed ends here as a NullPointerException.
     */
    public boolean tryReloadAd() {
        try {
            AppLog.d("AdViewController.tryReloadAd()");

            AdRequest adRequest = adRequestFactory.create();

            // Replaces any listener from an earlier reload. Each callback logs and then forwards
            // to the optional caller listener, so a null adListener only skips the forwarding.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    AppLog.d("AdListener.onAdClicked()");

                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    AppLog.d("AdListener.onAdClosed()");

                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    AppLog.d(String.format(Locale.US, "AdListener.onAdFailedToLoad(%d)", error));

                    // The strategy is updated before visibility is recomputed, so
                    // resolveVisibility sees the failure.
                    adStrategy.onAdFailedToLoad(error);
                    updateVisibility();

                    if (adListener != null) {
                        adListener.onAdFailedToLoad(error);
                    }
                }

                @Override
                public void onAdImpression() {
                    AppLog.d("AdListener.onAdImpression()");

                    if (adListener != null) {
                        adListener.onAdImpression();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    AppLog.d("AdListener.onAdLeftApplication()");

                    if (adListener != null) {
                        adListener.onAdLeftApplication();
                    }
                }

                @Override
                public void onAdLoaded() {
                    AppLog.d("AdListener.onAdLoaded()");

                    // Same order as on failure: record the load, recompute and publish visibility,
                    // then notify the caller.
                    adStrategy.onAdLoaded();
                    updateVisibility();

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdOpened() {
                    AppLog.d("AdListener.onAdOpened()");

                    if (adListener != null) {
                        adListener.onAdOpened();
                    }
                }
            });

            // The strategy learns of the request before the load starts, and the following
            // updateVisibility picks up the view's loading state.
            adStrategy.onAdRequested();

            adView.loadAd(adRequest);

            updateVisibility();

            return true;
        } catch (Exception e) {
            AppLog.e(String.format("AdViewController.tryReloadAd() error: %s", e.getMessage()), e);
            return false;
        }
    }

    /**
     * The strategy alone decides visibility. With enabled false, for example, it receives
     * setEnabled(false) and the view's isLoading(), and whatever resolveVisibility returns is
     * posted, even when it is unchanged.
     */
    public void updateVisibility() {
        adStrategy.setEnabled(enabled);
        adStrategy.setLoading(adView.isLoading());

        boolean visible = adStrategy.resolveVisibility();

        changeAdVisibilityEvent.call(visible);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAdLoaded() {
        return adStrategy.isAdLoaded();
    }

    /**
     * Only logs; nothing is set up at creation, so it reports false.
     */
    public boolean onActivityCreated() {
        AppLog.d("AdViewController.onActivityCreated()");

        return false;
    }

    /**
     * Returns true only when a view exists to resume; pause below follows the same rule.
     */
    public boolean onActivityResumed() {
        AppLog.d("AdViewController.onActivityResumed()");

        if (adView != null) {
            adView.resume();
            return true;
        }

        return false;
    }

    public boolean onActivityPaused() {
        AppLog.d("AdViewController.onActivityPaused()");

        if (adView != null) {
            adView.pause();
            return true;
        }

        return false;
    }

    /**
     * Detaches the view from its parent before destroying it. It then clears the field, so later
     * lifecycle calls return false instead of touching a destroyed view.
     */
    public boolean onActivityDestroyed() {
        AppLog.d("AdViewController.onActivityDestroyed()");

        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();

            if (parent != null) {
                parent.removeView(adView);
            }

            adView.destroy();
            adView = null;

            return true;
        }

        return false;
    }

    /**
     * Must be called on the main thread. The observer receives the booleans that updateVisibility
     * posts.
     */
    @MainThread
    public void observeChangeAdVisibilityEvent(LifecycleOwner owner,
                                               Observer<Boolean> observer) {
        changeAdVisibilityEvent.observe(owner, observer);
    }
}
