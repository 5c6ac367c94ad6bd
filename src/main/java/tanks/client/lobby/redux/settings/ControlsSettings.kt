/*
 * Holds the player's control preferences as immutable values and persists them one property at a
 * time through the StoredSettings base. doSave writes every property to storage. doLoad first runs
 * a one-time first-load step that records defaults depending on whether the battle tutorial is
 * complete. It then builds a new instance, reading each field from storage paired with the current
 * instance's value.
 */
package tanks.client.lobby.redux.settings

import alternativa.osgi.service.storage.Storage
import tanks.client.lobby.redux.battle.BattleTutorialActions

/**
 * The defaults here are the values a fresh instance carries into doLoad, where each one is paired
 * with the matching storage read.
 */
data class ControlsSettings(
        val inversedBackwardMoving: Boolean = true,
        val hudSize: HUDSize = HUDSize.MEDIUM,
        val mouseYInverse: Boolean = false,
        val mouseYInverseShaftAim: Boolean = false,
        val cameraHorizontalSensitivity: Int = 50,
        val advancedFireButtonCameraControl: Boolean = true,
        val cameraTurnSpeed: Int = 100,
        val rotateJoystick: Boolean = true,
        val floatingJoystick: Boolean = false,
        val fireOnDoubleTap: Boolean = true,
        val autoFire: Boolean = true,
        val suppliesButton: Boolean = false,
) : StoredSettings<ControlsSettings>() {
    /**
     * The order differs from the constructor here (cameraTurnSpeed comes before
     * advancedFireButtonCameraControl). That is harmless because each call carries its own
     * property reference.
     */
    override fun doSave(storage: Storage) {
        saveToStorage(storage, ::inversedBackwardMoving, inversedBackwardMoving)
        saveToStorage(storage, ::hudSize, hudSize)
        saveToStorage(storage, ::mouseYInverse, mouseYInverse)
        saveToStorage(storage, ::mouseYInverseShaftAim, mouseYInverseShaftAim)
        saveToStorage(storage, ::cameraHorizontalSensitivity, cameraHorizontalSensitivity)
        saveToStorage(storage, ::cameraTurnSpeed, cameraTurnSpeed)
        saveToStorage(storage, ::advancedFireButtonCameraControl, advancedFireButtonCameraControl)
        saveToStorage(storage, ::rotateJoystick, rotateJoystick)
        saveToStorage(storage, ::floatingJoystick, floatingJoystick)
        saveToStorage(storage, ::fireOnDoubleTap, fireOnDoubleTap)
        saveToStorage(storage, ::autoFire, autoFire)
        saveToStorage(storage, ::suppliesButton, suppliesButton)
    }

    override fun doLoad(): ControlsSettings {
        // Writes the first-load defaults to storage; the returned values are not used here
        getDefaultSettings()

        // Arguments are positional and must follow the declaration order exactly. Swapping two
        // Boolean or Int entries would compile and silently swap the loaded values.
        return ControlsSettings(
                getFromStorage(::inversedBackwardMoving, inversedBackwardMoving),
                getFromStorage(::hudSize, hudSize),
                getFromStorage(::mouseYInverse, mouseYInverse),
                getFromStorage(::mouseYInverseShaftAim, mouseYInverseShaftAim),
                getFromStorage(::cameraHorizontalSensitivity, cameraHorizontalSensitivity),
                getFromStorage(::advancedFireButtonCameraControl, advancedFireButtonCameraControl),
                getFromStorage(::cameraTurnSpeed, cameraTurnSpeed),
                getFromStorage(::rotateJoystick, rotateJoystick),
                getFromStorage(::floatingJoystick, floatingJoystick),
                getFromStorage(::fireOnDoubleTap, fireOnDoubleTap),
                getFromStorage(::autoFire, autoFire),
                getFromStorage(::suppliesButton, suppliesButton)
        )
    }

    private fun getDefaultSettings(): DefaultSettings {
        val storage = storageService.storage

        // A missing flag counts as a first load. The flag is cleared immediately, so this branch
        // runs only once per storage.
        return if (storage.getBoolean(KEY_FIRST_LOAD, true)) {
            storage.putBoolean(KEY_FIRST_LOAD, false)

            // For example, a completed tutorial stores false for advanced fire-button camera
            // control and true for fire on double tap. An incomplete tutorial stores the reverse.
            val tutorialCompleted = BattleTutorialActions.isTutorialComplete()
            val advancedFireButtonCameraControl = !tutorialCompleted
            val fireOnDoubleTap = tutorialCompleted

            storage.putBoolean(KEY_ADVANCED_FIRE_BUTTON_CAMERA_CONTROL_DEFAULT, advancedFireButtonCameraControl)
            storage.putBoolean(KEY_FIRE_ON_DOUBLE_TAP_DEFAULT, fireOnDoubleTap)

            DefaultSettings(true, fireOnDoubleTap)
        } else {
            storage.getBoolean(KEY_ADVANCED_FIRE_BUTTON_CAMERA_CONTROL_DEFAULT, true)
            // Reads the value recorded on the first load, falling back to true if it was never
            // written.
            val fireOnDoubleTap = storage.getBoolean(KEY_FIRE_ON_DOUBLE_TAP_DEFAULT, true)

            DefaultSettings(true, fireOnDoubleTap)
        }
    }

    /**
     * Pairs the two tutorial-dependent defaults produced by getDefaultSettings.
     */
    private data class DefaultSettings(
            val advancedFireButtonCameraControl: Boolean,
            val fireOnDoubleTap: Boolean,
    )

    /**
     * Storage keys for the first-load bookkeeping, all prefixed with controls-settings.
     */
    companion object {
        private const val KEY_FIRST_LOAD = "controls-settings.first-load"
        private const val KEY_ADVANCED_FIRE_BUTTON_CAMERA_CONTROL_DEFAULT = "controls-settings.advanced-fire-button-camera-control-default"
        private const val KEY_FIRE_ON_DOUBLE_TAP_DEFAULT = "controls-settings.fire-on-double-tap-default"
    }
}
