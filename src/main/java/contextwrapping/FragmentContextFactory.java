package contextwrapping;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * Makes the contexts that injected fragments hand out: a wrapper around the fragment's context
 * that knows its fragment, and whose layout inflater inflates in that wrapper.
 */
public final class FragmentContextFactory {

    private FragmentContextFactory() {
    }

    /**
     * A context that belongs to a fragment.
     */
    public static final class FragmentContextWrapper extends ContextWrapper {
        private final Fragment fragment;
        private LayoutInflater inflater;

        FragmentContextWrapper(Context base, Fragment fragment) {
            super(base);
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public Object getSystemService(String name) {
            if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
                if (inflater == null) {
                    inflater = ((LayoutInflater) getBaseContext().getSystemService(name)).cloneInContext(this);
                }
                return inflater;
            }
            return getBaseContext().getSystemService(name);
        }
    }

    /**
     * Wraps the fragment's context; null stays null.
     */
    public static ContextWrapper createContextWrapper(Context context, Fragment fragment) {
        return context == null ? null : new FragmentContextWrapper(context, fragment);
    }

    public static ContextWrapper wrapContext(Context context, Fragment fragment) {
        return createContextWrapper(context, fragment);
    }

    /**
     * The context an inflater cloned for the fragment inflates in.
     */
    public static Context createInflaterContext(LayoutInflater inflater, Fragment fragment) {
        return new FragmentContextWrapper(inflater.getContext(), fragment);
    }

    public static Context wrapInflaterContext(LayoutInflater inflater, Fragment fragment) {
        return createInflaterContext(inflater, fragment);
    }

    /**
     * The activity behind the context, walking down the wrappers; null when there is none.
     */
    public static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * The activity behind the context, or the context itself when it wraps none.
     */
    public static Context unwrapContext(Context context) {
        Activity activity = findActivity(context);
        return activity != null ? activity : context;
    }
}
