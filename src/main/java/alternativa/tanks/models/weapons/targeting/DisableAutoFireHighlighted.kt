/*
 * Message that sets AutoFireHighlightedComponent's disabled lock, stopping its ticking.
 */
package alternativa.tanks.models.weapons.targeting

import alternativa.tanks.entity.EntityMessage

object DisableAutoFireHighlighted : EntityMessage
