package com.banking.bankinglibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import listeners.SessionListener;

/**
 * The app-wide inactivity timer of the signed-in session.
 * <p>
 * The idle time is the time since the last user interaction, not counting time spent paused
 * (e.g. while the camera or a partner screen is in front). When it reaches the timeout, the
 * listener gets {@code onSessionTimeout(SESSION_TIMEOUT_TYPE)} on the main thread; a listener
 * that was away (activity in the background) asks {@link #isExpired(long)} when it comes back.
 * <p>
 * Several names for the same step are kept because callers use them: start/startTimer,
 * stop/stopTimer/cancel/cancelTimer, reset/resetIdle/resetElapsed/resetTimes/onUserInteraction.
 */
public final class SessionTimer {

    /** Inactivity allowed in a signed-in session. */
    public static final long SESSION_TIMEOUT_MS = 5 * 60 * 1000L;

    /** Inactivity allowed on the MFA screens during login. */
    public static final long MFA_SESSION_TIMEOUT_MS = 10 * 60 * 1000L;

    /** Type passed to the listener: the session timed out from inactivity. */
    private static final int SESSION_TIMEOUT_TYPE = 2;

    private static SessionTimer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = this::checkExpiry;

    private long timeoutMs = SESSION_TIMEOUT_MS;
    /** Idle time counted before {@link #resumeTime}. */
    private long elapsedMs;
    /** Moment from which idle time counts again; unused while paused. */
    private long resumeTime = SystemClock.elapsedRealtime();
    private boolean paused;
    private boolean running;
    private SessionListener listener;

    private SessionTimer() {
    }

    public static synchronized SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    // ---- timeout

    public synchronized void setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** Same as {@link #setTimeout(long)}. */
    public void setSessionTimeoutMs(long timeoutMs) {
        setTimeout(timeoutMs);
    }

    // ---- idle time

    /** Idle time so far. */
    public synchronized long getElapsedMs() {
        return paused ? elapsedMs : elapsedMs + Math.max(0, SystemClock.elapsedRealtime() - resumeTime);
    }

    /** Sets the idle time so far, e.g. carried over from another screen; counting goes on from now. */
    public synchronized void setElapsedMs(long elapsedMs) {
        this.elapsedMs = Math.max(0, elapsedMs);
        this.resumeTime = SystemClock.elapsedRealtime();
    }

    /** Idle time counts again from {@code timeMillis} on top of the idle time already counted. */
    public synchronized void setResumeTime(long timeMillis) {
        this.resumeTime = onClock(timeMillis);
        this.paused = false;
    }

    /** The user was last active at {@code timeMillis}: idle time counts from then. */
    public synchronized void setLastActiveTime(long timeMillis) {
        this.elapsedMs = 0;
        this.resumeTime = onClock(timeMillis);
    }

    /**
     * Idle time is counted on the device's monotonic clock, the one the expiry check is planned
     * on; a wall-clock moment given by a caller is the same distance back on it.
     */
    private static long onClock(long wallMillis) {
        return SystemClock.elapsedRealtime() - (System.currentTimeMillis() - wallMillis);
    }

    public boolean isExpired(long nowMillis) {
        synchronized (this) {
            long idle = paused ? elapsedMs : elapsedMs + Math.max(0, onClock(nowMillis) - resumeTime);
            return idle >= timeoutMs;
        }
    }

    /** The user did something: idle time starts over. */
    public void onUserInteraction() {
        setLastActiveTime(System.currentTimeMillis());
    }

    public void reset() {
        onUserInteraction();
    }

    public void resetIdle() {
        onUserInteraction();
    }

    public void resetElapsed() {
        onUserInteraction();
    }

    public void resetTimes() {
        onUserInteraction();
    }

    /** Back to the normal session timeout, with idle time starting over. */
    public void resetSession() {
        setTimeout(SESSION_TIMEOUT_MS);
        onUserInteraction();
    }

    // ---- pause

    /** Stops counting idle time (and the expiry check) until {@link #resume()}. */
    public synchronized void pause() {
        if (!paused) {
            elapsedMs = getElapsedMs();
            paused = true;
        }
        handler.removeCallbacks(check);
    }

    public synchronized void resume() {
        if (paused) {
            paused = false;
            resumeTime = SystemClock.elapsedRealtime();
        }
        if (running) {
            scheduleCheck();
        }
    }

    // ---- expiry check

    /** Starts watching for expiry with idle time starting over. */
    public void start() {
        onUserInteraction();
        synchronized (this) {
            running = true;
        }
        scheduleCheck();
    }

    public void startTimer() {
        start();
    }

    /** Stops watching for expiry; idle time is still counted. */
    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(check);
    }

    public void stopTimer() {
        stop();
    }

    public void cancel() {
        stop();
    }

    public void cancelTimer() {
        stop();
    }

    /** Idle time starts over and the expiry check is planned anew. */
    public void restart() {
        onUserInteraction();
        restartCheckTimer();
    }

    /** Plans the expiry check anew without touching the idle time. */
    public void restartCheckTimer() {
        synchronized (this) {
            running = true;
            handler.removeCallbacks(check);
        }
        scheduleCheck();
    }

    /** Plans the expiry check for the moment the idle time reaches the timeout. */
    public synchronized void scheduleCheck() {
        running = true;
        handler.removeCallbacks(check);
        if (!paused) {
            handler.postDelayed(check, Math.max(0, timeoutMs - getElapsedMs()));
        }
    }

    private void checkExpiry() {
        SessionListener target;
        synchronized (this) {
            if (!running || paused) {
                return;
            }
            if (!isExpired(System.currentTimeMillis())) {
                scheduleCheck();
                return;
            }
            running = false;
            target = listener;
        }
        if (target != null) {
            target.onSessionTimeout(SESSION_TIMEOUT_TYPE);
        }
    }

    // ---- listener

    public synchronized void setListener(SessionListener listener) {
        this.listener = listener;
    }

    public synchronized void detachListener() {
        this.listener = null;
    }
}
