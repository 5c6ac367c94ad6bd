/*
 * Lists five GPU texture compression formats, from ETC1 through PVRTC2.
 */
package alternativa.utils

enum class TextureCompressionType {
    ETC1, ETC2, Astc, PVRTC1, PVRTC2
}
