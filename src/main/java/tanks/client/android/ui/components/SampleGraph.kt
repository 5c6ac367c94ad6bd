/*
 * Draws line graphs of streamed values over a background and a horizontal guide line. Each graph
 * is a fixed-size ring buffer whose slot index is the x position, so new samples sweep left to
 * right and overwrite the oldest, which fade toward black. Segments below the guide value take the
 * graph's low color and the rest its high color. addSample and onDraw are synchronized on the
 * view, so samples can come from another thread while postInvalidate schedules the redraw.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class SampleGraph : View {

    private val paint = Paint()
    private val graphs: MutableList<Graph> = mutableListOf()

    var bgColor = Color.BLACK
    var guideColor = Color.GREEN

    private var samplesCount = 100
    private var points: FloatArray = FloatArray(samplesCount * 2)
    private var minBound = 0f
    private var maxBound = 1f
    private var guideValue = 0.5f

    /**
     * Pixels per unit of value; it is 0 when the bounds are equal, which puts every value on the
     * bottom row.
     */
    private var sampleToViewCoeff = 1f

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    fun createGraph(lowColor: Int, highColor: Int = lowColor): Int {
        val g = Graph(count = samplesCount, lowColor = lowColor, highColor = highColor)
        graphs.add(g)
        return graphs.size - 1
    }

    /**
     * At least 2, since drawing divides the width by samplesCount - 1; a new count rebuilds each
     * graph empty and keeps its colors.
     */
    fun setSamplesCount(value: Int) {
        val v = value.coerceAtLeast(2)
        if (samplesCount != v) {
            samplesCount = v
            points = FloatArray(samplesCount * 2)

            graphs.forEachIndexed { index, graph ->
                graphs[index] = Graph(count = v, lowColor = graph.lowColor, highColor = graph.highColor)
            }
        }
    }

    /**
     * The coefficient uses the current height, which is 0 before layout, and onSizeChanged
     * recomputes it.
     */
    fun setSampleBounds(min: Float, max: Float) {
        minBound = min.coerceAtMost(max)
        maxBound = max
        guideValue = guideValue.coerceIn(minBound, maxBound)
        updateSampleToViewCoeff(height)
    }

    fun setGuideValue(value: Float) {
        guideValue = value.coerceIn(minBound, maxBound)
    }

    @Synchronized
    fun addSample(graphIndex: Int, sample: Float) {
        graphs[graphIndex].addSample(sample.coerceIn(minBound, maxBound))
        postInvalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateSampleToViewCoeff(h)
    }

    private fun updateSampleToViewCoeff(currentHeight: Int) {
        sampleToViewCoeff = if (minBound == maxBound) 0f else currentHeight / (maxBound - minBound)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        paint.color = bgColor

        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = guideColor
        val guideLineY = getValueY(guideValue)
        canvas.drawLine(0f, guideLineY, width.toFloat(), guideLineY, paint)

        graphs.forEach { drawGraph(it, canvas, guideLineY) }
    }

    private fun drawGraphPoints(graph: Graph, canvas: Canvas) {
        val x = width.toFloat() / (samplesCount - 1)
        var currentX = 0f
        graph.samples.forEachIndexed { index, sample ->
            points[index * 2] = currentX
            points[index * 2 + 1] = getValueY(sample)
            currentX += x
        }
        paint.color = graph.lowColor
        canvas.drawPoints(points, paint)
    }

    private fun drawGraph(graph: Graph, canvas: Canvas, guideLineY: Float) {
        val x = width.toFloat() / (samplesCount - 1)
        val samples = graph.samples
        repeat(samplesCount - 1) {
            val s1 = samples[it]
            val sx = it * x
            val sy = getValueY(s1)
            val s2 = samples[it + 1]
            val s2x = sx + x
            val s2y = getValueY(s2)

            // A segment that strictly crosses the guide is split there, so each part takes its own
            // color; with s1 = 0.2, s2 = 0.8 and guide 0.5 the split falls halfway along it.
            if ((s1 < guideValue && s2 > guideValue) || (s1 > guideValue && s2 < guideValue)) {
                val guideCrossX = sx + (guideValue - s1) / (s2 - s1) * x
                paint.color = getLineColor(s1, it, graph)
                canvas.drawLine(sx, sy, guideCrossX, guideLineY, paint)
                paint.color = getLineColor(s2, it, graph)
                canvas.drawLine(guideCrossX, guideLineY, s2x, s2y, paint)
            } else {
                paint.color = getLineColor(s1, it, graph)
                canvas.drawLine(sx, sy, s2x, s2y, paint)
            }
        }
    }

    /**
     * Height 200 and bounds 0..1 give a coefficient of 200, so 0.5 maps to y = 199 - 100 = 99.
     */
    private fun getValueY(value: Float) = height - 1 - (value - minBound) * sampleToViewCoeff

    /**
     * A value equal to the guide takes highColor; the fade is judged by the segment's end slot.
     */
    private fun getLineColor(sampleValue: Float, sampleIndex: Int, graph: Graph) =
        applyTailFadeOut(if (sampleValue < guideValue) graph.lowColor else graph.highColor,
            sampleIndex + 1, graph.currentIndex)

    // Darkens the oldest samples of the ring buffer so the graph tail fades out
    private fun applyTailFadeOut(color: Int, sampleIndex: Int, currentIndex: Int): Int {
        // With 100 samples and currentIndex 30, slot 41 gets ci 130, maxFadeIndex 60 and
        // minFadeIndex 30, so t = 11/30, about 37% brightness; slots 61 to 99 and 0 to 29 keep
        // full color.
        val ci = if (currentIndex <= sampleIndex) currentIndex + samplesCount else currentIndex
        val maxFadeIndex = (ci - (samplesCount * 0.7)).toInt()
        if (sampleIndex > maxFadeIndex) return color
        val minFadeIndex = ci - samplesCount
        val t = (sampleIndex - minFadeIndex).toDouble() / (maxFadeIndex - minFadeIndex)
        return Color.rgb(
            ((color shr 16 and 0xff) * t).toInt(),
            ((color shr 8 and 0xff) * t).toInt(),
            ((color and 0xff) * t).toInt())
    }

    /**
     * currentIndex is the next slot to write, which is also the oldest sample once the buffer is
     * full.
     */
    private class Graph(
        val count: Int,
        val lowColor: Int = Color.YELLOW,
        val highColor: Int = Color.RED
    ) {
        var currentIndex: Int = 0
        val samples = FloatArray(count)

        fun addSample(sample: Float) {
            samples[currentIndex] = sample
            if (++currentIndex == count) {
                currentIndex = 0
            }
        }
    }
}
