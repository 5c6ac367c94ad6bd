package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.payment.modes.android.PurchaseData

/**
 * @param purchaseData - Данные покупки, полученные из платформы
 */
class CheckForConsumeTokens(val purchaseData: PurchaseData) : ShopAction
