/*
 * Integer codes 0, 1 and 2 naming the has-host, no-host and no-info cloud states.
 */
package com.zaltatro.cloudplayer.network.entity

import app.common.base.entity.BaseEntity

object CloudStatus : BaseEntity {
    const val CLOUDS_STATUS_HAS_HOST = 0
    const val CLOUDS_STATUS_NO_HOST = 1
    const val CLOUDS_STATUS_NO_INFO = 2
}
