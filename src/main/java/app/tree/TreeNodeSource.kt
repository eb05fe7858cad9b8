/*
 * Supplies a node's child TreeNodes; TreeNode extends it for nesting.
 */
package app.tree

interface TreeNodeSource {
    fun getChildren(): Iterable<TreeNode>
}
