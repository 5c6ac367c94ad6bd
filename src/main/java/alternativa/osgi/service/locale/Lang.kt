package alternativa.osgi.service.locale

import java.util.Locale

/**
 * The languages the client tells apart. EN stands for every language not listed.
 */
enum class Lang {
    EN,
    RU,
    DE,
    PT,
    ES,
    PL,
    ZH,
    UK;

    /**
     * The lower-case ISO 639-1 code, as the server, resource file names and web links take it.
     */
    fun id(): String = name.lowercase(Locale.ROOT)

    companion object {
        fun of(locale: Locale): Lang = values().firstOrNull { it.id() == locale.language } ?: EN
    }
}
