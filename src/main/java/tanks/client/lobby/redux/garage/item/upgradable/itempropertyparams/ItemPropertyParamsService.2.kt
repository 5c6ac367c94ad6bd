package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

/**
 * Android's actual for the common expect factory. Common code obtains the service only through
 * this function, so on Android it always gets the resource-backed subclass. The argument is
 * forwarded unchanged.
 */
actual fun createItemPropertyParamsService(temperatureAutoDecrement: Double): ItemPropertyParamsService =
        ItemPropertyParamsServiceAndroid(temperatureAutoDecrement)
