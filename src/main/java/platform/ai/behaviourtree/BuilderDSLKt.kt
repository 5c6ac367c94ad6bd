/*
 * Builds a composite node: `init` fills a NodeBuilder with children, then `factory` turns that
 * list into the node.
 */
@file:JvmName("BuilderDSLKt")

package platform.ai.behaviourtree

internal inline fun <T : TreeNode> TimeProvider.createNode(
        noinline factory: (children: List<TreeNode>) -> T,
        init: CompositeNodeBuilder.() -> Unit
): TreeNode = NodeBuilder(this, factory).also(init).build()
