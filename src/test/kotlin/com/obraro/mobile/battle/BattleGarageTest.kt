package com.obraro.mobile.battle

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.clickWhenShown
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The garage over the battle: the battle menu's Garage opens the garage (opaque: the battle's HUD
 * does not show through it), where the player buys the
 * Cannon turret (so it is mounted) and closes the one-time offer that the purchase brings (its Close,
 * then the confirmation's); back in the battle, the tank self-destructs and comes back
 * built anew on that turret, which fires at alice (the score board counts one more kill).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.garage"])
class BattleGarageTest : ProgramTest(mapOf("battle.scoreLimit" to "0")) {

    @Test
    fun aTurretMountedInTheGarageOverTheBattleIsOnTheTankAfterItsNextSpawn() {
        program.enter()
        val host = program.host
        program.openGarageOverBattle()
        assertTrue("no garage", host.runUntil(10_000) { host.shownViewReading("Cannon turret Mk1") != null })
        assertTrue("the battle shows through the garage", covers(host.shownView(R.id.lobby_fragment_container)!!))
        program.buyInGarage("Cannon turret Mk1")
        host.clickWhenShown("the offer's Close") { it.id == R.id.dialog_close_button && it.height > 0 }
        host.clickWhenShown("the confirmation's Close") { it.id == R.id.close_button && it.height > 0 }

        program.selfDestructFromGarage()
        val kills = kills()
        assertTrue("the new turret does not fire", host.runUntil(30_000) { kills() > kills })
    }

    /** Whether [view], drawn alone, covers each of its pixels (nothing under it shows through). */
    private fun covers(view: View): Boolean {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(view.width * view.height).also { bitmap.getPixels(it, 0, view.width, 0, 0, view.width, view.height) }
        return pixels.all { it ushr 24 == 0xFF }
    }

    /** The player's kills, as the score board shows them. */
    private fun kills() = program.store.state.battleUsers.let { users ->
        users.stats[users.uids.entries.first { it.value == "tester" }.key]?.kills?.toInt() ?: 0
    }
}
