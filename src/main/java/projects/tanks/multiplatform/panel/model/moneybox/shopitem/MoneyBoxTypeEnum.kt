/*
 * Says which box a shop item opens; this is the type of MoneyBoxItemCC.openType.
 */
package projects.tanks.multiplatform.panel.model.moneybox.shopitem

enum class MoneyBoxTypeEnum {
	CURRENT,
	PREVIOUS,
	
}
