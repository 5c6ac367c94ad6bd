/*
 * Describes the tuning values for chassis input: a dead zone for each axis and a turn limit for
 * the movement indicator. The companion holds three fixed presets, and
 * SharedPrefsChassisControlSettings supplies a user-editable implementation.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis

interface ChassisControlSettings {

    val xAxisDeadZone: Float
    val yAxisDeadZone: Float

    val movementIndicatorTurnLimit: Float


    companion object {
        /**
         * Default has the widest dead zones of the three presets and is the only one with a
         * nonzero turn limit.
         */
        val Default: ChassisControlSettings = object :
            ChassisControlSettings {
            override val xAxisDeadZone: Float = 0.25f
            override val yAxisDeadZone: Float = 0.3f
            override val movementIndicatorTurnLimit: Float = 0.95f
        }

        val HoverTankJoystick: ChassisControlSettings = object :
            ChassisControlSettings {
            override val movementIndicatorTurnLimit: Float = 0f
            override val xAxisDeadZone: Float = 0.1f
            override val yAxisDeadZone: Float = 0.1f
        }

        val HoverTankCamera: ChassisControlSettings = object :
            ChassisControlSettings {
            override val movementIndicatorTurnLimit: Float = 0f
            override val xAxisDeadZone: Float = 0.05f
            override val yAxisDeadZone: Float = 0.05f
        }
    }
}
