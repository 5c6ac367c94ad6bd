/*
 * Singleton with no fields; unlike PauseDeactivationEvent, it is not an EntityMessage.
 */
package alternativa.tanks.battle.events

object PauseActivationEvent
