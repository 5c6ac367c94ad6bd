/*
 * Singleton entity message with no data; only its type carries meaning.
 */
package alternativa.tanks.models.ultimate

import alternativa.tanks.entity.EntityMessage

object UltimateActivatedMessage : EntityMessage
