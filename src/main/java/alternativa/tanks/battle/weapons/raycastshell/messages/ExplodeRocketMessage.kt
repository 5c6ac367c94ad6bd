/*
 * Entity message that names, by id, a single rocket to explode.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.tanks.entity.EntityMessage

class ExplodeRocketMessage(val rocketId: Int) : EntityMessage
