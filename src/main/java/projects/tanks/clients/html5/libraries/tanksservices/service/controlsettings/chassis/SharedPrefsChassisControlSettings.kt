/*
 * Keeps the chassis settings in step with the default shared preferences. The constructor writes
 * the XML defaults, registers for changes and loads all three values. Each later change to a known
 * key is posted to the "spaces" PlatformHandler, and that task then rereads and stores the value.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.example.tanksserviceskt.R

import kotlin.reflect.KMutableProperty0

class SharedPrefsChassisControlSettings(context: Context) : ChassisControlSettings,
    SharedPreferences.OnSharedPreferenceChangeListener {

    override var xAxisDeadZone: Float = 0f
        private set
    override var yAxisDeadZone: Float = 0f
        private set
    override var movementIndicatorTurnLimit = 0f
        private set

    /**
     * Maps preference keys from string resources to the properties they drive, so one lookup
     * serves both loading and updating.
     */
    private val propByKey = mapOf(
        context.getString(R.string.chassis_x_axis_deadzone) to this::xAxisDeadZone,
        context.getString(R.string.chassis_y_axis_deadzone) to this::yAxisDeadZone,
        context.getString(R.string.movement_indicator_turn_limit) to this::movementIndicatorTurnLimit
    )

    private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    init {
        // Passing true makes the defaults from the XML get written again on every construction,
        // not only the first time.
        PreferenceManager.setDefaultValues(context, R.xml.prefs_chassis_control, true)
        val pm = PreferenceManager.getDefaultSharedPreferences(context).apply {
            registerOnSharedPreferenceChangeListener(this@SharedPrefsChassisControlSettings)
        }
        propByKey.forEach { (key, prop) ->
            setPropValue(pm, key, prop)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Keys missing from propByKey are ignored, and matching keys update on the spaces handler
        // rather than on the caller's thread.
        propByKey[key]?.also {
            spaceHandler.post(
                HandlerTask {
                    setPropValue(sharedPreferences, key, it)
                }
            )
        }
    }

    private fun setPropValue(sharedPreferences: SharedPreferences, key: String, prop: KMutableProperty0<Float>) {
        // Values are stored as strings, and any parse failure leaves 0f; for example "abc" gives a
        // dead zone of 0.
        var value = 0f
        try {
            value = sharedPreferences.getString(key, "0").toFloat()
        } catch (_: Exception) { }
        prop.set(value)
    }
}
