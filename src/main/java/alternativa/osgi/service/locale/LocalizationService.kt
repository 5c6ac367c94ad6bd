package alternativa.osgi.service.locale

/**
 * The texts of the user interface, in the language the device is set to.
 */
interface LocalizationService {
    /**
     * The string resource [id] (an R.string id); [args], when given, fill its format specifiers.
     */
    fun getText(id: Int, vararg args: Any): String

    val language: Lang
}
