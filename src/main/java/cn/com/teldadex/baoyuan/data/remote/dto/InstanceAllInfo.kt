/*
 * Holds the response data for an instance, its organization and its organization user, decoded
 * from JSON by kotlinx.serialization and made Parcelable so it can travel in a Bundle. Every
 * property defaults to null, so a missing JSON key decodes to null instead of failing.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class InstanceAllInfo(
    val instanceInfo: InstanceInfo? = null,
    val orgInfo: OrgInfo? = null,
    val orgUserInfo: OrgUserInfo? = null,
) : Parcelable {
    /**
     * The JSON key "orgtitle" maps to orgTitle. Both the list and its elements are nullable, so a
     * null entry inside the array still decodes.
     */
    @Serializable
    @Parcelize
    data class InstanceInfo(
        val id: Int? = null,
        val productId: Int? = null,
        @SerialName("orgtitle")
        val orgTitle: String? = null,
        val title: String? = null,
        val libraryList: List<Library?>? = null,
        val status: Int? = null,
        val startTime: Long? = null,
        val endTime: Long? = null,
        val organizationUserId: Int? = null,
        val expireTips: String? = null,
    ) : Parcelable {
        /**
         * Only "groupname" and "default_show" rename keys; the "id" and "sort" annotations repeat
         * the property names and change nothing.
         */
        @Serializable
        @Parcelize
        data class Library(
            val type: Int? = null,
            val name: String? = null,
            @SerialName("groupname")
            val groupName: String? = null,
            @SerialName("default_show")
            val defaultShow: Int? = null,
            @SerialName("id")
            val id: Int? = null,
            @SerialName("sort")
            val sort: Int? = null,
        ) : Parcelable
    }

    /**
     * The industry fields read snake_case keys, while oAId is matched exactly as written.
     */
    @Serializable
    @Parcelize
    data class OrgInfo(
        val orgId: Int? = null,
        val oAId: String? = null,
        val name: String? = null,
        val province: String? = null,
        val city: String? = null,
        @SerialName("industry_name")
        val industryName: String? = null,
        @SerialName("industry_id")
        val industryId: Int? = null,
    ) : Parcelable

    /**
     * No rule links userNum to userNumLimit; either may be null.
     */
    @Serializable
    @Parcelize
    data class OrgUserInfo(
        val organizationUserId: Int? = null,
        val organizationUserName: String? = null,
        val userNumLimit: Int? = null,
        val userNum: Int? = null,
        val instanceId: Int? = null,
    ) : Parcelable
}
