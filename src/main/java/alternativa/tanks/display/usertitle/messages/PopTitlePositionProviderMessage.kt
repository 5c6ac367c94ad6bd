/*
 * Stateless singleton message asking to pop the current title position provider.
 */
package alternativa.tanks.display.usertitle.messages

import alternativa.tanks.entity.EntityMessage

object PopTitlePositionProviderMessage : EntityMessage
