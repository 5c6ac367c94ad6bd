/*
 * Draws live performance graphs from tracer events. frameTimesGraph plots per-section durations in
 * milliseconds for the sections listed in keyTimeGraphs. fpsGraph plots frames per second from the
 * gap between successive RENDER starts. Both listener methods are synchronized and share the
 * startTimes map.
 */
package tanks.client.html5.mobile.hud

import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.tanks.BattleTraceSection
import alternativa.utils.tracer.TraceSection
import alternativa.utils.tracer.TracerListener

import android.content.Context
import android.graphics.Color

import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger

import tanks.client.android.ui.components.SampleGraph

class PerformanceGraphs(context: Context, private val framesCounter: AtomicInteger) : TracerListener {
    val frameTimesGraph: SampleGraph
    val fpsGraph: SampleGraph
    /**
     * Holds the last start time of each section. It is written on every start and read on end to
     * compute durations.
     */
    private val startTimes = LinkedHashMap<TraceSection, Long>()
    /**
     * Maps a trace section to its line in a SampleGraph. Sections missing here are timed but not
     * plotted.
     */
    private val keyTimeGraphs = LinkedHashMap<TraceSection, TimeGraph>()
    private val logicGraphIndex: Int
    private val sceneGraphIndex: Int
    private val rendererGraphIndex: Int

    init {
        frameTimesGraph = SampleGraph(context)
        // Frame times are plotted between 0 and 20 ms, with a guide line at 10 ms.
        frameTimesGraph.setSampleBounds(0.0f, 20.0f)
        frameTimesGraph.setGuideValue(10.0f)
        logicGraphIndex = frameTimesGraph.createGraph(Color.WHITE)
        sceneGraphIndex = frameTimesGraph.createGraph(Color.YELLOW)
        rendererGraphIndex = frameTimesGraph.createGraph(Color.CYAN)

        fpsGraph = SampleGraph(context)
        // FPS is plotted between 20 and 70, with a guide at 60. Its single line is index 0, which
        // onSectionStart writes to.
        fpsGraph.setSampleBounds(20.0f, 70.0f)
        fpsGraph.setGuideValue(60.0f)
        fpsGraph.createGraph(Color.CYAN)

        createGraph(BattleTraceSection.LOGIC_AND_PHYSICS, frameTimesGraph, Color.MAGENTA)
        createGraph(GLSurfaceViewRenderer.RendererTraceSection.RENDER, frameTimesGraph, Color.CYAN)
    }

    private fun createGraph(key: TraceSection, graph: SampleGraph, color: Int) {
        val index = graph.createGraph(color)
        keyTimeGraphs[key] = TimeGraph(graph, index)
    }

    @Synchronized
    override fun onSectionStart(section: TraceSection, time: Long) {
        if (section === GLSurfaceViewRenderer.RendererTraceSection.RENDER) {
            val startTime = startTimes[section]
            // Example: RENDER starts 16,666,667 apart give 1e9 / 16,666,667 ≈ 60. This matches the
            // nanosecond scale implied by the factors used here.
            fpsGraph.addSample(0, 1e9f / (time - (startTime ?: 0L)))
        } else if (section === GLSurfaceViewRenderer.RendererTraceSection.RENDER) {
            framesCounter.incrementAndGet()
        }
        // This runs after the FPS sample, so that sample is measured from the previous start.
        startTimes[section] = time
    }

    @Synchronized
    override fun onSectionEnd(section: TraceSection, time: Long) {
        val startTime = startTimes[section]
        // Converts the interval to milliseconds, for example 5,000,000 × 0.000001 = 5 ms.
        val dt = (time - (startTime ?: 0L)) * 0.000001f
        val graph = keyTimeGraphs[section]
        graph?.graph?.addSample(graph.index, dt)
    }

    private class TimeGraph(val graph: SampleGraph, val index: Int)
}
