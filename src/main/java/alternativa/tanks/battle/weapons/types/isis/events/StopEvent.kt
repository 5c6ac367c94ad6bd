/*
 * Event raised when the trigger is released; OffState sends StopFireMessage only when it is
 * entered with this event.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object StopEvent
