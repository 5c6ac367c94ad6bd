/*
 * Message adding a status effect to a title; duration and influencePercent are 0 when the caller
 * leaves them out.
 */
package alternativa.tanks.display.usertitle.status

import alternativa.tanks.entity.EntityMessage

class AddStatusEffectMessage(var statusEffectEnum: StatusEffectEnum, val duration: Int = 0,
                             val influencePercent: Int = 0) : EntityMessage
