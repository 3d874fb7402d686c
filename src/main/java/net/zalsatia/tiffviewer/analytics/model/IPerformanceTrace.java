/*
 * Trace handle with start and stop operations, created by the analytics client.
 */
package net.zalsatia.tiffviewer.analytics.model;

public interface IPerformanceTrace {
    void start();

    void stop();
}
