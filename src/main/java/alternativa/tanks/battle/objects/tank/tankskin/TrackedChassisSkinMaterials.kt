/*
 * Holds the mutable left and right track materials of a tracked chassis.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material

class TrackedChassisSkinMaterials(var leftTrackMaterial: Material, var rightTrackMaterial: Material)
