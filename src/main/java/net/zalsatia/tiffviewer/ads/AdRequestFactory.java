/*
 * Default IAdRequestFactory: it delegates to AdRequestBuilder, so each create() returns a freshly
 * built request.
 */
package net.zalsatia.tiffviewer.ads;

import com.google.android.gms.ads.AdRequest;

import net.zalsatia.tiffviewer.ads.model.IAdRequestFactory;

public class AdRequestFactory implements IAdRequestFactory
{
    @Override
    public AdRequest create() {
        return AdRequestBuilder.createAdRequest();
    }
}
