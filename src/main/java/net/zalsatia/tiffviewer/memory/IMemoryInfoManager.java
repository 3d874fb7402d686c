/*
 * Declares the memory queries that MemoryInfoManager answers from the system ActivityManager.
 */
package net.zalsatia.tiffviewer.memory;

import android.app.ActivityManager;

public interface IMemoryInfoManager {
    int getMemoryClass();

    int getLargeMemoryClass();

    ActivityManager.MemoryInfo getMemoryInfo();

    boolean isLowRamDevice();
}
