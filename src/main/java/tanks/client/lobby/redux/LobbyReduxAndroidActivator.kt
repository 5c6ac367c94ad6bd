/*
 * Creates the app-wide store when the OSGi bundle starts. A gateway built first posts tasks to the
 * "spaces" and "ui" platform handlers. Its middleware and the thunk middleware form the chain
 * given to StoreBuilder, and the statistics collector is appended only when collectStatisticEvents
 * is true. The store is then set on the activity and fragment base classes and registered as a
 * service beside the gateway. Dispatching LoadSettings is the final step.
 */
package tanks.client.lobby.redux

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import com.minofen.redux.ReduxActivity
import com.minofen.redux.ReduxFragment
import com.minofen.redux.Store
import com.minofen.redux.checkStoreThread
import com.minofen.redux.middlewares.thunkMiddleware
import com.minofen.redux.model.ReduxToModelGateway
import com.minofen.redux.model.ReduxToModelGatewayImpl
import tanks.client.lobby.redux.metrics.BattleMetrics
import tanks.client.lobby.redux.metrics.ReduxStatisticsCollector
import tanks.client.lobby.redux.settings.LoadSettings

class LobbyReduxAndroidActivator(private val collectStatisticEvents: Boolean = false) : IBundleActivator {

    private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")

    override fun start(osgi: OSGi) {
        checkStoreThread()

        val reduxToModelGatewayImpl = ReduxToModelGatewayImpl<TOState>(
                { task -> spaceHandler.post(task) },
                { task -> uiHandler.post(task) }
        )

        // The explicit type lets both function references share one array element type.
        val middlewares: Array<(Store<TOState>, (Any) -> Any?) -> (Any) -> Any?> =
                arrayOf(reduxToModelGatewayImpl::middleware, ::thunkMiddleware)

        val store = StoreBuilder.build(if (collectStatisticEvents) middlewares + ReduxStatisticsCollector::middleware else middlewares)

        ReduxActivity.setStore(store)
        ReduxFragment.setStore(store)

        OSGi.instance.registerService(ReduxToModelGateway::class, reduxToModelGatewayImpl)
        OSGi.instance.registerService(Store::class, store)

        if (collectStatisticEvents) {
            BattleMetrics.collect()
        }

        // Runs only after the store is set on the UI base classes and registered.
        store.dispatch(LoadSettings())
    }
}
