package alternativa.tanks.bonuses

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение о том что нужно зарегистрировать бонус на клиенте.
 *
 * @param forceSpawnOnGround принудительно спаунить ли бонус на земле.
 * @param bonusAgeMillis     сколько мсек уже лежит бонус.
 */
class SpawnBonusMessage(val bonusObjectId: Long, val bonusId: Long, val data: BattleBonusData, val spawnPosition: Vector3, val bonusAgeMillis: Int, val fallSpeed: Float, val forceSpawnOnGround: Boolean = false) : EntityMessage
