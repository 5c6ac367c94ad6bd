/*
 * Holds a single name string and prints it as a bracketed text line.
 */
package projects.tanks.multiplatform.panel.model.shop.renameshopitem

public open class RenameShopItemCC() {
    /**
     * Unset until assigned; toString throws before then.
     */
    public lateinit var name: String

    public constructor(name: String) : this() {
        this.name = name
    }

    public open override fun toString(): String {
        var result: String = "RenameShopItemCC ["
        result += "name = ${name} "
        return "$result]"
    }
}
