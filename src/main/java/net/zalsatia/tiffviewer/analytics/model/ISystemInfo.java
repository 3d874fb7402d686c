/*
 * Read-only device snapshot covering the CPU ABI, memory figures, memory classes, low-RAM flag and
 * external storage state; SystemInfo implements it.
 */
package net.zalsatia.tiffviewer.analytics.model;

public interface ISystemInfo {
    String getCpuAbi();

    long getTotalMemory();

    long getAvailableMemory();

    long getAvailableMemoryThreshold();

    int getMemoryClass();

    int getLargeMemoryClass();

    boolean isLowRamDevice();

    String getExternalStorageState();
}
