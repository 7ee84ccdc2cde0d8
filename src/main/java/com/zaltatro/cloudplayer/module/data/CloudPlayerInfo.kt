/*
 * Single shared holder of the current player and account details; the VIP flag is read and written
 * only through is_vip() and set_vip().
 */
package com.zaltatro.cloudplayer.module.data

import app.common.base.entity.BaseEntity

object CloudPlayerInfo : BaseEntity {
    var name: String? = ""
    var deviceName: String? = ""
    var userNick: String? = ""
    private var is_vip: Int = 0
    var vip_end_time: String? = ""
    fun is_vip() = is_vip
    fun set_vip(_is_vip: Int) {
        this.is_vip = _is_vip
    }

    //参数	值	含义
    //playMV	1	mv自动连播
    //playMV	0	仅播放音频

    var playMV: Int = 1
}
