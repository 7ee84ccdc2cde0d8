/*
 * Loads the device's cloud settings, cloud-host state and activation result through
 * HomeRepository, each in its own coroutine on viewModelScope. Results are copied into the shared
 * CloudPlayerInfo object or posted to LiveData for observers. The three methods are independent,
 * with no required call order.
 */
package com.zaltatro.cloudplayer.module.main.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zaltatro.cloudplayer.base.viewmodel.BaseViewModel
import com.zaltatro.cloudplayer.module.data.CloudPlayerInfo
import com.zaltatro.cloudplayer.network.entity.CloudHostInfo
import com.zaltatro.cloudplayer.network.entity.CloudStatus

import app.util.PrefsManager

import kotlinx.coroutines.launch

class HomeViewModel : BaseViewModel() {
    private var repository = HomeRepository()
    val deviceActivate = MutableLiveData<Boolean>()
    val cloudHostInfo = MutableLiveData<CloudHostInfo>()

    fun getDeviceCloudConf() {
        viewModelScope.launch {
            val result = repository.getDeviceCloudConf()
            // A failed result or null data leaves CloudPlayerInfo.playMV at its previous value.
            if (result.isSuccess) {
                result.data?.let {
                    CloudPlayerInfo.playMV = it.play_mv
                }
            }
        }
    }

    fun getDeviceCloudHost() {
        viewModelScope.launch {
            val result = getRepositoryApiCall(repository.getDeviceCloudHost())
            if (result.isSuccess) {
                // Any status other than these two posts nothing and updates nothing.
                if (result.data?.status == CloudStatus.CLOUDS_STATUS_NO_HOST) {
                    isCloseConnect.postValue(true)
                } else if (result.data?.status == CloudStatus.CLOUDS_STATUS_HAS_HOST) {
                    cloudHostInfo.postValue(result.data)
                    result.data?.let {
                        CloudPlayerInfo.set_vip(it.isVip)
                    }
                    // Each null field keeps its earlier CloudPlayerInfo value rather than clearing
                    // it.
                    result.data?.name?.let {
                        CloudPlayerInfo.name = it
                    }
                    result.data?.deviceName?.let {
                        CloudPlayerInfo.deviceName = it
                        // The device name is also saved in preferences under the key "deviceName".
                        PrefsManager.getDefault().putString("deviceName", it)
                    }
                    result.data?.userNick?.let {
                        CloudPlayerInfo.userNick = it
                    }
                    result.data?.vipEndTime?.let {
                        CloudPlayerInfo.vip_end_time = it
                    }
                }
            }
        }
    }

    fun initDeviceActivate() {
        viewModelScope.launch {
            val result = repository.initDeviceActivate()
            // The result is posted whatever its value, so observers see both success and failure.
            deviceActivate.postValue(result)
        }
    }
}
