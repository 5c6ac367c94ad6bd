/*
 * Builds a Store of TankState with a real HandlerThread for spaces and the main looper for UI,
 * then checks four behaviours. A thunk's dispatches reach subscribers in order. A gateway dispatch
 * from another thread is reduced only once the main looper runs. A dispatch to the store from off
 * the main thread throws. Gateway listeners receive only their own action type, on the spaces
 * thread.
 */
package com.minofen.redux

import alternativa.handler.PlatformHandler
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.minofen.redux.middlewares.AbstractThunk
import com.minofen.redux.middlewares.thunkMiddleware
import com.minofen.redux.model.ReduxToModelGatewayImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction.SetCurrentWeapon
import tanks.client.lobby.redux.battle.TankStateAction.SetIsAlive
import tanks.client.lobby.redux.battle.Weapon
import tanks.client.lobby.redux.battle.tankStateReducer

/**
 * The store joined as LobbyReduxAndroidActivator joins it: the gateway middleware first, then the
 * thunk middleware, model tasks posted to the "spaces" handler thread and gateway dispatches to the
 * "ui" (main) handler. The battle tank slice stands in for the whole app state.
 */
@RunWith(RobolectricTestRunner::class)
class StoreTest {

    /**
     * A new thread for each test, quit in stopSpaces so the threads do not accumulate across
     * tests.
     */
    private lateinit var spacesThread: HandlerThread
    private lateinit var spaces: PlatformHandler
    private lateinit var gateway: ReduxToModelGatewayImpl<TankState>
    private lateinit var store: Store<TankState>

    @Before
    fun buildStore() {
        spacesThread = HandlerThread("spaces").apply { start() }
        spaces = PlatformHandler(Handler(spacesThread.looper))
        val ui = PlatformHandler(Handler(Looper.getMainLooper()))
        // The first function posts model tasks to the spaces thread; the second posts dispatches
        // to the main looper.
        gateway = ReduxToModelGatewayImpl({ task -> spaces.post(task) }, { task -> ui.post(task) })
        val middlewares: Array<(Store<TankState>, (Any) -> Any?) -> (Any) -> Any?> =
                arrayOf(gateway::middleware, ::thunkMiddleware)
        store = Store(TankState(), ::tankStateReducer, middlewares)
    }

    @After
    fun stopSpaces() {
        spacesThread.quit()
    }

    @Test
    fun thunkDispatchesItsActionsAndSubscribersSeeEachNewState() {
        val seen = mutableListOf<TankState>()
        store.subscribe(object : ChangeListener<TankState> {
            override fun onChange(store: Store<TankState>) {
                seen += store.state
            }
        })
        // The thunk dispatches two actions through the store it is handed.
        val respawn = object : AbstractThunk<Unit, TankState>({ store ->
            store.dispatch(SetCurrentWeapon(Weapon.Smoky))
            store.dispatch(SetIsAlive(true))
        }) {}

        store.dispatch(respawn)

        assertEquals(TankState(currentWeapon = Weapon.Smoky, alive = true), store.state)
        // Three notifications: one for each action the thunk dispatches, then one for the thunk's
        // own dispatch, which finishes last and sees the final state.
        assertEquals(listOf(Weapon.Smoky, Weapon.Smoky, Weapon.Smoky), seen.map { it.currentWeapon })
        assertEquals(listOf(false, true, true), seen.map { it.alive })
        // lastAction is the thunk itself, not the last action it dispatched, because the thunk's
        // own dispatch completes after the inner two.
        assertSame(respawn, store.lastAction)
    }

    @Test
    fun gatewayDispatchFromAnotherThreadReachesTheStoreOnTheMainThread() {
        var reducedOn: Thread? = null
        store.subscribe(object : ChangeListener<TankState> {
            override fun onChange(store: Store<TankState>) {
                reducedOn = Thread.currentThread()
            }
        })

        val modelThread = Thread { gateway.dispatch(SetIsAlive(true)) }
        modelThread.start()
        // join waits for the gateway call to return; the state is still unchanged because the
        // dispatch was only posted to the main looper.
        modelThread.join()
        assertFalse(store.state.alive)

        // Running the main looper's queued tasks applies the posted dispatch on the main thread.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(store.state.alive)
        assertSame(Looper.getMainLooper().thread, reducedOn)
    }

    @Test
    fun dispatchToTheStoreOffTheMainThreadIsRefused() {
        var refused: Throwable? = null
        // The dispatch from this thread throws; the exception is caught here and kept so it can be
        // checked after join.
        val modelThread = Thread {
            try {
                store.dispatch(SetIsAlive(true))
            } catch (e: Exception) {
                refused = e
            }
        }
        modelThread.start()
        modelThread.join()

        assertNotNull(refused)
        assertFalse(store.state.alive)
    }

    @Test
    fun modelListenersGetOnlyTheirActionAndOnTheSpacesThread() {
        val received = mutableListOf<Pair<SetIsAlive, Thread>>()
        // Listens for SetIsAlive only, so SetCurrentWeapon below must not reach it.
        gateway.subscribe(SetIsAlive::class) { action -> received += action to Thread.currentThread() }

        store.dispatch(SetIsAlive(true))
        store.dispatch(SetCurrentWeapon(Weapon.Railgun))
        assertTrue(store.state.alive)

        // Idling the spaces looper runs the tasks the gateway posted there; only the SetIsAlive
        // task reaches the listener.
        shadowOf(spacesThread.looper).idle()

        assertEquals(listOf(SetIsAlive(true) to spacesThread as Thread), received)
    }
}
