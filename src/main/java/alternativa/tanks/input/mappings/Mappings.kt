/*
 * Holds one set of game-to-device bindings, split into axes, actions and pointers. Each binding
 * names one game id and, through vararg keys, any number of device ids; every fabric shown passes
 * one key and an axis scale of 1f.
 */
package alternativa.tanks.input.mappings

import alternativa.tanks.input.DeviceAxisId
import alternativa.tanks.input.DeviceKeyId
import alternativa.tanks.input.DevicePointerId
import alternativa.tanks.input.GameActionId
import alternativa.tanks.input.GameAxisId
import alternativa.tanks.input.GamePointerId

class Mappings(
        val axis: List<AxisMapping>,
        val actions: List<ActionMapping>,
        val pointers: List<PointerMapping>
) {

    class AxisMapping(
            val axis: GameAxisId,
            val scale: Float,
            vararg val keys: DeviceAxisId)

    class ActionMapping(
            val action: GameActionId,
            vararg val keys: DeviceKeyId)

    class PointerMapping(
            val pointer: GamePointerId,
            vararg val keys: DevicePointerId)
}
