/* Stand-in for AndroidX, which is not served here: hands on to the activity's framework FragmentManager. */
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
