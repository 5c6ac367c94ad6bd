/*
 * Sets up on-screen touch pads that drive the free camera's movement and look axes. On init, each
 * free-camera axis is mapped to its own device axis id, and three Pads feeding those ids are
 * created. Handlers then enable every pad on PossessedMessage and disable every pad on
 * UnpossessedMessage. On destroy, the same axis pairs are unmapped.
 */
package alternativa.tanks.battle.camera.freecamera

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import alternativa.tanks.input.DeviceAxisId

/**
 * Клиентская часть визуальных контроллов свободной камеры.
 */
@Suppress("ConvertLambdaToReference")
class FreeCameraTouchControls : EntityComponent() {

    /**
     * Each id is a distinct anonymous object, so axes are told apart only by object identity.
     */
    private val axisForward = object : DeviceAxisId {}
    private val axisRight = object : DeviceAxisId {}
    private val axisUp = object : DeviceAxisId {}
    private val axisPitch = object : DeviceAxisId {}
    private val axisYaw = object : DeviceAxisId {}

    /**
     * Filled once by createControls; the enable and disable paths both iterate this list.
     */
    private val controls = mutableListOf<InputElement<*>>()

    override fun initComponent() {
        mapAxes()
        createControls()
        entity.on(PossessedMessage::class, 0, false) {
            enableControls()
        }
        entity.on(UnpossessedMessage::class, 0, false) {
            disableControls()
        }
    }

    private fun mapAxes() {
        with(world.input) {
            mapAxis(FreeCamera.Axis.FORWARD, axisForward)
            mapAxis(FreeCamera.Axis.RIGHT, axisRight)
            mapAxis(FreeCamera.Axis.UP, axisUp)
            mapAxis(FreeCamera.Axis.PITCH, axisPitch)
            // Only yaw gets the extra -1f argument; unmapping it takes just the pair.
            mapAxis(FreeCamera.Axis.YAW, axisYaw, -1f)
        }
    }

    private fun createControls() {
        // With y = -1 each pad sits flush at the bottom edge, and x values of 0 and 150 are
        // offsets from the left.
        Pad(world, 150f, 500f, 0f, -1f, yAxis = axisUp).let { controls += it }
        Pad(world, 500f, 500f, 150f, -1f, xAxis = axisRight, yAxis = axisForward).let { controls += it }
        // Positional arguments put axisYaw on x and axisPitch on y, and x = -1 anchors this pad at
        // the right edge.
        Pad(world, 500f, 500f, -1f, -1f, axisYaw, axisPitch).let { controls += it }
    }

    private fun enableControls() = controls.forEach { it.enable() }

    private fun disableControls() = controls.forEach { it.disable() }

    override fun destroyComponent() {
        unmapAxes()
    }

    private fun unmapAxes() {
        with(world.input) {
            unmapAxis(FreeCamera.Axis.FORWARD, axisForward)
            unmapAxis(FreeCamera.Axis.RIGHT, axisRight)
            unmapAxis(FreeCamera.Axis.UP, axisUp)
            unmapAxis(FreeCamera.Axis.PITCH, axisPitch)
            unmapAxis(FreeCamera.Axis.YAW, axisYaw)
        }
    }
}
