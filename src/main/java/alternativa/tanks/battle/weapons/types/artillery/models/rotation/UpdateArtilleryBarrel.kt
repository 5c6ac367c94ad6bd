/*
 * Entity message carrying a BarrelElevationCommand that RemoteArtilleryBarrelUpdater applies to
 * the tank's barrel mount.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.rotation

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.BarrelElevationCommand

class UpdateArtilleryBarrel(
        var state: BarrelElevationCommand
) : EntityMessage
