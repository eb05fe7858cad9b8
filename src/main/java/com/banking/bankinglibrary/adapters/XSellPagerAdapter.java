/*
 * Pages through promotional HTML cards in a ViewPager. The constructor wraps each item in a
 * MessageCardHolder, and that list is kept index-aligned with the items. instantiateItem inflates
 * a card, sizes the pager height from the card's ratio and loads its HTML into a web view.
 * Deleting a card removes it from both lists and rebuilds every page, then tells the listener
 * which page to show, when one card is left, when none are left, and a tracking event.
 * CardPageTransformer shrinks and fades pages as they move away from center.
 */
package com.banking.bankinglibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.utils.MessageCardHolder;
import com.banking.bankinglibrary.utils.ScaleCalculator;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.HtmlContainer;

import java.util.List;
import java.util.stream.Collectors;

public class XSellPagerAdapter<T extends HtmlContainer> extends PagerAdapter{

    private List<T> items;
    private Context context;
    private final Activity activity;
    private View.OnClickListener deleteClickListener;
    private XSellPagerListener listener;
    /**
     * Holds the web view of the most recently instantiated page; each instantiateItem call
     * overwrites it.
     */
    private XSellWebView webView;
    private final List<MessageCardHolder> pages;

    public XSellPagerAdapter(Context context, Activity activity,  List<T> items) {
        // Without a listener, each card's delete button is hidden.
        this(context, activity, items, null);
    }

    public XSellPagerAdapter(Context context, Activity activity, List<T> items, XSellPagerListener listener) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        pages = items.stream().map(MessageCardHolder::new).collect(Collectors.toList());
    }

    /**
     * Removes from items and pages at the same index so the two lists stay aligned. It is reached
     * only from delete buttons, which are wired only when a listener exists.
     */
    private void onDeleteClicked(int position, View view) {
        items.remove(position);
        pages.remove(position);
        if (items.size() == 1) {
            listener.onOneCardLeft();
        }
        // Because getItemPosition returns POSITION_NONE, this notify makes the pager destroy and
        // recreate every page, so the remaining cards get delete listeners with their new
        // positions.
        notifyDataSetChanged();
        // The list can only be empty after removing the sole card, which sits at position 0.
        // Otherwise the listener gets the page to select from getPageOffset.
        if (position == 0 && items.isEmpty()) {
            listener.onAllCardsRemoved();
        } else {
            listener.onPageSelected(getPageOffset(position));
        }
        listener.onTrackEvent(116481);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Always answering POSITION_NONE forces a full rebuild on every data change instead of reusing
     * pages.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.account_detail_xsell_card_top, null);
        webView = (XSellWebView) view.findViewById(R.id.promotionsWebviewTop);
        webView.setCurrentActivity(activity);

        // The card is added to the pager only while items exist.
        if(items.size() > 0) {
            ((ViewPager) container).addView(view);
            Button btnDelete = (Button) view.findViewById(R.id.promotionDeleteButton);
            if(listener != null) {
                btnDelete.setOnClickListener(createDeleteListener(position, view));
            } else {
                btnDelete.setVisibility(View.GONE);
            }
        }

        // The pager's height follows the current card; a zero or negative result leaves the
        // existing height unchanged.
        int computedHeight = computeCardHeight(container, webView, position, context);
        if (computedHeight > 0) {
            container.getLayoutParams().height = computedHeight;
        }


        // The HTML is base64 encoded to match the "base64" encoding passed to loadData.
        String base64Html = Base64.encodeToString(pages.get(position).getHtml().getBytes(), Base64.DEFAULT);
        webView.loadData(base64Html, "text/html", "base64");
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_fade_in);
        fadeInAnimation.setDuration(300);
        webView.startAnimation(fadeInAnimation);

        return view;
    }

    /**
     * Height is the usable card width times a scale derived from the card's ratio, divided by the
     * font scale. The view is measured against the container's measured width and its horizontal
     * margins are subtracted; if that leaves 0, a half dimension for the current orientation is
     * used instead. Example: width 1000, factor 0.5 and font scale 1.25 give ceil(500) = 500, then
     * 500 / 1.25 = 400.
     */
    private int computeCardHeight(ViewGroup container, View view, int position, Context context) {
        double factor = ScaleCalculator.INSTANCE.computeScale(this.pages.get(position).getRatio());
        float fontScale = context.getResources().getConfiguration().fontScale;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(container.getMeasuredWidth(), 1073741824);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        view.measure(widthSpec, heightSpec);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int measuredWidth = view.getMeasuredWidth() - params.leftMargin - params.rightMargin;
        if (measuredWidth == 0) {
            measuredWidth = Utils.getHalfDimension(context.getResources().getConfiguration().orientation);
        }
        return (int) ((int) Math.ceil(measuredWidth * factor) / fontScale);
    }

    /**
     * The lambda captures this page's position when it is created, and pages rebuilt after a
     * delete get fresh listeners. It is also stored in deleteClickListener, which is returned
     * unchanged when no listener is set.
     */
    private View.OnClickListener createDeleteListener(int position, View view) {
        if (listener != null) {
            deleteClickListener = clickedView -> XSellPagerAdapter.this.onDeleteClicked(position, clickedView);
        }
        return deleteClickListener;
    }

    /**
     * Chooses the page to show after a delete from the removed position and the remaining count.
     * Position 1 with two cards left gives 1, position 2 gives 1, and every other case gives 0.
     */
    private int getPageOffset(int position) {
        if(position == 1) {
            if(items.size() == 2) {
                return 1;
            }
        } else if(position == 2) {
            return 1;
        }

        return 0;
    }

    public static class CardPageTransformer implements ViewPager.PageTransformer {

        /**
         * Pages fully off either side, with a position below -1 or above 1, are made invisible.
         * Within that range the page scales down as it leaves center, to no less than 0.85.
         */
        @Override
        public void transformPage(@NonNull View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();

            if (position < -1) {
                page.setAlpha(0);
            } else if (position <= 1) {
                float scale = Math.max(0.85f, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scale) / 2;
                float horzMargin = pageWidth * (1 - scale) / 2;

                if (position < 0) {
                    // The page is shifted back toward center by its horizontal shrink minus half
                    // its vertical shrink. For a 1000x600 page at scale 0.9 the margins are 50 and
                    // 30, so it moves 35 pixels inward.
                    page.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    page.setTranslationX(-horzMargin + vertMargin / 2);
                }

                page.setScaleX(scale);
                page.setScaleY(scale);

                // Maps a scale of 0.85 to 1 onto an alpha of 0.5 to 1. At position 0.1 the scale
                // is 0.9 and the alpha is about 0.67.
                page.setAlpha(0.5f + (((scale - 0.85f) / 0.14999998f) * 0.5f));
            } else {
                page.setAlpha(0f);
            }
        }
    }

    /**
     * Callbacks fired from onDeleteClicked. onOneCardLeft fires before the pages are rebuilt, page
     * selection or all-removed fires after the rebuild, and the tracking event comes last.
     */
    public interface XSellPagerListener {
        void onPageSelected(int position);
        void onAllCardsRemoved();
        void onTrackEvent(int eventId);
        void onOneCardLeft();
    }
}
