/*
 * Stateless singleton EntityMessage signalling that tank input mappings were updated.
 */
package alternativa.tanks.input.messages

import alternativa.tanks.entity.EntityMessage

object TankInputMappingsUpdated : EntityMessage
