package alternativa.osgi.service.locale

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Reads the texts from the app's resources through [context], so they follow its locale; the
 * language is read anew on each call, so a change of the device language is followed.
 */
class LocalizationServiceAndroid(private val context: Context) : LocalizationService {

    /**
     * Without args the text is returned as written, so a literal '%' in it is no format error.
     */
    override fun getText(id: Int, vararg args: Any): String =
        if (args.isEmpty()) context.getString(id) else context.getString(id, *args)

    override val language: Lang
        get() = Lang.of(ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault())
}
