/*
 * Lets the user edit the horizontal camera settings in InternalControlSettings: the segments,
 * typed as two comma-separated lists of deltas and coefficients, and the x sensitivity, set with a
 * seek bar. onCreateView fills the fields from the current settings and wires the seek bar and the
 * apply button. Applying parses both lists and replaces the segments on the "spaces" handler. A
 * five-slot ring buffer of horizontal deltas is updated and cleared on the "ui" handler and drives
 * a readout of average motion in dp.
 */
package tanks.client.html5.mobile.hud.input.controls.internalsettings

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlin.math.abs
import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.HorizontalSegment
import tanks.client.android.ui.extension.dpi
import tanks.client.android.ui.extension.pxToDp

class HorizontalCameraSettingFragment : Fragment(), SeekBar.OnSeekBarChangeListener {

    companion object {
        /**
         * Held in the companion, so every instance of the fragment shares these service
         * references.
         */
        private val controlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class, null)
        private val spacesHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
        private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    }

    private lateinit var segmentsEditor: EditText
    private lateinit var coefEditor: EditText
    private lateinit var deltaXOutput: TextView

    private lateinit var startSensitive: SeekBar
    private lateinit var sensTextView: TextView

    /**
     * Slot in midDeltaArray that the next deltaX is written to; it cycles 0 to 4.
     */
    private var ind: Int = 0
    private var midDeltaArray = FloatArray(5)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_horizontal_camera_setting, container, false)

        val segments = controlSettings.camera.segments

        segmentsEditor = view.findViewById(R.id.segments)
        // The i-th delta and the i-th coefficient form one segment, so the two fields must keep
        // the same order and length.
        segmentsEditor.setText(segments.map { it.delta }.joinToString(","))

        coefEditor = view.findViewById(R.id.segCoefficient)
        coefEditor.setText(segments.map { it.coefficient }.joinToString(","))

        deltaXOutput = view.findViewById(R.id.deltaXOutput)

        startSensitive = view.findViewById(R.id.initialSensitivity)
        // Shows the sensitivity as a truncated percentage of dpi; for example, 1.234 × dpi gives
        // progress 123. The listener is attached only afterwards, so this initial set does not
        // write back to the setting.
        startSensitive.progress = (controlSettings.camera.xSensitivity / dpi * 100).toInt()
        startSensitive.setOnSeekBarChangeListener(this)
        sensTextView = view.findViewById(R.id.sensTextView)
        sensTextView.text = startSensitive.progress.toString()

        val button = view.findViewById<Button>(R.id.applyHcsButton)
        button.setOnClickListener { onClickApply(it) }

        return view
    }

    private fun onClickApply(view: View) {
        // Empty items are dropped, so trailing commas are tolerated; if either list holds
        // non-numeric text, nothing is applied.
        val deltas = try { segmentsEditor.text.toString().split(',').filter { it.isNotEmpty() }.map { it.toFloat() } } catch (e: NumberFormatException) { return }
        val coef = try { coefEditor.text.toString().split(',').filter { it.isNotEmpty() }.map { it.toFloat() } } catch (e: NumberFormatException) { return }
        // The mismatch message overwrites the coefficient field, so the user has to retype the
        // coefficients before applying again.
        if (deltas.size != coef.size) {
            coefEditor.setText("Количество параметров в полях не совпадает блэт!")
            return
        }

        // The setting gets a fresh ArrayList built from the parsed lists rather than an in-place
        // edit.
        spacesHandler.post(HandlerTask {
            val camera = controlSettings.camera
            camera.segments = deltas.mapIndexed { i, value ->
                HorizontalSegment(
                        delta = value,
                        coefficient = coef[i]
                )
            }.toCollection(ArrayList())
        })
    }

    // Averages the differences between the last five horizontal deltas and shows the result in dp.
    private fun onMotion(deltaX: Float, deltaY: Float) {
        uiHandler.post(HandlerTask {
            midDeltaArray[ind] = deltaX
            // After slot 4 it wraps to slot 0, so the oldest value is overwritten.
            ind = if (ind == 4) 0 else ind + 1
            var delta = 0.0f
            // Sums the gaps between neighbouring slots 0–1 through 3–4 and divides by 5; slots 0,
            // 2, 4, 6, 8 give 8 / 5 = 1.6 px before conversion.
            for (i in 1..4) delta += abs(midDeltaArray[i - 1] - midDeltaArray[i])
            deltaXOutput.text = pxToDp(delta / 5.0f).toString()
        })
    }

    private fun onActivated(isActive: Boolean) {
        uiHandler.post(HandlerTask {
            // Deactivation resets the buffer, so the next activation starts from zeros.
            if (!isActive) {
                ind = 0
                for (i in midDeltaArray.indices)
                    midDeltaArray[i] = 0.0f
            }
        })
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Inverse of the mapping in onCreateView: progress 150 sets 1.5 × dpi. The write happens
        // directly, not through a handler.
        controlSettings.camera.xSensitivity = progress / 100.0f * dpi
        sensTextView.text = progress.toString()
    }

    /**
     * Required by the listener interface; touch start and stop need no handling.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
