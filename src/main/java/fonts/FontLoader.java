package fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Typefaces for the app's numbered font styles, as the callers use them: 2 = regular (detail
 * text), 9 = medium, 11 = light, 13 = heavy (bold). Each style is built once from the default
 * family at its weight and then reused; an unknown style gives {@link Typeface#DEFAULT}.
 */
public final class FontLoader {

    private static final SparseArray<Typeface> cache = new SparseArray<>();

    private FontLoader() {
    }

    public static synchronized Typeface getTypeface(Context context, int style) {
        Typeface typeface = cache.get(style);
        if (typeface == null) {
            int weight = weightFor(style);
            typeface = weight == 0 ? Typeface.DEFAULT : Typeface.create(Typeface.DEFAULT, weight, false);
            cache.put(style, typeface);
        }
        return typeface;
    }

    /** Same as {@link #getTypeface(Context, int)}. */
    public static Typeface load(Context context, int style) {
        return getTypeface(context, style);
    }

    /** Same as {@link #getTypeface(Context, int)}. */
    public static Typeface loadTypeface(Context context, int style) {
        return getTypeface(context, style);
    }

    /** Same as {@link #getTypeface(Context, int)}. */
    public static Typeface loadFont(Context context, int style) {
        return getTypeface(context, style);
    }

    private static int weightFor(int style) {
        switch (style) {
            case 2:
                return 400;
            case 9:
                return 500;
            case 11:
                return 300;
            case 13:
                return 800;
            default:
                return 0;
        }
    }
}
