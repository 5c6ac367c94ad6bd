/*
 * Sends this message to an entity, then returns it, closed if AutoCloseable.
 */
package alternativa.tanks.entity

inline fun <T : EntityMessage> T.send(entity: BattleEntity) : T {
    entity.send(this)
    return this
}
