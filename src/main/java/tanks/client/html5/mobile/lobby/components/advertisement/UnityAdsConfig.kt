/*
 * Holds process-wide ad settings in a singleton whose properties can only be changed through
 * configure(), which sets all five at once; any argument left out resets to its default rather
 * than keeping the earlier value.
 */
package tanks.client.html5.mobile.lobby.components.advertisement

import alternativa.client.timeunits.Seconds

object UnityAdsConfig {
    const val MIN_HEAP_SIZE_MB = 256
    const val MIN_MEMORY_CLASS = 128
    const val ADS_READY_TIMEOUT = 30f

    /**
     * Reading this before configure() has run throws UninitializedPropertyAccessException.
     */
    lateinit var gameId: String
        private set

    var testMode: Boolean = true
        private set

    var adsReadyTimeout: Seconds = Seconds(ADS_READY_TIMEOUT)
        private set

    var minimumHeapSizeMb: Int = MIN_HEAP_SIZE_MB
        private set

    var minimumMemoryClass: Int = MIN_MEMORY_CLASS
        private set

    fun configure(
        gameId: String,
        testMode: Boolean = true,
        adsReadyTimeout: Seconds = Seconds(ADS_READY_TIMEOUT),
        minimumHeapSizeMb: Int = MIN_HEAP_SIZE_MB,
        minimumMemoryClass: Int = MIN_MEMORY_CLASS
    ) {
        this.gameId = gameId
        this.testMode = testMode
        this.adsReadyTimeout = adsReadyTimeout
        this.minimumHeapSizeMb = minimumHeapSizeMb
        this.minimumMemoryClass = minimumMemoryClass
    }
}
