package cn.com.teldadex.baoyuan.data.remote.dto

import h.a_2
import kotlinx.serialization.Serializable

/**
 * A missing flag decodes as null rather than false, so callers see three states.
 */
@Serializable
@a_2
data class FlagResult(
    val flag: Boolean? = null
)
