/*
 * Query message whose resistanceProperty stays null unless a receiver supplies one, so readers
 * must handle null.
 */
package alternativa.tanks.battle.objects.queries

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class GetResistanceProperty : EntityMessage {
    var resistanceProperty: ItemProperty? = null
}
