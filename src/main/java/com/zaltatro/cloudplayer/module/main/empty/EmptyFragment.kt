/*
 * Shows the connected device name and owner label in an info bar, and lets the user end the
 * connection. A listener attached to ActionCommandManager in initData refreshes the labels on
 * rename commands, and onDestroy detaches it. After a confirmation dialog, the close button sends
 * a reset-connect command through CloudsPlayerCommandManager.
 */
package com.zaltatro.cloudplayer.module.main.empty

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.zaltatro.cloudplayer.base.ui.BaseViewBindingVMFragment
import com.zaltatro.cloudplayer.databinding.FragmentEmptyBinding
import com.zaltatro.cloudplayer.module.data.ActionCommand
import com.zaltatro.cloudplayer.module.data.ActionCommandManager
import com.zaltatro.cloudplayer.module.data.CloudPlayerInfo
import com.zaltatro.cloudplayer.module.data.IActionCommand
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayCommand
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerCommandManager
import com.zaltatro.cloudplayer.tv.R
import app.util.DeviceIdProvider
import app.common.ui.dialog.ConfirmDialog

class EmptyFragment : BaseViewBindingVMFragment<FragmentEmptyBinding, EmptyViewModel>(),
	View.OnClickListener {

	private val TAG = "EmptyFragment"

	private var iActionCommand: IActionCommand? = null

	private fun setDeviceInfo() {
		// TextUtils.isEmpty is true for null or "", so the device model is shown whenever no
		// device name is set.
		mViewBinding.tvInfoBar.tvDeviceName.text =
			if (TextUtils.isEmpty(CloudPlayerInfo.deviceName)) DeviceIdProvider.getDeviceModel() else CloudPlayerInfo.deviceName

		mViewBinding.tvInfoBar.tvUserName.text = CloudPlayerInfo.userNick + "的" + CloudPlayerInfo.name
	}

	override fun initData() {
		setDeviceInfo()
		iActionCommand = object : IActionCommand {
			override fun notifyCommand(
				command: Int,
				favorite: Boolean,
				offset: Long,
			) {
				// Views are touched only on the UI thread, so the callback may come from any
				// thread. If the fragment has no activity, the update is dropped.
				activity?.runOnUiThread {
					// Only renames are handled; other commands and the favorite and offset values
					// are ignored.
					when (command) {
						ActionCommand.COMMAND_RENAME -> {
							setDeviceInfo()
						}
					}
				}
			}
		}
		iActionCommand?.let {
			ActionCommandManager.getInstance()?.attach(it)
		}
	}

	override fun initView() {
		mViewBinding.tvInfoBar.ivClose.setOnClickListener(this)
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.iv_close -> {
				val confirmDialog = ConfirmDialog(requireContext()) {
					// The callback's flag is true only on confirmation, and only then is the reset
					// sent.
					if (it) {
						CloudsPlayerCommandManager.getInstance()
							?.notifyCommand(CloudsPlayCommand.COMMAND_RESET_CONNECT)
					}
				}.apply {
					setMessage("确认断开与${CloudPlayerInfo.userNick}的${CloudPlayerInfo.name}的连接？")
				}
				confirmDialog.show()
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		iActionCommand?.let {
			// The same instance that was attached is detached, so the manager stops calling a
			// destroyed fragment.
			ActionCommandManager.getInstance()?.detach(it)
		}
	}

	override fun createViewModel(): EmptyViewModel {
		return ViewModelProvider(this)[EmptyViewModel::class.java]
	}
}
