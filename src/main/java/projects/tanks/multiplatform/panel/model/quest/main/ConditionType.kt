/*
 * Lists the kinds of condition a quest can track. ConditionInfo.type holds one of them, and
 * MainQuestInfo.progress keys its counts by them.
 */
package projects.tanks.multiplatform.panel.model.quest.main

/**
 * Inserting or reordering constants shifts every later ordinal and changes the order of values(),
 * which affects any code that stores or compares ordinals rather than names.
 */
enum class ConditionType {
    WIN_BATTLE,
    END_BATTLE,
    EARN_CRYSTALS,
    LINK_EMAIL,
    CONFIRM_EMAIL,
    ENTER_BATTLE,
    FLAG_DELIVERED,
    POINT_CAPTURE,
    TAKE_BONUS,
    ACTIVATE_INVENTORY,
    KILL,
    DAMAGE,
    SCORE,
    ULTIMATE_ACTIVATED,
    RANK_UP,
    BUY_GARAGE_ITEM,
    XP,
    ACTIVATE_OR_TAKE_INVENTORY,
    KILL_BOSS,
    KILL_FROM_MINE,
    KILL_FROM_LONG_RANGE_WEAPON,
    COMPLETE_QUEST,
    KILL_TARGET_IN_PAINT,
    TOP3_IN_TEAM,
    KILL_FROM_ISIS,
    WIN_WITH_TEAM,
    KILL_FROM_MELEE_RANGE_WEAPON,
    KILL_FROM_CLOSE_RANGE_WEAPON,
    KILL_FROM_MEDIUM_RANGE_WEAPON,
    KILL_FROM_MAMMOTH_OVERDRIVE,
    TAKE_OR_ACTIVATE_SUPPLIES,
    USE_BATTERY,
    KILL_WITH_PASSIVE_DRONE,
    KILL_WITH_ASSAULT_DRONE,
    KILL_WITH_DEFENSIVE_DRONE,
    KILL_WITH_SUPPORT_DRONE,
    COMPLETE_QUEST_N_TIMES,
    KILL_LIGHT_HULL,
    KILL_MEDIUM_HULL,
    KILL_HEAVY_HULL,
    KILL_ULTIMATE_ARES,
    KILL_WITH_HULL,
    ACTIVATE_MINE
}
