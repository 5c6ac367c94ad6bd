package tanks.client.html5.mobile.lobby.components.quests.daily

import android.view.View
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * Changing daily quests against the stand-in game server: the session's first change is free, the
 * next costs crystals; each time the server's next spare quest takes the changed one's place.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.quests.daily.skip"])
class DailyQuestSkipTest : ProgramTest() {

    @Test
    fun aChangedQuestGivesWayToTheNextSpareOne() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the home's challenge banner") { it.id == R.id.event_challenge_bg }
        host.clickWhenShown("the daily quests' tab") { it.tag == "DAILY" }
        val confirm = host.activity.getString(R.string.quest_change_confirm_change)

        host.clickWhenShown("the free change of 'Win a battle'") { it.id == R.id.change_button && questOf(it) == "300001" }
        host.clickWhenShown("the dialog's change") { host.shownViewReading(confirm) === it }
        host.awaitTexts("Capture points 0/3", "Destroy tanks 4/10")
        assertFalse("Win a battle 0/1" in host.shownTexts())

        // The quest that came is changed for crystals.
        host.clickWhenShown("the paid change of 'Capture points'") { it.id == R.id.change_button_text && questOf(it) == "310001" }
        host.clickWhenShown("the dialog's change") { host.shownViewReading(confirm) === it }
        host.awaitTexts("Collect bonuses 1/5", "Destroy tanks 4/10")
        assertFalse("Capture points 0/3" in host.shownTexts())
    }

    /** The id of the quest whose panel holds [view] (the panel is tagged with it). */
    private fun questOf(view: View): String? =
        generateSequence(view.parent as? View) { it.parent as? View }.firstOrNull { it is DailyPeriodicQuestInfo }?.tag as String?
}
