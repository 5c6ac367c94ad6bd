package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

import projects.tanks.multiplatform.commons.types.ItemGarageProperty

/**
 * Returns display parameters for every garage property; the result is never null.
 */
interface ItemPropertyParamsService {
    fun getParams(property: ItemGarageProperty): ItemPropertyParams
}

/**
 * Callers obtain the service only through this function, so they always get the resource-backed
 * subclass. The argument is forwarded unchanged.
 */
fun createItemPropertyParamsService(temperatureAutoDecrement: Double): ItemPropertyParamsService =
        ItemPropertyParamsServiceAndroid(temperatureAutoDecrement)
