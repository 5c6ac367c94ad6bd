/*
 * DSL entry point: each method returns one top-level composite of its kind, built from the init
 * block through timeProvider.createNode.
 */
package platform.ai.behaviourtree

class RootNodeBuilder(val timeProvider: TimeProvider) {
    fun parallel(init: CompositeNodeBuilder.() -> Unit): TreeNode = timeProvider.createNode(::ParallelNode, init)

    fun selector(init: CompositeNodeBuilder.() -> Unit): TreeNode = timeProvider.createNode(::SelectorNode, init)

    fun sequence(init: CompositeNodeBuilder.() -> Unit): TreeNode = timeProvider.createNode(::SequenceNode, init)
}
