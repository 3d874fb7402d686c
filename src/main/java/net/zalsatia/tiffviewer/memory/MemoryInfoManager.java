/*
 * Answers memory queries by forwarding them to the ActivityManager system service. The service is
 * looked up once in the constructor and kept for the object's lifetime, so the context is not
 * held.
 */
package net.zalsatia.tiffviewer.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityManagerCompat;

public class MemoryInfoManager implements IMemoryInfoManager {
    private final ActivityManager activityManager;

    public MemoryInfoManager(@NonNull Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public int getMemoryClass() {
        return activityManager.getMemoryClass();
    }

    @Override
    public int getLargeMemoryClass() {
        return activityManager.getLargeMemoryClass();
    }

    @Override
    public ActivityManager.MemoryInfo getMemoryInfo() {
        // A fresh MemoryInfo is filled on each call, so every result is a separate snapshot that
        // callers may keep.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        return memoryInfo;
    }

    @Override
    public boolean isLowRamDevice() {
        // ActivityManagerCompat also answers on API levels where ActivityManager lacks
        // isLowRamDevice.
        return ActivityManagerCompat.isLowRamDevice(activityManager);
    }
}
