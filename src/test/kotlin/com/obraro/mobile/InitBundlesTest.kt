/*
 * Runs initBundles as the program's start does and checks what it leaves in the model registry.
 * The handlers, services and lobby store are registered first on the test's thread, which is the
 * main looper's. initBundles then runs on its own thread. That thread can finish only while the
 * main looper is turned, so the test keeps idling the looper and joining the thread until it ends
 * or a deadline passes.
 */
package com.obraro.mobile

import alternativa.client.registry.ModelRegistry
import alternativa.locale.TimeUnitService
import alternativa.locale.createTimeUnitService
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.locale.LocalizationServiceAndroid
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceAndroid
import alternativa.tanks.models.battle.battlefield.BattlefieldModel
import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tanks.client.html5.lobby.models.garage.modification.ModificationModel
import tanks.client.lobby.redux.LobbyReduxAndroidActivator
import kotlin.reflect.KClass

/**
 * initBundles as GameInitialization.init runs it: the handlers, services and store first, on the
 * main thread, then initBundles on a thread of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostGLES20::class])
class InitBundlesTest {

    /**
     * The one registry shared by every test in the run.
     */
    private val osgi = OSGi.getInstance()

    @Before
    fun dropLeftovers() {
        // Earlier tests' services would still be registered, so the start's registrations would
        // not begin from an empty registry.
        dropLeftoverServices()
    }

    @Test
    fun initBundlesWaitsForTheTutorialStateThenRegistersEachModelOnce() {
        val application = RuntimeEnvironment.getApplication()
        registerHandlers(osgi)
        osgi.registerService(Context::class, application.applicationContext)
        osgi.registerService(StorageService::class, StorageServiceAndroid(application))
        osgi.registerService(LocalizationService::class, LocalizationServiceAndroid(application))
        osgi.registerService(TimeUnitService::class, createTimeUnitService())
        LobbyReduxAndroidActivator().start(osgi)

        var failure: Throwable? = null
        // A throw on this thread would not fail the test, so it is caught here and checked after
        // the join.
        val start = Thread { failure = runCatching { initBundles(osgi, application, "http://127.0.0.1:1/resources") }.exceptionOrNull() }
        start.start()
        // The lobby models wait for the tutorial state, which loads through the store on the main
        // thread.
        start.join(200)
        // Still waiting at 200 ms, because nothing has turned the main looper yet.
        assertTrue(start.isAlive)
        assertFalse(osgi.getService(ModelRegistry::class).models.any { it is ModificationModel })
        // Each pass runs what is due on the main looper, then waits up to 20 ms for the thread;
        // the loop stops after 20 s in all.
        val deadline = System.currentTimeMillis() + 20_000
        while (start.isAlive && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            start.join(20)
        }

        assertFalse(start.isAlive)
        assertNull(failure)
        val models = osgi.getService(ModelRegistry::class).models
        assertTrue(models.count { it::class.java.name.startsWith("tanks.client.") } > 200)
        // Groups by class name and keeps the names with two or more entries, so an empty list
        // means each model class was registered once.
        assertEquals(emptyList<String>(), models.groupBy { it::class.java.name }.filterValues { it.size > 1 }.keys.toList())
        assertTrue(models.any { it is ModificationModel })
        assertTrue(models.any { it is BattlefieldModel })
    }
}
