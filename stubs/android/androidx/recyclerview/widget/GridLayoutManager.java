/* Stand-in for AndroidX, which is not served here: hands on to the support library's GridLayoutManager. */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public abstract static class SpanSizeLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    }
}
