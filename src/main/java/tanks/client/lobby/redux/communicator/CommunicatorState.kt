/*
 * Holds the panel's open flag and current section; a closed panel displays no section.
 */
package tanks.client.lobby.redux.communicator

data class CommunicatorState (
        val open: Boolean = false,
        val currentSection: CommunicatorSection = CommunicatorSection.CHAT
) {
        fun isDisplayed(section: CommunicatorSection) = open && currentSection == section
}
