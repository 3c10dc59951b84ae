/* Stand-in for AndroidX, which is not served here: hands on to the support library's ViewPager. */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
    }
}
