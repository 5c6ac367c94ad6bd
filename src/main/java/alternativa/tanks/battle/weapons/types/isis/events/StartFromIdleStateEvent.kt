/*
 * ActivationState raises this event when its first ctx.findTarget call returns no target.
 */
package alternativa.tanks.battle.weapons.types.isis.events

object StartFromIdleStateEvent
