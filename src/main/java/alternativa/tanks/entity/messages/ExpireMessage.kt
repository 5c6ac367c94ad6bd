/*
 * Singleton entity message with no data, for use as a signal.
 */
package alternativa.tanks.entity.messages

import alternativa.tanks.entity.EntityMessage

object ExpireMessage : EntityMessage
