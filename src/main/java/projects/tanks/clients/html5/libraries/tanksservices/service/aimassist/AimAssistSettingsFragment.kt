/*
 * Preference screen for horizontal aim assist, inflated from an XML resource, that shows each text
 * entry's current value as its summary. It keeps those summaries current while the fragment is
 * resumed. A background color passed through create is applied once the view exists.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.aimassist

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.example.tanksserviceskt.R

class AimAssistSettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.prefs_horizontal_aim_assist)
        preferenceScreen.run {
            for (i in 0 until preferenceCount) {
                // Only the screen's direct children are visited, so entries nested inside a
                // category are not reached by this loop.
                getPreference(i).setupSummary()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are null unless the fragment was built with create, and then the background is
        // left as it is.
        arguments?.run {
            view.setBackgroundColor(getInt(BACKGROUND_COLOR_KEY))
        }
    }

    override fun onResume() {
        super.onResume()
        // Listening only between resume and pause means summaries stop updating while the fragment
        // is not in the foreground.
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    /**
     * Preferences that are not text entries keep their summary unchanged.
     */
    private fun Preference.setupSummary() {
        (this as? EditTextPreference)
            ?.run { summary = text }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        findPreference<Preference>(key)?.setupSummary()
    }

    companion object {

        private const val BACKGROUND_COLOR_KEY = "AimAssistSettingsFragment.backgroundColor"

        fun create(backgroundColor: Int) = AimAssistSettingsFragment().apply {
            arguments = Bundle(1).also {
                it.putInt(BACKGROUND_COLOR_KEY, backgroundColor)
            }
        }
    }
}
