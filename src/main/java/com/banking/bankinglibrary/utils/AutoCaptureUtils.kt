package com.banking.bankinglibrary.utils

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.branding.ColorPalette
import com.banking.bankinglibrary.branding.MUIBrandingManager
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositStatus
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction
import app.session2.AppSession

/**
 * Helpers for the remote deposit (check capture) screens.
 */
object AutoCaptureUtils {

    /** Whether pictures are taken by themselves once the check is in view (the user's choice). */
    @JvmStatic
    fun isEnabled(): Boolean = MiSnapUtils.isAutoCaptureMode()

    /** Deposits go to a chosen business TIN: the session has TINs and one is chosen for deposits. */
    @JvmStatic
    fun isTinEnabled(): Boolean {
        val session = AppSession.getInstance()
        return session.isTinEnabled && session.tinAccounts?.selectedTINAccountForRDC != null
    }

    /** A business customer with more than one TIN that can take deposits, who picks the TIN. */
    @JvmStatic
    fun isBMACustomerWithMultipleTins(): Boolean {
        val session = AppSession.getInstance()
        return session.isTinEnabled && (session.tinAccounts?.activeTINAccountsForRDC?.size ?: 0) > 1
    }

    /** Deposits newest first; undated ones last. */
    class TransactionComparator : Comparator<RemoteDepositTransaction> {
        override fun compare(first: RemoteDepositTransaction, second: RemoteDepositTransaction): Int =
            compareValues(second.transactionDate, first.transactionDate)
    }

    /** The registration leaves nothing to deposit: its largest deposit amount is zero. */
    @JvmStatic
    fun isDepositLimitReached(): Boolean {
        val registration = AppSession.getInstance()
            .getDataContainer(RDCRegistrationDataContainer::class.java.name) as RDCRegistrationDataContainer?
        return registration?.maxDepositAmount?.toBigDecimalOrNull()?.signum() == 0
    }

    /** The label shown for a deposit's status: Pending, Approved or Declined. */
    @JvmStatic
    fun getStatusLabel(status: RemoteDepositStatus?): String = Utils.getStringResource(
        when (status) {
            RemoteDepositStatus.ACCEPTED -> R.string.approved
            RemoteDepositStatus.REJECTED -> R.string.declined
            else -> R.string.Pending
        }
    )

    /**
     * Text colour and background colour of a deposit's status badge, from the light branding
     * theme: success for accepted, error for rejected, info for pending deposits.
     */
    @JvmStatic
    fun getStatusColors(context: Context, status: RemoteDepositStatus?): Pair<Int, Int> {
        val theme = MUIBrandingManager.getTheme(MUIBrandingManager.PreferredTheme.LIGHT)
        val palette: ColorPalette = when (status) {
            RemoteDepositStatus.ACCEPTED -> theme.successColors
            RemoteDepositStatus.REJECTED -> theme.errorColors
            else -> theme.infoColors
        }
        return Pair(palette.subtleContrast, palette.subtle)
    }

    /** The status text of a deposit's detail, the same label as the history's. */
    @JvmStatic
    fun getStatusText(status: RemoteDepositStatus?): String = getStatusLabel(status)

    /** The text colour of a deposit's status in its detail, the history badge's text colour. */
    @JvmStatic
    fun getStatusColor(context: Context, status: RemoteDepositStatus?): Int = getStatusColors(context, status).first

    /** The distance between the first two fingers of a touch. */
    @JvmStatic
    fun spacing(event: MotionEvent): Float = Math.hypot((event.getX(0) - event.getX(1)).toDouble(),
        (event.getY(0) - event.getY(1)).toDouble()).toFloat()

    /** The point halfway between the first two fingers of a touch. */
    @JvmStatic
    fun midPoint(event: MotionEvent): PointF = PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2)

    /** Whether the capture guide of the front (1001) opens by itself in this camera mode: until it was once shown. */
    @JvmStatic
    fun shouldShowFrontGuide(cameraMode: Int): Boolean = SharedPrefs.getBoolean(guideKey(cameraMode, 1001), true)

    /** Whether the capture guide of the back (1002) opens by itself in this camera mode: until it was once shown. */
    @JvmStatic
    fun shouldShowBackGuide(cameraMode: Int): Boolean = SharedPrefs.getBoolean(guideKey(cameraMode, 1002), true)

    /** Records whether the guide of this camera mode and check side still opens by itself. */
    @JvmStatic
    fun setShowGuide(cameraMode: Int, checkSide: Int, show: Boolean) = SharedPrefs.putBoolean(guideKey(cameraMode, checkSide), show)

    private fun guideKey(cameraMode: Int, checkSide: Int) = "rdc_show_guide_${cameraMode}_$checkSide"
}
