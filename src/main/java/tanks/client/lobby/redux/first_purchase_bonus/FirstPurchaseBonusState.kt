package tanks.client.lobby.redux.first_purchase_bonus

import alternativa.types.currentTimeMillis

import java.util.concurrent.TimeUnit

data class FirstPurchaseBonusState(
    val coinBannerShowed: Boolean = false,
    val coinBannerFirstShowedTime: Long = 0,
    val coinPurchased: Boolean = false,
    val needToShowRewardsDialog: Boolean = false
) {
    // The banner expires seven days after it was first shown
    val coinBannerShowTimeExpired: Boolean
        // Shown at T, expired only after T + 604800000 ms; the default time 0 reads as expired.
        get() = coinBannerFirstShowedTime + TimeUnit.DAYS.toMillis(7) < currentTimeMillis()
}
