/*
 * Supplies the AdRequest that AdViewController loads on each reload.
 */
package net.zalsatia.tiffviewer.ads.model;

import com.google.android.gms.ads.AdRequest;

public interface IAdRequestFactory {
    AdRequest create();
}
