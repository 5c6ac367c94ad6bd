/*
 * Exposes a skin's hull mesh, its optional built-in gun mesh and its spinner meshes.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh

interface TankSkin {
    val hull: Mesh
    val inbuiltGun: Mesh?
    val spinners: List<Mesh>
}
