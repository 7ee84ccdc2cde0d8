/*
 * View model for EmptyFragment; it only creates an EmptyRepository.
 */
package com.zaltatro.cloudplayer.module.main.empty

import com.zaltatro.cloudplayer.base.viewmodel.BaseViewModel

class EmptyViewModel : BaseViewModel() {
	private var repository = EmptyRepository()
}
