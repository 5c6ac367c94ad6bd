/*
 * Lists the units a garage property value can be labelled with.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

enum class MeasureUnit {
    UNITS, METERS, SECONDS, PERCENT
}
