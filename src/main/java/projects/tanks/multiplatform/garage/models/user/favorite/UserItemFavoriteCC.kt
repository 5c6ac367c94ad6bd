/*
 * Carries the constructor data for the favorites model: a list of item ids, which toString prints.
 */
package projects.tanks.multiplatform.garage.models.user.favorite

class UserItemFavoriteCC() {
    lateinit var itemsId: List<Long>

    constructor(itemsId: List<Long>) : this() {
        this.itemsId = itemsId
    }


    override fun toString(): String {
        var res = "UserItemFavoriteCC ["
        res += "itemsId = $itemsId" + " "
        res += "]"
        return res
    }
}
