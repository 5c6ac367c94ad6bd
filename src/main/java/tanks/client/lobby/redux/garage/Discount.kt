/*
 * Holds one item's discount window and works out the active rate from the clock on each read. For
 * buyable items, construction posts a UI task at the nearest future window boundary, and that task
 * dispatches UpdateDiscount with the item taken from the store. onGarageUnload cancels that task.
 */
package tanks.client.lobby.redux.garage

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState

data class Discount(val itemId: Long, val discount: Float = 0f, val timeLeft: Long = 0, val timeStart: Long = 0, val isBuyable: Boolean) {

    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class,"ui")
    private val store: Store<TOState> by ServiceDelegate()
    /**
     * Set only when a future boundary exists, hence the isInitialized check before removal.
     */
    private lateinit var updateDiscountRunnable: HandlerTask

    init {
        if (isBuyable) {
            val timeNow = currentTimeMillis()

            // Schedule a refresh at the next upcoming start or end of the discount
            val action = listOf(timeStart,timeLeft).filter { it> timeNow }.sorted().firstOrNull()

            if (action != null) {
                // Example: with now 5000, timeStart 3000 and timeLeft 9000, only 9000 remains, so
                // the task runs after 4000 ms.
                val diffTime = action - timeNow
                updateDiscountRunnable = HandlerTask { updateDiscount() }
                uiHandler.postDelayed(updateDiscountRunnable, diffTime)
            }
        }
    }

    val currentDiscount: Float get() = getCurrentItemDiscount().toFloat()

    private fun getCurrentItemDiscount(): Int {
        // A zero end time means the discount never expires
        val timeLeft = if (timeLeft == 0L) Long.MAX_VALUE else timeLeft
        val timeNow = currentTimeMillis()
        // Outside the window the rate is zero; inside it the Float is truncated, so 12.7 yields
        // 12.
        return if (timeStart > timeNow || timeLeft < timeNow) 0 else discount.toInt()
    }

    private fun updateDiscount() {
        store.dispatch(UpdateDiscount(store.state.garage.items.getItemById(itemId)))
    }

    fun onGarageUnload() {
        if (this::updateDiscountRunnable.isInitialized) {
            uiHandler.removeTask(updateDiscountRunnable)
        }
    }

}
