package tanks.client.html5.mobile.hud

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import tanks.client.android.ui.extension.nonDisplay

/**
 * Debug overlay of the battle screen that lists the local tank's spawn log, one entry a line.
 * A long hold on the FPS counter fills and shows it (FpsClickListener); a tap closes it again.
 */
class DebugLogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setOnClickListener { nonDisplay() }
    }

    fun setSpawnLog(log: List<String>) {
        text = log.joinToString("\n")
    }
}
