package com.zaltatro.cloudplayer.network

import com.zaltatro.cloudplayer.CloudPlayerApplication
import com.zaltatro.network.IVariableProvider
import com.zaltatro.network.VariableProvider

/*
 * The variables of each server (pid, pKey, device id, user, host overrides), all kept by
 * VariableProvider in the "ultimateKgVars" preferences; setPid/setUser/setHostServer fill them.
 */

object CloudPlayerVariableProvider : IVariableProvider by VariableProvider.getInstance(CloudPlayerApplication.getAppContext())

object SSOVariableProvider : IVariableProvider by VariableProvider.getInstance(CloudPlayerApplication.getAppContext())

object DefaultVariableProvider : IVariableProvider by VariableProvider.getInstance(CloudPlayerApplication.getAppContext())

object SDKVariableProvider : IVariableProvider by VariableProvider.getInstance(CloudPlayerApplication.getAppContext())
