package tanks.client.lobby.redux.mobilequest

/**
 * By default endTime 0 is already past, so no banner or prize applies.
 */
data class MobileQuest(
    val countSteps: Int = 0,
    val rewards: Map<Int, Reward> = emptyMap(),
    val skipStepShopItemId: Long = 0L,
    val currentStep: Int = 0,
    val endTime: Long = 0,
    val waitTakePrize: Boolean = false,
)
