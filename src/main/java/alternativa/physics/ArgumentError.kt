/*
 * Unchecked exception, optionally with a message, thrown when a physics argument is rejected.
 */
package alternativa.physics

class ArgumentError @JvmOverloads constructor(message: String? = null): RuntimeException(message)
