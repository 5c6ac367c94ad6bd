/*
 * Waits for one ad placement to become ready and then shows it, reporting how it ended through a
 * callback. show() launches a main-thread coroutine that polls Advertisement every 500 ms until
 * the ad is ready or the timeout runs out. cancel() stops that coroutine and sets a flag that
 * silences the callback, even for an ad already playing. A new show() cancels any waiting job from
 * the one before.
 */
package tanks.client.html5.mobile.lobby.components.advertisement

import alternativa.ServiceDelegate
import alternativa.client.timeunits.Seconds
import alternativa.osgi.service.locale.LocalizationService

import android.app.Activity

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.reflect.KClass

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import tanks.client.advertisement.Advertisement
import tanks.client.advertisement.FinishState
import tanks.client.advertisement.ShowAdListener

import tanks.client.lobby.redux.TOState

/**
 * The timeout default is read from UnityAdsConfig when each wrapper is built, so a later
 * configure() does not change existing wrappers.
 */
class UnityAdsWrapper(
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
        private const val READY_POLL_INTERVAL_MS = 500L

        fun isAvailable(): Boolean = Advertisement.isSupported()

        fun initialize(@Suppress("UNUSED_PARAMETER") activity: Activity) {
        }
    }

    fun initialize() {
        initialized = true
    }

    /**
     * Shows the placement's ad as soon as it is ready, waiting up to adsReadyTimeout for it, on the
     * main thread; [onFinish] hears how the ad ended, or ERROR when none was ready in time. After
     * cancel() it hears nothing.
     */
    fun show(onFinish: (FinishState) -> Unit) {
        if (!initialized) initialize()
        // Cleared so that a cancel() from an earlier show does not silence this one.
        showCanceled = false
        waitingJob?.cancel()
        waitingJob = GlobalScope.launch(Dispatchers.Main) {
            // With a 30 s timeout the loop polls about 60 times at most; if the timeout runs out,
            // the block yields null, which becomes false.
            val ready = withTimeoutOrNull(adsReadyTimeout.asMillis.value) {
                while (!Advertisement.isReady(placement.placementId)) delay(READY_POLL_INTERVAL_MS)
                true
            } ?: false
            // Catches a cancel() that lands after waiting ends but before the ad starts.
            if (showCanceled) return@launch
            if (!ready) {
                onFinish(FinishState.ERROR)
                return@launch
            }
            Advertisement.showPlacementContent(activity, object : ShowAdListener {
                override fun onAdStarted(placementId: String) {}

                override fun onAdFinished(placementId: String, finishState: FinishState) {
                    // Checked when the ad ends, so a cancel() during playback suppresses the
                    // result.
                    if (!showCanceled) onFinish(finishState)
                }
            }, placement.placementId)
        }
    }

    fun cancel() {
        waitingJob?.cancel()
        showCanceled = true
    }
}
