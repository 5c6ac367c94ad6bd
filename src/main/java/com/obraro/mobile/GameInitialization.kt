/*
 * Boots the client through the process-wide OSGi registry. init registers the named platform
 * handlers and the core Android services, starts analytics and the redux store, and marks the
 * object initialized. It then hands off to a background thread. That thread starts the protocol,
 * client, resource and model bundles, and routes resource-loader progress and errors into the
 * store. It may play the tutorial, and finally opens the cluster connection. Every later failure,
 * version mismatch or disconnect reaches the user only as an action dispatched through the
 * ReduxToModelGateway.
 */
package com.obraro.mobile

import alternativa.ServiceDelegate
import alternativa.audio.AudioActivator
import alternativa.client.AlternativaClientActivator
import alternativa.client.AlternativaClientAndroidActivator
import alternativa.client.connection.ClusterConnectionController
import alternativa.client.connection.ClusterConnectionControllerListener
import alternativa.client.connection.ServerSelector
import alternativa.client.connection.balancer.ServerSelectorBalancerImpl
import alternativa.client.connection.balancer.ServerSelectorSimpleImpl
import alternativa.client.connection.server.ServerConnector
import alternativa.client.connection.server.ServerConnectorImpl
import alternativa.handler.PlatformHandler
import alternativa.init.BattlefieldModelActivator
import alternativa.init.playTutorial
import alternativa.init.shouldPlayTutorial
import alternativa.locale.TimeUnitService
import alternativa.locale.createTimeUnitService
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.locale.LocalizationServiceAndroid
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceAndroid
import alternativa.protocol.osgi.AlternativaProtocolActivator
import alternativa.resources.ResourcesAndroidActivator
import alternativa.resources.resource.ResourceLoaderService

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import com.minofen.redux.model.ReduxToModelGateway

import java.net.URL

import kotlin.concurrent.thread

import kotlinx.coroutines.runBlocking

import osgi.PlatformCommonsModelsBaseKtActivator
import osgi.PlatformResourceModelsBaseKtActivator
import osgi.PlatformSocialNetworkModelsBaseKtActivator
import osgi.PlatformSpacesModelsBaseKtActivator
import osgi.TanksAchievementsModelsBaseKtActivator
import osgi.TanksBattleSelectModelsBaseKtActivator
import osgi.TanksBattleServiceModelsBaseKtActivator
import osgi.TanksBattlefieldModelsBaseKtActivator
import osgi.TanksChatModelsBaseKtActivator
import osgi.TanksClansModelsBaseKtActivator
import osgi.TanksCommonsModelsBaseKtActivator
import osgi.TanksEntranceModelsBaseKtActivator
import osgi.TanksGarageModelsBaseKtActivator
import osgi.TanksPanelModelsBaseKtActivator
import osgi.TanksPartnersModelsBaseKtActivator
import osgi.TanksServicesModelsBaseKtActivator
import osgi.TanksUsersModelsBaseKtActivator

import platform.loading.init.AlternativaSpacesModelsStart

import projects.tanks.android.sdk.impl.ChinaSDKService
import projects.tanks.clients.html5.libraries.tanksservices.TanksServiceActivator
import projects.tanks.resources.osgi.TanksResourcesActivator

import tanks.client.html5.mobile.hud.BattlefieldHUDMobileActivator
import tanks.client.lobby.models.LobbyModelsActivator
import tanks.client.lobby.redux.LobbyReduxAndroidActivator
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.metrics.StatisticsSender
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.system.LoadingActions
import tanks.client.lobby.redux.system.SystemActions

/**
 * Assigned by connectToCluster on the background thread only after connect() returns, so reading
 * it earlier throws UninitializedPropertyAccessException.
 */
lateinit var clusterController: ClusterConnectionController

/**
 * Starts the client once per process: the services and the store on the calling (main) thread,
 * then the bundles and the cluster connection on a thread of their own. initBundles waits for a
 * dispatch that runs on the main thread, and connectToCluster blocks on network I/O, so neither
 * may hold up the main thread.
 */
object GameInitialization {
    /**
     * Volatile so other threads see the write. It turns true before the bundles load, so true does
     * not mean the bundles or the connection are ready.
     */
    @Volatile
    var isInitialized: Boolean = false
        private set

