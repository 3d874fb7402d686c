/*
 * Copies bytes from a source Uri into a destination file on a background thread. It publishes the
 * written byte count after each chunk. It deletes the partial file on cancellation or failure, and
 * reports a DownloadResult through completedEvent from either onPostExecute or onCancelled. Only
 * the first DownloadParams is used. The optional performance trace is stopped only when the copy
 * finishes without cancellation or exception.
 */
package net.zalsatia.tiffviewer.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;

import java.io.File;

import net.zalsatia.tiffviewer.analytics.model.IPerformanceTrace;
import net.zalsatia.tiffviewer.io.ByteReader;
import net.zalsatia.tiffviewer.io.ByteReaderFactory;
import net.zalsatia.tiffviewer.io.BytesToFileCopier;
import net.zalsatia.tiffviewer.log.AppLog;
import net.zalsatia.tiffviewer.util.SimpleEvent;

public class DownloadAsyncTask extends AsyncTask<DownloadParams, DownloadProgress, DownloadResult>
{
	private static final String TAG = "DownloadAsyncTask";
	/**
	 * 64 * 1024 = 65536 bytes per copy step, used when no buffer size is given.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 64 * 1024;

	private Context context;
	private ByteReaderFactory byteReaderFactory;
	private SimpleEvent<DownloadResult> completedEvent;
	private SimpleEvent<DownloadProgress> progressEvent;
	private int bufferSize;
	/**
	 * Kept so onCancelled can still report the params if it receives a null result.
	 */
	private DownloadParams params;

	/**
	 * Only context and byteReaderFactory are required. Either event may be null, and its callbacks
	 * are then skipped.
	 */
	public DownloadAsyncTask(Context context, ByteReaderFactory byteReaderFactory, SimpleEvent<DownloadResult> completedEvent, SimpleEvent<DownloadProgress> progressEvent, int bufferSize)
	{
		if (context == null)
			throw new NullPointerException("Argument 'context' must not be null.");

		if (byteReaderFactory == null)
			throw new NullPointerException("Argument 'byteReaderFactory' must not be null.");

		AppLog.d(TAG, "DownloadAsyncTask.ctor()");
		this.context = context;
		this.byteReaderFactory = byteReaderFactory;
		this.completedEvent = completedEvent;
		this.progressEvent = progressEvent;
		this.bufferSize = bufferSize;
	}

	public DownloadAsyncTask(Context context, ByteReaderFactory byteReaderFactory, SimpleEvent<DownloadResult> completedEvent, SimpleEvent<DownloadProgress> progressEvent)
	{
		this(context, byteReaderFactory, completedEvent, progressEvent, DEFAULT_BUFFER_SIZE);
		AppLog.d(TAG, "DownloadAsyncTask.ctor2()");
	}

	@Override
	protected DownloadResult doInBackground(final DownloadParams... downloadParamsArray)
	{
		AppLog.d(TAG, "DownloadAsyncTask.doInBackground() [BEFORE]");
		// Elapsed time is taken even on failure, so the reported duration also covers the time
		// spent on failed or cancelled runs. For example, a start of 200 ms and an end of 1200 ms
		// gives 1000.
		final long startTime = SystemClock.elapsedRealtime();

		// With an empty argument array, params and the destination are null, nothing is copied,
		// and the result carries no exception.
		this.params = downloadParamsArray.length > 0 ? downloadParamsArray[0] : null;
		final Uri sourceUri = downloadParamsArray.length > 0 ? downloadParamsArray[0].getSourceUri() : null;
		final File destinationFile = downloadParamsArray.length > 0 ? downloadParamsArray[0].getDestinationFile() : null;
		final IPerformanceTrace performanceTrace = downloadParamsArray.length > 0 ? downloadParamsArray[0].getPerformanceTrace() : null;

		Exception exception = null;
		if (destinationFile != null)
		{
			try
			{
				if (performanceTrace != null)
					performanceTrace.start();

				// The copier takes ownership of the reader.
				final ByteReader byteReader = byteReaderFactory.create(context, sourceUri);
				// Stays false if copying throws, so the finally block also removes the file after
				// an error.
				boolean ok = false;

				try (BytesToFileCopier bytesToFileCopier = new BytesToFileCopier(byteReader, destinationFile, true, bufferSize))
				{
					// Each copyNext moves up to bufferSize bytes. The loop ends when it returns 0
					// or less, or right after a progress report once cancel was requested.
					while (bytesToFileCopier.copyNext() > 0)
					{
						publishProgress(new DownloadProgress(bytesToFileCopier.getWrittenByteCount()));

						if (this.isCancelled())
							break;
					}

					// A cancel that arrives after the last chunk still marks the run as not ok, so
					// the file is deleted.
					ok = !this.isCancelled();
				}
				finally
				{
					if (!ok && destinationFile.exists() && destinationFile.delete())
					{
						AppLog.d(String.format("Partial destination file '%s' successfully deleted.", destinationFile.getPath()));
					}
				}

				// An unstopped trace signals a download that did not complete.
				if (ok && performanceTrace != null)
					performanceTrace.stop();
			}
			catch(Exception ex)
			{
				exception = ex;
				AppLog.e(TAG, "Exception", ex);
			}
		}

		final long endTime = SystemClock.elapsedRealtime();

		AppLog.d(TAG, "DownloadAsyncTask.doInBackground() [AFTER]");
		// The cancelled flag is read again here, so a cancel that lands after the copy finished is
		// still reported.
		return new DownloadResult(params, exception, this.isCancelled(), endTime - startTime);
	}

	@Override
	protected void onCancelled(DownloadResult downloadResult)
	{
		AppLog.d(TAG, "DownloadAsyncTask.onCancelled()");

		if (downloadResult != null && downloadResult.getParams() != null && downloadResult.getParams().getDestinationFile() != null)
			downloadResult.getParams().getDestinationFile().delete();

		if (completedEvent != null)
			completedEvent.onEvent(downloadResult != null ? downloadResult : new DownloadResult(params, null, true, null));

		super.onCancelled(downloadResult);
	}

	@Override
	protected void onProgressUpdate(DownloadProgress... values)
	{
		// Only the first value of a batch is forwarded. Any others in the batch are dropped.
		if (progressEvent != null && values != null && values.length > 0)
			progressEvent.onEvent(values[0]);
	}

	@Override
	protected void onPostExecute(DownloadResult downloadResult)
	{
		if (completedEvent != null)
			completedEvent.onEvent(downloadResult);
	}
}
