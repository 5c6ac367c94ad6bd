/*
 * Answers GetResistanceProperty queries on the entity by writing the ItemProperty given to init
 * into the query. init must run before any query arrives, or reading the lateinit field throws.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.queries.GetResistanceProperty
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class ResistancePropertyComponent : EntityComponent() {

    private lateinit var resistanceProperty: ItemProperty

    fun init(resistanceProperty: ItemProperty) {
        this.resistanceProperty = resistanceProperty
    }

    override fun initComponent() {
        entity.on(GetResistanceProperty::class, 0, false) { it.resistanceProperty = resistanceProperty }
    }
}
