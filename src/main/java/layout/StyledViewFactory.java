package layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.utils.BrandingStyles;

/**
 * Layout inflater factory for the new header style: a TextView tagged "header" in a layout
 * (android:tag="header") is created with the brand's primary color as its background and the
 * brand's text color. Every other view is left to the inflater (null).
 */
public class StyledViewFactory implements LayoutInflater.Factory {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String HEADER_TAG = "header";

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (!"TextView".equals(name) && !TextView.class.getName().equals(name)) {
            return null;
        }
        if (!HEADER_TAG.equals(attrs.getAttributeValue(ANDROID_NS, "tag"))) {
            return null;
        }
        TextView header = new TextView(context, attrs);
        header.setBackgroundColor(BrandingStyles.INSTANCE.getPrimaryColor());
        header.setTextColor(BrandingStyles.INSTANCE.getTextColor());
        return header;
    }
}
