/*
 * Declares a data-less singleton entity message; receivers can tell it apart only by type.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.tanks.entity.EntityMessage

object ShowUltimateIndicatorMessage : EntityMessage
