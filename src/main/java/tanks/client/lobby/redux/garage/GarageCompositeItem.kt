/*
 * Groups the variants of one garage item into a single view, sorted by modification index, and
 * takes the highest owned variant as current. Rank, premium and position values come from that
 * current variant. The update methods never change this object; they build a new one from mapped
 * items, so every derived value is worked out again. Rank and premium checks read the user from a
 * Store held in the companion object.
 */
package tanks.client.lobby.redux.garage

import alternativa.ServiceDelegate
import com.minofen.redux.Store
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.User

class GarageCompositeItem(nonSortedItems: List<GarageItem>) {
    init {
        // An empty list is rejected because current and viewCategory both call first().
        check(nonSortedItems.isNotEmpty())
    }

    /**
     * A variant with no modification sorts as index 0.
     */
    val items = nonSortedItems.sortedBy { it.modification?.modificationIndex ?: 0 };
    val anyOwned = items.any { it.owned }
    val anyMounted = items.any { it.mounted }
    /**
     * Takes the highest owned variant, or the lowest one when none is owned; with indices 0 to 3
     * and 0 and 1 owned, current is index 1.
     */
    val current = items.lastOrNull { it.owned } ?: items.first()
    val position = current.position
    val minRank = current.minRank
    val maxRank = current.maxRank
    /**
     * This and isAvailableByPremium are fixed at construction from the user at that moment; later
     * rank changes need a rebuilt instance.
     */
    val isAvailableByRank:Boolean = user.rank >= minRank
    val isPremium = current.isPremium
    val isAvailableByPremium:Boolean = user.hasPremium || !isPremium
    val viewCategory = items.first().viewCategory
    val isModificationItem = items.size > 1

    fun update(id: Long, updater: (GarageItem) -> GarageItem): GarageCompositeItem {
        return GarageCompositeItem(items.map { if (it.id != id) it else updater(it) })
    }

    fun updateAll(updater: (GarageItem) -> GarageItem): GarageCompositeItem {
        return GarageCompositeItem(items.map { updater(it) })
    }

    fun getNextAvailableItem(): GarageItem?{
        val modificationIndex = { cc: ModificationCC? -> cc?.modificationIndex ?: 0 }
        // With nothing owned the lowest variant is next; otherwise it is the first unowned variant
        // above current, so current 1 gives index 2.
        if (!anyOwned) {
            return items.first()
        }
        return items
            .filter { !it.owned }
            .firstOrNull { modificationIndex(it.modification) > modificationIndex(current.modification) }
        }

    val nextItem get() = getNextAvailableItem()

    fun getPriceForNextModification(discountable: Boolean): Int {
        val nextAvailableItem = getNextAvailableItem()
        // Returns 0 when no later variant exists, or when current is fully upgraded and the next
        // variant is exactly one grade up.
        if (nextAvailableItem == null || (current.upgradeableParams.isFullUpgraded && isNextGrade(nextAvailableItem))) return 0
        return nextAvailableItem.let { if (discountable) it.priceWithDiscount else it.priceWithoutDiscount }
    }

    fun isNextGrade(nextBuyableItem: GarageItem): Boolean {
        return (nextBuyableItem.modification?.modificationIndex
            ?: 0) - (current.modification?.modificationIndex ?: 0) == 1
    }

    fun getPrice(discountable: Boolean): Int {
        return getPriceForNextModification(discountable)
    }

    fun isAvailableGradeByRank(grade: Byte):Boolean {
        // Gives false when no variant has that grade.
        return items.firstOrNull { it.modification?.modificationIndex == grade }?.let { it.minRank <= user.rank } ?: false
    }

    fun getItemByModification(modification: Int):GarageItem {
        // Indexes by position in the sorted list, not by matching modificationIndex.
        return items[modification]
    }

    /**
     * Read from the store on each access, with no cached copy.
     */
    private val user: User
        get() = store.state.user

    companion object {
        private val store: Store<TOState> by ServiceDelegate(Store::class, null)
    }
}
