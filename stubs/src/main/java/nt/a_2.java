// Stand-in for the Timber logging facade (timber.log.Timber), which the app's code calls under the shrunk
// name nt.a_2: a_2.a is the Forest ("log through every tree"), a = debug, c = error, q(tag) = tag for the
// next line. Timber is not served; each line is handed on to android.util.Log as Timber's DebugTree does
// (message formatted with String.format when arguments are given; tag = explicit tag, else the simple
// name of the calling class).
package nt;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class a_2 {

    /** Timber.Forest: logs through the planted trees (here: android.util.Log). */
    @NonNull
    public static final Forest a = new Forest();

    private a_2() {
    }

    /** Timber.Tree: one logging target. */
    public static class Tree {

        private final String explicitTag;

        Tree(@Nullable String explicitTag) {
            this.explicitTag = explicitTag;
        }

        /** Timber.d: a debug line; {@code message} is a format string when {@code args} are given. */
        public void a(@Nullable String message, Object... args) {
            log(Log.DEBUG, message, args);
        }

        /** Timber.e: an error line; {@code message} is a format string when {@code args} are given. */
        public void c(@Nullable String message, Object... args) {
            log(Log.ERROR, message, args);
        }

        private void log(int priority, @Nullable String message, Object[] args) {
            String text = message == null ? "null" : message;
            if (args != null && args.length > 0) {
                text = String.format(text, args);
            }
            Log.println(priority, tag(), text);
        }

        String tag() {
            if (explicitTag != null) {
                return explicitTag;
            }
            for (StackTraceElement element : new Throwable().getStackTrace()) {
                String className = element.getClassName();
                if (!className.startsWith(a_2.class.getName())) {
                    String simple = className.substring(className.lastIndexOf('.') + 1);
                    int inner = simple.indexOf('$');
                    return inner > 0 ? simple.substring(0, inner) : simple;
                }
            }
            return "a_2";
        }
    }

    /** Timber.Forest: the Tree every call goes through. */
    public static final class Forest extends Tree {

        Forest() {
            super(null);
        }

        /** Timber.tag: a Tree that logs its next line under {@code tag}. */
        @NonNull
        public Tree q(@NonNull String tag) {
            return new Tree(tag);
        }
    }
}
