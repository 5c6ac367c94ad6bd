/*
 * Connects the client to a game server, opens its control channel, and reports the device to the
 * server once that channel opens. connect(server) fetches and parses a per-server config, then
 * calls connect(host, port). That call tears down any previous connection and its services,
 * registers a fresh game type registry and connection factory, notifies preparing listeners, and
 * creates the control connection on the platform handler's thread. The ControlCommandHandler calls
 * back into onOpenControlChannel, which sends a HashRequestCommand of paired names and values. It
 * also calls onCloseControlChannel, which uses manualClosingControlHandler to tell a deliberate
 * disconnect from an unexpected close.
 */
package alternativa.client.connection.server

import alternativa.AlternativaLoggerConfigurator
import alternativa.ServiceDelegate
import alternativa.client.network.command.control.client.HashRequestCommand
import alternativa.client.network.connection.Connection
import alternativa.client.network.connection.protection.PrimitiveProtectionContext
import alternativa.client.network.handler.ControlCommandHandler
import alternativa.client.protocol.codec.ControlRootCodec
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.registry.SpaceRegistry
import alternativa.client.registry.impl.GameTypeRegistryImpl
import alternativa.client.service.transport.ConnectionFactory
import alternativa.client.service.transport.impl.ConnectionFactoryImpl
import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings

import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient

import java.io.IOException
import java.net.URL
import java.util.concurrent.CountDownLatch
import kotlin.math.sqrt

import projects.tanks.android.sdk.impl.ChinaSDKService

