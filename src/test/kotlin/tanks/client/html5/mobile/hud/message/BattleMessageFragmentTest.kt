/*
 * Shows BattleMessageFragment in a BattleHudHost and dispatches one localized yellow message with
 * a lifetime of 7000 ms. The text must fill in its argument and take the yellow colour. The
 * fragment must hide and clear once the main looper runs through that lifetime.
 */
package tanks.client.html5.mobile.hud.message

import android.graphics.Color
import android.view.View
import android.widget.TextView

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

import java.util.concurrent.TimeUnit

import projects.tanks.battlefield.hud.R

import tanks.client.html5.mobile.hud.BattleHudHost
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType

@RunWith(RobolectricTestRunner::class)
class BattleMessageFragmentTest {

    private val host = BattleHudHost()

    /**
     * Clears the process-wide registry so later tests start without this host's store and
     * services.
     */
    @After
    fun stop() = host.stop()

    @Test
    fun aLocalizedMessageShowsWithItsArgumentsInItsColourUntilItsLifetimeEnds() {
        val message = host.show(BattleMessageFragment())
        // With no message in the store the fragment stays hidden.
        assertEquals(View.GONE, message.requireView().visibility)

        // "Pilot" fills the JGR_NEW_BOSS text, and 7000 is the lifetime in milliseconds that the
        // looper runs through below.
        host.dispatch(BattleMessageActions.AddLocalizedMessage(BattleMessageType.YELLOW, BattleMessageContent.JGR_NEW_BOSS, arrayOf("Pilot"), 7000))

        val text = message.requireView().findViewById<TextView>(R.id.text)
        assertEquals(View.VISIBLE, message.requireView().visibility)
        assertEquals("Pilot is the new juggernaut", text.text.toString())
        assertEquals(Color.parseColor("#ffffbc09"), text.currentTextColor)

        // Moves the main looper 7000 ms ahead, the full lifetime, after which the message must be
        // hidden and its text empty.
        ShadowLooper.idleMainLooper(7000, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, message.requireView().visibility)
        assertEquals("", text.text.toString())
    }
}
