/*
 * Holds no members; it only inherits from BaseRepository.
 */
package com.zaltatro.cloudplayer.module.main.empty

import com.zaltatro.cloudplayer.base.repository.BaseRepository

class EmptyRepository : BaseRepository() {
}
