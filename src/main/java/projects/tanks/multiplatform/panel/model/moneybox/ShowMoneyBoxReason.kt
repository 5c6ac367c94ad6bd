/*
 * Gives the reason the money box is shown, as passed to showMoneyBox.
 */
package projects.tanks.multiplatform.panel.model.moneybox

enum class ShowMoneyBoxReason {
	PREVIOUS_BY_FIRST_HOME_ENTER,
	CURRENT_BY_USER_ACTION,
	CURRENT_BY_FULLNESS_MORE_80
	
}
