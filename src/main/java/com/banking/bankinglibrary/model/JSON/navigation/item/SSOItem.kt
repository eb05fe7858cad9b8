package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

/**
 * An item that opens a partner web page with single sign-on, inside the app's browser screen.
 */
class SSOItem : Item {

    /** SDKs the browser screen attaches for this page. */
    @SerializedName("sdks")
    var sdks: List<NavigationLinkSDK> = ArrayList()

    @SerializedName("browserType")
    var browserType: String? = null

    @SerializedName("hideToolbar")
    var hideToolbar: Boolean = false

    @SerializedName("secondaryPopupEnabled")
    var secondaryPopupEnabled: Boolean = false

    @SerializedName("enabled")
    var enabled: Boolean = true

    /**
     * An SDK hook of the page: its id ("CommHub", "PopIO", "Ciphertext", ...) and the domains
     * it may talk to.
     */
    class NavigationLinkSDK {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("whitelistDomains")
        var whitelistDomains: List<String> = ArrayList()
    }

    /** For Gson: fields keep their initial values unless the JSON has them. */
    private constructor() : super()

    constructor(
        label: String,
        enabled: Boolean,
        url: String,
        id: String,
        featureId: String?,
        type: Type
    ) : super(label, null, id, featureId, url, null, type) {
        this.enabled = enabled
    }

    constructor(
        url: String,
        sdks: List<NavigationLinkSDK>,
        browserType: String,
        hideToolbar: Boolean,
        secondaryPopupEnabled: Boolean,
        id: String,
        featureId: String,
        speedBumpText: String,
        type: Type
    ) : super(null, null, id, featureId, url, speedBumpText, type) {
        this.sdks = sdks
        this.browserType = browserType
        this.hideToolbar = hideToolbar
        this.secondaryPopupEnabled = secondaryPopupEnabled
    }
}
