/*
 * Immutable snapshot of how many bytes have been written so far. Two snapshots are equal when
 * their counts match, and the count itself is the hash.
 */
package net.zalsatia.tiffviewer.tasks;

/**
 * File download progress.
 */
public class DownloadProgress
{
	private final int readByteCount;

	public DownloadProgress(int readByteCount)
	{
		this.readByteCount = readByteCount;
	}

	public int getReadByteCount()
	{
		return readByteCount;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DownloadProgress that = (DownloadProgress)o;

		return readByteCount == that.readByteCount;
	}

	@Override
	public int hashCode()
	{
		return readByteCount;
	}
}
