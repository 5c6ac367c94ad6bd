/*
 * Collects the string keys for client parameters such as client type, language, single-use hash
 * and device details; internal, so visible only inside this module.
 */
package alternativa.client.connection.server

internal object ClientParamEnum {

    const val TYPE = "client_type"

    const val SINGLE_ENTRANCE_HASH = "singleUseHash"

    const val LANG = "lang"

    const val DEVICE_ID = "device_id"
    const val DEVICE_TYPE = "device_type"

    const val ADVERTISING_ID = "advertising_id"
    const val APPSFLYER_DEVICE_ID = "appsflyer_device_id"
    const val DEVICE_OS_VERSION = "device_os_version"
    const val DEVICE_MANUFACTURER = "device_manufacturer"
    const val DEVICE_MODEL = "device_model"
}
