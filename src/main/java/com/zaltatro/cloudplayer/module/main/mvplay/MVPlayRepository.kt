/*
 * Repository for MV favorite requests: each suspend method builds a CloudPlayerApi from the given
 * variable provider and runs the request through BaseRepository's apiCall, returning its Resp.
 */
package com.zaltatro.cloudplayer.module.main.mvplay

import com.zaltatro.cloudplayer.base.repository.BaseRepository
import com.zaltatro.cloudplayer.network.CloudPlayerVariableProvider
import com.zaltatro.cloudplayer.network.api.CloudPlayerApi
import com.zaltatro.cloudplayer.network.entity.MvFavoriteList
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.Resp

class MVPlayRepository : BaseRepository() {

    suspend fun getMVFavoriteList(page: Int, size: Int, iVariableProvider: IVariableProvider): Resp<MvFavoriteList> {
        return apiCall {
            CloudPlayerApi(iVariableProvider).getMvFavoriteList(page, size)
        }
    }

    /**
     * Unlike the list call, this one defaults the provider to CloudPlayerVariableProvider, and it
     * passes cmd before mvId to the API.
     */
    suspend fun operationMvFavorite(mvId: String, cmd: String, iVariableProvider: IVariableProvider = CloudPlayerVariableProvider): Resp<Any> {
        return apiCall {
            CloudPlayerApi(iVariableProvider).operationMvFavorite(cmd, mvId)
        }
    }
}
