/*
 * Holds the numeric ids of game objects as Long constants, which GameObjectIcons matches to pick
 * reward icons.
 */
package tanks.client.html5.mobile.lobby.components

object GameObjectsId {
    const val PREMIUM_1H = 920003141000
    const val GOLD = 920004863750

    const val LOOT_BOX = 921009681254
    const val WEEKLY_CONTAINER = 920009598711
    const val OLD_WEEKLY_CONTAINER = 920009608163

    const val CRYSTAL = 920002684761
    /**
     * DRONE_BATTERY_ID and BATTERY hold one value, so code matching either treats both alike.
     */
    const val DRONE_BATTERY_ID = 920009489701
    const val BATTERY = 920009489701

    /**
     * Иконка-звезды
     */
    const val SHOP_STAR = 920009601611
    /**
     * Иконка-звезды
     */
    const val DAILY_QUEST_STAR = 921009691600
    const val WEEKLY_QUEST_STAR = 921009691599
    const val MISSION_STAR = 921009691601

    /**
     * The explicit L suffix keeps these small ids Long, like the larger ones, so they compare with
     * Long arguments.
     */
    const val DOUBLE_DAMAGE = 10007271L
    const val DOUBLE_ARMOR = 10007268L
    const val NITRO = 10007280L
    const val MINE = 10007277L
    const val REPAIR = 10007274L
}
