/*
 * Declares the actions for the garage preview state and a reducer that builds a new GaragePreview
 * with copy for each recognised action.
 */
package tanks.client.lobby.redux.home

import alternativa.resources.types.Tanks3DSResource
import com.minofen.redux.Action
import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelCC
import projects.tanks.resources.tank3d.TankPainting

object GaragePreviewActions {
    /**
     * Load has no branch in reduce, so reducing it returns the state unchanged.
     */
    object Load: Action
    data class InitGarageResources(val params: GaragePreviewModelCC): Action
    object ClearPreviewPaint: Action
    class SetArmor(val resource: Tanks3DSResource): Action
    class SetWeapon(val resource: Tanks3DSResource): Action
    /**
     * The resource may be null, which clears droneResource3DS when reduced.
     */
    class SetDrone(val resource: Tanks3DSResource?): Action
    /**
     * Reducing this sets both paint and paintPreview to the same painting, whereas SetPaintPreview
     * changes only the preview.
     */
    class SetPaint(val paint: TankPainting<*>): Action
    class SetPaintPreview(val paint: TankPainting<*>): Action
    class SetHasBatteries(val hasBatteries: Boolean): Action
    object Unload: Action

    /**
     * Accepts Any so every dispatched value can pass through; unmatched values return the same
     * state instance.
     */
    fun reduce(action: Any, state: GaragePreview): GaragePreview {
        return when (action) {
            // Unload clears only params, leaving resources, paints and the battery flag as they
            // were.
            Unload -> state.copy(
                params = null
            )
            // Object actions are matched by equality, the class-based ones with is checks.
            ClearPreviewPaint -> state.copy(
                paintPreview = null
            )
            is InitGarageResources -> state.copy(
                params = action.params
            )
            is SetArmor -> state.copy(
                armorResource3DS = action.resource
            )
            is SetWeapon -> state.copy(
                weaponResource3DS = action.resource
            )
            is SetDrone -> state.copy(
                droneResource3DS = action.resource
            )
            is SetPaint -> state.copy(
                paint = action.paint,
                paintPreview = action.paint
            )
            is SetPaintPreview -> state.copy(
                paintPreview = action.paint
            )
            is SetHasBatteries -> state.copy(
                hasBatteries = action.hasBatteries
            )
            else -> state
        }
    }
}
