/*
 * Keeps the lobby's shop state in ShopItems and decides which shop cards count as active and in
 * what order small cards appear. Each action handled by the reducer returns a copy of ShopItems in
 * which one or more maps keyed by item id are changed. A card id must first be added by
 * InitShopCard before InitShopCardDiscount, InitShopCardView, ShopCardSold or ShopCardExpired
 * arrive for it, because those use getValue, which throws NoSuchElementException for an unknown
 * key. In the same way, TryToBuyOneTimePurchase needs an earlier InitOneTimePurchaseItem for its
 * id.
 */
package tanks.client.lobby.redux.shop

import alternativa.types.currentTimeMillis

import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum

/**
 * A card is expired once less than 1 ms remains, so activeUntil equal to now gives 0 < 1 and
 * counts as expired. ShopCardExpired sets activeUntil to 0, which makes this true for any clock
 * value above 0.
 */
fun ShopCard.isExpired(): Boolean = (activeUntil - currentTimeMillis()) < 1


/**
 * Both ShopCardSold and ShopCardExpired make this false, each through a different field.
 */
fun ShopCard.isActive(): Boolean = sold.not() && isExpired().not()

/**
 * True only when both currency flags are false.
 */
val ShopItem.isSellForReal: Boolean get() = isSellingForCoin.not() && isSellingForCrystal.not()

/**
 * Builds new state without changing the given object. Map plus with an existing id replaces the
 * old entry, so a repeated Init action overwrites. Map minus with an absent id leaves the map
 * unchanged.
 */
fun shopItemsReducer(action: Any, shopItems: ShopItems): ShopItems {
    // Actions are matched by runtime type, and any type not listed falls through to else, which
    // returns the same state instance.
    return when (action) {
        is InitShopItem -> shopItems.copy(items = shopItems.items.plus(action.itemId to action.shopItem))
        is InitShopCard ->
            shopItems.copy(
                shopCards = shopItems.shopCards.plus(
                    action.itemId to ShopCard(
                        action.shopCard.activeUntil,
                        action.goods,
                        action.shopCard.name,
                        action.shopCard.sold,
                        action.shopCard.pinned,
                        action.shopCard.type
                    )
                )
            )
        is InitShopCardDiscount -> shopItems.copy(
            shopCards = shopItems.shopCards.plus(
                action.itemId to shopItems.shopCards.getValue(action.itemId).copy(
                    discount = action.shopCardDiscount
                )
            )
        )
        is InitShopCardView -> shopItems.copy(
            shopCards = shopItems.shopCards.plus(
                action.itemId to shopItems.shopCards.getValue(action.itemId).copy(
                    view = action.shopCardView
                )
            )
        )
        is ShopCardSold -> shopItems.copy(
            shopCards = shopItems.shopCards.plus(
                action.itemId to shopItems.shopCards.getValue(action.itemId).copy(sold = true)
            )
        )
        is ShopCardExpired -> {
            // Expiry is recorded only by zeroing activeUntil, so isExpired and isActive pick it up
            // without a separate flag.
            shopItems.copy(
                shopCards = shopItems.shopCards.plus(
                    action.itemId to shopItems.shopCards.getValue(action.itemId).copy(
                        activeUntil = 0L
                    )
                )
            )
        }
        is ShopCardRemoved -> shopItems.copy(
            items = shopItems.items.minus(action.itemId),
            shopCards = shopItems.shopCards.minus(action.itemId)
        )

        is SetupDiscountItem -> shopItems.copy(
            discountItems = shopItems.discountItems.plus(
                action.itemId to action.discountItem
            )
        )


        is InitFeatureItem -> shopItems.copy(
            featureItems = shopItems.featureItems.plus(
                action.itemId to action.item
            )
        )
        is InitSpecialKitPackage -> shopItems.copy(
            specialKitPackage = shopItems.specialKitPackage.plus(
                action.itemId to action.specialKitPackage
            )
        )
        is InitItemViewType -> shopItems.copy(
            itemViewType = shopItems.itemViewType.plus(
                action.itemId to action.itemViewType
            )
        )
        is InitCrystalKitPackage -> shopItems.copy(
            crystalKitPackage = shopItems.crystalKitPackage.plus(
                action.itemId to action.crystalKitPackage
            )
        )

        is InitCoinPackage -> shopItems.copy(
            coinPackage = shopItems.coinPackage.plus(
                action.itemId to action.cashPackage
            )
        )

        is InitShopItemName -> shopItems.copy(
            shopItemName = shopItems.shopItemName.plus(
                action.itemId to action.shopItemName
            )
        )
        is InitKitPackage -> shopItems.copy(
            kitPackage = shopItems.kitPackage.plus(
                action.itemId to action.kitPackage
            )
        )

        is InitPaymentModeAsShopItem -> shopItems.copy(
            paymentModeAsShopItem = shopItems.paymentModeAsShopItem.plus(
                action.itemId to action.shopItem
            )
        )

        is InitRestrictionByPayMode -> shopItems.copy(
            restrictionByPayMode = shopItems.restrictionByPayMode.plus(
                action.itemId to action.paymenModeId
            )
        )

        is InitSingleItemKit -> shopItems.copy(
            singleItemKit = shopItems.singleItemKit.plus(
                action.itemId to action.singleItemKit
            )
        )

        is InitOneTimePurchaseItem -> shopItems.copy(
            oneTimePurchaseItems = shopItems.oneTimePurchaseItems.plus(
            action.itemId to action.oneTimePurchaseItem
            )
        )

        is InitCompensation -> shopItems.copy(
            compensationItems = shopItems.compensationItems.plus(
                action.itemId to action.compensation
            )
        )

        is UpdateDiscountItem -> shopItems.copy(
            discountItems = shopItems.discountItems.plus(
                action.itemId to action.discountItem
            )
        )

        is RemoveDiscountItem -> shopItems.copy(
            discountItems = shopItems.discountItems.minus(action.itemId)
        )
        is InitAdditionalDescription -> shopItems.copy(
            additionalDescription = shopItems.additionalDescription.plus(
                action.itemId to action.description
            )
        )
        is InitLootBoxAndPaint -> shopItems.copy(
            lootBoxAndPaint = shopItems.lootBoxAndPaint.plus(
                action.itemId to action.lootBoxAndPain
            )
        )
        is InitKitBundle -> shopItems.copy(
            kitBanner = shopItems.kitBanner.plus(
                action.itemId to action.kitBanner
            )
        )
        is TryToBuyOneTimePurchase -> {
            // Only isTriedToBuy changes; the rest of the stored one-time purchase item is kept.
            val updateItem = shopItems.oneTimePurchaseItems.getValue(action.shopItemId).copy(isTriedToBuy = true)
            // The id stays in oneTimePurchaseItems here, and DeleteOneTimePurchaseItem below
            // removes it from items, featureItems, specialKitPackage, kitPackage and kitBanner but
            // not from this map.
            shopItems.copy(
                oneTimePurchaseItems = shopItems.oneTimePurchaseItems.plus(action.shopItemId to updateItem)
            )
        }
        is DeleteOneTimePurchaseItem -> shopItems.copy(
                items = shopItems.items.minus(action.shopItemId),
                featureItems = shopItems.featureItems.minus(action.shopItemId),
                specialKitPackage = shopItems.specialKitPackage.minus(action.shopItemId),
                kitPackage = shopItems.kitPackage.minus(action.shopItemId),
                kitBanner = shopItems.kitBanner.minus(action.shopItemId)
            )
        is RemoveItemsFromStore -> {
            // Only the items map changes, so shopCards and the other maps keep any entry under the
            // same id.
            shopItems.copy(
                items = shopItems.items.minus(action.itemToRemove)
            )
        }
        else ->
            shopItems
    }
}

