/* Stand-in for the Appnext SDK, which is not served here: an empty view for layouts. */
package com.appnext.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
    }

    public void setClickEnabled(boolean clickEnabled) {
    }
}
