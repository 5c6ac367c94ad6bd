/*
 * Holds a bonus's pivot height and two angles, filled by copying or blending states.
 */
package alternativa.tanks.bonuses

class BattleBonusState {
    var pivotZ: Float = 0f
    var angleX: Float = 0f
    var angleZ: Float = 0f

    /**
     * Linear blend with no clamping: with pivotZ going from 10 to 20, t 0.25 gives 12.5.
     */
    fun interpolate(s1: BattleBonusState, s2: BattleBonusState, t: Float) {
        pivotZ = s1.pivotZ + t * (s2.pivotZ - s1.pivotZ)
        angleX = s1.angleX + t * (s2.angleX - s1.angleX)
        angleZ = s1.angleZ + t * (s2.angleZ - s1.angleZ)
    }

    fun copy(src: BattleBonusState) {
        pivotZ = src.pivotZ
        angleX = src.angleX
        angleZ = src.angleZ
    }
}
