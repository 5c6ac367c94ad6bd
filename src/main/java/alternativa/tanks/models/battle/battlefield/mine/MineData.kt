/*
 * Immutable far and near visibility radii for a mine.
 */
package alternativa.tanks.models.battle.battlefield.mine

class MineData (val farVisibilityRadius: Float, val nearVisibilityRadius: Float)
