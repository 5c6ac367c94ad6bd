/*
 * Holds the garage preview state: server params, 3D resources for armor, weapon and drone, applied
 * and previewed paint, and a battery flag; everything defaults to null or false.
 */
package tanks.client.lobby.redux.home

import alternativa.resources.types.Tanks3DSResource
import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelCC
import projects.tanks.resources.tank3d.TankPainting

data class GaragePreview(
    val params: GaragePreviewModelCC? = null,
    val armorResource3DS: Tanks3DSResource? = null,
    val weaponResource3DS: Tanks3DSResource? = null,
    val droneResource3DS: Tanks3DSResource? = null,
    val paint: TankPainting<*>? = null,
    val paintPreview: TankPainting<*>? = null,
    val hasBatteries: Boolean = false
)