/**
 * Ids that getPseudoSortSmallCards looks for among small cards.
 */
val FREE_CARDS = setOf(920009628476L, 920009628477L)

// Small cards sorted by the last digit of their id, then adaptive cards; with more than
// three small cards, a free card is moved over among the adaptive ones.
fun getPseudoSortSmallCards(shopCards: Map<Long, ShopCard>): List<Long> {
    // Keys are ordered by the last character of their decimal form, which is a digit, compared as
    // Char. For example, ids 15, 22 and 31 end in '5', '2' and '1', so the result is 31, 22, 15.
    // Because sortedBy is stable, ids with the same last digit keep the map's iteration order.
    val cardTypeUtilCardsSort = shopCards.filterValues {
        it.type == CardTypeEnum.SMALL
    }.keys.sortedBy {
        val lastChar = it.toString().last()
        lastChar
    }
    // Adaptive cards get the same last-digit ordering. Cards of any other type are left out of the
    // result.
    val cardTypeUniversal = shopCards.filterValues {
        it.type == CardTypeEnum.ADAPTIVE
    }.keys.sortedBy {
        val lastChar = it.toString().last()
        lastChar
    }
    // The move only happens with four or more small cards. For example, with small ids ending 1,
    // 2, 6 (free) and 8 and adaptive ids ending 3 and 9, the result is 1, 2, 8, then 3, 6, 9.
    val cardTypeUtilCardsSortList = if(cardTypeUtilCardsSort.size > 3) {
        // Only the first free card in sorted order is moved; a second free id stays among the
        // small cards.
        val freeCard = cardTypeUtilCardsSort.firstOrNull { FREE_CARDS.contains(it) }
        if(freeCard != null) {
            // List minus an element drops only its first occurrence.
            val tmp = cardTypeUtilCardsSort - freeCard
            val t = tmp.plus(cardTypeUniversal.plus(freeCard).sortedBy {
                val lastChar = it.toString().last()
                lastChar
            })
            t
        } else {
            // Without a free card, small cards simply precede adaptive cards.
            cardTypeUtilCardsSort.plus(cardTypeUniversal)
        }
    } else {
        cardTypeUtilCardsSort.plus(cardTypeUniversal)
    }
    return cardTypeUtilCardsSortList
}
