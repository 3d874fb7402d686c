/*
 * Immutable bundle of the source Uri, destination file and optional performance trace that
 * DownloadAsyncTask reads. Nothing is validated here; a null destination makes the task skip
 * copying entirely.
 */
package net.zalsatia.tiffviewer.tasks;

import android.net.Uri;

import java.io.File;

import net.zalsatia.tiffviewer.analytics.model.IPerformanceTrace;

/**
 * Download execution parameters.
 */
public class DownloadParams
{
	private final Uri sourceUri;
	private final File destinationFile;
	/**
	 * May be null; the task then skips the start and stop calls.
	 */
	private final IPerformanceTrace performanceTrace;

	public DownloadParams(Uri sourceUri, File destinationFile, IPerformanceTrace performanceTrace)
	{
		this.sourceUri = sourceUri;
		this.destinationFile = destinationFile;
		this.performanceTrace = performanceTrace;
	}

	public Uri getSourceUri()
	{
		return sourceUri;
	}

	public File getDestinationFile()
	{
		return destinationFile;
	}

	public IPerformanceTrace getPerformanceTrace()
	{
		return performanceTrace;
	}
}
