package com.obraro.mobile.battle

import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import com.obraro.mobile.clickWhenShown
import com.obraro.mobile.mountSkin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A hull skin mounted in the garage over the battle: the player mounts the owned Light Lava skin
 * from the Light hull's skins panel there; back in the battle, the tank self-destructs and comes
 * back on the skin's 3D model.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.battle.skin"])
class BattleSkinTest : ProgramTest(mapOf("battle.scoreLimit" to "0",
        // The user owns the Light Lava skin too.
        "owned" to "100001,100101,100201,100301:5,100302:10,100402,100501,100701,100702")) {

    @Test
    fun aHullSkinMountedInTheGarageOverTheBattleIsOnTheTankAfterItsNextSpawn() {
        program.enter()
        val host = program.host
        program.openGarageOverBattle()
        val hulls = host.activity.getString(R.string.garage_category_button_hulls)
        host.clickWhenShown("the hulls") { it == host.shownViewReading(hulls) }
        host.clickWhenShown("the Light hull") { it == host.shownViewReading("Light hull") }
        // The standard look, then the owned skins: XT and Lava.
        host.mountSkin(R.id.garage_item_skin_1, 2, "Light Lava skin")

        program.selfDestructFromGarage()
        assertEquals("the tank's hull", LAVA_MODEL, program.localHullModel())
    }

    private companion object {
        /** The start data's 3D model of the Light Lava skin. */
        const val LAVA_MODEL = 1000000141L
    }
}
