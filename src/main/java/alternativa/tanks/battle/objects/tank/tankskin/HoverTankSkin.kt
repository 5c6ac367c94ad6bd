/*
 * Holds the hover tank's hull and its optional gun, spinner and engine meshes, as built by
 * HoverTankDescriptor.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh

class HoverTankSkin(
        override val hull: Mesh,
        override val inbuiltGun: Mesh?,
        override val spinners: List<Mesh>,
        val leftEngine: Mesh?,
        val rightEngine: Mesh?) : TankSkin {

}
