/*
 * Payload-free singleton event that IdleState and TargetLockedState raise when energy runs out.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object NoEnergyEvent
