/*
 * Event for a lost target; TargetLockedState clears the target with the lost flag set when it
 * exits with this event.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object TargetLostEvent
