/*
 * Declares an empty singleton with no members or state.
 */
package alternativa.engine3d.gles.programs

object DepthProgram {
}
