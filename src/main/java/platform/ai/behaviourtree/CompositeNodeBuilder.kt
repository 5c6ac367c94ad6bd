/*
 * Receiver of the behaviour-tree DSL. Nested blocks and unary plus append children to the current
 * composite, and every node built inside shares `timeProvider`.
 */
package platform.ai.behaviourtree

@BehaviourTreeDSL
interface CompositeNodeBuilder {

    val timeProvider: TimeProvider

    fun sequence(init: CompositeNodeBuilder.() -> Unit)

    fun selector(init: CompositeNodeBuilder.() -> Unit)

    fun parallel(init: CompositeNodeBuilder.() -> Unit)

    operator fun TreeNode.unaryPlus()

    /**
     * Adds [node] wrapped in an [InverterNode].
     */
    fun not(node: TreeNode)
}
