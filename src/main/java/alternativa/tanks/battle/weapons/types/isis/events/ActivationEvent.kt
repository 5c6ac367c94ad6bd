/*
 * Payload-free singleton event that OffState raises when the trigger is pulled.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object ActivationEvent
