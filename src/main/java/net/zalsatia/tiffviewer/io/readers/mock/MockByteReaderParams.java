/*
 * Holds two settings for mock readers: whether reading is paused, and an optional exception. Both
 * have setters, so they can change after construction.
 */
package net.zalsatia.tiffviewer.io.readers.mock;

public class MockByteReaderParams {
    private boolean paused;
    private Exception exception;

    /**
     * The exception stays null here.
     */
    public MockByteReaderParams(boolean paused) {
        this.paused = paused;
    }

    public MockByteReaderParams(boolean paused, Exception exception) {
        this.paused = paused;
        this.exception = exception;
    }

    /**
     * Leaves paused false and exception null.
     */
    public MockByteReaderParams() {
    }

    public boolean getPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
