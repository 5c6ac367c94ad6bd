/*
 * Holds one donation as a list of goods plus a time value; after the no-argument constructor,
 * reading goods, including through toString, throws until it is assigned.
 */
package projects.tanks.multiplatform.panel.model.donationalert.types

class DonationData() {
	lateinit var goods: List<GoodsInfoData>
	var time: Long = 0

	constructor(goods: List<GoodsInfoData>, time: Long) : this() {
		this.goods = goods
		this.time = time
	}

	override fun toString(): String {
		val str = StringBuilder("DonationData [")
		str.append("goods = $goods ")
		str.append("time = $time ")
		return str.append("]").toString()
	}
}
