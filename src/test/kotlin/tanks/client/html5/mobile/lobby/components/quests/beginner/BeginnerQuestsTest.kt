package tanks.client.html5.mobile.lobby.components.quests.beginner

import android.view.View
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.scrollIntoSight
import com.obraro.mobile.R
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.quests.daily.DailyPeriodicQuestInfo

/**
 * The beginner quests of an account that takes part (the start data's rookie): home's banner opens
 * its steps and rewards; a daily quest's prize taken is its first step, whose reward the beginner
 * quests then show, and the reward's crystals come with it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.quests.beginner.test"])
class BeginnerQuestsTest : ProgramTest() {

    @Test
    fun aDailyQuestsPrizeIsTheFirstStepWithItsReward() {
        program.logIn("rookie")
        val host = program.host
        val activity = host.activity
        host.clickWhenShown("the home's beginner quests banner") { it.id == R.id.event_beginner_quest_bg }
        host.awaitTexts("0 ${activity.getString(R.string.quest_completed_of)} 5")

        host.click(R.id.missions_icon)
        host.awaitTexts("First steps")
        host.clickWhenShown("the daily quests' tab") { it.tag == "DAILY" }
        // 'Take flags', done, with its prize below the list's shown part.
        val isPrize = { it: View -> it.id == R.id.take_rewards_button && questOf(it) == "300003" }
        host.runUntil(30_000) { host.shownViews().any(isPrize) }
        val prize = host.shownViews().first(isPrize)
        host.scrollIntoSight(prize)
        host.click(prize)

        host.awaitTexts(activity.getString(R.string.beginner_quest_reward_dialog_text, 1), "×100")
        host.clickText(activity.getString(R.string.beginner_quest_reward_dialog_button_text))
        // The reward's 100 crystals beside the daily quest's 150.
        host.awaitTexts("1 ${activity.getString(R.string.quest_completed_of)} 5", "1 250")
        assertFalse(activity.getString(R.string.beginner_quest_reward_dialog_button_text) in host.shownTexts())
    }

    /** The id of the quest whose panel holds [view] (the panel is tagged with it). */
    private fun questOf(view: View): String? =
        generateSequence(view.parent as? View) { it.parent as? View }.firstOrNull { it is DailyPeriodicQuestInfo }?.tag as String?
}
