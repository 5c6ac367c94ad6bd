/*
 * Constructor data for the achievement panel model, carrying the active achievements;
 * AchievementPanelModelBase registers its codec.
 */
package projects.tanks.multiplatform.achievements.model.panel

import projects.tanks.multiplatform.panel.prototypes.achievement.Achievement

open class AchievementCC {
    /**
     * The no-argument constructor leaves this unset, so reading it or calling toString before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var activeAchievements: List<Achievement>

    constructor()

    constructor(activeAchievements: List<Achievement>) : this() {
        this.activeAchievements = activeAchievements
    }

    override fun toString(): String {
        var res = "AchievementCC ["
        res += "activeAchievements = " + activeAchievements + " "
        res += "]"
        return res
    }
}
