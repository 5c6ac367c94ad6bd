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
 * The lobby tutorial's rings from the garage, where the bought Medium hull is mounted and the
 * skipped steps' crystals paid, to Home: the hull's upgrade, the supplies and a repair kit, the
 * protection section and the tutorial's module bought, the quests and the main quest's prize.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.tutorial.protection"])
class LobbyTutorialProtectionTest : ProgramTest(mapOf(
        "lobbyTutorial.account.newbie" to "COMPENSATE_CRYSTALS_FOR_SKIPPING_STEPS",
        "owned" to "100001,100002,100101,100201,100301:5,100302:10,100402,100501,100701",
        "mounted" to "100002,100101,100201")) {

    @Test
    fun theRingsLeadFromTheHullsUpgradeToHome() {
        program.logIn("newbie")
        val host = program.host
        val yes = host.activity.getString(R.string.yes)
        val ring = host::tapRing
        // The hull's upgrade (150 crystals), confirmed by the player.
        host.awaitTexts("Medium hull")
        ring("the hull's upgrade")
        host.awaitTexts("0/10")
        ring("the upgrade's start")
        host.awaitTexts(yes)
        host.clickText(yes)
        host.awaitCrystals(850)
        // One repair kit (20).
        ring("the supplies")
        host.awaitTexts("Repair kit")
        ring("the buy button")
        host.awaitTexts(yes)
        ring("the confirmation's Yes")
        host.awaitCrystals(830)
        host.awaitTexts("x6")
        // The tutorial's protection module (60), mounted.
        ring("the protection")
        ring("the tutorial's module")
        host.awaitTexts("Firebird protection", "10%")
        ring("the buy button")
        host.awaitTexts(yes)
        ring("the confirmation's Yes")
        host.awaitCrystals(770)
        assertTrue("the module is not mounted", host.runUntil(10_000) { host.mountedItem() == "Fire module" })
        // The main quest's prize (200), then Home.
        ring("the quests")
        host.awaitTexts("First steps")
        ring("the quest's prize")
        host.awaitCrystals(970)
        ring("Home")
        assertTrue("no Home", host.runUntil(10_000) { host.screenName()?.contains("HomeFragment") == true })
    }

}
