package bottomnav;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Bottom navigation helpers: tab icons, tab badge counts and whether the More menu is open.
 */
public final class BottomNavHelper {
    private static boolean moreMenuOpen;

    private BottomNavHelper() {
    }

    public static boolean isMoreMenuOpen() {
        return moreMenuOpen;
    }

    public static void setMoreMenuOpen(boolean open) {
        moreMenuOpen = open;
    }

    /**
     * Sets the default drawable (when not 0) as the menu item's icon at once, then replaces it with
     * the image at iconUrl once that has loaded.
     */
    public static void loadIcon(@Nullable String iconUrl, MenuItem menuItem, @DrawableRes int defaultDrawable) {
        if (defaultDrawable != 0) {
            menuItem.setIcon(defaultDrawable);
        }
        if (iconUrl == null || iconUrl.isEmpty()) {
            return;
        }
        Glide.with(Utils.getAppContext()).load(iconUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                menuItem.setIcon(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // The icon set last stays.
            }
        });
    }

    /** The item's notification counter; 0 for no item. */
    public static int getBadgeCount(@Nullable Item item) {
        return item == null ? 0 : item.getNotificationCounter();
    }
}
