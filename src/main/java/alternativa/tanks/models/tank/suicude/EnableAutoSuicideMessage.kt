/*
 * A singleton entity message with no data; receivers recognise it by type alone.
 */
package alternativa.tanks.models.tank.suicude

import alternativa.tanks.entity.EntityMessage

object EnableAutoSuicideMessage : EntityMessage
