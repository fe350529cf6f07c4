// Stand-in for the support library's SimpleArrayMap (not served as a jar; Jetifier would map it to androidx): material-dialogs 0.9.6.0 caches its typefaces in one. It is androidx.collection's.
package android.support.v4.util;

public class SimpleArrayMap<K, V> extends androidx.collection.SimpleArrayMap<K, V> {
}
