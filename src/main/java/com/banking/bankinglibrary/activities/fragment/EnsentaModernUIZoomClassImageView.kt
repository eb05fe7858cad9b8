package com.banking.bankinglibrary.activities.fragment

import android.content.Context
import android.util.AttributeSet
import com.banking.bankinglibrary.components.checkimageview.ImageViewTouch

/**
 * One page of the check images pager (BitmapZoomAdapter): a check side that zooms with a pinch and
 * pans while zoomed, as [ImageViewTouch] does for the other check image screens.
 */
class EnsentaModernUIZoomClassImageView(context: Context, attrs: AttributeSet?) :
    ImageViewTouch(context, attrs)
