/* Stand-in for AndroidX, which is not served here: hands on to the framework Fragment, so that a <fragment> element in a layout hosts it. */
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
