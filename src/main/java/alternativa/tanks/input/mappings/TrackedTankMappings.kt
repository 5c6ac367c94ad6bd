/*
 * Supplies tracked tank axes only, each at scale 1f: the device move-forward, turn-right and
 * turret-right axes each drive the game axis of the same name, and actions and pointers are empty.
 */
package alternativa.tanks.input.mappings

import alternativa.tanks.input.DeviceAxis
import alternativa.tanks.input.GameAxis

class TrackedTankMappings : MappingsFabric() {

    private val axes = listOf(
            Mappings.AxisMapping(GameAxis.MOVE_FORWARD, 1f, DeviceAxis.MOVE_FORWARD),
            Mappings.AxisMapping(GameAxis.TURN_RIGHT, 1f, DeviceAxis.TURN_RIGHT),
            Mappings.AxisMapping(GameAxis.TURRET_RIGHT, 1f, DeviceAxis.TURRET_RIGHT)
    )

    override fun create(): Mappings {
        return Mappings(
                axis = axes,
                actions = emptyList(),
                pointers = emptyList()
        )
    }
}
