/*
 * Turns a view click into a complete key press by setting the key down and then immediately up on
 * AndroidInput, so one tap equals one press.
 */
package tanks.client.html5.mobile.hud

import alternativa.tanks.input.DeviceKeyId

import android.view.View

import tanks.client.html5.mobile.hud.input.AndroidInput

class ClickKeyHandler(private val keyId: DeviceKeyId, private val input: AndroidInput) : View.OnClickListener {
    override fun onClick(v: View?) {
        input.setKeyState(keyId, true)
        input.setKeyState(keyId, false)
    }
}
