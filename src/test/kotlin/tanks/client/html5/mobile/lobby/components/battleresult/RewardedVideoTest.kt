package tanks.client.html5.mobile.lobby.components.battleresult

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.minofen.redux.ChangeListener
import com.minofen.redux.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.advertisement.UnityAdsConfig
import tanks.client.html5.mobile.lobby.components.advertisement.UnityAdsPlacement
import tanks.client.html5.mobile.lobby.components.advertisement.VideoAdvertisementButton
import tanks.client.lobby.redux.MainThreadStore
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.advertisement.VideoAdvertisementActions
import tanks.client.lobby.redux.battle.statistics.BattleResultActions
import java.time.Duration

/**
 * A rewarded-video request from the battle result's increased-reward dialog, through UnityAdsWrapper
 * as the dialog calls it. The ads stand-in never has an ad ready, so the request must end in the
 * program's "no ad" path once the wait for an ad runs out: the button offers the video again and
 * no reward is marked as earned.
 */
@RunWith(RobolectricTestRunner::class)
class RewardedVideoTest {

    private val host = MainThreadStore()
    private val store: Store<TOState>
        get() = host.store

    @Before
    fun startTheStore() {
        host.start()
    }

    @After
    fun stopTheStore() = host.stop()

    @Test
    fun aRewardedVideoWithNoAdToShowEarnsNothingAndOffersTheVideoAgain() {
        // What the server's video-ads model and the battle's end put in the store.
        store.dispatch(VideoAdvertisementActions.ServerSupported)
        store.dispatch(BattleResultActions.SetRewards(listOf(UserReward(emptyList(), 0, 100, 0, 0, store.state.user.id))))
        store.dispatch(BattleResultActions.SetAvailableIncreasedRewards(200))
        val actions = mutableListOf<Any>()
        store.subscribe(object : ChangeListener<TOState> {
            override fun onChange(store: Store<TOState>) {
                actions.add(store.lastAction!!)
            }
        })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, IncreasedVideoRewardDialog())
            .commitNow()
        val button = activity.findViewById<VideoAdvertisementButton>(R.id.advertisement_button)

        button.performClick()

        assertEquals(VideoAdvertisementButton.State.WAITING, button.state)
        assertTrue(VideoAdvertisementActions.ClickShow(UnityAdsPlacement.BATTLE_END.placementId) in actions)
        // The wrapper waits for an ad up to its timeout, polling on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UnityAdsConfig.adsReadyTimeout.asMillis.value + 1000))

        assertEquals(VideoAdvertisementButton.State.PLAY, button.state)
        assertFalse(store.state.battleResult.isVideoAdvertisementShowed)
        assertTrue(actions.none { it is BattleResultActions.VideoAdvertisementShowed })
    }
}