class ServerConnectorImpl(
    private val configURLTemplate: String,
    private val context: Context,
    private val singleEntranceHash: String? = null
) : ServerConnector {
    private lateinit var controlCommandHandler: ControlCommandHandler
    private lateinit var controlChannelConnection: Connection
    /**
     * Set to the current handler just before a deliberate close and cleared when that handler's
     * close arrives; null otherwise.
     */
    private var manualClosingControlHandler: ControlCommandHandler? = null
    /**
     * Called for any control channel close not marked as manual; does nothing until
     * setOnErrorDisconnectHandler replaces it.
     */
    private var onErrorCloseHandler: () -> Unit = {}

    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class)

    /**
     * Returns false without connecting for any status other than NORMAL, and for any Throwable,
     * including a null host in a NORMAL config. For server 3 the %server% placeholder becomes "3",
     * and "?rnd=" plus a random double is appended, so each request URL differs.
     */
    override fun connect(server: Int): Boolean {
        try {
            val url = URL(
                configURLTemplate.replace(
                    "%server%",
                    server.toString()
                ) + "?rnd=" + Math.random()
            );
            // The logger keeps the full URL, random suffix included.
            AlternativaLoggerConfigurator.serverConfigUrl = url.toString()
            println("configURL = $url")
            val inputStream = url.openStream();
            // use closes the stream after parsing, even when parsing throws.
            val config = inputStream.use { ServerConfigParser(it).parse() }
            val status = config.status
            when (status) {
                ServerStatus.NORMAL -> return connect(config.host!!, config.port)
                else -> return false
            }

        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * Only IOException is turned into false; other exceptions leave this method. Returning true
     * means the control connection was created, not that it has opened.
     */
    override fun connect(host: String, port: Int): Boolean {
        try {
            val osgi = OSGi.getInstance()
            // The old channel and its services are removed first, so the services registered below
            // belong to the new host only.
            disconnectFromCurrentServer(osgi)
            osgi.registerService(GameTypeRegistry::class, GameTypeRegistryImpl())
            val platformHandler = osgi.getService(PlatformHandler::class, "spaces")
            val connectionFactory = ConnectionFactoryImpl(host, port, platformHandler)
            osgi.registerService(ConnectionFactory::class, connectionFactory)
            // By this point the new registry and factory are registered, so listeners can already
            // look them up.
            osgi.getServices().filterIsInstance<ClientPreparingConnectToServerListener>().forEach { it.onClientPreparingConnectToServer() }

            // A new handler is made for each connect, so a late close from the previous handler
            // can still be matched against manualClosingControlHandler.
            controlCommandHandler = ControlCommandHandler(this::onOpenControlChannel, this::onCloseControlChannel)

            // The socket thread posts onConnectionOpen to the spaces thread. The connection is made
            // and handed to the handler on that thread too, so the handler holds it by then, even
            // when connect is called from another thread (the cluster controller blocks its own).
            val openControlChannel = {
                controlChannelConnection = connectionFactory.newConnection(
                    ControlRootCodec(),
                    PrimitiveProtectionContext.INSTANCE,
                    controlCommandHandler
                )
                controlCommandHandler.setConnection(controlChannelConnection)
            }
            // Running inline here is required. Posting and then awaiting the latch on the platform
            // thread itself would wait for a task that thread could never run.
            if (Thread.currentThread() == platformHandler.thread) {
                openControlChannel()
            } else {
                val opened = CountDownLatch(1)
                // finally releases the latch even if creating the connection throws, so the caller
                // is not left waiting.
                platformHandler.post { try { openControlChannel() } finally { opened.countDown() } }
                opened.await()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        return true
    }

    private fun disconnectFromCurrentServer(osgi: OSGi) {
        // There is nothing to tear down before the first connect has created a channel.
        if (!this::controlChannelConnection.isInitialized) return

        // Чтоб onCloseControlChannel определил, что выход ручной.
        manualClosingControlHandler = controlCommandHandler
        controlChannelConnection.close()

        // Each service is unregistered only when it is present.
        if (osgi.getServiceUnsafe(ConnectionFactory::class) != null) {
            osgi.unregisterService(ConnectionFactory::class)
        }
        osgi.getServiceUnsafe(SpaceRegistry::class)?.closeAllSpaces()
        if (osgi.getServiceUnsafe(GameTypeRegistry::class) != null) {
            osgi.unregisterService(GameTypeRegistry::class)
        }

    }

    override fun setOnErrorDisconnectHandler(handler: () -> Unit) {
        onErrorCloseHandler = handler
    }

    /**
     * Names and values are parallel lists, so entry i of one pairs with entry i of the other. The
     * order is client_type=ANDROID, then lang, then the device entries, and singleUseHash last
     * when a hash was given.
     */
    private fun onOpenControlChannel(connection: Connection) {
        val parameterNames = ArrayList<String>()
        val parameterValues = ArrayList<String>()
        parameterNames.add("client_type")
        parameterValues.add("ANDROID")
        parameterNames.add("lang")
        parameterValues.add(localeService.language.id())
        collectDeviceParametrs(parameterNames, parameterValues)
        singleEntranceHash?.let {
            parameterNames.add("singleUseHash")
            parameterValues.add(singleEntranceHash)
        }
        connection.sendCommand(HashRequestCommand(parameterNames, parameterValues))
    }

    /**
     * Optional values are left out rather than sent empty. A null ANDROID_ID, a failed or null
     * lookup of either id, or an unset UTM value adds no pair.
     */
    private fun collectDeviceParametrs(parameterNames: ArrayList<String>, parameterValues: ArrayList<String>) {
        fun put(name: String, value: String) {
            parameterNames.add(name)
            parameterValues.add(value)
        }

        fun getGoogleAdvertisingId(): String? {
            return try {
                val idInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                idInfo.id
            } catch (e: Exception) {
                null
            }
        }

        fun getAppsFlyerDeviceId(): String? {
            return try {
                AppsFlyerLib.getInstance().getAppsFlyerUID(context)
            } catch (e: Exception) {
                null
            }
        }
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        androidId?.let { put("device_id", androidId) }
        put("device_os_version", Build.VERSION.RELEASE)
        put("device_manufacturer", Build.MANUFACTURER)
        put("device_model", Build.MODEL)
        put("device_type", getDeviceType())
        // The advertising id, the AppsFlyer id and the UTM values are sent only when
        // ChinaSDKService is not active.
        if (!ChinaSDKService.isActive()) {
            getGoogleAdvertisingId()?.let {
                put("advertising_id", it)
            }
            getAppsFlyerDeviceId()?.let {
                put("appsflyer_device_id", it)
            }
            UtmParams.utmSource?.let {
                put("utm_source", it)
            }
            UtmParams.utmCampaign?.let {
                put("utm_campaign", it)
            }
        }
    }

    /**
     * The handler is compared with the one marked at disconnect. That close is swallowed once and
     * the mark cleared; every other close counts as an error.
     */
    private fun onCloseControlChannel(handler: ControlCommandHandler) {
        if (manualClosingControlHandler == handler) {
            manualClosingControlHandler = null
            return
        }
        onErrorCloseHandler()
    }
    /**
     * Tablet needs both a large-or-bigger screen layout and a diagonal of at least 7 inches.
     */
    private fun getDeviceType(): String {
        return if (isTablet(context) && isDeviceMoreThan7Inch(context)) {
            "Tablet"
        } else "Mobile"
    }
    private fun isTablet(context: Context): Boolean {
        // Infix and binds tighter than >=, so the masked size class is what gets compared with
        // LARGE.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Physical size on each axis is pixels divided by dpi. For example, 1200x1920 px at 213 dpi
     * gives about 5.63 by 9.01 inches and a diagonal near 10.6, so the result is true. Exactly 7
     * counts, and any exception leaves false.
     */
    private fun isDeviceMoreThan7Inch(activity: Context): Boolean {
        var deviceIs7Inches = false
        try {
            val dm = activity.resources.displayMetrics
            val x = dm.heightPixels / dm.ydpi
            val y = dm.widthPixels / dm.xdpi
            val diagonal = sqrt((y * y + x * x).toDouble())
            if (diagonal >= 7) {
                deviceIs7Inches = true
            }
        } catch (e: Exception) {
        }

        return deviceIs7Inches
    }
}
