/*
 * Inert trace returned by DumbAnalyticsClient; start and stop do nothing.
 */
package net.zalsatia.tiffviewer.analytics.dumb;

import net.zalsatia.tiffviewer.analytics.model.IPerformanceTrace;

public class DumbPerformanceTrace implements IPerformanceTrace {
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
