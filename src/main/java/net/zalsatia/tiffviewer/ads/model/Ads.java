package net.zalsatia.tiffviewer.ads.model;

/**
 * Prefixes are prepended to ad event names, e.g. "fd_inter_" + "ad_loaded" gives
 * "fd_inter_ad_loaded".
 */
public class Ads {
    /** Префикс для основного баннера */
    public static final String PREFIX_MAIN_BANNER = "";

    /** Префикс для межстраничной рекламы диалога выбора файла */
    public static final String PREFIX_FILE_DIALOG_INTERSTITIAL = "fd_inter_";
}
