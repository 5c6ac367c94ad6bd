/*
 * Message carrying the key point whose zone the entity entered.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.tanks.entity.EntityMessage
import alternativa.tanks.models.domination.hud.KeyPoint

class EnterPointZoneMessage(val point: KeyPoint) : EntityMessage
