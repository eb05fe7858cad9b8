package com.banking.bankinglibrary.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Utility functions for disabling views in a layout
 */
public class ViewEnableUtils {

    /**
     * Visits all the elements in a layout hierarchy, and disables
     * them all except for the ids supplied in exceptIds.
     *
     * @param root view root - the starting node from which to traverse the
     *             view hierarchy.
     * @param exceptIds the view ids to exclude. Any view with one of these
     *                    IDs will be left enabled.
     */
    public static void disableViewsExcept(View root, Integer... exceptIds) {
        disableViewsExceptDepth(root, -1, exceptIds);
    }

    /**
     * Visits all the elements in a layout hierarchy, and disables
     * them all except for the ids supplied in exceptIds.
     *
     * @param root view root - the starting node from which to traverse the
     *             view hierarchy.
     * @param depth the max depth that views will be visited. Views below
     *              this depth are left unchanged. Use -1 for no max depth.
     * @param exceptIds the view ids to exclude. Any view with one of these
     *                    IDs will be left enabled.
     */
    public static void disableViewsExceptDepth(View root, int depth, Integer... exceptIds) {
        // The root counts as depth 1 and is never disabled itself; only its descendants are.
        disableViewsRecursive(root, 1, depth, exceptIds);
    }

    /**
     * Recursively visits views in the hierarchy and disables them.
     */
    public static boolean disableViewsRecursive(View root, int depth,
            int maxDepth, Integer... exceptIds) {
        List<Integer> exceptViews = Arrays.asList(exceptIds);
        boolean includedChild = false;
        // Views beyond maxDepth are left unchanged.
        if (root != null && (maxDepth == -1 || depth <= maxDepth)) {
            try {
                // A view that is not a ViewGroup throws here and the exception is caught, so
                // leaves return false and have no children to visit.
                ViewGroup vg = (ViewGroup) root;

                for (int i = 0; i < vg.getChildCount(); i++) {
                    View c = vg.getChildAt(i);
                    if (c != null) {
                        // An excepted child and its whole subtree are left untouched.
                        if (!exceptViews.contains(c.getId())) {
                            boolean includedInTree =
                                    disableViewsRecursive(c, depth + 1, maxDepth, exceptIds);
                            // A child that directly holds an excepted view stays enabled and keeps
                            // its listener. Deeper matches are not reported upward, so ancestors
                            // further up are disabled.
                            if (!includedInTree) {
                                // The click listener is removed as well, and nothing in this class
                                // restores it.
                                c.setEnabled(false);
                                c.setOnClickListener(null);
                            }
                        } else {
                            includedChild = true;
                        }

                    }
                }
            } catch (ClassCastException e) {
                // root is not a ViewGroup
            }
        }
        return includedChild;
    }
}
