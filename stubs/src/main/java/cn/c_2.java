// Stand-in for Hilt's GeneratedComponentManager (dagger.hilt.internal.GeneratedComponentManager), which
// the app's hand-written Hilt fragment bases cast to under the shrunk name cn.c_2 and call X0 on. It is
// a real GeneratedComponentManager: X0 hands on to generatedComponent().
package cn;

import dagger.hilt.internal.GeneratedComponentManager;

public interface c_2 extends GeneratedComponentManager<Object> {

    /** GeneratedComponentManager.generatedComponent: the Hilt component that injects this object. */
    default Object X0() {
        return generatedComponent();
    }
}
