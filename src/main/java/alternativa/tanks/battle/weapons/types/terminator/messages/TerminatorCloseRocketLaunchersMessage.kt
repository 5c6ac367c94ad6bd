/*
 * Entity message with no data, sent as a single shared object instance.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.entity.EntityMessage

object TerminatorCloseRocketLaunchersMessage : EntityMessage
