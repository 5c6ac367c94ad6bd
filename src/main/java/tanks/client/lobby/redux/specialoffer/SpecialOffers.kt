/*
 * Immutable special-offer state snapshot where every field has a default, so SpecialOffers() is
 * the empty, not-yet-loaded state.
 */
package tanks.client.lobby.redux.specialoffer

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData

/**
 * All properties are val, so changes go through copy().
 */
data class SpecialOffers(
    val specialOffer: SpecialOffer? = null,
    val isSpecialOffersLoaded: Boolean = false,
    val kitFullData: AndroidOfferKitFullData? = null,
    val purchaseOfUpgradesShopItemId: Long? = null,
    val painPreview: ImageResource? = null
)
