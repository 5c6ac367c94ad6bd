@file:JvmName("BuilderDSLKt")

package platform.ai.behaviourtree

/**
 * init runs on the new builder before build(), so everything it adds is in place first.
 */
private inline fun <T : TreeNode> createNode(
        timeProvider: TimeProvider,
        noinline factory: (children: List<TreeNode>) -> T,
        init: CompositeNodeBuilder.() -> Unit
): TreeNode = NodeBuilder(timeProvider, factory).also(init).build()
