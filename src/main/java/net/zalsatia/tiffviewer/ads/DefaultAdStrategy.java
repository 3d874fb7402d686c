package net.zalsatia.tiffviewer.ads;

import net.zalsatia.tiffviewer.ads.model.IAdStrategy;

/**
 * Shows the banner when it is enabled and an ad has loaded; a failed load hides it.
 */
public class DefaultAdStrategy implements IAdStrategy {
    private boolean enabled;
    private boolean loading;
    private boolean adLoaded;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onAdRequested() {
    }

    @Override
    public void onAdLoaded() {
        adLoaded = true;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        adLoaded = false;
    }

    @Override
    public boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    public boolean resolveVisibility() {
        return enabled && adLoaded;
    }
}
