package alternativa.audio.service

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The fade every sound and the master volume go through: linear towards the target over the
 * given time, never overshooting, and cut short when the level is set outright.
 */
class VolumeControllerTest {
    @Test
    fun fadesLinearlyAndStopsAtTheTarget() {
        val controller = VolumeController(0f)
        controller.changeLinearTo(1f, 100)

        controller.update(16)
        assertEquals(0.16f, controller.value, 1e-5f)
        controller.update(50)
        assertEquals(0.66f, controller.value, 1e-5f)
        // A late tick longer than the time left lands on the target, not past it.
        controller.update(500)
        assertEquals(1f, controller.value, 1e-5f)
        controller.update(16)
        assertEquals(1f, controller.value, 0f)
    }

    @Test
    fun settingTheValueEndsTheFadeAndIsNeverNegative() {
        val controller = VolumeController(1f)
        controller.changeLinearTo(0f, 1000)
        controller.value = 0.4f
        controller.update(100)
        assertEquals(0.4f, controller.value, 0f)

        controller.value = -2f
        assertEquals(0f, controller.value, 0f)
        controller.changeLinearTo(-1f, 100)
        controller.update(50)
        assertEquals(0f, controller.value, 0f)
    }
}
