/*
 * Gathers a one-time SystemInfo snapshot for a context. The CPU ABIs come from Build; the memory
 * class, large memory class, low-RAM flag and ActivityManager.MemoryInfo come from a fresh
 * MemoryInfoManager; and the external storage state comes from Environment. Nothing is cached, so
 * each call reflects the memory available at that moment.
 */
package net.zalsatia.tiffviewer.analytics.middle;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import net.zalsatia.tiffviewer.analytics.model.ISystemInfo;
import net.zalsatia.tiffviewer.analytics.model.ISystemInfoFactory;
import net.zalsatia.tiffviewer.memory.MemoryInfoManager;

public class SystemInfoFactory implements ISystemInfoFactory {

    @Override
    public ISystemInfo createSystemInfo(Context context) {
        MemoryInfoManager memoryInfoManager = new MemoryInfoManager(context);
        String cpuAbi = getCpuAbi();
        int memoryClass = memoryInfoManager.getMemoryClass();
        int largeMemoryClass = memoryInfoManager.getLargeMemoryClass();
        boolean isLowRamDevice = memoryInfoManager.isLowRamDevice();
        ActivityManager.MemoryInfo memoryInfo = memoryInfoManager.getMemoryInfo();
        String externalStorageState = getExternalStorageState();

        return new SystemInfo(
                cpuAbi,
                memoryInfo.totalMem,
                memoryInfo.availMem,
                memoryInfo.threshold,
                memoryClass,
                largeMemoryClass,
                isLowRamDevice,
                externalStorageState);
    }

    /**
     * Joins Build.CPU_ABI and Build.CPU_ABI2 with "; ". When the second ABI is null or empty, it
     * drops the separator and gives just the primary ABI.
     */
    private static String getCpuAbi() {
        StringBuilder cpuAbi = new StringBuilder();
        cpuAbi.append(Build.CPU_ABI);
        if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
            cpuAbi.append("; ").append(Build.CPU_ABI2);
        }
        return cpuAbi.toString();
    }

    private static String getExternalStorageState() {
        try {
            return Environment.getExternalStorageState();
        } catch (Exception e) {
            return null;
        }
    }
}
