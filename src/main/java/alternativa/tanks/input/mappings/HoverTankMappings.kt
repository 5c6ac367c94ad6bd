/*
 * Supplies hover tank axes only, all unscaled; the device turn axis feeds the game MOVE_RIGHT
 * axis, whereas the tracked fabric feeds it to TURN_RIGHT.
 */
package alternativa.tanks.input.mappings

import alternativa.tanks.input.DeviceAxis
import alternativa.tanks.input.GameAxis

class HoverTankMappings : MappingsFabric() {

    private val axes = listOf(
            Mappings.AxisMapping(GameAxis.MOVE_FORWARD, 1f, DeviceAxis.MOVE_FORWARD),
            Mappings.AxisMapping(GameAxis.MOVE_RIGHT, 1f, DeviceAxis.TURN_RIGHT)
    )

    override fun create(): Mappings {
        return Mappings(
                axis = axes,
                actions = emptyList(),
                pointers = emptyList()
        )
    }
}
