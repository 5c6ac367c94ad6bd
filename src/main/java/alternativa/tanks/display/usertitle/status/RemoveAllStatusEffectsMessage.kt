/*
 * Stateless singleton message asking for every status effect on the title to be removed.
 */
package alternativa.tanks.display.usertitle.status

import alternativa.tanks.entity.EntityMessage

object RemoveAllStatusEffectsMessage : EntityMessage
