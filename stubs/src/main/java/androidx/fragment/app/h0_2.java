// Stand-in for AndroidX Fragment's pager adapter base (androidx.fragment.app.FragmentPagerAdapter), which
// the app's code extends under the shrunk name androidx.fragment.app.h0_2. It is a real
// FragmentPagerAdapter: getCount, getPageTitle and getItem are handed on to the shrunk-name methods e, g
// and v that the app's adapters override.
package androidx.fragment.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("deprecation")
public abstract class h0_2 extends FragmentPagerAdapter {

    /** A pager adapter whose pages are fragments of {@code fragmentManager}. */
    public h0_2(@NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        return e();
    }

    @Nullable
    @Override
    public final CharSequence getPageTitle(int position) {
        return g(position);
    }

    @NonNull
    @Override
    public final Fragment getItem(int position) {
        return v(position);
    }

    /** PagerAdapter.getCount: the number of pages. */
    public abstract int e();

    /** PagerAdapter.getPageTitle: the title of page {@code position}; none unless overridden. */
    @Nullable
    public CharSequence g(int position) {
        return null;
    }

    /** FragmentPagerAdapter.getItem: the fragment shown as page {@code position}. */
    @NonNull
    public abstract Fragment v(int position);
}
