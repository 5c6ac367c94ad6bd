/*
 * Lets callers get a BonusLight without depending on the model that builds it.
 */
package alternativa.tanks.models.bonus.bonuslight

interface IBonusLight {
    fun getBonusLight(): BonusLight
}
