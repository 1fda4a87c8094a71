/*
 * Holds one collected record, decoded from JSON and also passed through Android Parcels.
 * writeToParcel and Creator.createFromParcel must keep one field order: record id, record type,
 * resource type, resource id.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import android.os.Parcel
import android.os.Parcelable
import cn.com.teldadex.baoyuan.data.remote.intercept.DeliveryTypeSerializer
import annotation.MarkDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@MarkDto
data class CollectedInfo(
    @Serializable(DeliveryTypeSerializer::class)
    @SerialName("record_id")
    val recordId: String? = null,
    @SerialName("record_type")
    val recordType: Int? = null,
    @SerialName("resource_type")
    val resourceType: Int? = null,
    @Serializable(DeliveryTypeSerializer::class)
    @SerialName("resource_id")
    val resourceId: String? = null
) : Parcelable {
    /**
     * Returning 0 declares that no file descriptors are flattened into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable ints are written as a 0 flag for null, or a 1 flag followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, so the two String fields need no presence flag.
        dest.writeString(recordId)
        if (recordType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For example, recordType 3 writes 1 then 3, and a null recordType writes just 0.
            dest.writeInt(recordType)
        }
        if (resourceType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(resourceType)
        }
        dest.writeString(resourceId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectedInfo> = Creator()
    }

    class Creator : Parcelable.Creator<CollectedInfo> {
        override fun createFromParcel(parcel: Parcel): CollectedInfo {
            // Kotlin evaluates arguments left to right, so each flag is read before its optional
            // value, matching the write order.
            return CollectedInfo(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * Slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<CollectedInfo?> {
            return arrayOfNulls(size)
        }
    }
}
