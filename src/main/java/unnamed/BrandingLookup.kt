package unnamed

import com.banking.bankinglibrary.branding.BrandingColors

class BrandingLookup {
    /**
     * Reads BrandingColors.getButtonColor() on each call rather than caching it.
     */
    fun brandingValue(): Int = BrandingColors.getButtonColor()
}
