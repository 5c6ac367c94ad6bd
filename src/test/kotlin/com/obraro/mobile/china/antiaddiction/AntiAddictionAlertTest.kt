package com.obraro.mobile.china.antiaddiction

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.china.ChinaLauncher
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The China build's anti-addiction alert against the stand-in game server: li (start data: 119
 * minutes played today) signs in with the vivo button, and once the next minute has passed the
 * player is told of two hours played.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ChinaLauncher::class, qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.china.antiaddiction"])
class AntiAddictionAlertTest : ProgramTest(
        // A counted minute of play lasts a second here.
        mapOf("antiAddiction.minuteMillis" to "1000")) {

    @Test
    fun anAccountThatReachesTwoHoursTodayIsAlerted() {
        // The partner API's account whose token the game server's start data gives li.
        program.signInWithVivo("li", "open-id-2", "auth-2")
        val host = program.host
        assertTrue("no alert", host.runUntil(TIMEOUT_MILLIS) { ShadowToast.getTextOfLatestToast() == "您累计在线时间已满2小时。" })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 60_000L
    }
}
