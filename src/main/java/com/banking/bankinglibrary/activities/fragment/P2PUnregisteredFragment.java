/*
 * Shows the not-enrolled P2P screen: a tinted head image, one tinted dollar sign placed in a
 * computed column, and an enroll button. onCreateView inflates the layout and wires the button;
 * onActivityCreated then runs setupHeader, which applies fonts, tints the head, works out
 * columnCount and adds the dollar sign through addDollarSign, which fills animatedViews. onResume,
 * which follows, starts staggered fade animations on those views. The enroll click tracks
 * analytics, opens P2PRegistrationActivity with the bottom-navigation flag forwarded, and finishes
 * the current activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PRegistrationActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import fonts.FontLoader;

public class P2PUnregisteredFragment extends BaseBankingFragment {

      /**
       * Makes its view visible when its animation starts; used only for the last column, whose
       * animation set only fades in.
       */
      public class ShowOnStartListener implements Animation.AnimationListener
      {
           @Override public void onAnimationStart(Animation animation)
           {
                if(view != null) view.setVisibility(View.VISIBLE);
           }

           @Override public void onAnimationEnd(Animation animation)
           {
           }

           @Override public void onAnimationRepeat(Animation animation)
           {
           }

           public ImageView view;

           public ShowOnStartListener(ImageView v)
           {
                this.view = v;
           }
      }

      /**
       * Number of columns from the left edge up to the dollar sign, fixed in landscape and
       * computed from screen and head widths in portrait.
       */
      public int columnCount;
      /**
       * Index of the dollar sign's slot in animatedViews; onResume gives that slot a fade-in only.
       */
      public int lastColumnIndex;

      public final void addDollarSign(Bitmap p2pDollarSignBitmap, int tintColor, int columnWidth, int topMargin)
      {
            /* get the frame layout in the view */
           FrameLayout layout = (FrameLayout) findViewById(R.id.p2p_anim_holder);

            /* draw from a mutable copy of the bitmap */
           BitmapDrawable d = new BitmapDrawable(p2pDollarSignBitmap.copy(p2pDollarSignBitmap.getConfig(), true));
           ImageView v = new ImageView(getActivity());
           v.setVisibility(View.VISIBLE);

           /* tint view */
            d.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);

           /* set the view to use the tinted drawable */
           v.setImageDrawable(d);

           /* define layout parameters for this view in its parent */
           FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(p2pDollarSignBitmap.getWidth(), p2pDollarSignBitmap.getHeight(), Gravity.LEFT);
           // Places the sign at the start of the last column, e.g. 5 columns of 36px give a 144px
           // left margin.
           params.leftMargin = columnWidth * (columnCount - 1);
           params.topMargin = topMargin;

           /* add the dollar sign into the view hierarchy */
           layout.addView(v, params);

           /* keep the dollar sign in the last column slot so onResume animates it */
           if (columnCount > 0) {
                // The array is sized to columnCount but only the last slot is filled; onResume
                // skips the null slots. When columnCount is zero or less, animatedViews is not set
                // and nothing is animated.
                animatedViews = new ImageView[columnCount];
                animatedViews[columnCount - 1] = v;
           }
      }

      public final int dpToPx(int dp)
      {
           // Scales by screen density and rounds, e.g. 12dp at density 3.0 gives 36px and 4dp at
           // 1.5 gives 6px.
           return Math.round(dp * getHostContext().getResources().getDisplayMetrics().density);
      }

      public void setupHeader()
      {
           setProgressState(0);

            /* apply type faces */
           applyTypefaces();

           boolean landscape = Utils.isLandscape();
           // The same brand link color tints both the head and the dollar sign.
           int tintColor = BrandingStyles.INSTANCE.getBrandLinkColor();

           /* get the head image, tint it, and apply it to the imageview */

           Drawable d;
           d = Utils.getDrawableById(R.drawable.p2p_not_enrolled_head);
           d.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
           int headWidth = d.getIntrinsicWidth();
           ImageView head = (ImageView) findViewById(R.id.p2p_head);
           head.setImageDrawable(d);

           /* in portrait mode, shift the head right by 20% of its width */
           int headPaddingLeft = head.getPaddingLeft();
           if (!landscape) {
                // The padding grows by a fifth of the head's width, truncated, e.g. a 200px head
                // gains 40px.
                headPaddingLeft += (int) (headWidth * 0.20);
                head.setPadding(headPaddingLeft, head.getPaddingTop(), head.getPaddingRight(), head.getPaddingBottom());
           }

            /* 12 is the width of a column */
           int columnWidth = dpToPx(12);
           // Used as the dollar sign's top margin.
           int dotHeight = dpToPx(4);
           Bitmap p2pDollarSignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p2p_not_enrolled_dollar_sign);
           int dollarSignWidth = p2pDollarSignBitmap.getWidth();

            /* landscape mode uses a fixed column count; portrait mode counts the columns up to the head */
           if (landscape) {
                // Landscape skips the measurement and always uses 5 columns.
                columnCount = 5;
           } else {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                int screenWidth = metrics.widthPixels;
                // Half of the width left beside the head, in pixels: a 1080px screen and a 300px
                // head give 390.
                int numColumns = (screenWidth - headWidth) / 2;
                // Continuing the example with 100px of head padding and a 48px sign: 100 + 390 -
                // 24 = 466, and 466 / 36 truncates to 12 columns, so lastColumnIndex is 11 and the
                // left margin is 396px.
                int space = (headPaddingLeft + numColumns) - (dollarSignWidth) / 2;
                columnCount = space / columnWidth;
           }

           lastColumnIndex = columnCount - 1;
           addDollarSign(p2pDollarSignBitmap, tintColor, columnWidth, dotHeight);
      }

      @Override public void onActivityCreated(Bundle savedInstanceState)
      {
           super.onActivityCreated(savedInstanceState);
           // Runs after onCreateView, so rootView and enrollButton already exist when setupHeader
           // and applyTypefaces look them up.
           setupHeader();
      }

      @Override public void onClick(View v)
      {
           AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_USER_REGISTRATION);
           Intent registerForP2PIntent = new Intent(getHostContext(), P2PRegistrationActivity.class);
           // Forwards whether this screen came from the bottom navigation menu, defaulting to
           // false when the extra is absent.
           if (getActivity().getIntent() != null) {
               registerForP2PIntent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", getActivity().getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false));
           }
           this.startActivity(registerForP2PIntent);
           // Finishes this screen so that Back from registration does not return to it.
           finishActivity();
      }

      @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
      {
           rootView = wrapInflater(inflater).inflate(R.layout.p2p_unregistered_layout, null);

           // Must be set here because applyTypefaces, run later from onActivityCreated, styles
           // this button.
           enrollButton = ((Button) findViewById(R.id.Btn_P2PEnroll));
           enrollButton.setOnClickListener(this);

           return rootView;
      }

      @Override public void onPause()
      {
           super.onPause();
      }

      @Override public void onResume()
      {
           super.onResume();

            /* reset/start animation */
           if (animatedViews != null) {
                for (int i = 0; i < animatedViews.length; i++) {
                     ImageView view = animatedViews[i];
                     if (view != null) {

                          /* fade each view in and out; the last one only fades in and is shown when its animation starts */
                          AnimationSet animationSet = new AnimationSet(false);
                          Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.p2p_unenrolled_fade_in);
                          Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.p2p_unenrolled_fade_out);
                          animationSet.addAnimation(fadeIn);
                          // Every column but the last fades in and then out; the last one only
                          // fades in and stays.
                          if (i != lastColumnIndex) {
                               animationSet.addAnimation(fadeOut);
                          } else {
                               animationSet.setAnimationListener(new ShowOnStartListener(view));
                          }
                          // Staggers the start by column, in milliseconds: index 0 starts at 200
                          // and index 11 at 1300.
                          animationSet.setStartOffset(200 + i * 100);

                          view.startAnimation(animationSet);
                     }
                }
           }
      }

      public final void applyTypefaces()
      {
           Typeface heavyFont = FontLoader.loadTypeface(context, 13);
           Typeface mediumFont = FontLoader.loadTypeface(context, 9);

           TextView titleView = (TextView) findViewById(R.id.text_title);
           titleView.setTypeface(heavyFont);

           TextView enrollTitleView = (TextView) findViewById(R.id.text_top);
           enrollTitleView.setTypeface(mediumFont);

           enrollButton.setTypeface(mediumFont);
      }

      /**
       * Indexed by column; only the last column's slot holds a view.
       */
      public ImageView[] animatedViews;
      public Button enrollButton;
}
