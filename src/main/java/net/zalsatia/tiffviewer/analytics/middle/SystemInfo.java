/*
 * Immutable snapshot of device facts, filled once through the constructor as SystemInfoFactory
 * does, and read back through the ISystemInfo getters with no further computation.
 */
package net.zalsatia.tiffviewer.analytics.middle;

import net.zalsatia.tiffviewer.analytics.model.ISystemInfo;

public class SystemInfo implements ISystemInfo {

    /**
     * Primary ABI, followed by "; " and the secondary ABI when the factory found one, for example
     * "arm64-v8a; armeabi-v7a".
     */
    private final String cpuAbi;
    /**
     * The three memory figures come from the totalMem, availMem and threshold fields of
     * ActivityManager.MemoryInfo, so they are byte counts.
     */
    private final long totalMemory;
    private final long availableMemory;
    private final long availableMemoryThreshold;
    /**
     * Memory class values are passed through from MemoryInfoManager without conversion.
     */
    private final int memoryClass;
    private final int largeMemoryClass;
    private final boolean isLowRamDevice;
    /**
     * Null when reading the storage state threw in the factory, so callers must handle null.
     */
    private final String externalStorageState;

    public SystemInfo(String cpuAbi,
               long totalMemory,
               long availableMemory,
               long availableMemoryThreshold,
               int memoryClass,
               int largeMemoryClass,
               boolean isLowRamDevice,
               String externalStorageState) {

        this.cpuAbi = cpuAbi;
        this.totalMemory = totalMemory;
        this.availableMemory = availableMemory;
        this.availableMemoryThreshold = availableMemoryThreshold;
        this.memoryClass = memoryClass;
        this.largeMemoryClass = largeMemoryClass;
        this.isLowRamDevice = isLowRamDevice;
        this.externalStorageState = externalStorageState;
    }

    @Override
    public String getCpuAbi() {
        return cpuAbi;
    }

    @Override
    public long getTotalMemory() {
        return totalMemory;
    }

    @Override
    public long getAvailableMemory() {
        return availableMemory;
    }

    @Override
    public long getAvailableMemoryThreshold() {
        return availableMemoryThreshold;
    }

    @Override
    public int getMemoryClass() {
        return memoryClass;
    }

    @Override
    public int getLargeMemoryClass() {
        return largeMemoryClass;
    }

    @Override
    public boolean isLowRamDevice() {
        return isLowRamDevice;
    }

    @Override
    public String getExternalStorageState() {
        return externalStorageState;
    }
}
