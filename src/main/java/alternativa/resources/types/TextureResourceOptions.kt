/*
 * Holds the compression type chosen for loading a texture resource.
 */
package alternativa.resources.types

import alternativa.utils.TextureCompressionType

class TextureResourceOptions(val compressionType: TextureCompressionType)
