/* Stand-in for the Appnext SDK, which is not served here. */
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC, VIDEO
}
