/*
 * Pairs the hull materials for a live tank with those shown once it is destroyed.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

import alternativa.tanks.battle.objects.tank.tankskin.HullSkinMaterials

class AllHullMaterials (
    val normal: HullSkinMaterials,
    val dead: HullSkinMaterials
)
