/*
 * Pairs a turret's normal material with the material shown once it is destroyed.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

import alternativa.engine3d.materials.Material

class AllTurretMaterials (
    val normal: Material,
    val dead: Material
)
