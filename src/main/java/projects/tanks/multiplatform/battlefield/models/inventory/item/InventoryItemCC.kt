/*
 * Holds an inventory item's constructor data: a slot flag, a count and an index, which default to
 * false, 0 and 0 when built empty.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.item

public open class InventoryItemCC {
	public var alternativeSlotItem: Boolean = false
	public var count: Int = 0
	public var itemIndex: Int = 0
	
	public constructor() {
	}
	
	public constructor(alternativeSlotItem: Boolean, count: Int, itemIndex: Int) {
		this.alternativeSlotItem = alternativeSlotItem
		this.count = count
		this.itemIndex = itemIndex
	}
	
	/**
	 * With the defaults this gives "InventoryItemCC [alternativeSlotItem = false count = 0
	 * itemIndex = 0 ]", and each field is followed by a space.
	 */
	public override fun toString(): String {
		var result: String = "InventoryItemCC ["
		result += "alternativeSlotItem = " + this.alternativeSlotItem + " "
		result += "count = " + this.count + " "
		result += "itemIndex = " + this.itemIndex + " "
		result += "]"
		return result
	}
}
