/*
 * Checks the input pipeline: values set on Input at the device level become game axes and game
 * actions only when processInput runs, following whichever mapping set is installed. Mappings are
 * installed through InputManager, swapped with remap, or applied directly by DefaultInputMappings.
 * Touches are routed through PointerInput to KeyDispatcher areas. An entity's pointer bindings go
 * through EntityInputImpl. Each test sets device state, calls processInput once per frame, and
 * then reads game axis values or the events its bindings collected.
 */
package alternativa.tanks.input

import alternativa.tanks.entity.EntityInputImpl
import alternativa.tanks.input.mappings.BattleMappings
import alternativa.tanks.input.mappings.HoverTankMappings
import alternativa.tanks.input.mappings.TrackedTankMappings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Input as a local tank's chassis controller maps it: the movement stick writes the TURN_RIGHT and
 * MOVE_FORWARD device axes, touches reach the on-screen handlers through the pointer mappings.
 */
@RunWith(RobolectricTestRunner::class)
class InputMappingsTest {

    /**
     * Each test gets a new Input, and InputManager installs mapping sets onto that instance.
     */
    private val input = Input()
    private val inputManager = InputManager(input)

    @Test
    fun stickDeflectionBecomesTheChassisGameAxes() {
        // `var` because remap returns the set that is then installed, and that set is stored here.
        var mappings = TrackedTankMappings().create()
        inputManager.map(mappings)

        input.setAxisValue(DeviceAxis.MOVE_FORWARD, 0.5f)
        input.setAxisValue(DeviceAxis.TURN_RIGHT, -1f)
        // Values reach the game axes only when the frame's input is processed.
        assertEquals(0f, input.getAxisValue(GameAxis.MOVE_FORWARD), 0f)
        input.processInput()
        assertEquals(0.5f, input.getAxisValue(GameAxis.MOVE_FORWARD), 0f)
        assertEquals(-1f, input.getAxisValue(GameAxis.TURN_RIGHT), 0f)

        // A hover chassis strafes with the stick's sideways axis instead of turning.
        mappings = inputManager.remap(mappings, HoverTankMappings().create())
        input.processInput()
        assertEquals(-1f, input.getAxisValue(GameAxis.MOVE_RIGHT), 0f)
        assertEquals(0f, input.getAxisValue(GameAxis.TURN_RIGHT), 0f)
        assertEquals(0.5f, input.getAxisValue(GameAxis.MOVE_FORWARD), 0f)

        // The stick lifted: the axes fall back to rest.
        input.setAxisValue(DeviceAxis.MOVE_FORWARD, 0f)
        input.setAxisValue(DeviceAxis.TURN_RIGHT, 0f)
        input.processInput()
        assertEquals(0f, input.getAxisValue(GameAxis.MOVE_FORWARD), 0f)
        assertEquals(0f, input.getAxisValue(GameAxis.MOVE_RIGHT), 0f)
    }

    @Test
    fun touchOnAButtonPressesAndReleasesItsGameActionInTheSameFrame() {
        inputManager.map(BattleMappings().create())
        val pointerInput = PointerInput(input)
        // The first touch at 10,10 lies outside this area; the touch at 150,150 lies inside it.
        val shotArea = InputRect().apply { setRect(100f, 100f, 200f, 200f) }
        // The button produces DeviceKey.SHOT, and the test expects BattleMappings to carry it to
        // GameAction.SHOT, which the binding below listens to.
        pointerInput.add(KeyDispatcher(input, DeviceKey.SHOT, shotArea))
        val events = mutableListOf<Boolean>()
        // Records isPressed for each SHOT event, so a press then a release reads as [true, false].
        input.addActionBinding(Input.GameActionBinding(GameAction.SHOT) { events += it.isPressed })

        // A press and release outside the area produce no events at all.
        input.setPointerState(DevicePointer.POINTER_0, 10f, 10f, true)
        input.processInput()
        input.setPointerState(DevicePointer.POINTER_0, 10f, 10f, false)
        input.processInput()
        assertEquals(emptyList<Boolean>(), events)

        // A different pointer, POINTER_1, pressing inside the area produces the press in that same
        // frame.
        input.setPointerState(DevicePointer.POINTER_1, 150f, 150f, true)
        input.processInput()
        assertEquals(listOf(true), events)
        // Dragging out of the button keeps it held; only lifting the finger releases it.
        input.setPointerState(DevicePointer.POINTER_1, 500f, 500f, true)
        input.processInput()
        input.setPointerState(DevicePointer.POINTER_1, 500f, 500f, false)
        input.processInput()
        assertEquals(listOf(true, false), events)
    }

    @Test
    fun defaultLayoutBindsTheStrafeAndTurretAxes() {
        // Applied straight onto Input, with no InputManager involved.
        DefaultInputMappings.apply(input)
        input.setAxisValue(DeviceAxis.MOVE_RIGHT, 1f)
        input.setAxisValue(DeviceAxis.TURRET_RIGHT, -1f)
        input.processInput()
        assertEquals(1f, input.getAxisValue(GameAxis.MOVE_RIGHT), 0f)
        assertEquals(-1f, input.getAxisValue(GameAxis.TURRET_RIGHT), 0f)
    }

    @Test
    fun anEntityHearsNoMoreOfAPointerOnceItRemovesItsBinding() {
        DefaultInputMappings.apply(input)
        // enableInput connects the entity's input to this Input before any binding is added.
        val entityInput = EntityInputImpl().apply { enableInput(input) }
        val events = mutableListOf<Boolean>()
        // Held in a val so that the add call and the remove call receive the same function
        // instance.
        val listener: (GamePointerEvent) -> Unit = { events += it.isActive }
        entityInput.addPointerBinding(GamePointer.POINTER_0, listener)

        input.setPointerState(DevicePointer.POINTER_0, 10f, 10f, true)
        input.processInput()
        // The binding is removed between frames, so the release processed next reaches no listener
        // and only the press is recorded.
        entityInput.removePointerBinding(GamePointer.POINTER_0, listener)
        input.setPointerState(DevicePointer.POINTER_0, 10f, 10f, false)
        input.processInput()
        assertEquals(listOf(true), events)
    }
}
