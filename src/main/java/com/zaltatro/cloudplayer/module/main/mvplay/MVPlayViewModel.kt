/*
 * Keeps currentFavoriteInfo up to date with whether one MV is a favorite. It answers from the
 * shared local favorite list, or first pages the favorites from the repository into that list.
 * addFavorite sends add or remove requests and, on success, updates both the local list and the
 * LiveData. The other methods pass setting changes to the player message manager and, when it
 * reports true, send player commands. Every request runs in viewModelScope, so it ends when the
 * ViewModel is cleared.
 */
package com.zaltatro.cloudplayer.module.main.mvplay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zaltatro.cloudplayer.CloudPlayerApplication
import com.zaltatro.cloudplayer.base.viewmodel.BaseViewModel
import com.zaltatro.cloudplayer.module.data.MvFavoriteListProvider
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayCommand
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerCommandManager
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerMessageManager
import com.zaltatro.cloudplayer.network.CloudPlayerVariableProvider
import com.zaltatro.cloudplayer.network.api.param.ApiParam
import com.zaltatro.cloudplayer.network.entity.MVFavoriteInfo
import com.zaltatro.cloudplayer.network.entity.MvFavoriteList
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.network.IVariableProvider

import app.util.ToastUtils

import kotlinx.coroutines.launch

class MVPlayViewModel: BaseViewModel() {
      private val repository = MVPlayRepository()
      /**
       * Holds true or false for the MV last queried or changed. It is set with postValue, so
       * coroutine code can update it.
       */
      var currentFavoriteInfo: MutableLiveData<Boolean> = MutableLiveData()

      /**
       * Fetching starts at page 1 with 30 per page and stops at the first short page. For example,
       * 65 favorites take pages of 30, 30 and 5, then the local check runs.
       */
      fun getIsFavorite(mvId: String, iVariableProvider: IVariableProvider = CloudPlayerVariableProvider) {
            if(MvFavoriteListProvider.getInstance().isLoaded()) {
                  getLocalDataIsFavorite(mvId)
            }else {
                  getMVFavoriteList(1, 30, mvId,iVariableProvider)
            }
      }

      private fun getLocalDataIsFavorite(dataId: String) {
           // Any MVFavoriteInfo result counts as a favorite. Any other result, null included,
           // posts false.
           when(MvFavoriteListProvider.getInstance().getSongIdIsFavorite(dataId)) {
                   is MVFavoriteInfo-> {
                        currentFavoriteInfo.postValue(true)
                   }
                 else->{
                         currentFavoriteInfo.postValue(false)
                   }
           }
      }


      private  fun getMVFavoriteList(page: Int,
                                     pageSize: Int,
                                     dataId: String,
                                     variableProvider: IVariableProvider) {
            viewModelScope.launch {
                // If the call fails or data is null, nothing is added or posted, and
                // currentFavoriteInfo keeps its old value.
                val resp = getRepositoryApiCall(repository.getMVFavoriteList(page, pageSize,variableProvider))
                if(resp.isSuccess && resp.data != null) {
                  resp.data?.let { mvFavoriteList->
                         MvFavoriteListProvider.getInstance().addFavoriteList(mvFavoriteList.mvs)

                               // A page shorter than pageSize (an empty one too) is the last, so
                               // the answer comes from the local list. A full page makes it
                               // fetch page + 1.
                               if(mvFavoriteList.mvs.size < pageSize) {
                                     getLocalDataIsFavorite(dataId)
                               }else {
                                     getMVFavoriteList(page+1, pageSize, dataId, variableProvider)
                               }
                  }
                }

            }
      }

       fun addFavorite(mvId: String,
                       @ApiParam.FavoriteCmd cmd: String,
                       iVariableProvider: IVariableProvider = CloudPlayerVariableProvider) {
             viewModelScope.launch {
                  // On a failed response, neither the local list nor the LiveData changes, and no
                  // toast is shown.
                  val resp = getRepositoryApiCall(repository.operationMvFavorite(mvId, cmd, iVariableProvider))
                  if(resp.isSuccess) {
                        // Only the exact string "add" adds a favorite. Any other cmd is treated as
                        // a removal.
                        if(cmd == "add") {
                              currentFavoriteInfo.postValue(true)
                              ToastUtils.showToast(CloudPlayerApplication.getAppContext().getString(
                                  R.string.add_favorite_success))
                              // The local entry is built from only the mvId on MVFavoriteInfo(0),
                              // so later local lookups for this MV find it.
                              MvFavoriteListProvider.getInstance().addFavorite(MVFavoriteInfo(0).apply {
                                    this.mvId = mvId
                              })
                        }else {
                              MvFavoriteListProvider.getInstance().delFavorite(mvId)
                              ToastUtils.showToast(CloudPlayerApplication.getAppContext().getString(
                                  R.string.del_favorite_success))
                              currentFavoriteInfo.postValue(false)
                        }
                  }
             }
       }

       fun notifySettingChange() {
             viewModelScope.launch {
                    // The boolean result is not used here, unlike the quality and mode methods
                    // below.
                    CloudsPlayerMessageManager.INSTANCE.notifySettingChangeGetResult(false)
             }
       }

       fun changeMvQuality() {
             viewModelScope.launch {
                   // The command is sent only when the manager returns true. If getInstance()
                   // returns null, nothing happens.
                   if(CloudsPlayerMessageManager.INSTANCE.notifySettingChangeGetResult(true)) {
                         CloudsPlayerCommandManager.getInstance()?.let {
                               it.notifyCommand(CloudsPlayCommand.COMMAND_MV_QUALITY)
                         }
                   }
             }
       }

       fun changeMusicMode() {
             viewModelScope.launch {
                   // Uses the same check as changeMvQuality, but sends the play-mode command
                   // instead of the quality command.
                   if(CloudsPlayerMessageManager.INSTANCE.notifySettingChangeGetResult(true)) {
                         CloudsPlayerCommandManager.getInstance()?.let {
                               it.notifyCommand(CloudsPlayCommand.COMMAND_PLAY_MODE)
                         }
                   }

             }
       }
}
