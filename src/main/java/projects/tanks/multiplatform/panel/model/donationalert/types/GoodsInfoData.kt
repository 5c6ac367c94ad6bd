/*
 * Describes one goods entry by color, count, name and an optional preview image. After the
 * no-argument constructor, color and count are 0 and preview is null. Name stays unset, so reading
 * it, including through toString, throws until it is assigned.
 */
package projects.tanks.multiplatform.panel.model.donationalert.types

import alternativa.resources.types.ImageResource

class GoodsInfoData() {
	var color: Int = 0
	var count: Int = 0
	lateinit var name: String
	var preview: ImageResource? = null

	constructor(color: Int, count: Int, name: String, preview: ImageResource?) : this() {
		this.color = color
		this.count = count
		this.name = name
		this.preview = preview
	}

	override fun toString(): String {
		val str = StringBuilder("GoodsInfoData [")
		str.append("color = $color ")
		str.append("count = $count ")
		str.append("name = $name ")
		str.append("preview = $preview ")
		return str.append("]").toString()
	}
}
