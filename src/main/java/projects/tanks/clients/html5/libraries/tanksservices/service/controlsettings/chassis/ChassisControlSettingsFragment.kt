/*
 * Shows the chassis control preferences from R.xml.prefs_chassis_control and makes each text
 * entry's summary show its current value. The summaries are filled once in onCreate, then
 * refreshed through the change listener, which is only registered between onResume and onPause. An
 * optional background color arrives through the arguments bundle that create builds.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.EditTextPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.PreferenceGroup
import android.view.View

import com.example.tanksserviceskt.R

class ChassisControlSettingsFragment : PreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.prefs_chassis_control)
        setupSummaries(preferenceScreen)
    }

    /**
     * Walks the preference tree depth-first, so entries nested inside categories also get
     * summaries.
     */
    private fun setupSummaries(preference: Preference) {
        if (preference is PreferenceGroup) {
            val pg = preference
            for (i in 0 until pg.preferenceCount) {
                val child = pg.getPreference(i)
                setupSummaries(child)
            }
        } else {
            setupSummary(preference)
        }
    }

    private fun setupSummary(preference: Preference) {
        if (preference is EditTextPreference) {
            preference.summary = preference.text
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are null when the fragment was not built through create, and then the
        // background is left unchanged.
        arguments?.also { view.setBackgroundColor(it.getInt(BACKGROUND_COLOR_KEY)) }
    }

    override fun onResume() {
        super.onResume()
        // Registration is paired with the removal in onPause, so summaries only refresh while the
        // fragment is visible.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Keys that belong to no preference on this screen give null and are ignored.
        val preference = findPreference(key)
        if (preference != null) {
            setupSummary(preference)
        }
    }

    companion object {
        private const val BACKGROUND_COLOR_KEY = "ChassisControlSettingsFragment.backgroundColor"

        /**
         * Stores the color in a one-entry Bundle under BACKGROUND_COLOR_KEY, for onViewCreated to
         * read.
         */
        fun create(backgroundColor: Int) = ChassisControlSettingsFragment()
            .apply {
                arguments = Bundle(1).apply {
                    putInt(BACKGROUND_COLOR_KEY, backgroundColor)
                }
            }
    }

}
