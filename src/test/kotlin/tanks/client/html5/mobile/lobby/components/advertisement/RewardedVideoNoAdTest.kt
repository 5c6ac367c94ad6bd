package tanks.client.html5.mobile.lobby.components.advertisement

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * Rewarded video against the stand-in game server, which turns video ads on: at a round's end the
 * battle result offers a video for a bigger reward; asked for, it waits for an ad, and, the ads'
 * stand-in having none, offers the video again with no reward earned.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.advertisement.noad"])
class RewardedVideoNoAdTest : ProgramTest(
        // The round ends at the first kill (the tank's own shots), whose fund is the player's, and a video may double it.
        mapOf("battle.scoreLimit" to "1", "videoAdsRewardPercent" to "100")) {

    @Test
    fun aVideoAskedForWithNoAdOffersItAgain() {
        program.enter()
        val host = program.host
        assertTrue("no video offered", host.runUntil(60_000) { host.shownView(R.id.advertisement_button) != null })
        assertNull("the wait shows before a tap", host.shownView(R.id.video_adv_button_wait_icon))
        host.click(R.id.advertisement_button)
        assertTrue("no wait for the ad", host.shownView(R.id.video_adv_button_wait_icon) != null)

        // The wait for an ad runs out (30 s).
        assertTrue("the video is not offered again", host.runUntil(45_000) { host.shownView(R.id.video_adv_button_play_icon) != null })
        assertFalse("a reward is earned", host.shownView(R.id.complete_text) != null)
    }
}
