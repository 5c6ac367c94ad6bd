/*
 * Storage-backed shooting-control settings. Each numeric field starts at a sentinel; its getter
 * loads the stored value, or a default, on first read and caches it. Its setter updates the cache
 * and writes the value back under a fixed key. Getters and setters are @Synchronized on the
 * instance, so a first-read load and an assignment never interleave. isUiEnabled is a plain field
 * and is not persisted.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalSettingsWithStorage

class ShootingControlSettingsWithStorageImpl : InternalSettingsWithStorage(), ShootingControlSettings {

    override var isUiEnabled: Boolean = false

    // -1 marks a value not yet loaded from storage
    override var minTimeMs: Int = -1
        @Synchronized
        get() {
            if (field == -1) {
                // With no stored entry this yields 100. Reads go through the storage service's
                // storage, while the setter writes through storage.
                field = InternalSettingsWithStorage.storageService.storage.getInt(MIN_TIME_MS, DEFAULT_MIN_TIME_MS)
            }
            return field
        }
        @Synchronized
        set(value) {
            // Assigning -1 stores -1 as well, so the field stays at the sentinel and every later
            // read goes back to storage.
            field = value
            storage.putInt(MIN_TIME_MS, field)
        }

    override var maxTimeMs: Int = -1
        @Synchronized
        get() {
            if (field == -1) {
                field = InternalSettingsWithStorage.storageService.storage.getInt(MAX_TIME_MS, DEFAULT_MAX_TIME_MS)
            }
            return field
        }
        @Synchronized
        set(value) {
            field = value
            storage.putInt(MAX_TIME_MS, field)
        }

    override var maxDistanceBetweenTouch: Float = -1f
        @Synchronized
        get() {
            if (field == -1f) {
                field = InternalSettingsWithStorage.storageService.storage.getFloat(MAX_DISTANCE_BETWEEN_TOUCH, DEFAULT_MAX_DISTANCE_BETWEEN_TOUCH)
            }
            return field
        }
        @Synchronized
        set(value) {
            field = value
            storage.putFloat(MAX_DISTANCE_BETWEEN_TOUCH, field)
        }

    companion object {

        /**
         * These are the keys the three values are saved under. Changing a string leaves values
         * already saved under the old key unread.
         */
        private val MIN_TIME_MS: String
            get() = "SHOOT_SETTINGS_MIN_TIME_MS"

        private val MAX_TIME_MS: String
            get() = "SHOOT_SETTINGS_MAX_TIME_MS"

        private val MAX_DISTANCE_BETWEEN_TOUCH: String
            get() = "SHOOT_SETTINGS_MAX_DISTANCE_BETWEEN_TOUCH"

        /**
         * Fallbacks for a first read when storage holds no entry; they match
         * ShootingControlSettingsWithConstImpl.
         */
        private val DEFAULT_MIN_TIME_MS: Int
            get() = 100

        private val DEFAULT_MAX_TIME_MS: Int
            get() = 500

        private val DEFAULT_MAX_DISTANCE_BETWEEN_TOUCH: Float
            get() = 0.11f
    }
}
