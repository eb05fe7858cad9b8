/*
 * Treats user interaction events that bubble up from child views as session activity, restarting
 * the shared SessionTimer's idle check whenever one passes through. Events are not filtered out
 * here: after the optional reset, the base View.AccessibilityDelegate decides whether the event is
 * sent.
 */
package com.banking.settings.accountpreferences.controllers

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import com.banking.bankinglibrary.utils.SessionTimer

/**
 * delegate for resetting the elapsed check timer
 */
class AccessibilityEventDelegate: View.AccessibilityDelegate() {

  /**
   * Reset the elapsed check timer when user have interacted with the account preferences content
   */
  fun announceChange() {
    // Both calls go to the same SessionTimer singleton, clearing the elapsed count before
    // restarting the check timer.
    SessionTimer.getInstance().resetElapsed()
    SessionTimer.getInstance().restartCheckTimer()
  }


  override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
    // The set is rebuilt on every call; event types outside it, such as window state or content
    // changes, pass through without touching the timer.
    val triggerEvents = setOf(
      AccessibilityEvent.TYPE_VIEW_CLICKED,
      AccessibilityEvent.TYPE_VIEW_FOCUSED,
      AccessibilityEvent.TYPE_VIEW_LONG_CLICKED,
      AccessibilityEvent.TYPE_VIEW_SELECTED,
      AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED,
      AccessibilityEvent.TYPE_TOUCH_INTERACTION_START,
      AccessibilityEvent.TYPE_TOUCH_INTERACTION_END,
      AccessibilityEvent.TYPE_VIEW_HOVER_ENTER,
      AccessibilityEvent.TYPE_VIEW_HOVER_EXIT,
      AccessibilityEvent.TYPE_VIEW_SCROLLED,
      AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED,
      AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED,
      AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED,
      AccessibilityEvent.TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY,
      AccessibilityEvent.TYPE_VIEW_CONTEXT_CLICKED,
      AccessibilityEvent.TYPE_ASSIST_READING_CONTEXT,
      AccessibilityEvent.TYPE_GESTURE_DETECTION_START,
      AccessibilityEvent.TYPE_GESTURE_DETECTION_END,
      AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_START,
      AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_END
    )
    if (triggerEvents.contains(event.eventType)) {
      announceChange()
    }
    // The return value comes from the base delegate, so the reset above never changes whether the
    // event is sent.
    return super.onRequestSendAccessibilityEvent(host, child, event)
  }
}
