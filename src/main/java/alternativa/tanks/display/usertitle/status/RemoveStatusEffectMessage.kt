/*
 * Message naming one status effect to remove from the title.
 */
package alternativa.tanks.display.usertitle.status

import alternativa.tanks.entity.EntityMessage

class RemoveStatusEffectMessage(var statusEffectEnum: StatusEffectEnum) : EntityMessage
