package alternativa.tanks.models.weapon.shared

import alternativa.tanks.entity.BattleEntity

/*
 * Объект, заданием которого является определение приоритета цели для оружия, треубющего прицеливания, и эффективности повреждений
 * по цели относительно эффективности повреждений по прямому наведению.
 */
interface CommonTargetEvaluator {

    /**
     * @param target цель
     * @param distance дистанция до цели
     * @param angle угол между направлением на цель и направлением оружия
     * @param fullDamageDistance максимальная дистанция, при которой оружие способно наносить полный урон
     * @param maxAngle максимальный угол, при котором оружие способно наносить ненулевой урон
     * @return числовое значение в диапазоне (0, MAX_PRIORITY] - приоритет цели, или 0 - если цель недоступна для поражения
     */
    fun getTargetPriority(target: BattleEntity, distance: Float, angle: Float, fullDamageDistance: Float, maxAngle: Float): Float

    companion object {
        /**
         * Upper bound of getTargetPriority results. A result of 0 means the target cannot be hit,
         * so every reachable target scores above 0 and at most 1000.
         */
        const val MAX_PRIORITY = 1000f

        const val DISTANCE_WEIGHT = 0.65f
    }
}
