/*
 * Callback contract for handling a click on a view together with an Action, whose extras Bundle is
 * set through setExtras; the nested final subclasses add no members of their own.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;

public interface ClickHandler {

    boolean handleClick(View view, Action action);

    static abstract class Action {
        public Bundle extras;

        public void setExtras(Bundle extras) {
            this.extras = extras;
        }
    }

    static final class BasicAction extends Action {}
    static final class SimpleAction extends Action {}
    static final class PlainAction extends Action {}
    static final class DefaultAction extends Action {}
    static final class EmptyAction extends Action {}
    static final class StandardAction extends Action {}
    static final class BareAction extends Action {}
}
