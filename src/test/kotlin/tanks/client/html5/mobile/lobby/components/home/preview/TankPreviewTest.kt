package tanks.client.html5.mobile.lobby.components.home.preview

import android.view.ViewGroup
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramHost
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import org.junit.Assert.assertTrue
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
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.home.preview"])
class TankPreviewTest : ProgramTest(
        // The user owns the Medium hull and the Helper drone too.
        mapOf("owned" to "100001,100002,100101,100201,100501")) {

    /**
     * Home shows the preview's 3D view once its tank has the mounted Light hull (the Hornet model),
     * Flame turret (Smoky) and Green paint, no drone; the owned Medium hull (the Ares model) and
     * Helper drone are mounted in the garage, and back on Home the preview's tank has them.
     */
    @Test
    fun thePreviewHoldsTheMountedPartsAndAHullAndDroneMountedInTheGarage() {
        program.logIn()
        val host = program.host
        assertTrue("no preview of the mounted parts", host.runUntil(TIMEOUT_MILLIS) { previewShown() && preview() == listOf(HORNET, SMOKY, GREEN, null) })

        host.click(R.id.hullsButton)
        host.mount("Medium hull")
        host.clickText(host.activity.getString(R.string.garage_category_button_drons))
        host.mount("Helper drone")
        host.click(R.id.mm_home)
        assertTrue("the preview has not the hull and drone mounted", host.runUntil(TIMEOUT_MILLIS) {
            previewShown() && preview() == listOf(ARES, SMOKY, GREEN, DRONE)
        })
    }

    /** Selects the owned [item] in the garage's list and mounts it. */
    private fun ProgramHost.mount(item: String) {
        assertTrue("no $item", runUntil(TIMEOUT_MILLIS) { shownViewReading(item) != null })
        clickText(item)
        assertTrue("no mount button for $item", runUntil(TIMEOUT_MILLIS) { shownView(R.id.mount_button)?.isClickable == true })
        click(R.id.mount_button)
        val mounted = activity.getString(R.string.mounted)
        assertTrue("$item not mounted", runUntil(TIMEOUT_MILLIS) { shownTexts().let { it.getOrNull(it.indexOf(mounted) - 1) } == item })
    }

    /** Whether Home's preview shows its 3D view, made once its tank has a hull, a turret and a paint. */
    private fun previewShown(): Boolean =
            (program.host.shownView(R.id.renderView) as? ViewGroup)?.let { it.childCount == 1 && it.getChildAt(0) is GarageView && it.getChildAt(0).isShown } == true

    /** The resources of the preview's tank: its hull's and turret's 3D models, its paint's texture and its drone's 3D model. */
    private fun preview(): List<Long?> = program.store.state.garagePreview.let {
        listOf(it.armorResource3DS?.id, it.weaponResource3DS?.id, it.paint?.resource?.id, it.droneResource3DS?.id)
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
        const val HORNET = 700000002L
        const val ARES = 700000001L
        const val SMOKY = 700000003L
        const val GREEN = 1000000111L
        const val DRONE = 1000000121L
    }
}
