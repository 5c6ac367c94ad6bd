/*
 * Payload-free entity message, so one shared object serves every use.
 */
package alternativa.tanks.models.battle.battlefield.mine.message

import alternativa.tanks.entity.EntityMessage

object MineActivationCompleteMessage : EntityMessage
