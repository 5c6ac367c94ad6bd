/*
 * Maps a battle team to its shield bitmap. Each bitmap is decoded from an embedded raw resource on
 * first use only and then reused.
 */
package alternativa.tanks.display.resistance

import android.graphics.Bitmap
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.android.ui.resource.EmbeddedResources

object ResistanceShieldIcon {

    private val greenShield: Bitmap by lazy {
        EmbeddedResources.resourceToBitmap(R.raw.usertitle_green_shield)
    }

    private val blueShield: Bitmap by lazy {
        EmbeddedResources.resourceToBitmap(R.raw.usertitle_blue_shield)
    }

    private val redShield: Bitmap by lazy {
        EmbeddedResources.resourceToBitmap(R.raw.usertitle_red_shield)
    }

    /**
     * BLUE and RED have their own shields, and every other team gets the green one.
     */
    fun getBitmap(teamType: BattleTeam) = when (teamType) {
        BattleTeam.BLUE -> blueShield
        BattleTeam.RED -> redShield
        else -> greenShield
    }

}
