package projects.tanks.multiplatform.achievements.model

/**
 * Achievements. Contains all available achievements' IDs as enum.
 */
enum class Achievement {
    /**
     * Entry order fixes each ordinal; inserting a constant shifts the ones after it.
     */
    FIRST_PURCHASE,
    FIGHT_FIRST_BATTLE,
    FIRST_REFERRAL
}
