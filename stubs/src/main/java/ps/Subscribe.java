// Stand-in for greenrobot EventBus's @Subscribe (org.greenrobot.eventbus.Subscribe), which the app's code
// puts on its handler methods under the name ps.Subscribe, next to the bus ps.ServiceRegistry. EventBus
// only recognises its own annotation class, so ps.ServiceRegistry finds these methods itself and feeds
// them from the default EventBus on the thread threadMode names.
package ps;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    /** The thread the handler runs on, as for EventBus's own @Subscribe. */
    ThreadMode threadMode() default ThreadMode.POSTING;
}
