/*
 * Resolves a game object id from GameObjectsId to the drawable shown for it as a daily quest
 * reward icon. Ids with no icon give null, so callers must handle a missing icon.
 */
package tanks.client.html5.mobile.lobby.components

import tanks.client.html5.mobile.lobby.components.GameObjectsId.BATTERY
import tanks.client.html5.mobile.lobby.components.GameObjectsId.CRYSTAL
import tanks.client.html5.mobile.lobby.components.GameObjectsId.DAILY_QUEST_STAR
import tanks.client.html5.mobile.lobby.components.GameObjectsId.DOUBLE_ARMOR
import tanks.client.html5.mobile.lobby.components.GameObjectsId.DOUBLE_DAMAGE
import tanks.client.html5.mobile.lobby.components.GameObjectsId.GOLD
import tanks.client.html5.mobile.lobby.components.GameObjectsId.LOOT_BOX
import tanks.client.html5.mobile.lobby.components.GameObjectsId.MINE
import tanks.client.html5.mobile.lobby.components.GameObjectsId.MISSION_STAR
import tanks.client.html5.mobile.lobby.components.GameObjectsId.NITRO
import tanks.client.html5.mobile.lobby.components.GameObjectsId.OLD_WEEKLY_CONTAINER
import tanks.client.html5.mobile.lobby.components.GameObjectsId.PREMIUM_1H
import tanks.client.html5.mobile.lobby.components.GameObjectsId.REPAIR
import tanks.client.html5.mobile.lobby.components.GameObjectsId.SHOP_STAR
import tanks.client.html5.mobile.lobby.components.GameObjectsId.WEEKLY_CONTAINER
import tanks.client.html5.mobile.lobby.components.GameObjectsId.WEEKLY_QUEST_STAR

object GameObjectIcons {

    fun getIcon(gameObjectId: Long): Int? = when (gameObjectId) {
        PREMIUM_1H -> R.drawable.quest_daily_reward_premium
        GOLD -> R.drawable.quest_daily_reward_gold_box
        LOOT_BOX -> R.drawable.quest_daily_reward_lootbox
        // The old and current weekly container ids share one weekly lootbox icon.
        OLD_WEEKLY_CONTAINER, WEEKLY_CONTAINER -> R.drawable.quest_daily_reward_weekly_lootbox
        DOUBLE_DAMAGE -> R.drawable.quest_daily_reward_double_damage
        DOUBLE_ARMOR -> R.drawable.quest_daily_reward_double_armor
        NITRO -> R.drawable.quest_daily_reward_nitro
        MINE -> R.drawable.quest_daily_reward_mine
        REPAIR -> R.drawable.quest_daily_reward_repair
        CRYSTAL -> R.drawable.quest_daily_reward_crystal
        // DRONE_BATTERY_ID has the same value as BATTERY, so it also lands on this branch.
        BATTERY -> R.drawable.quest_daily_reward_battery
        // All four star ids, from quests, shop and missions, share the single star icon.
        DAILY_QUEST_STAR,
        WEEKLY_QUEST_STAR,
        SHOP_STAR,
        MISSION_STAR
        -> R.drawable.quest_ic_star
        else -> null
    }

}
