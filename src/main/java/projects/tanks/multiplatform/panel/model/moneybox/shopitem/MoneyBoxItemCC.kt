/*
 * Constructor data for the money-box shop item model: whether the item opens the current or the
 * previous box.
 */
package projects.tanks.multiplatform.panel.model.moneybox.shopitem

class MoneyBoxItemCC {
	
	 lateinit var openType:MoneyBoxTypeEnum
	
	/**
	 * Leaves openType unset, so reading it, even through toString, throws until it is assigned.
	 */
	constructor()
	
	
	constructor(
		openType: MoneyBoxTypeEnum
	) {
		this.openType = openType 
	}
	
	 
	override fun toString():String {
		return StringBuilder()
		.append("MoneyBoxItemCC [")
		.append(
			"openType = "
		)
		.append("${this.openType} ")
		.toString()+"]"
	}
}
