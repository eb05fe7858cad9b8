// Stand-in for AndroidX Collection's ArrayMap (androidx.collection.ArrayMap), which the app's code uses
// under the shrunk name androidx.collection.b0_2 (get, put, containsKey). It is a real ArrayMap.
package androidx.collection;

public class b0_2<K, V> extends ArrayMap<K, V> {

    public b0_2() {
        super();
    }
}
