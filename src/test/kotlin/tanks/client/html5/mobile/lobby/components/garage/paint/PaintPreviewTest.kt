package tanks.client.html5.mobile.lobby.components.garage.paint

import android.view.ViewGroup
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.ProgramTest
import com.obraro.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tanks.client.html5.mobile.lobby.components.lobby.garage.GarageView

/**
 * The garage's paint preview against the stand-in game server: a paint chosen in the garage's
 * paints is fitted on the preview's tank, without being mounted.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class], instrumentedPackages = ["tanks.client.html5.mobile.lobby.components.garage.paint"])
class PaintPreviewTest : ProgramTest() {

    /** The Desert paint, not owned, chosen among the paints: its texture is on the previewed tank, the mounted Green paint kept. */
    @Test
    fun aPaintChosenInTheGarageIsFittedOnThePreviewsTank() {
        program.logIn()
        val host = program.host
        program.openGarageCategory(host.activity.getString(R.string.garage_category_button_paints))
        assertTrue("no Desert paint", host.runUntil(TIMEOUT_MILLIS) { host.shownViewReading("Desert paint") != null })
        host.clickText("Desert paint")
        assertTrue("the Desert paint is not on the preview's tank", host.runUntil(TIMEOUT_MILLIS) {
            previewShown() && program.store.state.garagePreview.paintPreview?.resource?.id == DESERT
        })
        assertEquals("the mounted paint", GREEN, program.store.state.garagePreview.paint?.resource?.id)
    }

    /** Whether the paint's preview shows its 3D view, shown once its tank has a hull, a turret and the paint. */
    private fun previewShown(): Boolean =
            (program.host.shownView(R.id.paint_preview) as? ViewGroup)?.let { view ->
                (0 until view.childCount).any { view.getChildAt(it) is GarageView && view.getChildAt(it).isShown }
            } == true

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
        const val GREEN = 1000000111L
        const val DESERT = 1000000112L
    }
}
