/*
 * Battle-wide contract: world access, respawn timing, activity flag, and per-battle data stored
 * and looked up by class.
 */
package alternativa.tanks.battle

import alternativa.tanks.World
import kotlin.reflect.KClass

interface BattleService {
  val world: World
  val respawnDuration: Int
  val isBattleActive: Boolean

  fun <T : Any> putBattleData(dataClass: KClass<T>, data: T)
  fun <T : Any> getBattleData(dataClass: KClass<T>): T?
  fun <T : Any> clearBattleData(dataClass: KClass<T>)
}
