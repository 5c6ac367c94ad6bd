package tanks.client.html5.mobile.lobby.components.advertisement

import alternativa.ServiceDelegate
import alternativa.client.timeunits.Seconds
import alternativa.osgi.service.locale.LocalizationService

import android.app.Activity

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.reflect.KClass

import kotlinx.coroutines.Job

import tanks.client.lobby.redux.TOState

/**
 * The adsReadyTimeout default is read from UnityAdsConfig when the instance is built, so a later
 * configure() does not change existing instances.
 */
class UnityAdsWrapper private constructor(
    val activity: Activity,
    val placement: UnityAdsPlacement,
    private val adsReadyTimeout: Seconds = UnityAdsConfig.adsReadyTimeout
) {
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>,
        null
    )
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    private var initialized: Boolean = false

    @Volatile
    private var showCanceled = false

    @Volatile
    private var waitingJob: Job? = null

    companion object {
        val isAvailable: Boolean = false

        fun initialize(@Suppress("UNUSED_PARAMETER") activity: Activity) {
        }
    }

    fun initialize() {
        initialized = true
    }

    /**
     * This cancels the pending wait, if any, and sets a flag that outlives it; calling it again is
     * harmless.
     */
    fun cancel() {
        waitingJob?.cancel()
        showCanceled = true
    }
}
