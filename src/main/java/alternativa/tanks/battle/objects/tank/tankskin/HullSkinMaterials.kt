/*
 * Mutable holder for a hull skin's material.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material

class HullSkinMaterials(var hullMaterial: Material)
