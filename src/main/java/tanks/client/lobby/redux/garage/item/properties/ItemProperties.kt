/*
 * Declares two ways to list an item's property values, one for the info window.
 */
package tanks.client.lobby.redux.garage.item.properties

interface ItemProperties {
    fun getProperties(): ArrayList<ItemPropertyValue>
    fun getPropertiesForInfoWindow(): ArrayList<ItemPropertyValue>
}
