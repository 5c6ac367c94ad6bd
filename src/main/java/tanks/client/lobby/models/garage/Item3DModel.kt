/*
 * Pushes an item's 3D model or paint into the garage preview state when the item object loads. The
 * category obtained by adapting the current object decides which GaragePreviewActions action is
 * dispatched: armor, weapon and drone send their 3DS resource, paint builds a TankPainting, and
 * other categories send nothing. Afterwards the object is detached through its Detach adapter
 * whatever the category.
 */
package tanks.client.lobby.models.garage

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.reflect.KClass

import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.garage.models.item.item3d.Item3DModelBase
import projects.tanks.resources.model.IObject3DS
import projects.tanks.resources.tank3d.TankPainting

import tanks.client.html5.lobby.models.common.detach.Detach
import tanks.client.html5.lobby.models.garage.coloring.IColoring
import tanks.client.html5.lobby.models.garage.item.IItemCategory
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.home.GaragePreviewActions

class Item3DModel : Item3DModelBase(), ObjectLoadListener {
    /**
     * The gateway comes from ServiceDelegate rather than the constructor; the cast re-adds the
     * TOState type argument a class literal cannot carry, hence the suppressed warning.
     */
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null)

    override fun objectLoaded() {
        when (currentObject.adapt(IItemCategory::class).category) {
            ItemCategoryEnum.ARMOR -> gateway.dispatch(GaragePreviewActions.SetArmor(currentObject.adapt(IObject3DS::class).resource3DS))
            ItemCategoryEnum.WEAPON -> gateway.dispatch(GaragePreviewActions.SetWeapon(currentObject.adapt(IObject3DS::class).resource3DS))
            ItemCategoryEnum.DRONE -> gateway.dispatch(GaragePreviewActions.SetDrone(currentObject.adapt(IObject3DS::class).resource3DS))
            ItemCategoryEnum.PAINT -> {
                val coloring = currentObject.adapt(IColoring::class)
                // isAnimated decides the variant: animated paints use animatedColoring, others the
                // static coloring.
                val painting = if (coloring.isAnimated) TankPainting.AnimatedPainting(coloring.animatedColoring)
                else TankPainting.StaticPainting(coloring.coloring)
                // The mounted flag separates the paint in use, sent as SetPaint, from one only
                // being previewed, sent as SetPaintPreview.
                if (initParam.mounted) gateway.dispatch(GaragePreviewActions.SetPaint(painting))
                else gateway.dispatch(GaragePreviewActions.SetPaintPreview(painting))
            }
            else -> Unit
        }
        // This runs after the when block for every category, including those that dispatched
        // nothing.
        currentObject.adapt(Detach::class).detach()
    }
}
