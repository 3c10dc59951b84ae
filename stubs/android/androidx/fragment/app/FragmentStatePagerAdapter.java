/* Stand-in for AndroidX, which is not served here: a pager adapter over the framework fragments,
 * on the support library's PagerAdapter. Each page's fragment state is kept when the page is
 * destroyed; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page's fragment is
 * attached, and so resumed. */
package androidx.fragment.app;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Unlike AndroidX, saveState and restoreState aren't overridden, so kept page states don't outlive
 * the adapter.
 */
public abstract class FragmentStatePagerAdapter extends android.support.v4.view.PagerAdapter {
    public static final int BEHAVIOR_SET_USER_VISIBLE_HINT = 0;
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;

    private final android.app.FragmentManager manager;
    private final int behavior;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<android.app.Fragment.SavedState> states = new ArrayList<>();
    private FragmentTransaction transaction;
    private Fragment current;

    public FragmentStatePagerAdapter(FragmentManager fm, int behavior) {
        this.manager = fm.manager;
        this.behavior = behavior;
    }

    public abstract Fragment getItem(int position);

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        return transaction;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragments.size() > position && fragments.get(position) != null) {
            return fragments.get(position);
        }
        Fragment fragment = getItem(position);
        if (states.size() > position && states.get(position) != null) {
            fragment.setInitialSavedState(states.get(position));
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        transaction().add(container.getId(), fragment);
        if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Detached so that only the primary page has a view; AndroidX instead keeps it added
            // and caps its lifecycle at STARTED.
            transaction().detach(fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        while (states.size() <= position) {
            states.add(null);
        }
        states.set(position, fragment.isAdded() ? manager.saveFragmentInstanceState(fragment) : null);
        fragments.set(position, null);
        transaction().remove(fragment);
        if (fragment == current) {
            current = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != current) {
            // With BEHAVIOR_SET_USER_VISIBLE_HINT this only records the page, where AndroidX sets
            // its user-visible hint; AndroidX also sets menu visibility in both modes.
            if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                if (current != null) {
                    transaction().detach(current);
                }
                transaction().attach(fragment);
            }
            current = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
