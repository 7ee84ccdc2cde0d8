/*
 * Fetches cloud player state from the repository in coroutines on viewModelScope, wrapping each
 * call in getRepositoryApiCall, and publishes results to observers through LiveData postValue.
 * Successful responses also update shared holders (CloudPlayerSetting, CloudPlayerInfo,
 * PlayerMediaProvider, MediaQueueListProvider), so other code reads the latest values without
 * observing. A status of 0 counts as success for settings, current info and track changes, and
 * those responses pass through processStatus first. Queue loading starts with loadQueueList, which
 * clears the shared queue and then lets getPlayQueueList fetch page after page until a page comes
 * back short or empty.
 */
package com.zaltatro.cloudplayer.module.main.playcontent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.PrefsManager
import com.zaltatro.cloudplayer.base.viewmodel.BaseViewModel
import com.zaltatro.cloudplayer.module.data.CloudPlayerInfo
import com.zaltatro.cloudplayer.module.data.CloudPlayerSetting
import com.zaltatro.cloudplayer.module.data.MediaQueueListProvider
import com.zaltatro.cloudplayer.module.data.PlayerMediaProvider
import com.zaltatro.cloudplayer.network.CloudPlayerVariableProvider
import com.zaltatro.cloudplayer.network.entity.CloudHostInfo
import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo
import com.zaltatro.cloudplayer.network.entity.CloudSetting
import com.zaltatro.cloudplayer.network.entity.CloudStatus
import com.zaltatro.cloudplayer.network.entity.CurrentInfo
import com.zaltatro.network.IVariableProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayContentViewModel : BaseViewModel() {

    private var repository = PlayContentRepository()

    // The running page request of the queue load, cancelled when a new load starts.
    private var queueJob: Job? = null

    //获取当前播放信息
    var cloudPlayerMediaInfoLiveData: MutableLiveData<CloudPlayerMediaInfo> =
        MutableLiveData<CloudPlayerMediaInfo>()

    //获取云电配置数据
    val cloudSettingData: MutableLiveData<CloudSetting> =
        MutableLiveData<CloudSetting>()


    //获取当前信息
    val currentInfoData: MutableLiveData<CurrentInfo> =
        MutableLiveData<CurrentInfo>()

    //获取设备云电信息
    val cloudHostInfo: MutableLiveData<CloudHostInfo> =
        MutableLiveData<CloudHostInfo>()


    /**
     * Posted only with true, once paging of the queue has finished; a failed page posts nothing,
     * so observers keep waiting.
     */
    var loadQueueSuccess: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>()


    /**
     * 获取设备云电配置
     */
    fun getCloudHostSettings() {
        viewModelScope.launch {
            // Settings are copied only when the call succeeds and status is 0. Each null field
            // keeps its earlier value in CloudPlayerSetting, but the whole response is still
            // posted.
            getRepositoryApiCall(repository.getCloudHostSettings()).apply {
                if (isSuccess) {
                    processStatus(data?.status)
                    if (data?.status == 0) {
                        data?.mvQuality?.let {
                            CloudPlayerSetting.mvQuality = it
                        }
                        data?.libraryId?.let {
                            CloudPlayerSetting.libraryId = it
                        }
                        data?.playMode?.let {
                            CloudPlayerSetting.playMode = it
                        }
                        data?.playOrder?.let {
                            CloudPlayerSetting.playOrder = it
                        }
                        data?.songQuality?.let {
                            CloudPlayerSetting.songQuality = it
                        }
                        cloudSettingData.postValue(data)
                    }
                }
            }
        }
    }

    /**
     * 获取当前播放信息*/
    fun getCurrentInfo(iVariableProvider: IVariableProvider = CloudPlayerVariableProvider) {
        viewModelScope.launch {
            // isSuccess is not checked here. Any status other than 0, including a null response,
            // clears the shared current media.
            getRepositoryApiCall(repository.getCurrentInfo(iVariableProvider)).apply {
                processStatus(data?.status)
                if (data?.status == 0) {
                    currentInfoData.postValue(data)
                } else {
                    PlayerMediaProvider.currentMediaInfo = null
                }

            }


        }
    }

    /**
     * 获取设备云电信息*/
    fun getDeviceCloudHost() {
        viewModelScope.launch {
            getRepositoryApiCall(repository.getDeviceCloudHost()).apply {
                if (isSuccess) {
                    // Only the two known statuses are handled. A missing host posts to the
                    // inherited close-connection LiveData, and any other status changes nothing.
                    if (data?.status == CloudStatus.CLOUDS_STATUS_NO_HOST) {
                        isCloseConnect.postValue(true) //断开云电连接
                    } else if (data?.status == CloudStatus.CLOUDS_STATUS_HAS_HOST) {

                        cloudHostInfo.postValue(data)
                        data?.let {
                            // set_vip always receives isVip, while the later fields are copied
                            // only when non-null, so a null name or nick keeps the previous value.
                            CloudPlayerInfo.set_vip(it.isVip)
                        }
                        data?.let {
                            it.name?.let { it1 ->
                                CloudPlayerInfo.name = it1
                            }
                        }
                        data?.let {
                            it.deviceName?.let { it1 ->
                                CloudPlayerInfo.deviceName = it1
                                // The device name is also saved under the "deviceName" key, so it
                                // outlives this process.
                                PrefsManager.getDefault().putString("deviceName", it1)
                            }
                        }
                        data?.let {
                            it.userNick?.let { it1 ->
                                CloudPlayerInfo.userNick = it1
                            }
                        }
                        data?.let {
                            it.vipEndTime?.let { it1 ->
                                CloudPlayerInfo.vip_end_time = it1
                            }
                        }
                    }
                }

            }


        }
    }


    /**
     * 下一首*/
    fun getNextMedia(iVariableProvider: IVariableProvider = CloudPlayerVariableProvider,manualPlay:Boolean=false) {
        viewModelScope.launch {
            getRepositoryApiCall(repository.getNextMedia(iVariableProvider)).apply {
                // processStatus runs before the status check, even when data is null.
                processStatus(data?.status)
                if (data?.status == 0) {
                    // The flag is written onto the response object before posting, so observers
                    // can tell a manual skip from an automatic one.
                    data?.manualPlay=manualPlay
                    cloudPlayerMediaInfoLiveData.postValue(data)
                }

            }


        }
    }


    /**
     * 获取播放队列*/
    fun getPlayQueueList(page: Int, size: Int, iVariableProvider: IVariableProvider = CloudPlayerVariableProvider) {
        // Each page launches its own coroutine and overwrites queueJob, so queueJob always points
        // to the newest page. Cancelling it stops the chain, because only that page can request
        // the next one.
        queueJob = viewModelScope.launch {
            getRepositoryApiCall(repository.getPlaylistList(page,size,iVariableProvider)).apply {
                // isLoaded turns true as soon as the first good page arrives, while later pages
                // may still be loading.
                if (isSuccess&&data!=null){
                    MediaQueueListProvider.getInstance()
                            .isLoaded = true
                   data?.let{
                       if(it.songs.isNullOrEmpty()){
                           loadQueueSuccess.postValue(true)
                       }else{
                           MediaQueueListProvider.getInstance()
                                   .addMediaList(it.songs!!)
                           // total from the response is compared with the requested size. For
                           // example, with size 20, a total of 15 ends paging, while a total of 20
                           // requests page+1. The chain also stops when a page has no songs.
                           if(it.total<size){
                               loadQueueSuccess.postValue(true)
                           }else{
                               getPlayQueueList(page+1,size,iVariableProvider)
                           }
                       }


                   }

                }
            }


        }
    }

    /**
     * 上一首*/
    fun getPrevMedia(iVariableProvider: IVariableProvider = CloudPlayerVariableProvider,manualPlay:Boolean=false) {
        viewModelScope.launch {
            getRepositoryApiCall(repository.getPrevMedia(iVariableProvider)).apply {
                processStatus(data?.status)
                if (data?.status == 0) {
                    data?.manualPlay=manualPlay
                    cloudPlayerMediaInfoLiveData.postValue(data)
                }

            }


        }
    }

    /**
     * 播放某首声音*/
    fun getSongInfo(mediaId:String,index:Int,type:String="song",iVariableProvider: IVariableProvider = CloudPlayerVariableProvider,manualPlay:Boolean=false) {
        viewModelScope.launch {
            getRepositoryApiCall(repository.getSongInfo(mediaId,type,index,iVariableProvider)).apply {
                processStatus(data?.status)
                if (data?.status == 0) {
                    data?.manualPlay=manualPlay
                    cloudPlayerMediaInfoLiveData.postValue(data)
                }

            }


        }
    }

    fun loadQueueList(page: Int, size: Int, iVariableProvider: IVariableProvider = CloudPlayerVariableProvider) {
        // An earlier load still paging is cancelled, and the list is emptied and marked not loaded
        // before paging starts, so the pages that follow are appended to an empty queue.
        queueJob?.cancel()
        MediaQueueListProvider.getInstance().clearMediaList()
        MediaQueueListProvider.getInstance()
                .isLoaded = false
        getPlayQueueList(page=page,size=size,iVariableProvider=iVariableProvider)
    }

    /**
     * 重置设备*/
    fun resetCloudHost(iVariableProvider: IVariableProvider = CloudPlayerVariableProvider,needToast:Boolean=true) {
        viewModelScope.launch {
            getRepositoryApiCall(repository.resetCloudHost(iVariableProvider)).apply {
                if (isSuccess){
                    // needToast is posted as the value itself, so with needToast false observers
                    // still get an update, carrying false. A failed reset posts nothing.
                    isCloseConnect.postValue(needToast)
                }


            }


        }
    }

}
