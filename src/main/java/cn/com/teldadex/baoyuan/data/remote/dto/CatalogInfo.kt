/*
 * Defines a serializable catalog tree node and flattens it, or an EPUB navigation tree, into a
 * pre-order list. Flattening a catalog also sets each node's level, so level holds the depth only
 * after flat has run.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import annotation.MarkDto
import cn.com.teldadex.reader.epub.model.el.NavPoint
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class CatalogInfo(
    @MarkDto
    val id: Int? = null,
    /**
     * 层级名称
     */
    @MarkDto
    val name: String? = null,
    @MarkDto
    val page: Int? = null,
    @MarkDto
    val category: Int? = null,
    @MarkDto
    val status: Int? = null,
    @MarkDto
    val speed: Int? = null,
    /**
     * 下一层
     */
    @MarkDto
    val sublevels: List<CatalogInfo?>? = null,
    /**
     * 层级 从0一致到无限
     */
    var level: Int = 0,
)

/**
 * Walks the tree depth-first, adding each parent before its children and skipping null sublevels.
 * For example, a root with one child yields [root at level 0, child at level 1].
 */
fun CatalogInfo.flat(currentLevel: Int = 0): List<CatalogInfo> {
    val rsp = ArrayList<CatalogInfo>()
    /**
     * Overwrites any level already stored, including one read during deserialization.
     */
    level = currentLevel
    rsp.add(this)
    sublevels?.forEach {
        if (it != null) {
            rsp.addAll(it.flat(currentLevel + 1))
        }
    }
    return rsp
}

/**
 * Does the same pre-order walk over children and skips nulls, but leaves each node unchanged.
 */
fun NavPoint.flat(currentLevel: Int = 0): List<NavPoint> {
    val rsp = ArrayList<NavPoint>()
    rsp.add(this)
    children?.forEach {
        if (it != null) {
            rsp.addAll(it.flat(currentLevel + 1))
        }
    }
    return rsp
}
