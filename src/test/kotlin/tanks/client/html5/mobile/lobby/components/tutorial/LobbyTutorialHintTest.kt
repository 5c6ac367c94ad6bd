package tanks.client.html5.mobile.lobby.components.tutorial

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The lobby tutorial's hints for an account that starts it (the start data's newbie), followed by
 * their rings as far as it goes without a battle: the supplies, their buy button and the
 * confirmation's Yes (its ring lies over the dialog), the quests, the main quest's prize and Home,
 * where the ring stands on Play for the first battle; its skip pays the crystals it promises.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.tutorial.hint"])
class LobbyTutorialHintTest : ProgramTest() {

    @Test
    fun theRingsLeadToTheFirstBattleAndTheSkipPaysItsCrystals() {
        program.logIn("newbie")
        val host = program.host
        val ring = host::tapRing
        ring("the supplies")
        host.awaitTexts("Repair kit", "x5")
        assertEquals(1, host.shownViews().count { it.id == R.id.skip_button })
        // The buy button's ring opens the purchase's confirmation; the supplies' pane gave the step's
        // 100 crystals; the confirmation's ring buys 5 repair kits at 20.
        ring("the buy button")
        host.awaitTexts(host.activity.getString(R.string.yes))
        host.awaitCrystals(1100)
        ring("the confirmation's Yes")
        host.awaitCrystals(1000)
        // The quests' ring, then the main quest's prize (200 crystals), then Home's.
        ring("the quests")
        host.awaitTexts("First steps")
        ring("the quest's prize")
        host.awaitCrystals(1200)
        ring("Home")
        // The next ring stands on Play, for the tutorial's first battle.
        // Home may still be coming in: Play is looked up on each turn.
        assertTrue("no ring on Play", host.runUntil(10_000) { host.ringOn(R.id.playButton) })

        // The skip, confirmed, pays the 3 000 crystals its dialog promises.
        host.click(R.id.skip_button)
        host.awaitTexts("Skip the training?", host.activity.getString(R.string.yes))
        host.clickText(host.activity.getString(R.string.yes))
        host.awaitCrystals(4200)
    }


}
