package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.tanks.models.inventory.SupplyType
import alternativa.utils.resources.textures.BitmapTextureResource
import android.graphics.Bitmap
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A supply slot as the battle HUD keeps it: a repair kit in stock can be used; once used, its
 * effect runs and then its cooldown, during which it can only be scheduled; after the cooldown it
 * can be used again. A lock keeps it from use whatever the timers say.
 */
@RunWith(RobolectricTestRunner::class)
class SupplyCooldownTest {
    private fun texture() = BitmapTextureResource({ Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) })

    private val firstAid = SupplyHudElement(SupplyType.FIRST_AID, texture(), 0xff0000, texture(), texture(),
        listOf(texture()), FontTexturesRegistry(RuntimeEnvironment.getApplication()), true)

    private fun advance(ms: Int) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 100)
            firstAid.tick(0, step)
            left -= step
        }
    }

    @Test
    fun supplyUsedThenCoolsDown() {
        assertFalse("nothing in stock", firstAid.canBeActivated())
        firstAid.count = 2
        assertTrue(firstAid.canBeActivated())

        // The server answers the use with the effect (3 s) and the cooldown (10 s), both running
        // half a second longer on the HUD.
        firstAid.count = 1
        firstAid.startEffect(3000)
        firstAid.activateCooldown(10000)
        assertFalse(firstAid.canBeActivated())
        assertFalse("the cooldown counts once the effect is over", firstAid.isCooldownActive())

        advance(3600)
        assertTrue(firstAid.isCooldownActive())
        assertFalse(firstAid.canBeActivated())
        assertTrue("in cooldown it can still be scheduled", firstAid.canBeScheduled())

        advance(7000)
        assertFalse(firstAid.isCooldownActive())
        assertTrue(firstAid.canBeActivated())

        firstAid.setLockMask(2, true)
        assertFalse("a locked supply can't be used", firstAid.canBeActivated())
        firstAid.setLockMask(2, false)
        assertTrue(firstAid.canBeActivated())

        firstAid.count = 0
        assertFalse(firstAid.canBeActivated())
        assertFalse(firstAid.canBeScheduled())
    }
}
