/*
 * Holds the image and link addresses of the two home page cards as Gson reads them; each is null
 * when its key is absent.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.google.gson.annotations.SerializedName;

/**
 * The two promotional cards of the home page: image and link of each.
 */
public class TemplateCardConfiguration implements FeatureConfiguration {

    /**
     * The top card pairs this image with topLinkUrl, and the bottom card uses the two bottom
     * fields the same way.
     */
    @SerializedName("topImageUrl")
    private String topImageUrl;
    @SerializedName("topLinkUrl")
    private String topLinkUrl;
    @SerializedName("bottomImageUrl")
    private String bottomImageUrl;
    @SerializedName("bottomLinkUrl")
    private String bottomLinkUrl;

    public String getTopImageUrl() {
        return topImageUrl;
    }

    public String getTopLinkUrl() {
        return topLinkUrl;
    }

    public String getBottomImageUrl() {
        return bottomImageUrl;
    }

    public String getBottomLinkUrl() {
        return bottomLinkUrl;
    }
}
