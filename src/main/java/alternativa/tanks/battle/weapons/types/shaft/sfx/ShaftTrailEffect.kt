/*
 * Contract that sets a trail's placement, length-based texture range, material and lifetime before
 * it plays as a GraphicEffect.
 */
package alternativa.tanks.battle.weapons.types.shaft.sfx

import alternativa.engine3d.materials.Material
import alternativa.math.Vector3
import alternativa.tanks.sfx.GraphicEffect

interface ShaftTrailEffect : GraphicEffect {
    fun init(position: Vector3, direction: Vector3, actualLength: Float, normalLength: Float, material: Material, durationMs: Int)
}
