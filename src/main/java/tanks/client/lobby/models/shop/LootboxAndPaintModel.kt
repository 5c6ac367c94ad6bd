/*
 * Seeds the store with a combined lootbox-and-paint kit when the object loads, using a gateway
 * supplied through the constructor. Two actions share currentObject.id: an empty single-item kit
 * first, then the crystal count, the lootbox count and both previews from initParam.
 */
package tanks.client.lobby.models.shop

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.lootboxandpaintkit.LootboxAndPaintModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitLootBoxAndPaint
import tanks.client.lobby.redux.shop.InitSingleItemKit
import tanks.client.lobby.redux.shop.LootBoxAndPain
import tanks.client.lobby.redux.shop.SingleItemKit

class LootboxAndPaintModel(val gateway: ReduxToModelGateway<TOState>) : LootboxAndPaintModelBase(), ObjectLoadListener {

    override fun objectLoaded() {
        // A single-item kit without a preview image is dispatched before the lootbox and paint
        // details for the same id.
        gateway.dispatch(InitSingleItemKit(currentObject.id, SingleItemKit(null)))

        // The four initParam values are passed by position, so reordering them would put each into
        // a different LootBoxAndPain field.
        gateway.dispatch(InitLootBoxAndPaint(currentObject.id, LootBoxAndPain(
                initParam.crystalCount, initParam.lootboxCount, initParam.lootBoxPreview, initParam.paintPreview))
        )
    }
}
