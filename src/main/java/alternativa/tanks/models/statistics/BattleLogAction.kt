package alternativa.tanks.models.statistics

/**
 * Each constant names a battle log event and carries the icon file name for it, which is the
 * constant's name written in mixed case. Keep iconFile exactly as written, because the casing does
 * not follow a single rule across entries, for example RGB_PLAYER_DELIVER_BALL uses "Deliver"
 * while RGB_PLAYER_PICK_BALL uses "pick".
 */
enum class BattleLogAction(val iconFile: String) {
    /**
     * The ASL, CTF and RGB entries describe player actions on a flag or ball.
     */
    ASL_BLUE_PLAYER_DELIVER_FLAG("ASL_Blue_Player_deliver_flag"),
    ASL_BLUE_PLAYER_DROP_FLAG("ASL_Blue_Player_drop_flag"),
    ASL_BLUE_PLAYER_PICK_FLAG("ASL_Blue_Player_pick_flag"),
    ASL_RED_PLAYER_DELIVER_FLAG("ASL_Red_Player_deliver_flag"),
    ASL_RED_PLAYER_DROP_FLAG("ASL_Red_Player_drop_flag"),
    ASL_RED_PLAYER_PICK_FLAG("ASL_Red_Player_pick_flag"),
    /**
     * Each CP entry's name gives a point's state before and after a change, for example
     * NEUTRAL_BLUE is neutral to blue.
     */
    CP_POINT_BLUE_NEUTRAL("CP_Point_blue_neutral"),
    CP_POINT_NEUTRAL_BLUE("CP_Point_neutral_blue"),
    CP_POINT_NEUTRAL_RED("CP_Point_neutral_red"),
    CP_POINT_RED_NEUTRAL("CP_Point_red_neutral"),
    CTF_BLUE_PLAYER_BRINGBACK_BLUEFLAG("CTF_Blue_Player_bringback_BLUEflag"),
    CTF_BLUE_PLAYER_DELIVER_REDFLAG("CTF_Blue_Player_deliver_REDflag"),
    CTF_BLUE_PLAYER_DROP_REDFLAG("CTF_Blue_Player_drop_REDflag"),
    CTF_BLUE_PLAYER_PICK_REDFLAG("CTF_Blue_Player_pick_REDflag"),
    CTF_RED_PLAYER_BRINGBACK_REDFLAG("CTF_Red_Player_bringback_REDflag"),
    CTF_RED_PLAYER_DELIVER_BLUEFLAG("CTF_Red_Player_deliver_BLUEflag"),
    CTF_RED_PLAYER_DROP_BLUEFLAG("CTF_Red_Player_drop_BLUEflag"),
    CTF_RED_PLAYER_PICK_BLUEFLAG("CTF_Red_Player_pick_BLUEflag"),
    PLAYER_CHANGE_EQUIPMENT("Player_change_equipment"),
    PLAYER_GOLD_BOX("Player_gold_box"),
    PLAYER_JOIN_THE_BATTLE("Player_join_the_battle"),
    PLAYER_LEAVE_THE_BATTLE("Player_leave_the_battle"),
    PLAYER_SELF_DESTROY("Player_self_destroy"),
    RGB_PLAYER_DELIVER_BALL("RGB_Player_Deliver_ball"),
    RGB_PLAYER_LOOSE_BALL("RGB_Player_loose_ball"),
    RGB_PLAYER_PICK_BALL("RGB_Player_pick_ball"),
    RGB_PLAYER_THREW_BALL("RGB_Player_threw_ball")
}