    /**
     * The game server comes from the setting named by [DataCenterInformation.SERVER_PROPERTY];
     * its resources are served under /resources of the same host and port.
     */
    fun init(application: Application) {
        // The same registry is passed to every helper below, and connectToCluster fetches it again
        // through getInstance.
        val osgi = OSGi.getInstance()
        // Read on the calling thread and captured by the background thread, which only consumes it
        // in connectToCluster.
        val dataCenter = DataCenterInformation.fromSettings()
        val resourcesUrl = "http://${System.getProperty(DataCenterInformation.SERVER_PROPERTY)}/resources"

        // Runs first so the "ui", "spaces" and "audio" handlers are in the registry before any
        // service or activator that looks them up by name.
        registerHandlers(osgi)
        // Registers the application context rather than the Application itself, so services never
        // hold an Activity.
        osgi.registerService(Context::class, application.applicationContext)
        osgi.registerService(StorageService::class, StorageServiceAndroid(application))
        osgi.registerService(LocalizationService::class, LocalizationServiceAndroid(application))
        osgi.registerService(TimeUnitService::class, createTimeUnitService())
        // Analytics read the storage service and the "ui" handler registered above.
        StatisticsSender.initialize(application, application.packageName)
        // The store checks that it is built on the main thread.
        LobbyReduxAndroidActivator(collectStatisticEvents = true).start(osgi)
        // Set before the background thread starts, so a second call is not prevented by anything
        // in this method.
        isInitialized = true

        // kotlin.concurrent.thread starts immediately. The four steps run strictly in order, and
        // an exception in any of them ends the thread and skips the rest.
        thread(name = "GameInitialization") {
            initBundles(osgi, application, resourcesUrl)
            // Runs after initBundles, so the bundles have started before the ResourceLoaderService
            // is looked up.
            configureResourceLoadingRedux(osgi.getService(ReduxToModelGateway::class), application)
            // A first start plays the offline battle tutorial from the app's assets; its end
            // shows the loader again, and the lobby loads from the server.
            if (shouldPlayTutorial()) runBlocking { playTutorial() }
            // Runs only after runBlocking returns, so no cluster connection is opened while the
            // tutorial plays.
            connectToCluster(osgi, application, dataCenter)
        }
    }
}

/**
 * Registers three PlatformHandler instances under the qualifiers "ui", "spaces" and "audio". "ui"
 * posts to the main looper, and the other two each get a dedicated HandlerThread that nothing here
 * ever quits.
 */
internal fun registerHandlers(gi: OSGi) {
    gi.registerService(
        PlatformHandler::class,
        PlatformHandler(Handler(Looper.getMainLooper())),
        "ui"
    )
    // The thread must be started before its looper is read in also. HandlerThread.getLooper waits
    // until the looper has been prepared.
    HandlerThread("SpacesHandler").apply {
        start()
    }.also {
        gi.registerService(
            PlatformHandler::class,
            PlatformHandler(Handler(it.looper)),
            "spaces"
        )
    }
    HandlerThread("AudioHandler").apply {
        start()
    }.also {
        gi.registerService(
            PlatformHandler::class,
            PlatformHandler(Handler(it.looper)),
            "audio"
        )
    }
}

/**
 * Starts every bundle one after another on the caller's thread, each start returning before the
 * next begins. The final two calls run only after all activators have started.
 */
internal fun initBundles(osgiInstance: OSGi, application: Application, resourcesUrl: String) {
    AlternativaProtocolActivator().start(osgiInstance)

    AlternativaClientActivator().start(osgiInstance)
    AlternativaClientAndroidActivator().start(osgiInstance)
    // The only consumer of resourcesUrl.
    ResourcesAndroidActivator(resourcesUrl).start(osgiInstance)
    AudioActivator().start(osgiInstance)

    // These generated activators take no OSGi argument, unlike the activators above and below.
    PlatformSpacesModelsBaseKtActivator().start()
    PlatformSocialNetworkModelsBaseKtActivator().start()
    PlatformCommonsModelsBaseKtActivator().start()
    PlatformResourceModelsBaseKtActivator().start()
    TanksAchievementsModelsBaseKtActivator().start()
    TanksBattlefieldModelsBaseKtActivator().start()
    TanksBattleSelectModelsBaseKtActivator().start()
    TanksBattleServiceModelsBaseKtActivator().start()
    TanksChatModelsBaseKtActivator().start()
    TanksClansModelsBaseKtActivator().start()
    TanksCommonsModelsBaseKtActivator().start()
    TanksEntranceModelsBaseKtActivator().start()
    TanksGarageModelsBaseKtActivator().start()
    TanksPanelModelsBaseKtActivator().start()
    TanksPartnersModelsBaseKtActivator().start()
    TanksServicesModelsBaseKtActivator().start()
    TanksUsersModelsBaseKtActivator().start()

    TanksResourcesActivator().start(osgiInstance)

    LobbyModelsActivator(application.applicationContext).start(osgiInstance)

    BattlefieldModelActivator().start(osgiInstance)
    BattlefieldHUDMobileActivator().start(osgiInstance)

    TanksServiceActivator().start(osgiInstance)

    AlternativaSpacesModelsStart()

    // Notified last, after AlternativaSpacesModelsStart.
    ChinaSDKService.onBundlesInit()
}

