/*
 * Wraps a SeekBar with title, minimum and maximum labels and a live value label, shifting its
 * 0-based progress by a minimum so callers see values in minValue..maxValue. Attributes from the
 * SettingsSeekBar styleable set the labels and range at inflation, and setRange can change the
 * range later. The view registers itself as the inner bar's listener, updates the value label on
 * each progress change, then forwards every event to the optional external listener with the
 * shifted value.
 */
package tanks.client.html5.mobile.lobby.components.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.html5.mobile.lobby.components.R

class SettingsSeekBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : ConstraintLayout(context, attrs, defStyleAttr), OnSeekBarChangeListener {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    private var minValue = 0
    private var maxValue = 100

    private var listener: OnSeekBarChangeListener? = null

    /**
     * Shifted value: with minValue 10 and inner progress 15 this reads 25, and assigning 25 stores
     * 15 in the inner bar.
     */
    var progress: Int
        get() = minValue + seekBar.progress
        set(value) {
            seekBar.progress = value - minValue
        }

    private val valueText: TextView
    private val seekBar: SeekBar

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.settings_seek_bar, this)

        val array = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.SettingsSeekBar,
                0, 0)
        try {
            val title = array.getString(R.styleable.SettingsSeekBar_title)
            val titleMin = array.getString(R.styleable.SettingsSeekBar_titleMin)
            val titleMax = array.getString(R.styleable.SettingsSeekBar_titleMax)
            minValue = array.getInt(R.styleable.SettingsSeekBar_minValue, 0)
            // Unset attributes leave the range at 0..100.
            maxValue = array.getInt(R.styleable.SettingsSeekBar_maxValue, maxValue)
            findViewById<TextView>(R.id.title).text = title
            findViewById<TextView>(R.id.titleMin).text = titleMin
            findViewById<TextView>(R.id.titleMax).text = titleMax

            seekBar = findViewById(R.id.seekbar)
            // The listener is attached only after the max is set, so a progress callback caused by
            // changing the max cannot reach onProgressChanged while valueText is still unassigned.
            setSeekBarMaxValue()
            seekBar.setOnSeekBarChangeListener(this)
            valueText = findViewById(R.id.valueText)
            valueText.text = (minValue + seekBar.progress).toString()
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup above throws.
            array.recycle()
        }
    }

    fun setRange(min: Int, max: Int) {
        minValue = min
        maxValue = max
        setSeekBarMaxValue()
        invalidate()
    }

    private fun setSeekBarMaxValue() {
        // The inner bar counts from 0, so it spans max - min steps: a range of 10..50 gives it a
        // max of 40.
        seekBar.max = maxValue - minValue
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
        this.listener = listener
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val value = minValue + progress
        valueText.text = value.toString()
        // External listeners receive the shifted value, but the source they get is the inner
        // SeekBar, not this view.
        listener?.onProgressChanged(seekBar, value, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        listener?.onStartTrackingTouch(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        listener?.onStopTrackingTouch(seekBar)
    }
}
