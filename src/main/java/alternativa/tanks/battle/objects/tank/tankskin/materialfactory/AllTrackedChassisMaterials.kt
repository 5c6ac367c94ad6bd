/*
 * Pairs the tracked-chassis track materials for a live tank with those for its destroyed state.
 */
package alternativa.tanks.battle.objects.tank.tankskin.materialfactory

import alternativa.tanks.battle.objects.tank.tankskin.TrackedChassisSkinMaterials

class AllTrackedChassisMaterials (
    val normal: TrackedChassisSkinMaterials,
    val dead: TrackedChassisSkinMaterials
)
