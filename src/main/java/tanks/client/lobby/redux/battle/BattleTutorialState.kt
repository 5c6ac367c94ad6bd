/*
 * Immutable battle tutorial state that reduce copies; the defaults give an inactive, incomplete
 * tutorial with no message and zero frags.
 */
package tanks.client.lobby.redux.battle

data class BattleTutorialState(
        val isTutorialComplete: Boolean = false,
        val isTutorialActive: Boolean = false,
        val message: String? = null,
        val showTutorialCompleteMessage: Boolean = false,
        val showFragsCounter: Boolean = false,
        val fragsCount: Int = 0,
        val maxFragsCount: Int = 0
)
