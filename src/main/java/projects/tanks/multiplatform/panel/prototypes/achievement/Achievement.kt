/*
 * A fixed set of three achievement kinds; each one's ordinal follows this declaration order.
 */
package projects.tanks.multiplatform.panel.prototypes.achievement

enum class Achievement {
    FIRST_PURCHASE,
    FIGHT_FIRST_BATTLE,
    FIRST_REFERRAL
}
