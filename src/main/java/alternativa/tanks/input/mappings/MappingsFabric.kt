/*
 * Base for each fabric, whose create builds one Mappings set.
 */
package alternativa.tanks.input.mappings

abstract class MappingsFabric {

    abstract fun create(): Mappings
}
