package tanks.client.html5.mobile.lobby.components.friends.group

import android.view.View
import android.widget.TextView
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.awaitTexts
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.R

/**
 * The battle group against the stand-in game server: from the friends panel's group tab the player
 * creates a group, invites an online friend (who accepts, as the start data says), sees the group
 * with that friend, is turned down by a clan member, and leaves the group.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.friends.group"])
class GroupInviteTest : ProgramTest(
        // A group takes rank 2.
        mapOf("rank" to "2")) {

    @Test
    fun aFriendInvitedJoinsTheGroupWhichThePlayerLeaves() {
        program.logIn()
        val host = program.host
        host.clickWhenShown("the friends button") { it.id == R.id.friends_button }
        assertTrue("no group tab", host.runUntil(30_000) { host.shownView(R.id.friends_menu_item2) != null })
        host.click(R.id.friends_menu_item2)
        host.awaitTexts(ADD_TO_GROUP)
        host.clickText(ADD_TO_GROUP)

        assertTrue("alice is not offered", host.runUntil(30_000) { host.shownView(R.id.add_to_group_button) != null })
        host.click(R.id.add_to_group_button)
        host.awaitTexts("alice joined your group")
        val aliceShown = System.currentTimeMillis()
        // carol, of the clan, turns the invite down (as the start data says); her answer waits behind alice's.
        host.clickText(ADD_CLAN)
        host.awaitTexts("carol")
        host.click(R.id.add_to_group_button)
        host.runUntil(7_000 - (System.currentTimeMillis() - aliceShown)) { false }
        // A tap on the notification closes it, late in its life; the next one stays its own lifetime.
        host.clickText("alice joined your group")
        host.awaitTexts("carol declined your invite")
        val carolShown = System.currentTimeMillis()
        assertFalse("carol's notification went at alice's deadline",
                host.runUntil(6_000 - (System.currentTimeMillis() - carolShown)) { "carol declined your invite" !in host.shownTexts() })
        // A notification that comes while the closed one slides away shows, and stays.
        host.clickWhenShown("carol's notification, slid in") {
            it == host.shownViewReading("carol declined your invite") && IntArray(2).also(it::getLocationInWindow)[1] >= 0
        }
        assertTrue("carol's notification stays", host.runUntil(30_000) { "carol declined your invite" !in host.shownTexts() })
        host.click(host.shownViews().first { it.id == R.id.add_to_group_button && (it.parent as View).findViewById<TextView>(R.id.uid).text == "dave" })
        host.awaitTexts(DAVE_IN_GROUP)
        assertFalse("dave's notification went at once", host.runUntil(1_000) { DAVE_IN_GROUP !in host.shownTexts() })
        host.click(R.id.back_button)
        assertTrue("alice is not in the group, ready with her turret and hull: ${host.shownTexts()}",
                host.runUntil(30_000) { aliceInGroup() })

        host.click(R.id.leave_group)
        assertTrue("the group stays", host.runUntil(30_000) { !aliceInGroup() })
    }

    private fun aliceInGroup() = program.host.shownTexts().windowed(2).contains(listOf("alice", ALICE_READY))

    private companion object {
        /** The group list's row that creates a group and opens the friends to invite. */
        const val ADD_TO_GROUP = "+ Add to group"

        /** The tab of the clan's members to invite. */
        const val ADD_CLAN = "Add clan members"

        /** dave's answer to an invite (the start data's IN_GROUP). */
        const val DAVE_IN_GROUP = "dave is already in a group"

        /** A ready member's line: the turret and hull the start data mounts. */
        const val ALICE_READY = "Flame turret Mk1 | Light hull Mk1"
    }
}
