package com.obraro.mobile

import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageServiceAndroid
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.StandInServer
import server.StartData
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The program's start as its host runs it ([ProgramHost]): MainActivity launched, its main looper
 * going, the game server on this machine named by the `obraro.server` setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostGLES20::class])
class MainActivityTest {

    private var server: StandInServer? = null

    /** The game server's port the start tries, and the program once started. */
    private var port = 0
    private var host: ProgramHost? = null

    /** Listens on [port] and answers nothing: the start's config request waits there. */
    private var silent: ServerSocket? = null

    @Before
    fun dropLeftovers() {
        dropLeftoverServices()
    }

    @After
    fun stop() {
        silent?.close()
        host?.let { host ->
            // Failed before its game server was up, the start would go on trying the cluster every
            // 5 s through later tests: the server comes up on that port, so the tries end here.
            if (server == null) {
                server = StandInServer(StartData.read(File(StartData.DEFAULT_PATH)), port).start()
                host.runUntil(60_000) { host.screenName()?.startsWith("EntranceFragment") == true }
            }
            host.stop()
        }
        server?.stop()
        System.clearProperty(DataCenterInformation.SERVER_PROPERTY)
    }

    /**
     * One program run: the start shows the loader while the game server's port leaves its config
     * request unanswered; with nobody listening there the cluster can't be reached, so the loader
     * gives way to the maintenance message; once the game server is up on that port, the
     * program's next try connects and the entrance is shown.
     */
    @Test
    fun theStartSaysTheClusterCannotBeReachedUntilTheServerIsUpThenShowsTheEntrance() {
        // Refused at once, the request could bring the message before the loader is first seen
        // (it did when an earlier test had loaded the start's classes in this sandbox).
        silent = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).also { port = it.localPort }
        System.setProperty(DataCenterInformation.SERVER_PROPERTY, "127.0.0.1:$port")
        // A player who has played the offline tutorial: the start goes straight to the cluster.
        StorageServiceAndroid(RuntimeEnvironment.getApplication()).storage.putBoolean("battle_tutorial_complete", true)

        val host = ProgramHost.launch().also { this.host = it }

        assertTrue(host.activity is MainActivity)
        assertTrue(host.runUntil(30_000) { host.screenName()?.startsWith("LoaderFragment") == true })
        silent!!.close()
        val message = RuntimeEnvironment.getApplication().getString(R.string.system_maintenance_work)
        assertTrue(host.runUntil(30_000) {
            host.screenName()?.startsWith("SystemMessageFragment") == true && message in host.shownTexts()
        })

        server = StandInServer(StartData.read(File(StartData.DEFAULT_PATH)), port).start()

        assertTrue(host.runUntil(30_000) { host.screenName()?.startsWith("EntranceFragment") == true })
    }
}
