/*
 * Wraps three remote calls so that each runs on the IO dispatcher and turns any thrown error into
 * a failed Resp instead of propagating it. Device cloud config and host info come from
 * CloudPlayerApi with CloudPlayerVariableProvider. Activation goes through SSOApi. It is skipped
 * when the key stored in shared preferences matches the current pid-deviceId-suffix key, and that
 * key is saved only after a successful response. All methods suspend, so callers need a coroutine.
 */
package com.zaltatro.cloudplayer.module.main.home

import android.util.Log

import com.zaltatro.cloudplayer.CloudPlayerApplication
import com.zaltatro.cloudplayer.base.repository.BaseRepository
import com.zaltatro.cloudplayer.network.CloudPlayerVariableProvider
import com.zaltatro.cloudplayer.network.SSOVariableProvider
import com.zaltatro.cloudplayer.network.api.CloudPlayerApi
import com.zaltatro.cloudplayer.network.api.SSOApi
import com.zaltatro.cloudplayer.network.entity.ActivationDate
import com.zaltatro.cloudplayer.network.entity.CloudHostInfo
import com.zaltatro.cloudplayer.network.entity.DeviceConf
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp
import com.zaltatro.network.util.SharedPreferenceUtil

import app.util.DisplayUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeRepository : BaseRepository() {

  /**
   * 设备云端资源信息
   * */
  suspend fun getDeviceCloudConf(): Resp<DeviceConf> {
    return withContext(Dispatchers.IO) {
      try {
        CloudPlayerApi(CloudPlayerVariableProvider).getDeviceCloudConf()
      } catch (e: Throwable) {
        Log.e("ApiCaller", "request error", e)
        // Callers therefore always receive a Resp, never an exception, and must check it for
        // success.
        BaseRepository.ApiException.build(e).toResponse()
      }
    }
  }

  /**
   * 设备云端host等配置信息
   */
  suspend fun getDeviceCloudHost(): Resp<CloudHostInfo> {
    return withContext(Dispatchers.IO) {
      try {
        CloudPlayerApi(CloudPlayerVariableProvider).getDeviceCloudHost()
      } catch (e: Throwable) {
        Log.e("ApiCaller", "request error", e)
        BaseRepository.ApiException.build(e).toResponse()
      }
    }
  }

  /**
   * 设备激活接口请求,只请求一次
   */

  suspend fun initDeviceActivate(variableProvider: IVariableProvider = SSOVariableProvider): Boolean{
    // Example: pid "p", deviceId "d" and suffix "s" give "p-d-s"; a change in any part forces a
    // new activation.
    val deviceId =   variableProvider.pid+"-"+variableProvider.deviceId+"-"+DisplayUtils.getDeviceSuffix()
    // Reads the key saved after the last successful activation; a match returns true without any
    // network call.
    val local = SharedPreferenceUtil.get(CloudPlayerApplication.getAppContext(),"sp_name_kg_ultimate_player","cloudDeviceId","")

    if(deviceId==local){
      return true
    }
    val resp: Resp<ActivationDate> = withContext(Dispatchers.IO) {
      try {
        val playerApi = SSOApi(variableProvider)
        val resp = playerApi.activateDevice()
        resp
      } catch (e: Throwable) {
        Log.e("ApiCaller", "request error", e)
        BaseRepository.ApiException.build(e).toResponse()
      }
    }
    if(resp.isSuccess){
      // The key is saved on isSuccess alone, so a success with null data is stored and not
      // repeated, yet the method returns false.
      SharedPreferenceUtil.save(CloudPlayerApplication.getAppContext(),"sp_name_kg_ultimate_player","cloudDeviceId",variableProvider.pid+"-"+variableProvider.deviceId+"-"+DisplayUtils.getDeviceSuffix())
    }
    return if(resp.isSuccess&&resp.data!=null){
      true
    }else{
      false
    }
  }
}
