package tanks.client.html5.mobile.lobby.components.home.preview

import com.obraro.mobile.BattleOnHost
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.R
import com.obraro.mobile.dropLeftoverServices
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.lobby.garage.GarageView

/**
 * Home's tank preview against the stand-in game server: built of the mounted hull, turret and
 * paint as the lobby opens, and of the hull mounted in the garage after it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A sandbox of its own: the program starts once in each (see BattleOnHost).
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.home.preview"])
class TankPreviewTest {

    // The user owns the Medium hull too.
    private val program = BattleOnHost(mapOf("owned" to "100001,100002,100101,100201"))

    @Before
    fun dropLeftovers() {
        dropLeftoverServices()
    }

    @After
    fun stop() {
        program.stop()
    }

    /**
     * Home shows the preview's 3D view once its tank has the mounted Light hull (the Hornet model),
     * Flame turret (Smoky) and Green paint; the owned Medium hull (the Ares model) is mounted in the
     * garage, and back on Home the preview's tank has it.
     */
    @Test
    fun thePreviewHoldsTheMountedHullTurretAndPaintAndAHullMountedInTheGarage() {
        program.logIn()
        val host = program.host
        assertTrue("no preview of the mounted parts", host.runUntil(TIMEOUT_MILLIS) { previewShown() && preview() == listOf(HORNET, SMOKY, GREEN) })

        host.click(R.id.hullsButton)
        assertTrue("no Medium hull", host.runUntil(TIMEOUT_MILLIS) { host.shownViewReading("Medium hull") != null })
        host.clickText("Medium hull")
        assertTrue("no mount button", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.mount_button)?.isClickable == true })
        host.click(R.id.mount_button)
        val mounted = host.activity.getString(R.string.mounted)
        assertTrue("not mounted", host.runUntil(TIMEOUT_MILLIS) { host.shownTexts().let { it.getOrNull(it.indexOf(mounted) - 1) } == "Medium hull" })
        host.click(R.id.mm_home)
        assertTrue("the preview has not the hull mounted", host.runUntil(TIMEOUT_MILLIS) { previewShown() && preview() == listOf(ARES, SMOKY, GREEN) })
    }

    /** Whether Home's preview shows its 3D view, made once its tank has a hull, a turret and a paint. */
    private fun previewShown(): Boolean =
            (program.host.shownView(R.id.renderView) as? android.view.ViewGroup)?.let { it.childCount == 1 && it.getChildAt(0) is GarageView && it.getChildAt(0).isShown } == true

    /** The resources of the preview's tank: its hull's and turret's 3D models and its paint's texture. */
    private fun preview(): List<Long?> = program.store.state.garagePreview.let {
        listOf(it.armorResource3DS?.id, it.weaponResource3DS?.id, it.paint?.resource?.id)
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
        const val HORNET = 700000002L
        const val ARES = 700000001L
        const val SMOKY = 700000003L
        const val GREEN = 1000000111L
    }
}
