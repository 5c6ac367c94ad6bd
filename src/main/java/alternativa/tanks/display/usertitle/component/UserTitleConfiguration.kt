/*
 * Immutable value holder bundling the name, rank, resistance, bar visibility flags, health bar
 * skin, team and premium flag for one user title.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.tanks.display.usertitle.ProgressBarSkin
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

data class UserTitleConfiguration(
        val userName: String,
        val userRank: Int,
        val resistance: Int,
        val showHealthBar: Boolean,
        val showWeaponBar: Boolean,
        val healthBarSkin: ProgressBarSkin,
        val battleTeam: BattleTeam,
        val hasPremium: Boolean
)
