package alternativa.tanks.entity

/**
 * Marker of a message that a [BattleEntity] delivers to the handlers registered for its exact class.
 * A message that is also [AutoCloseable] is closed by [BattleEntity.send] after dispatch.
 */
interface EntityMessage
