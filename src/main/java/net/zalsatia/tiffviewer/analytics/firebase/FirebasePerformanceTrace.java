package net.zalsatia.tiffviewer.analytics.firebase;

import com.google.firebase.perf.metrics.Trace;

import net.zalsatia.tiffviewer.analytics.model.IPerformanceTrace;

/**
 * IPerformanceTrace over a Firebase trace.
 */
public class FirebasePerformanceTrace implements IPerformanceTrace {
    private final Trace trace;

    public FirebasePerformanceTrace(Trace trace) {
        this.trace = trace;
    }

    @Override
    public void start() {
        trace.start();
    }

    @Override
    public void stop() {
        trace.stop();
    }
}
