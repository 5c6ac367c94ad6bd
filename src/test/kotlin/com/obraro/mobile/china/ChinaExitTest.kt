package com.obraro.mobile.china

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.exitStatusDuring
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import projects.tanks.android.sdk.impl.ChinaSDKService

/** The China build's way out of the app: vivo's exit dialog in place of the close-app question. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// ChinaLauncher is the application, as the China build names it.
@Config(application = ChinaLauncher::class, qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.china.exit"])
class ChinaExitTest : ProgramTest() {

    @After
    fun deactivateSdk() {
        ChinaSDKService.setActive(false)
    }

    /**
     * Back pressed twice on the lobby's home screen opens vivo's exit dialog (its stand-in confirms
     * at once): confirming ends the app with status 0, as the standard close-app dialog's Yes does.
     */
    @Test
    fun confirmingVivosExitDialogEndsTheApp() {
        program.signInWithVivo("player", "open-id-1", "auth-1")
        val host = program.host
        assertTrue("no lobby home", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.let { it.startsWith("LobbyFragment") && "HomeFragment" in it } == true })

        val status = exitStatusDuring {
            host.activity.onBackPressed()
            host.activity.onBackPressed()
            // Turns the looper until the end asked for, held back, breaks off the wait.
            host.runUntil(TIMEOUT_MILLIS) { false }
        }
        assertEquals(0, status)
    }

    private companion object {
        const val TIMEOUT_MILLIS = 30_000L
    }
}
