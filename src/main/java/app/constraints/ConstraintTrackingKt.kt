/*
 * Extension helpers that store a fixed ListenableWorker result in a ConstraintState through set.
 */
package app.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import state.ConstraintState

val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/**
 * Stores failure and returns whatever Boolean set reports.
 */
fun ConstraintState<ListenableWorker.Result>.isNotRoaming(): Boolean {
    return set(ListenableWorker.Result.failure())
}

fun ConstraintState<ListenableWorker.Result>.isMetered(): Boolean {
    return set(ListenableWorker.Result.retry())
}
