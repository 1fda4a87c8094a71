/*
 * Describes a VIP pricing entry decoded from JSON, where every field is nullable and defaults to
 * null, so absent keys leave that field null. Snake_case keys map to camelCase properties through
 * SerialName. The nested goods object is not read by its generated serializer directly but through
 * GoodsSerializer, which routes each call through a SerializerDelegate.
 */
package cn.com.teldadex.baoyuan.data.remote.dto

import androidx.annotation.Keep
import annotation.MarkDto
import cn.com.teldadex.baoyuan.data.remote.intercept.SerializerDelegate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Description: 会员Vip信息
 */
@Keep
@MarkDto
@Serializable
data class VipPriceEnumInfo(
    val day: Int? = null,
    val discount: Int? = null,
    @Serializable(with = GoodsSerializer::class)
    val goods: Goods? = null,
    @SerialName("growth_type")
    val growthType: String? = null,
    @SerialName("magazine_num")
    val magazineNum: Int? = null,
    @SerialName("vip_id")
    val vipId: Int? = null,
    @SerialName("vip_name")
    val vipName: String? = null
) {
    @Keep
    @MarkDto
    @Serializable
    data class Goods(
        @SerialName("goods_id")
        val goodsId: Int? = null,
        val name: String? = null,
        val price: String? = null,
        @SerialName("sku_id")
        val skuId: Int? = null
    )

    /**
     * Forwards descriptor, decoding and encoding to the same delegate, so any handling
     * SerializerDelegate adds applies in both directions.
     */
    object GoodsSerializer: KSerializer<Goods> {
        /**
         * Wraps the plugin-generated Goods serializer; the descriptor must stay the delegate's so
         * format metadata matches what it reads.
         */
        private val delegate = SerializerDelegate(Goods.serializer())
        override val descriptor: SerialDescriptor
            get() = delegate.descriptor

        override fun deserialize(decoder: Decoder): Goods {
            return delegate.deserialize(decoder)
        }

        override fun serialize(encoder: Encoder, value: Goods) {
            delegate.serialize(encoder, value)
        }

    }
}
