package tanks.client.html5.mobile.lobby.components.tutorial

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The lobby tutorial from the ring on Play (the start data's newbie has gone back home after the
 * first quest's prize): the first battle, left by the round's end, then the quests' rings: the main
 * quest's prize, the daily quest's (the battle won), the main quest's again, and Home, where the
 * next ring stands on the turrets.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.tutorial.firstbattle"])
class LobbyTutorialFirstBattleTest : ProgramTest(mapOf("lobbyTutorial.account.newbie" to "GO_TO_HOME_SCREEN_1")) {

    @Test
    fun theRingsLeadThroughTheFirstBattleToTheQuestsPrizes() {
        program.logIn("newbie")
        val host = program.host
        val activity = host.activity
        val ring = host::tapRing
        ring("Play")
        // The round ends at the score limit; its result offers only the way back (the tutorial hides Continue).
        assertTrue("no round's result", host.runUntil(120_000) { host.screenName()?.startsWith("BattleResultFragment") == true })
        host.click(R.id.battle_result_garage_button)
        // Home: the round's 50 points give Corporal; the rank-up is closed; the round's 100 crystals.
        host.awaitTexts(activity.getString(R.string.rankup_dialog_title))
        host.runUntil(4_000) { false }
        host.click(R.id.rank_name)
        host.awaitTexts(activity.getString(R.string.rankup_dialog_accepted))
        host.clickText(activity.getString(R.string.rankup_dialog_accepted))
        host.awaitCrystals(1100, 30_000)

        ring("the quests")
        host.awaitTexts("First steps", "Victory")
        ring("the main quest's prize")
        host.awaitCrystals(1300, 30_000)
        ring("the daily quests")
        host.awaitTexts("Win a battle 1/1")
        ring("the daily quest's prize")
        host.awaitCrystals(1350, 30_000)
        ring("the main quests")
        host.awaitTexts("Victory")
        ring("the main quest's prize")
        host.awaitCrystals(1500, 30_000)
        ring("Home")
        // Home comes in; the next ring stands on the turrets.
        assertTrue("no ring on the turrets", host.runUntil(30_000) { host.ringOn(R.id.turretsButton) })
    }


}
