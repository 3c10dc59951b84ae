package com.galrebex.appsio

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun starts() {
        assertTrue(RuntimeEnvironment.getApplication() is ApplicationClass)
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }
}
