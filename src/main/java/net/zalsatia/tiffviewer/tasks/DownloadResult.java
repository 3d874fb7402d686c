/*
 * Immutable outcome of one DownloadAsyncTask run: the params used, any exception caught, whether
 * the task was cancelled, and the elapsed time.
 */
package net.zalsatia.tiffviewer.tasks;

import android.support.annotation.NonNull;

/**
 * Download execution result.
 */
public class DownloadResult
{
	/**
	 * Null when the task ran with no arguments.
	 */
	private final DownloadParams params;
	/**
	 * Null on success and on a plain cancel.
	 */
	private final Exception exception;
	private final boolean canceled;
	/**
	 * Milliseconds, measured with SystemClock.elapsedRealtime; null when onCancelled builds the
	 * result itself.
	 */
	private final Long downloadDuration;

	public DownloadResult(DownloadParams params, Exception exception, boolean canceled, Long downloadDuration)
	{
		this.params = params;
		this.exception = exception;
		this.canceled = canceled;
		this.downloadDuration = downloadDuration;
	}

	public DownloadParams getParams()
	{
		return params;
	}

	public Exception getException()
	{
		return exception;
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	public long getDownloadDuration()
	{
		return downloadDuration;
	}

	@NonNull
	@Override
	public String toString()
	{
		return "DownloadResult{" +
			"params=" + params +
			", exception=" + exception +
			", canceled=" + canceled +
			", downloadDuration=" + downloadDuration +
			'}';
	}
}
