/*
 * Entity message asking a mine to deactivate, optionally without sound.
 */
package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.tanks.entity.EntityMessage

class DeactivateMineMessage(val withoutSound: Boolean = false) : EntityMessage
