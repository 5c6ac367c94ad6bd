/*
 * Builds a SettingsSeekBar from attributes and checks its title, its bar's range and how it shows
 * and clamps the value.
 */
package tanks.client.html5.mobile.lobby.components.settings

import android.widget.SeekBar
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import tanks.client.html5.mobile.lobby.components.R

@RunWith(RobolectricTestRunner::class)
class SettingsSeekBarTest {

    @Test
    fun aSliderShowsItsTitleAndAValueWithinItsRange() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.title, "Music volume")
            .addAttribute(R.attr.minValue, "10")
            .addAttribute(R.attr.maxValue, "60")
            .build()
        val slider = SettingsSeekBar(RuntimeEnvironment.getApplication(), attrs)

        assertEquals("Music volume", slider.findViewById<TextView>(R.id.title).text.toString())
        // With minValue 10 and maxValue 60, the inner bar's max is 60 − 10 = 50.
        assertEquals(50, slider.findViewById<SeekBar>(R.id.seekbar).max)

        // A value of 35 reads back as 35 and its text shows "35", the value itself.
        slider.progress = 35
        assertEquals(35, slider.progress)
        assertEquals("35", slider.findViewById<TextView>(R.id.valueText).text.toString())

        // 99 is above maxValue, so it is clamped to 60.
        slider.progress = 99
        assertEquals(60, slider.progress)
    }
}
