package com.banking.bankinglibrary.utils;

import com.banking.core.models.response.HtmlContainer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTML card of the accounts home (a promotion message or an offer) or of the logout screen:
 * its markup and the width-to-height ratio the markup declares, which sizes the card.
 */
public class MessageCardHolder {

    private static final Pattern WIDTH = Pattern.compile("\\bwidth\\s*=\\s*[\"']?(\\d+)");
    private static final Pattern HEIGHT = Pattern.compile("\\bheight\\s*=\\s*[\"']?(\\d+)");

    private final HtmlContainer card;

    /** The card may be null (no message for the place): it then has no markup. */
    public MessageCardHolder(HtmlContainer card) {
        this.card = card;
    }

    /** The card's markup; empty when the card is absent or carries none. */
    public String getHtml() {
        String html = card != null ? card.getHtml() : null;
        return html != null ? html : "";
    }

    /** True when the card carries markup to show (the logout cross-sell shows nothing otherwise). */
    public boolean hasContent() {
        return !getHtml().trim().isEmpty();
    }

    /** The markup to show; the same as getHtml. */
    public String getContent() {
        return getHtml();
    }

    /**
     * The ratio declared by the first width and height attributes of the markup, as "width:height"
     * (for example "640:320"), or null when the markup declares none.
     */
    public String getRatio() {
        String html = getHtml();
        Matcher width = WIDTH.matcher(html);
        Matcher height = HEIGHT.matcher(html);
        if (width.find() && height.find()) {
            return width.group(1) + ":" + height.group(1);
        }
        return null;
    }
}