/**
 * Chooses a server selector from the data-center settings and builds and registers the
 * ServerConnector. It then creates the controller with a listener that turns each connection event
 * into a store action, and starts the connection.
 */
internal fun connectToCluster(
    osgiInstance: OSGi,
    application: Application,
    dataCenter: DataCenterInformation
) {
    val balancer = dataCenter.balancer
    val config = dataCenter.config
    // A blank balancer, empty or whitespace only, selects the simple selector. Otherwise the
    // lambda fetches the balancer config whenever the selector calls it, appending ?rnd= and a
    // double in [0, 1).
    val selector: ServerSelector =
        if (balancer.isBlank()) ServerSelectorSimpleImpl() else ServerSelectorBalancerImpl {
            // random query parameter keeps the balancer config from being served from a cache
            URL("${balancer}?rnd=${Math.random()}").openStream()
        }
    // Same registry instance as osgiInstance in this call path, since init passes
    // OSGi.getInstance().
    val reduxGateway = OSGi.getInstance().getService(ReduxToModelGateway::class)
    val connector = ServerConnectorImpl(
        config,
        application.applicationContext,
        EntranceHashStorage.singleEntranceHash
    )
    // Registered so other code reaches the same connector instance the controller uses.
    osgiInstance.registerService(
        ServerConnector::class,
        connector
    )
    // The listener only dispatches to the store and never touches the connection itself.
    clusterController = ClusterConnectionController(
        object : ClusterConnectionControllerListener {
            // Neither restart nor entrance, so the message stays up with no button.
            override fun onVersionMoreWhenServerSupported() {
                reduxGateway.dispatch(
                    SystemActions.ShowSystemMessage(
                        message = application.getText(R.string.VersionMoreWhenServerSupported),
                        goToEntrance = false
                    )
                )
            }

            // Navigates to the update dialog instead of showing a text message.
            override fun onVersionLessWhenServerSupported() {
                reduxGateway.dispatch(
                    NavigationActions.GoTo(NavigationRoot.System.UpdateApplicationDialog())
                )
            }

            // Shown as a restart prompt because the device has no network.
            override fun onDeviceOffline() {
                reduxGateway.dispatch(
                    SystemActions.ShowRestartApplicationMessage(
                        message = application.getText(R.string.system_device_offline)
                    )
                )
            }

            // A successful connect dispatches nothing from here.
            override fun onClusterConnect() {}

            // Shows the maintenance text with goToEntrance = false, the same form as the
            // unsupported-version message.
            override fun onClusterConnectError() {
                reduxGateway.dispatch(
                    SystemActions.ShowSystemMessage(
                        message = application.getText(R.string.system_maintenance_work),
                        goToEntrance = false
                    )
                )
            }

            // A lost connection also ends in a restart prompt rather than a reconnect.
            override fun onClusterDisconnect() {
                reduxGateway.dispatch(
                    SystemActions.ShowRestartApplicationMessage(
                        message = application.getText(R.string.system_disconnect)
                    )
                )
            }
        },
        selector,
        connector,
        20210930,
        5000L
    ).apply {
        // Because connect() runs inside apply, clusterController is assigned only after connect()
        // returns. If connect() throws, clusterController is never assigned.
        connect()
    }
}

/**
 * Overwrites the loader service's progress and error handlers. Any handler set before this call is
 * replaced.
 */
internal fun configureResourceLoadingRedux(
    gateway: ReduxToModelGateway<*>,
    application: Application
) {
    // Delegated property, so the service is resolved through ServiceDelegate whenever resources is
    // read, here twice.
    val resources by ServiceDelegate<ResourceLoaderService>()
    // Forwards the loader's progress value unchanged as the loading resource count.
    resources.progressHandler = {
        gateway.dispatch(LoadingActions.UpdateLoadingResourceCount(it))
    }
    // The resource and the error are ignored, so no detail about the failure reaches the message.
    resources.onErrorHandler = { _ ->
        gateway.dispatch(
            SystemActions.ShowRestartApplicationMessage(
                message = application.getText(R.string.resource_loading_error)
            )
        )
    }
}
