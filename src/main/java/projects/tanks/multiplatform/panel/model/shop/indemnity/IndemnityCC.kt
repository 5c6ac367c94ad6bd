/*
 * Construction data for the indemnity model: one Int, which the no-argument constructor leaves at
 * 0.
 */
package projects.tanks.multiplatform.panel.model.shop.indemnity

class IndemnityCC() {

    var indemnitySize = 0

    constructor(indemnitySize: Int) : this() {
        this.indemnitySize = indemnitySize
    }

    override fun toString() = "IndemnityCC [" + "indemnitySize = $indemnitySize " + "]"

}
