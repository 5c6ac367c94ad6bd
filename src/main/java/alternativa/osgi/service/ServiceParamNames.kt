package alternativa.osgi.service

/**
 * Keys of the params map that OSGi.unregisterService and ServicesCatalog.removeService read.
 */
object ServiceParamNames {
	/**
	 * The name a service was registered under; without it the unnamed registration is meant.
	 */
	const val PARAM_NAME: String = "name"
}
