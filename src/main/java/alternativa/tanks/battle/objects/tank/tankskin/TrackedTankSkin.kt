/*
 * Holds a tracked tank's hull, optional inbuilt gun, propellers, tracks and wheel arrays, as
 * assembled by TrackedTankDescriptor.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh

class TrackedTankSkin(
    override val hull: Mesh,
    override val inbuiltGun: Mesh?,
    override val spinners: List<Mesh>,
    val trackL: TrackSkin,
    val trackR: TrackSkin,
    val wheelsL: Array<Wheel>,
    val wheelsR: Array<Wheel>
) : TankSkin
