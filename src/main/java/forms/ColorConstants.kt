package forms

/**
 * Класс с константами, используемыми для покраски отображаемой информации
 */
open class ColorConstants {
    /**
     * Colors are 0xRRGGBB integers with no alpha byte.
     */
    companion object {
        val WHITE = 0xffffff
        val GREEN_TEXT = 0x5d118
        val USER_TITLE_DM = 0x4bbf1d
        val USER_TITLE_RED = 0xf03416
        val USER_TITLE_BLUE = 0x4797ff
        val USER_TITLE_YELLOW = 0xd8c90f
    }
}
