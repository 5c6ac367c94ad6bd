/*
 * Tests the addTextChangedListener extension on an EditText. Its lambda gets the whole new text
 * after each change, so setText and then append give two entries.
 */
package tanks.client.android.ui.extension

import android.widget.EditText

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyboardExtensionsTest {

    @Test
    fun theListenerHearsEachChangeWithTheNewText() {
        val input = EditText(RuntimeEnvironment.getApplication())
        val heard = mutableListOf<String>()
        input.addTextChangedListener { heard.add(it.toString()) }

        input.setText("tank")
        // append adds to the text, so the second entry is the full "tanks".
        input.append("s")

        assertEquals(listOf("tank", "tanks"), heard)
    }
}
