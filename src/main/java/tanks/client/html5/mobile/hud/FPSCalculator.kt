/*
 * Counts rendered frames by incrementing the supplied atomic counter each time a RENDER trace
 * section starts. Section ends and all other sections are ignored.
 */
package tanks.client.html5.mobile.hud

import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.utils.tracer.TraceSection
import alternativa.utils.tracer.TracerListener

import java.util.concurrent.atomic.AtomicInteger

class FPSCalculator(private val framesCounter: AtomicInteger) : TracerListener {

    override fun onSectionStart(section: TraceSection, time: Long) {
        if (section === GLSurfaceViewRenderer.RendererTraceSection.RENDER) {
            framesCounter.incrementAndGet()
        }
    }

    override fun onSectionEnd(section: TraceSection, time: Long) {
    }
}
