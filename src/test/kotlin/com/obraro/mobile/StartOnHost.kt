package com.obraro.mobile

import android.app.Activity
import android.content.Intent
import com.VIVO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.PartnerApi
import server.StandInServer
import server.StartData
import java.io.File

/**
 * Starts the program on this host and keeps it running: the manifest's launcher activity
 * (MainActivity), or the build's own ([launched]), under Robolectric, its main looper going, until [RUN_SECONDS_PROPERTY] seconds
 * have passed, or until the process is stopped when that setting is 0 or unset. Each time another
 * screen is shown it prints the screen and what it reads, and saves a picture of it to
 * target/screens/NN-Screen.png. When the setting names no game server, it starts the stand-in
 * game server from stubs/server on a free loopback port beside the program and points the setting at it;
 * a partner build's ([partnerApi]) likewise the partner API's stand-in when `obraro.partner.api`
 * names none. An activity the shown one starts is launched and shown in its place.
 *
 * Not part of the test suite: its name matches none of Surefire's test patterns. The README's
 * start command runs it:
 * `mvn -B -o test -Dtest=StartOnHost -Dobraro.runSeconds=60`
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class])
open class StartOnHost {

    /** The activity this build starts with; null: the manifest's launcher activity. */
    protected open val launched: Class<out Activity>? = null

    /** A partner build's partner API stand-in, not yet started; null: the program's own build has none. */
    protected open fun partnerApi(): PartnerApi? = null

    @Test
    fun run() {
        val server = if (System.getProperty(DataCenterInformation.SERVER_PROPERTY).isNullOrBlank()) {
            StandInServer(StartData.read(File(StartData.DEFAULT_PATH)), 0).start().also {
                System.setProperty(DataCenterInformation.SERVER_PROPERTY, "127.0.0.1:${it.port}")
            }
        } else null
        val partnerApi = if (System.getProperty(VIVO.PARTNER_API_PROPERTY).isNullOrBlank()) partnerApi()?.start()?.also {
            System.setProperty(VIVO.PARTNER_API_PROPERTY, "http://127.0.0.1:${it.port}")
        } else null
        val seconds = System.getProperty(RUN_SECONDS_PROPERTY)?.toLongOrNull() ?: 0L
        val end = if (seconds > 0) System.currentTimeMillis() + seconds * 1000 else Long.MAX_VALUE
        println("Starting the program; game server ${System.getProperty(DataCenterInformation.SERVER_PROPERTY)}, " +
                (System.getProperty(VIVO.PARTNER_API_PROPERTY)?.let { "partner API $it, " } ?: "") +
                if (seconds > 0) "for $seconds s" else "until stopped")

        var host = ProgramHost.launch(launched?.let { Intent(RuntimeEnvironment.getApplication(), it) })
        var shown: String? = null
        var count = 0
        host.runUntil(end - System.currentTimeMillis()) {
            host.startedActivity()?.let { host = it }
            val screen = host.screenName()
            if (screen != null && screen != shown) {
                shown = screen
                count++
                // One more turn lets the new screen lay itself out before it is drawn.
                host.turnMainLooper()
                val file = File(SCREENS_DIRECTORY, "%02d-%s.png".format(count, screen.replace(" > ", "-")))
                host.saveScreenshot(file)
                println("Screen: $screen  ${host.shownTexts()}  -> $file")
            }
            false
        }
        host.stop()
        server?.stop()
        partnerApi?.stop()
    }

    companion object {
        /** How long the program runs, in seconds; 0 or unset runs it until the process is stopped. */
        const val RUN_SECONDS_PROPERTY = "obraro.runSeconds"

        const val SCREENS_DIRECTORY = "target/screens"
    }
}
