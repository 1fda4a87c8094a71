package cn.com.teldadex.baoyuan.ui.feature.user

import android.net.Uri
import androidx.lifecycle.ViewModel
import cn.com.teldadex.baoyuan.data.local.entity.ApiCacheDao
import cn.com.teldadex.baoyuan.data.provider.AddressRepository
import cn.com.teldadex.baoyuan.data.provider.UserRepository
import cn.com.teldadex.baoyuan.util.ImageUtils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Each action forwards to a repository and returns nothing. Results are left to the repositories,
 * except the avatar upload, which goes through a collector.
 */
class HomeMyViewModel(
    val userRepository: UserRepository,
    private val addressRepository: AddressRepository,
    private val stateFlow: MutableStateFlow<Boolean>,
    private val apiCacheDao: kotlin.Lazy<ApiCacheDao>,
) : ViewModel() {

    // 清除缓存
    suspend fun clearCache() {
        // Clears the API response cache first, then deletes the external and internal cache
        // directories and the external app data path, in that order.
        apiCacheDao.value.clearCache()
        CleanUtils.cleanExternalCache()
        CleanUtils.cleanInternalCache()
        CleanUtils.cleanCustomDir(PathUtils.getExternalAppDataPath())
    }

    // 获取图形验证码
    suspend fun requestImgCode() {
        userRepository.requestImgCode()
    }

    // 获取短信验证码
    suspend fun requestMsCode(
        appId: String,
        phoneCode: String,
        phone: String,
        type: Int,
        imgId: String,
        imgCode: String,
    ) {
        userRepository.requestMsCode(appId, phoneCode, phone, type, imgId, imgCode)
    }

    // 销毁账号
    suspend fun destroyAccount(verifyCode: String) {
        userRepository.destroyAccount(verifyCode)
    }

    //更换手机号
    suspend fun changePhone(
        countryCode: String,
        phone: String,
        verifyCode: String,
    ) {
        userRepository.changePhone(countryCode, phone, verifyCode)
    }

    /**
     * Price options come from addressRepository, not userRepository, as does the order created
     * next.
     */
    suspend fun requestVipPriceEnum() {
        addressRepository.requestVipPriceEnum()
    }

    //创建订单
    suspend fun createOrderByVip() {
        addressRepository.createOrderByVip()
    }

    // 退出登录
    suspend fun logout() {
        userRepository.logout()
    }


    // 能量值 和 相关的数据
    suspend fun requestEnergyInfo() {
        userRepository.requestEnergyInfo()
    }

    // 查询会员状态
    suspend fun checkVipState() {
        userRepository.checkVipState()
    }

    // 上传图片
    suspend fun changeAvatar(photoUri: Uri) {
        // 将状态置为 true
        var loading: Boolean
        // Compare-and-set retry loop. If another writer changes the value between the read and the
        // set, the set fails and it rereads. It always ends with the flag true, whether it was
        // false or already true.
        do {
            loading = stateFlow.value
        } while (!stateFlow.compareAndSet(loading, true))

        // Suspends until the compressed-image flow completes. Each emission is passed to a
        // collector that holds this view model.
        ImageUtils.compressAvatar(Utils.getApp(), photoUri)
            .collect(
                AvatarUploadCollector(vm = this),
            )
    }

    // 变更用户昵称
    suspend fun changeNickName(nickName: String) {
        userRepository.changeNickName(nickName)
    }

}
