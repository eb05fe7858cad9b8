/*
 * Shows the front and back images of a check in a ViewPager2, decoded from the session's
 * RDCGetImageDataContainer, and opens on the page index passed in the activity intent.
 * onActivityCreated loads both bitmaps and builds a BitmapZoomAdapter over them. It also registers
 * a scroll-state callback that re-attaches the adapter each time the pager goes idle and then
 * returns to the same page. RotatingPageTransformer draws each swipe as pages that rotate and fade
 * in place.
 */
package com.banking.bankinglibrary.activities.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import codec.ImageCodec as Base64Codec
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.BitmapZoomAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer
import com.banking.bankinglibrary.utils.Utils
import kotlin.math.abs
import logging.Logger
import app.session2.AppSession

class EnsentaModernUICheckImagesDetailsFragment :
    BaseBankingFragment() {
    private lateinit var viewPager: ViewPager2
    
    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The front image is at index 0 and the back at index 1. An entry is null when its image
        // is missing or fails to decode, but the adapter still gets both entries.
        val images = arrayListOf(loadFrontBitmap(), loadBackBitmap())
        val initialPosition = getActivity()?.intent?.getIntExtra("position", 0) ?: 0
        // isInitialLoad lets the first scroll-state callback pass without a re-attach.
        // skipNextIdle swallows the idle report caused by the code's own page jump, so that jump
        // does not start another re-attach.
        var isInitialLoad = true
        var skipNextIdle = false
        viewPager = findViewById(R.id.zoom_check_images) as ViewPager2
        val adapter = BitmapZoomAdapter(images)
        viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // After the first callback, re-attach the adapter whenever the pager reports state 0
                    if (state == 0 && skipNextIdle) {
                        // The idle state that the jump back to the current page reports.
                        skipNextIdle = false
                    } else if (state == 0 && !isInitialLoad) {
                        // Example: the user settles on page 1, so currentItem is 1. The adapter is
                        // set to null and back, setCurrentItem(1, false) returns to that page, and
                        // skipNextIdle makes the idle report from that jump get ignored. Page 0
                        // gets no jump.
                        viewPager.post {
                            val currentItem = viewPager.currentItem
                            viewPager.adapter = null
                            viewPager.adapter = adapter
                            if (currentItem != 0) {
                                skipNextIdle = true
                                viewPager.setCurrentItem(currentItem, false)
                            }
                        }
                    } else {
                        // This branch is reached by the first callback whatever its state, and by
                        // every non-idle state after that.
                        isInitialLoad = false
                    }
                }
            }
        )
        viewPager.adapter = adapter
        viewPager.setPageTransformer(RotatingPageTransformer())
        // Queued on the view, so the jump to initialPosition runs after this setup has finished.
        // Passing false jumps without a scroll animation.
        viewPager.post {
            viewPager.setCurrentItem(
                initialPosition,
                false
            ) 
        }
        // The header stays visible unless Utils.isAutoEnrollEnabled() returns true.
        setHeaderVisibility(View.VISIBLE)
        val isModernUI = Utils.isAutoEnrollEnabled()
        if (isModernUI) {
            setHeaderVisibility(View.GONE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.ensenta_modern_ui_history_details_images_detail_fragment,
            container,
            false
        )
    }

    class RotatingPageTransformer :
        ViewPager2.PageTransformer {
        override fun transformPage(
            page: View,
            position: Float
        ) {
            val pageWidth = page.width
            val pageHeight = page.height
            val rotationYDegree = 15f
            // position is 0 for the centred page and moves toward -1 or 1 as the page leaves, and
            // absPosition is its negation, not an absolute value. Example: position 0.5 gives
            // rotationY -7.5, translationX of minus half the width, which cancels the pager's
            // sideways offset, and alpha 0.5.
            val absPosition = -position
            val scaleFactor = 1 - abs(position)
            page.apply {
                pivotX = pageWidth * 0.5f
                pivotY = pageHeight * 0.5f
                rotationY = rotationYDegree * absPosition
                translationX = pageWidth * absPosition
                alpha = scaleFactor
            }
        }
    }

    fun loadFrontBitmap(): Bitmap? {
        return try {
            val dataContainer = AppSession.getInstance()
                .getDataContainer(RDCGetImageDataContainer::class.java.name)

            // Returns null when the session has no container under this class name, has a
            // container of another type, or has no front image.
            if (dataContainer is RDCGetImageDataContainer && dataContainer.getmFrontImage() != null) {
                val base64 = dataContainer.getmFrontImage()
                // decodeByteArray returns null for bytes that are not a decodable image. An
                // exception from the lookup or the Base64 decode is logged and also gives null.
                val decodedBytes = Base64Codec.decode(base64.toByteArray())
                BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            } else null
        } catch (e: Exception) {
            Logger.d(e, "Error loading front bitmap")
            null
        }
    }

    /**
     * Works the same way as loadFrontBitmap, but reads getmBackImage() and repeats the session
     * lookup.
     */
    fun loadBackBitmap(): Bitmap? {
        return try {
            val dataContainer = AppSession.getInstance()
                .getDataContainer(RDCGetImageDataContainer::class.java.name)

            if (dataContainer is RDCGetImageDataContainer && dataContainer.getmBackImage() != null) {
                val base64 = dataContainer.getmBackImage()
                val decodedBytes = Base64Codec.decode(base64.toByteArray())
                BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            } else null
        } catch (e: Exception) {
            Logger.d(e, "Error loading back bitmap")
            null
        }
    }

}
