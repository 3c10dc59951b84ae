/* Stand-in for the Facebook Audience Network SDK, which is not served here: the AdChoices icon, empty with no ad. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
