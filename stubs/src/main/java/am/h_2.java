// Stand-in for the subscribe annotation of the app's own event bus library (the bus is am.b_2), which the
// app's code puts on its event handler methods under the shrunk name am.h_2. The bus stand-in finds the
// methods marked with it at run time: each one must be public, not static, and take the event as its one
// argument; it is called on the posting thread.
package am;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface h_2 {
}
