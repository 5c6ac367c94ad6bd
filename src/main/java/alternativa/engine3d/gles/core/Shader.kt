/*
 * Internal contract for types that supply shader source text.
 */
package alternativa.engine3d.gles.core

internal interface Shader {

    fun getSourceCode(): String

}
