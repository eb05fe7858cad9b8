package com.banking.bankinglibrary.components;

/**
 * A download that the session registers (AppSession.addDownloader) so it can be stopped when the
 * session ends: cancelDownloads calls cancel and then release on each one.
 */
public abstract class BaseDownloader {

    /** Stops the download; its result is no longer delivered. */
    public abstract void cancel();

    /** Frees what the download holds (connections, buffers, listeners). */
    public abstract void release();
}
