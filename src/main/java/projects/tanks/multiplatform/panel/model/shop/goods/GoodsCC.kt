/*
 * Carries the goods list for the card goods model; after the no-argument constructor, reading
 * goods, toString included, throws until it is assigned.
 */
package projects.tanks.multiplatform.panel.model.shop.goods

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

class GoodsCC() {

    lateinit var goods: List<GoodsInfoData>

    constructor(goods: List<GoodsInfoData>) : this() {
        this.goods = goods
    }

    override fun toString() = "GoodsCC [" + "goods = $goods " + "]"

}
