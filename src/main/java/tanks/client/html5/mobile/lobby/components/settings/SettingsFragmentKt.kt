/*
 * Helpers that set a switch's starting value and then attach a callback, one passing both the
 * button and the value, the other only the value.
 */
@file:JvmName("SettingsFragmentKt")

package tanks.client.html5.mobile.lobby.components.settings

import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

fun initSwitch(compat: SwitchCompat, defaultValue: Boolean, onCheckedListener: (CompoundButton, Boolean) -> Unit) {
    // Set before the listener exists, so the starting value never reaches the callback.
    compat.isChecked = defaultValue
    compat.setOnCheckedChangeListener { compoundButton, value ->
        onCheckedListener(compoundButton, value)
    }
}

fun initSwitch(compat: SwitchCompat, initialValue: Boolean, onCheckedListener: (Boolean) -> Unit) {
    compat.isChecked = initialValue
    compat.setOnCheckedChangeListener { _, value ->
        onCheckedListener(value)
    }
}
