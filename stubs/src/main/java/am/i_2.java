// Stand-in for the thread policy that the app's event bus library (am.b_2) is created with, which the
// app's code passes under the shrunk name am.i_2. Only the constant a is used: no thread restriction, so
// events may be posted from any thread and are delivered on the thread that posts them.
package am;

import androidx.annotation.NonNull;

public final class i_2 {

    /** Any thread may post and register; delivery happens on the posting thread. */
    @NonNull
    public static final i_2 a = new i_2();

    private i_2() {
    }
}
