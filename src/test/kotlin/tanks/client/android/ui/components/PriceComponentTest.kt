/*
 * Sets a crystal price and then a coin price on PriceComponent and checks the views of its
 * inflated layout by id. Setting the crystal price shows the crystal text and icon and hides the
 * coin ones. A later coin price turns that around.
 */
package tanks.client.android.ui.components

import android.view.View
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import tanks.client.ui.components.R

@RunWith(RobolectricTestRunner::class)
class PriceComponentTest {

    @Test
    fun aPriceShowsInOneCurrencyAtATime() {
        val price = PriceComponent(RuntimeEnvironment.getApplication())
        val crystalPrice = price.findViewById<TextView>(R.id.crystal_price)
        val coinPrice = price.findViewById<TextView>(R.id.coin_price)

        price.setCrystal("150")
        assertEquals("150", crystalPrice.text.toString())
        assertEquals(View.VISIBLE, price.findViewById<View>(R.id.crystal_icon).visibility)
        assertEquals(View.GONE, coinPrice.visibility)
        assertEquals(View.GONE, price.findViewById<View>(R.id.coin_icon).visibility)

        // The coin price replaces the crystal one rather than showing beside it.
        price.setCoins("3")
        assertEquals("3", coinPrice.text.toString())
        assertEquals(View.VISIBLE, coinPrice.visibility)
        assertEquals(View.GONE, crystalPrice.visibility)
        assertEquals(View.GONE, price.findViewById<View>(R.id.crystal_icon).visibility)
    }
}
