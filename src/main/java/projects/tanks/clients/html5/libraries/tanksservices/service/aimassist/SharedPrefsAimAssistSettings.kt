/*
 * Keeps aim assist values in step with the default SharedPreferences. On construction it writes
 * the XML defaults, registers itself as a listener and runs each setter once. Later changes to one
 * of the three mapped keys go to the matching setter, which is posted to the "spaces" platform
 * handler instead of running inside the listener call.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.aimassist

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.example.tanksserviceskt.R
import kotlin.math.PI

internal class SharedPrefsAimAssistSettings(context: Context)
    : AimAssistSettings, SharedPreferences.OnSharedPreferenceChangeListener {

    override var angleStep = 0f
        private set

    override var directionsCount = 0
        private set

    override var visualise = false
        private set

    private val spaceHandler: PlatformHandler by ServiceDelegate("spaces")

    /**
     * Maps each preference key, read from string resources, to the setter that parses it; any
     * other key is ignored.
     */
    private val propSetterByKey = mapOf<String, (prefs: SharedPreferences, key: String) -> Unit>(
        context.getString(R.string.hor_aim_assist_directions_count) to this::setSectorsCount,
        context.getString(R.string.hor_aim_assist_angle_step) to this::setSectorAngle,
        context.getString(R.string.hor_aim_assist_visualize) to this::setVisualize
    )

    private fun setSectorsCount(prefs: SharedPreferences, key: String) {
        // A missing key parses the default "1", and unparsable text such as "abc" gives 0.
        this.directionsCount = try { prefs.getString(key, "1")!!.toInt() } catch (e: Exception) { 0 }
    }

    private fun setSectorAngle(prefs: SharedPreferences, key: String) {
        // The stored value is in degrees, so "90" becomes about 1.5708 radians; bad text falls
        // back to 1 degree, about 0.01745.
        val angle = try { prefs.getString(key, "1")!!.toFloat() } catch (e: Exception) { 1f }
        // degrees to radians
        angleStep = angle * (PI.toFloat() / 180f)
    }

    private fun setVisualize(prefs: SharedPreferences, key: String) {
        visualise = try { prefs.getBoolean(key, false) } catch (e: Exception) { false }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        propSetterByKey[key]?.let {
            spaceHandler.post {
                it(sharedPreferences, key)
            }
        }
    }

    init {
        // With readAgain set to true, defaults are applied without overwriting values the user has
        // already set.
        PreferenceManager.setDefaultValues(context, R.xml.prefs_horizontal_aim_assist, true)
        PreferenceManager.getDefaultSharedPreferences(context).also { prefs ->
            prefs.registerOnSharedPreferenceChangeListener(this)
            propSetterByKey.forEach { (key, function) ->
                function.invoke(prefs, key)
            }
        }
    }

}
