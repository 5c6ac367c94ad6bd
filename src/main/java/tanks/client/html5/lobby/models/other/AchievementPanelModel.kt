/*
 * Receives achievement activation and completion events. Both overrides have empty bodies, so
 * neither event changes state or the interface.
 */
package tanks.client.html5.lobby.models.other

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.achievements.model.panel.AchievementPanelModelBase
import projects.tanks.multiplatform.panel.prototypes.achievement.Achievement

import tanks.client.lobby.redux.TOState

/**
 * Holds a Redux gateway to the TOState store, which it takes at construction.
 */
class AchievementPanelModel(private val gateway: ReduxToModelGateway<TOState>) : AchievementPanelModelBase() {

    override fun activateAchievement(achievement: Achievement) {
    }


    /**
     * The completion message and prize amount arrive with the achievement but produce no effect
     * here.
     */
    override fun completeAchievement(achievement: Achievement, message: String, prize: Int){
    }


}
