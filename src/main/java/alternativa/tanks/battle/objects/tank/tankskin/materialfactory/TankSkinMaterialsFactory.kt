/*
 * Declares the material factory contract for tank skins. Each method covers one part: a hull, a
 * tracked chassis or a turret. It takes that part's descriptor, the live IColoring and a
 * dead-state texture, and returns a pair of materials for the normal and destroyed looks.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.objects.tank.tankskin.TankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import tanks.client.html5.lobby.models.garage.coloring.IColoring

interface TankSkinMaterialsFactory {

    fun createHullMaterials(
        tankDescriptor: TankDescriptor, coloring: IColoring,
        deadColoring: TextureResource
    ): AllHullMaterials

    fun createTrackedChassisMaterials(
        trackedTankDescriptor: TrackedTankDescriptor, coloring: IColoring,
        deadColoring: TextureResource
    ): AllTrackedChassisMaterials

    fun createTurretMaterials(
        turretDescriptor: TurretDescriptor, coloring: IColoring,
        deadColoring: TextureResource
    ): AllTurretMaterials
}
