/*
 * Shooting-control settings kept as plain in-memory fields that start from fixed defaults;
 * assignments change only this instance and are never written to storage.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting

class ShootingControlSettingsWithConstImpl : ShootingControlSettings {
    override var isUiEnabled: Boolean = false
    override var minTimeMs: Int = DEFAULT_MIN_TIME_MS
    override var maxTimeMs: Int = DEFAULT_MAX_TIME_MS
    override var maxDistanceBetweenTouch: Float = DEFAULT_MAX_DISTANCE_BETWEEN_TOUCH

    companion object {
        /**
         * Defaults are computed getters, so each read returns the literal; the storage-backed
         * variant uses the same three values.
         */
        private val DEFAULT_MIN_TIME_MS: Int
            get() = 100

        private val DEFAULT_MAX_TIME_MS: Int
            get() = 500

        private val DEFAULT_MAX_DISTANCE_BETWEEN_TOUCH: Float
            get() = 0.11f
    }
}
