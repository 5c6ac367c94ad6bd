package alternativa.locale

/**
 * Callers get the Android implementation through the TimeUnitService type only.
 */
fun createTimeUnitService(): TimeUnitService = TimeUnitServiceAndroid()
