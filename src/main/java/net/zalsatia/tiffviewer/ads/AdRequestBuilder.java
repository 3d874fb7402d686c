/*
 * Builds the ad request used for every banner load. It registers four device hashes as test
 * devices, so those devices receive test ads rather than live ones.
 */
package net.zalsatia.tiffviewer.ads;

import com.google.android.gms.ads.AdRequest;

public class AdRequestBuilder {
    public static AdRequest createAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("2A5BACBBCB71A3D841211EE8C02B5CAF")
                .addTestDevice("5020FFF424405C937C315630700604EA")
                .addTestDevice("7997F120D6E652386918549EF62F0D70")
                .build();
    }
}
