/*
 * Payload-free singleton that is compared by identity as an event value.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object StartEvent
