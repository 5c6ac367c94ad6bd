/*
 * Checks that Robolectric, starting the app from its manifest, creates a Launcher as the
 * application.
 */
package com.obraro.mobile

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun theManifestsApplicationStarts() {
        assertTrue(RuntimeEnvironment.getApplication() is Launcher)
    }
}
