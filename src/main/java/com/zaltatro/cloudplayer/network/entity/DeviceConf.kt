/*
 * One flag, play_mv, defaulting to 1; that default also gives a no-argument constructor.
 */
package com.zaltatro.cloudplayer.network.entity

import app.common.base.entity.BaseEntity

data class DeviceConf(
    var play_mv: Int = 1
) : BaseEntity
