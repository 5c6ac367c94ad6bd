/*
 * The three card offer actions that the logger server encodes as an enum.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

enum class AndroidCardSpecialOfferAction {

	SHOW(),

	SHOW_FROM_ANNOUNCEMENTS(),

	TRY_TO_BUY();
}
