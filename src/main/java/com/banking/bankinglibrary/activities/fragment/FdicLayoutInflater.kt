/*
 * Singleton factory with the (inflater, parent, attachToParent) shape that delegates to the
 * generated FdicLayoutBinding.inflate; its result is the binding type that FdicLayoutApplier
 * takes.
 */
package com.banking.bankinglibrary.activities.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.banking.bankinglibrary.databinding.FdicLayoutBinding

internal object FdicLayoutInflater : (LayoutInflater, ViewGroup?, Boolean) -> FdicLayoutBinding {
    override fun invoke(
        inflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean
    ): FdicLayoutBinding = FdicLayoutBinding.inflate(inflater, viewGroup, attachToParent)
}
