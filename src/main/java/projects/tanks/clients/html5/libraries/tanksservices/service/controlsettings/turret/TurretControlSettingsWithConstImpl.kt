/*
 * Turret-control settings held in plain fields seeded from defaults; although the class extends
 * InternalSettingsWithStorage, nothing here reads or writes storage.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.turret

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalSettingsWithStorage

import tanks.client.android.ui.extension.dpToPx

class TurretControlSettingsWithConstImpl : InternalSettingsWithStorage(), TurretControlSettings {
    override var isUiEnabled: Boolean = false
    override var offsetLengthForCameraMove: Float = DEFAULT_OFFSET_LENGTH_FOR_CAMERA_MOVE
    override var delayForCameraMoveMs: Long = DEFAULT_DELAY_FOR_CAMERA_MOVE_MS

    companion object {

        /**
         * dpToPx runs each time this getter is read, so the default reflects the conversion in
         * effect when the instance is built.
         */
        private val DEFAULT_OFFSET_LENGTH_FOR_CAMERA_MOVE: Float
            get() = dpToPx(15f)

        private val DEFAULT_DELAY_FOR_CAMERA_MOVE_MS: Long
            get() = 200
    }
}
