/*
 * Identifies the screens the client can navigate to as one sealed tree, grouped under entrance,
 * lobby, shop, garage, battle and system branches. Some leaves are singleton objects, while plain
 * classes compare by identity, so two new instances are never equal; Quests alone compares by
 * value. Constructor fields carry what a screen opens with, and every node takes its name and
 * button key from its simple class name through ScreenId.
 */
package tanks.client.lobby.redux.navigation

import alternativa.client.type.IGameObject
import com.minofen.redux.Dispatchable
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.GarageItemsState
import tanks.client.lobby.redux.quests.QuestsCategory

sealed class NavigationRoot : ScreenId {
    open class Entrance : NavigationRoot() {
        object ChooseMethod : Entrance()
        object LoginByPassword : Entrance()
    }

    open class Lobby : NavigationRoot() {
        object Home : Lobby()
        class Battles : Lobby()
        object News : Lobby()
        object BeginnerQuest : Lobby()
        object WeeklyRewards : Lobby()
        object Settings : Lobby()
        object Garage: Lobby()
        /**
         * Equal when sections match; a null section means no section was chosen.
         */
        data class Quests(val section: QuestsCategory? = null) : Lobby()
        object Shop : Lobby()

        open class LootBoxes : Lobby() {
            class LootBoxItems : LootBoxes()
            class LootBoxInfo(val idBox: Long) : LootBoxes()
        }
    }

    open class Shop(
        val shopCategory: ShopCategoryEnum = ShopCategoryEnum.NO_CATEGORY,
        val shopItemObjectId: Long? = null,
        val garageItem: IGameObject? = null
    ) : NavigationRoot() {
        class ShopItemInfo(val shopItemId: Long) : Shop()
    }

    /**
     * Fully qualified because a bare Garage here would resolve to this nested class, not the
     * garage package's companion default.
     */
    open class Garage(val defaultCategory: ItemViewCategoryEnum = tanks.client.lobby.redux.garage.Garage.Companion.DEFAULT_CATEGORY) : NavigationRoot() {
        /**
         * Calls Garage() without arguments, so defaultCategory stays at the default regardless of
         * category.
         */
        class ItemInfo(val category: ItemViewCategoryEnum) : Garage()
        class ItemDescription : Garage()

        class CompositeItemUpgrades : Garage()
        class DroneUpgrades : Garage()

        class WeaponAlterations : Garage()
        class HullAlterations : Garage()

        /**
         * Carries a selector over garage state and a factory for the mount action.
         */
        class Skins(
            val ownedSkins: (GarageItemsState) -> List<GarageItem>,
            val skinMountAction: (mount: GarageItem, skin: GarageItem) -> Dispatchable<*>
        ) : Garage()
    }

    object BattleResult : NavigationRoot()

    open class Battle : NavigationRoot()

    open class System : NavigationRoot() {
        object Message : System()
        class BattleLoader : System()
        class Loader : System()
        class UpdateApplicationDialog : System()
    }
}
