// Stand-in for the support library's Fragment (not served as a jar): ARouter's route processor asks for this type by name.
package android.support.v4.app;

public class Fragment {
}
