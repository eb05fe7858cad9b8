package app.constraints

import androidx.work.Logger
import androidx.work.m_2
import state.ConstraintState

/**
 * Shared log tag for constraint tracking, built with WorkManager's Logger prefix helper.
 */
val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

fun ConstraintState<m_2.a_2>.isNotRoaming(): Boolean {
    return set(m_2.a_2.a())
}

fun ConstraintState<m_2.a_2>.isMetered(): Boolean {
    return set(m_2.a_2.b())
}
