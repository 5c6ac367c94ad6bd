/*
 * Builds the battle input set: each battle action bound to a single device key, plus the pointer
 * mappings, with no axes.
 */
package alternativa.tanks.input.mappings

import alternativa.tanks.input.DeviceKey
import alternativa.tanks.input.DevicePointer
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GamePointer

class BattleMappings : MappingsFabric() {

    /**
     * Each entry pairs one game action with exactly one device key of the matching name, so a
     * press of that key maps to only that action in this set.
     */
    private val actions = listOf(
            // Battle.
            Mappings.ActionMapping(GameAction.CENTER_TURRET, DeviceKey.CENTER_TURRET),
            Mappings.ActionMapping(GameAction.BARREL_ELEVATION_UP, DeviceKey.ARTILLERY_UP),
            Mappings.ActionMapping(GameAction.BARREL_ELEVATION_DOWN, DeviceKey.ARTILLERY_DOWN),
            Mappings.ActionMapping(GameAction.SHOT, DeviceKey.SHOT),
            Mappings.ActionMapping(GameAction.SUICIDE, DeviceKey.SUICIDE),
            Mappings.ActionMapping(GameAction.USE_FIRST_AID, DeviceKey.USE_FIRST_AID),
            Mappings.ActionMapping(GameAction.USE_DOUBLE_ARMOR, DeviceKey.USE_DOUBLE_ARMOR),
            Mappings.ActionMapping(GameAction.USE_DOUBLE_DAMAGE, DeviceKey.USE_DOUBLE_DAMAGE),
            Mappings.ActionMapping(GameAction.USE_NITRO, DeviceKey.USE_NITRO),
            Mappings.ActionMapping(GameAction.USE_MINE, DeviceKey.USE_MINE),
            Mappings.ActionMapping(GameAction.DROP_GOLD_BOX, DeviceKey.DROP_GOLD_BOX),
            Mappings.ActionMapping(GameAction.DROP_FLAG, DeviceKey.DROP_FLAG),
            Mappings.ActionMapping(GameAction.ULTIMATE, DeviceKey.ULTIMATE)
    )

    /**
     * POINTER_0 to POINTER_9 line up with the ten game pointers that PointerInput binds to its
     * slots. CAMERA and the two shot-button pointers are mapped here as well, but they are not
     * among those ten slots.
     */
    private val pointers = listOf(
            Mappings.PointerMapping(GamePointer.POINTER_0, DevicePointer.POINTER_0),
            Mappings.PointerMapping(GamePointer.POINTER_1, DevicePointer.POINTER_1),
            Mappings.PointerMapping(GamePointer.POINTER_2, DevicePointer.POINTER_2),
            Mappings.PointerMapping(GamePointer.POINTER_3, DevicePointer.POINTER_3),
            Mappings.PointerMapping(GamePointer.POINTER_4, DevicePointer.POINTER_4),
            Mappings.PointerMapping(GamePointer.POINTER_5, DevicePointer.POINTER_5),
            Mappings.PointerMapping(GamePointer.POINTER_6, DevicePointer.POINTER_6),
            Mappings.PointerMapping(GamePointer.POINTER_7, DevicePointer.POINTER_7),
            Mappings.PointerMapping(GamePointer.POINTER_8, DevicePointer.POINTER_8),
            Mappings.PointerMapping(GamePointer.POINTER_9, DevicePointer.POINTER_9),
            Mappings.PointerMapping(GamePointer.CAMERA, DevicePointer.CAMERA),
            Mappings.PointerMapping(GamePointer.SHOT_BUTTON_SIMPLE, DevicePointer.SHOT_BUTTON_SIMPLE),
            Mappings.PointerMapping(GamePointer.SHOT_BUTTON_ADVANCED, DevicePointer.SHOT_BUTTON_ADVANCED)
    )

    /**
     * Every call returns a new Mappings wrapper around the same two lists, which are built once
     * per fabric instance. The axis list stays empty here, while the hover and tracked fabrics
     * supply only axes.
     */
    override fun create(): Mappings {
        return Mappings(
                axis = emptyList(),
                actions = actions,
                pointers = pointers
        )
    }
}
