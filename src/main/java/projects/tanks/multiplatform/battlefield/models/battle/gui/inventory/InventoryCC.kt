/*
 * Constructor data for the inventory model: one flag, false unless it is passed to the secondary
 * constructor.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.inventory

class InventoryCC() {
	var ultimateEnabled: Boolean = false

	constructor(ultimateEnabled: Boolean):this(){
		this.ultimateEnabled = ultimateEnabled
	}



	override fun toString():String{
		return "InventoryCC [" + "ultimateEnabled = " + ultimateEnabled + " " + "]"
	}
}
