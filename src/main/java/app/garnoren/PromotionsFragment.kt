/*
 * Shows a list of HtmlContainer promotions in a ViewPager with a CircleIndicator. The list comes
 * from the arguments on first creation and from the saved state afterwards, under the same key it
 * is saved with. setUpPager builds the adapter, links the indicator and registers its observer so
 * the dots follow card changes; adapter callbacks hide views as cards go, rebuild the pager on
 * page selection, or send an opt-out message request.
 */
package app.garnoren

import android.database.DataSetObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.databinding.PromotionsBinding
import logging.Logger
import app.session2.AppSession
import com.banking.R
import com.banking.bankinglibrary.adapters.XSellPagerAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.HtmlContainer
import me.relex.circleindicator.CircleIndicator

/**
 * Fragment that shows promotion cards in a pager with a page indicator.
 */
class PromotionsFragment : BaseBankingFragment(), XSellPagerAdapter.XSellPagerListener {

    private lateinit var promotionsBinding: PromotionsBinding

    /**
     * Delay in milliseconds before the indicator may appear, passed to showIndicatorDelayed.
     */
    private val indicatorDelayMs = 1000

    private var promotions: List<HtmlContainer> = emptyList()

    private var promotionsContainer: FrameLayout? = null

    private var promotionsPager: ViewPager? = null

    private var pageIndicator: CircleIndicator? = null

    private var promotionsAdapter: XSellPagerAdapter<HtmlContainer>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            promotions = if (savedInstanceState == null) {
                // A null arguments bundle or a missing list makes the non-null cast throw; the
                // catch logs it and promotions stays empty.
                arguments?.getParcelableArrayList<HtmlContainer>("PROMOTION_MESSAGES") as List<HtmlContainer>
            } else {
                savedInstanceState.getParcelableArrayList<HtmlContainer>("PROMOTION_MESSAGES") as List<HtmlContainer>
            }
        } catch (e: Exception) {
            Logger.log("There is some issue with the parcelable data\n $e")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        promotionsBinding = PromotionsBinding.inflate(layoutInflater)
        promotionsContainer = promotionsBinding.promotionsContainer
        promotionsPager = promotionsBinding.promotionsPager
        pageIndicator = promotionsBinding.pageIndicator

        setUpPager()

        return promotionsBinding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because the Bundle method takes that type; onCreate reads it
        // back under the same key.
        outState.putParcelableArrayList(
            "PROMOTION_MESSAGES",
            ArrayList(promotions)
        )
    }

    override fun onTrackEvent(messageId: Int) {
        // Builds an opt-out message request from the normalized FI id, the selected product user
        // guid and the message id as a string, then hands it to the inherited
        // handleInfoObjLoading.
        val messageInfoObj = MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_OPTOUT)
        // Message request
        messageInfoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)))
        messageInfoObj.setFICustomerId(AppSession.getInstance().getSelectedProductUserGuid())
        messageInfoObj.setMessageId(messageId.toString())

        handleInfoObjLoading(messageInfoObj)
    }

    /**
     * Hides the pager and indicator when no cards remain; the container keeps its visibility.
     */
    override fun onAllCardsRemoved() {
        promotionsPager?.visibility = View.GONE
        pageIndicator?.visibility = View.GONE
    }

    override fun onOneCardLeft() {
        pageIndicator?.visibility = View.GONE
    }

    /**
     * Replaces the adapter with a new one over the full promotions list, reattaches the
     * transformer and indicator, registers the indicator's observer on the new adapter, and only
     * then moves to position.
     */
    override fun onPageSelected(position: Int) {
        promotionsAdapter = XSellPagerAdapter(getFragmentContext(), activity, promotions, this)

        promotionsPager?.adapter = promotionsAdapter
        promotionsPager?.setPageTransformer(true, XSellPagerAdapter.CardPageTransformer())
        pageIndicator?.setViewPager(promotionsPager)
        pageIndicator?.dataSetObserver?.let { promotionsAdapter?.registerDataSetObserver(it) }

        promotionsPager?.currentItem = position
    }

    private fun setUpPager() {
        // Setup ViewPager for promotions.
        promotionsAdapter = XSellPagerAdapter(getFragmentContext(), activity, promotions, this)

        promotionsPager?.currentItem = 0
        promotionsPager?.adapter = promotionsAdapter
        promotionsPager?.setPageTransformer(true, XSellPagerAdapter.CardPageTransformer())

        // Setup the ViewPager indicator
        pageIndicator?.setViewPager(promotionsPager)
        // The observer is registered only when the indicator provides one, so later adapter
        // changes redraw the dots.
        val dataSetObserver: DataSetObserver? = pageIndicator?.dataSetObserver
        if (dataSetObserver != null) {
            promotionsAdapter?.registerDataSetObserver(dataSetObserver)
        }
        // Each time the view is created, a new one-second delay is started.
        showIndicatorDelayed(indicatorDelayMs)
    }

    private fun showIndicatorDelayed(delay: Int) {
        val handler = Handler(Looper.getMainLooper())
        // Show the indicator only when there is more than one promotion
        handler.postDelayed({
            // The size is read when the callback runs, not when it is posted: with three
            // promotions the indicator shows after 1000 ms, and with one its visibility is left
            // unchanged.
            if (promotions.size > 1) {
                pageIndicator?.visibility = View.VISIBLE
            }
        }, delay.toLong())
    }

    companion object
}
