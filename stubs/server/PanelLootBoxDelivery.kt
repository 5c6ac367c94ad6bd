package server

import projects.tanks.multiplatform.garage.models.item.mobilelootbox.deliverylootbox.MobileLootBoxDeliveryCC

/**
 * The delivery of mobile loot boxes (MobileLootBoxDeliveryModel): a box comes once a period has
 * passed since the last opening (at the start, after the start data's remaining time), up to one
 * box, as the client's own timer counts it.
 */
class PanelLootBoxDelivery(private val periodMinutes: Int, remainingSeconds: Int) {

    private var nextDelivery = System.currentTimeMillis() + remainingSeconds * 1000L

    val constructorData: Pair<Long, Any>
        get() = MOBILE_LOOT_BOX_DELIVERY_MODEL to MobileLootBoxDeliveryCC(periodMinutes,
                ((nextDelivery - System.currentTimeMillis()) / 1000).coerceAtLeast(0).toInt())

    /** The count of a box about to be opened, with the box delivered if its time has come; the next one's time starts. */
    fun open(count: Int): Int {
        val now = System.currentTimeMillis()
        val delivered = if (now >= nextDelivery) count.coerceAtLeast(1) else count
        nextDelivery = now + periodMinutes * 60_000L
        return delivered
    }

    companion object {
        const val MOBILE_LOOT_BOX_DELIVERY_MODEL = 766893533640681716L
    }
}
