/*
 * Constructor data for the reload showcase: the coin price of the next reload and the milliseconds
 * left until a free reload.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.showcase

/**
 * Клиентские данные магазина перегрузок.
 */
class ShowcaseReloadCC {

    /**
     * Цена следующей перегрузки.
     */
    var nextReloadCoinPrice = 0
    /**
     * Время до бесплатной перегрузки в миллисекундах.
     */
    var timeUntilFreeReloadMs = 0

    /**
     * Built this way, both values stay 0 until they are assigned.
     */
    constructor() {}
    constructor(nextReloadCoinPrice: Int,
                 timeUntilFreeReloadMs: Int) {
        this.nextReloadCoinPrice = nextReloadCoinPrice
        this.timeUntilFreeReloadMs = timeUntilFreeReloadMs
    }

    override fun toString(): String {
        var result = "ShowcaseReloadCC [nextReloadCoinPrice = $nextReloadCoinPrice "
        result += "timeUntilFreeReloadMs = $timeUntilFreeReloadMs "
        result += "]"
        return result
    }
}
