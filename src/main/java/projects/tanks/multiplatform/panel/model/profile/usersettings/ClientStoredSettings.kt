/*
 * Holds client-side user settings, currently a single show-damage flag, with a readable string
 * form.
 */
package projects.tanks.multiplatform.panel.model.profile.usersettings

open class ClientStoredSettings(
    var showDamageEnabled: Boolean = false
) {
    override fun toString(): String {
        return "ClientStoredSettings [showDamageEnabled = $showDamageEnabled ]"
    }
}
