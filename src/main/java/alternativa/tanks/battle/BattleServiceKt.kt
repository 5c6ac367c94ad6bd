@file:JvmName("BattleServiceKt")

package alternativa.tanks.battle

/**
 * Stores data under its own reified class, so callers need not pass T::class.
 */
inline fun <reified T : Any> BattleService.putBattleData(data: T) {
    this.putBattleData(T::class, data)
}

/**
 * Returns null when nothing is stored for T.
 */
inline fun <reified T : Any> BattleService.getBattleData(): T? {
    return this.getBattleData(T::class)
}

inline fun <reified T : Any> BattleService.clearBattleData() {
    this.clearBattleData(T::class)
}
