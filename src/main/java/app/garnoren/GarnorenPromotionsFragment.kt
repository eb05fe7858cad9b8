/*
 * Shows a swipeable pager of Garnoren promotional offers for the zone given in the fragment
 * arguments. On first creation it fetches offers through GarnorenOffersCommand, with this fragment
 * as the callback. After recreation it rebuilds the pager from the offers saved in the instance
 * state. The result reaches the host in one of two ways: an empty or failed load calls the host's
 * onOffersEmpty(), while a non-empty list fills the pager and shows the page indicator after a
 * delay.
 */
package app.garnoren

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.banking.bankinglibrary.adapters.XSellPagerAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.userConfiguration.SegmintConfiguration.SegmintZoneConfig
import com.banking.core.commands.GarnorenOffersCommand
import com.banking.core.commands.GarnorenOffersCommand.GarnorenOffersCallback
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.GarnorenZoneResponseModel
import com.banking.core.models.response.GarnorenZoneResponseModel.GarnorenOfferModel
import databinding.PromotionsBinding
import logging.Logger
import me.relex.circleindicator.CircleIndicator

class GarnorenPromotionsFragment : BaseBankingFragment(), GarnorenOffersCallback {

    private var listener: GarnorenZoneListener? = null
    /**
     * Read once in onCreate from the ZONE_CONFIG argument; loadOffers needs it to have a zoneId.
     */
    private var zoneConfig: SegmintZoneConfig? = null

    private lateinit var promotionsBinding: PromotionsBinding

    private var container: FrameLayout? = null
    private var circleIndicator: CircleIndicator? = null
    private var viewPager: ViewPager? = null
    private var offersAdapter: XSellPagerAdapter<GarnorenOfferModel>? = null
    /**
     * Holds the currently displayed offers; onSaveInstanceState persists it so the offers survive
     * recreation.
     */
    private var offers: List<GarnorenOfferModel> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement GarnorenZoneListener; any other host makes this cast
        // throw ClassCastException.
        listener = context as GarnorenZoneListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zoneConfig = arguments?.getParcelable<SegmintZoneConfig>(ZONE_CONFIG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        promotionsBinding = PromotionsBinding.inflate(layoutInflater)
        this.container = promotionsBinding.container
        this.viewPager = promotionsBinding.viewPager
        this.circleIndicator = promotionsBinding.circleIndicator

        // On a restore, the offers are not fetched again; the !! throws if the saved bundle lacks
        // the GARNOREN_OFFERS entry.
        if (savedInstanceState == null) {
            loadOffers()
        } else {
            offers = savedInstanceState.getParcelableArrayList<GarnorenOfferModel>(GARNOREN_OFFERS)!!
            setupPager()
        }
        return promotionsBinding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(GARNOREN_OFFERS, ArrayList(offers))
    }

    private fun setupPager() {
        offersAdapter = XSellPagerAdapter(getFragmentContext(), activity, offers)

        // Force page selection to first
        viewPager?.setCurrentItem(0)

        // Viewpager
        viewPager?.adapter = offersAdapter
        viewPager?.setPageTransformer(true, XSellPagerAdapter.CardPageTransformer())
        circleIndicator?.setViewPager(viewPager)
        // Registering the indicator's observer on the adapter keeps the dots in step with later
        // changes to the adapter's data.
        circleIndicator?.dataSetObserver?.let { offersAdapter?.registerDataSetObserver(it) }

        scheduleIndicator()
    }

    private fun loadOffers() {
        try {
            // If zoneConfig or its zoneId is null, the !! throws NullPointerException, which is
            // caught below and reported as an offers error so the host still gets onOffersEmpty().
            GarnorenOffersCommand(requireContext(), zoneConfig?.zoneId!!, zoneConfig?.maxCount, this).execute()
        } catch (ne: NullPointerException) {
            onOffersError(ErrorResponse(null, ne.message, ne.localizedMessage))
        }
    }

    override fun onOffersLoaded(model: GarnorenZoneResponseModel?) {
        // A null model is ignored, so neither the pager nor the listener is updated.
        if (model != null) {
            offers = model.offers
            if (offers.isEmpty()) {
                listener?.onOffersEmpty()
            } else {
                setupPager()
            }
        }
    }

    override fun onOffersError(response: ErrorResponse) {
        Logger.logError("Error retrieving garnoren offers: ${response.message}")
        listener?.onOffersEmpty()
    }

    /**
     * Posts to the main looper so the indicator is shown about 1000 ms after the pager is set up.
     */
    private fun scheduleIndicator() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            showIndicator()
        }, 1000)
    }

    private fun showIndicator() {
        // A single offer needs no page dots, so the indicator stays in its current visibility
        // unless there are at least two offers.
        if (offers.size > 1) {
            circleIndicator?.visibility = View.VISIBLE
        }
    }

    interface GarnorenZoneListener {
        fun onOffersEmpty()
    }

    companion object {
        private const val ZONE_CONFIG = "ZONE_CONFIG"
        private const val GARNOREN_OFFERS = "GARNOREN_OFFERS"
    }
}
