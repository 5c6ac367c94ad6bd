package tanks.client.html5.mobile.lobby.components.tutorial

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.mountedItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The lobby tutorial's turret steps for the start data's newbie, who has passed the way home after
 * the first battle's quests: the rings lead to the turrets, the tutorial's turret (the Cannon), its
 * purchase and confirmation, its upgrades, the upgrade and its speed-up, the quests, the main
 * quest's prize and Home.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.tutorial.turret"])
class LobbyTutorialTurretTest : ProgramTest(mapOf("lobbyTutorial.account.newbie" to "GO_TO_HOME_SCREEN_2")) {

    @Test
    fun theRingsLeadToABoughtAndUpgradedTurretAndTheQuestPrize() {
        program.logIn("newbie")
        val host = program.host
        val ring = host::tapRing
        // The turrets' pane gives the step's 100 crystals; the next ring stands on the Cannon's row.
        ring("the turrets")
        host.awaitCrystals(1100)
        ring("the Cannon turret")
        host.awaitTexts("Cannon turret Mk1", "Purchase")
        ring("the buy button")
        host.awaitTexts(host.activity.getString(R.string.yes))
        ring("the confirmation's Yes")
        host.awaitCrystals(800)
        assertTrue("the Cannon is not mounted", host.runUntil(10_000) { host.mountedItem() == "Cannon turret Mk1" })
        // Its upgrades give the next step's 100 crystals; the upgrade takes 150 and 15 minutes,
        // the speed-up a crystal a minute left.
        ring("the upgrade button")
        host.awaitTexts("0/10")
        host.awaitCrystals(900)
        // The upgrade and its speed-up each ask to confirm the purchase, with no ring of their own.
        val yes = host.activity.getString(R.string.yes)
        ring("the upgrade")
        host.awaitTexts(yes)
        host.clickText(yes)
        host.awaitCrystals(750)
        ring("the speed-up")
        host.awaitTexts(yes)
        host.clickText(yes)
        host.awaitTexts("1/10")
        host.awaitCrystals(735)
        // The quests' ring, the main quest's prize (200 crystals), then Home's.
        ring("the quests")
        host.awaitTexts("First steps")
        ring("the quest's prize")
        host.awaitCrystals(935)
        ring("Home")
        assertTrue("no Home", host.runUntil(10_000) { host.shownView(R.id.turretsButton) != null })
    }

}
