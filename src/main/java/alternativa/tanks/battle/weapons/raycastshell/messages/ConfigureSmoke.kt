/*
 * Entity message carrying a flag for whether the shell creates smoke.
 */
package alternativa.tanks.battle.weapons.raycastshell.messages

import alternativa.tanks.entity.EntityMessage

class ConfigureSmoke(val createSmoke: Boolean) : EntityMessage
