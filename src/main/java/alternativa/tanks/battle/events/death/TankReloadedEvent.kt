/*
 * Plain event object that carries only the numeric id of a user.
 */
package alternativa.tanks.battle.events.death

class TankReloadedEvent(val userId: Long)
