/*
 * Stateless message signalling that the entity left a point zone.
 */
package alternativa.tanks.models.domination.sfx

import alternativa.tanks.entity.EntityMessage

object LeavePointZoneMessage : EntityMessage
