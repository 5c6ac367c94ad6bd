/*
 * Registers a stars package in the shop's Redux state once its object loads, dispatching a
 * loot-box view type and a display name built from the package's stars amount, both keyed by the
 * object's id.
 */
package tanks.client.lobby.models.shop.starspackage

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.osgi.service.locale.LocalizationService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.shop.stars.StarsPackageModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.InitShopItemName
import tanks.client.lobby.redux.shop.ItemViewType
import tanks.client.lobby.redux.shop.ShopItemName

class StarsPackageModel(
    private val gateway: ReduxToModelGateway<TOState>
): StarsPackageModelBase(), ObjectLoadListener{

	private val localeService: LocalizationService by ServiceDelegate()

	override fun objectLoaded() {
        gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.LOOT_BOX))
        gateway.dispatch(InitShopItemName(currentObject.id, ShopItemName(getDeclension(initParam.starsAmount), "")))
	}

	/**
	 * Prefixes the count with a multiplication sign, so a 50-star package is named "×50".
	 */
	private fun getDeclension(count: Int): String {
		return "\u00d7" + count;
	}
}
