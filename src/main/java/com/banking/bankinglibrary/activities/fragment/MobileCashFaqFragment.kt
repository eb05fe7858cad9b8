/*
 * Shows Mobile Cash FAQ entries in a RecyclerView, built from four string-array resources and kept
 * across recreation through the saved-state bundle. onViewCreated first restores any saved list
 * and then calls setupRecyclerView. That method calls loadFaqData, which parses resources only
 * while the list is still empty, so a restored list is never parsed twice. The same list object
 * goes to MobileCashFAQAdapter, and onSaveInstanceState writes that list back out as Parcelables.
 */
package com.banking.bankinglibrary.activities.fragment

import databinding.MobileCashFaqBinding
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ActivityBaseFragment
import com.banking.bankinglibrary.adapters.FAQView
import com.banking.bankinglibrary.adapters.MobileCashFAQAdapter
import com.banking.bankinglibrary.components.FaqItemDecoration

class MobileCashFaqFragment : ActivityBaseFragment() {

    companion object {
        private const val FAQ_LIST_BUNDLE = "FAQ_LIST_BUNDLE"
    }

    /**
     * Starts as an ArrayList so the cast in onSaveInstanceState holds; a restored list replaces it
     * in onViewCreated.
     */
    private var faqItems: MutableList<FAQView> = arrayListOf()

    private var binding: MobileCashFaqBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MobileCashFaqBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val activityController = getActivityController()
        activityController.getActionBarWrapper().setTitle(getString(R.string.mobile_cash_faq_title))
        activityController.getActionBarWrapper().setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The cast needs faqItems to be an ArrayList whose elements are Parcelable, otherwise it
     * throws here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(
            FAQ_LIST_BUNDLE,
            faqItems as ArrayList<out Parcelable>
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // The !! throws if the bundle lacks this key, which can only be written by
            // onSaveInstanceState.
            faqItems = savedInstanceState.getParcelableArrayList<FAQView>(FAQ_LIST_BUNDLE)!!
        }
        setupRecyclerView()
    }

    /**
     * Uses binding!!, so it must run between onCreateView and onDestroyView.
     */
    private fun setupRecyclerView() {
        loadFaqData()
        val recyclerView = binding!!.faqRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = MobileCashFAQAdapter(faqItems)
        val faqAdapter = recyclerView.adapter as MobileCashFAQAdapter
        recyclerView.addItemDecoration(FaqItemDecoration(recyclerView, faqAdapter))
        recyclerView.addItemDecoration(DividerItemDecoration(
            recyclerView.context, (recyclerView.layoutManager as LinearLayoutManager).orientation
        ))
    }

    private fun loadFaqData() {
        if (faqItems.isEmpty()) {
            parseFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_access_codes_array))
            parseFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_transactions_array))
            parseFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_security_array))
            parseFaqItems(faqItems, resources.getStringArray(R.array.mobile_cash_faq_atm_array))
        }
    }

    /**
     * An entry containing both '|' and '?' becomes an Item, split at '|'; "Can I?|Yes" gives title
     * "Can I?" and content "Yes", and any text after a second '|' is not kept. Only index 0 can
     * become a Header, and other entries without both characters are skipped.
     */
    private fun parseFaqItems(list: MutableList<FAQView>, arr: Array<String>) {
        arr.forEachIndexed { index, faqItem ->
            if (faqItem.contains('|') && faqItem.contains('?')) {
                val spl = faqItem.split('|')
                val title = spl[0]
                val content = spl[1]
                list.add(FAQView.Item(title, content, false))
            } else if (index == 0) {
                list.add(FAQView.Header(faqItem))
            }
        }
    }
}
