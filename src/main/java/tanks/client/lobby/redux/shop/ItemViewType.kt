/*
 * Maps each shop item kind to up to three style strings: a general style name, a button sprite and
 * an extra sprite. Entries that pass no button sprite get the grey button, and an unset style or
 * extra sprite is an empty string. NONE passes nothing, so it has only the grey button.
 */
package tanks.client.lobby.redux.shop

enum class ItemViewType(
    val style: String = "",
    val buttonStyle: String = "sprite-atlas-embedded__dir__resources__dir__shop__dir__shopitembase__dir__grey__dir__button",
    val additionalStyle: String = ""
) {
    NONE,
    PAY_PAL(
        "pay-pal",
        "sprite-atlas-embedded__dir__resources__dir__shop__dir__specialkit__dir__paypal__dir__button_blue",
        "sprite-atlas-embedded__dir__resources__dir__shop__dir__specialkit__dir__paypal__dir__pay_pal_icon"
    ),
    /**
     * COIN and CRYSTAL have the same style and green button, so they look the same; CRYSTAL_BONUS
     * differs only by its red button.
     */
    COIN(
        "crystal",
        buttonStyle = "sprite-atlas-embedded__dir__resources__dir__shop__dir__shopitembase__dir__green__dir__button_green"
    ),
    CRYSTAL(
        "crystal",
        buttonStyle = "sprite-atlas-embedded__dir__resources__dir__shop__dir__shopitembase__dir__green__dir__button_green"
    ),
    CRYSTAL_BONUS(
        "crystal",
        buttonStyle = "sprite-atlas-embedded__dir__resources__dir__shop__dir__shopitembase__dir__red__dir__button_red"
    ),
    PREMIUM("premium"),
    LOOT_BOX("loot-box"),
    GOLD("gold"),
    PAINT("paint"),
    KIT("kit"),
    RENAME("rename"),
    /**
     * The named argument skips buttonStyle, so PROMO_CODE keeps the grey default button.
     */
    PROMO_CODE(
        "promo-code",
        additionalStyle = "sprite-atlas-embedded__dir__resources__dir__shop__dir__promo__dir__promocode"
    ),
    SMS("sms"),
    TERMINAL("terminal"),
    WALL_VC("wall-vc")
}
