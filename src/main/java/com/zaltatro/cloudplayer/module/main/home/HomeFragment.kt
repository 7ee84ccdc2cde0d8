/*
 * Home screen fragment that hosts the cloud web page, which CallbackBridge links to
 * CloudsPlayerMessageManager, and registers a command listener with CloudsPlayerCommandManager.
 * Host lookups come from initData and from each COMMAND_CONN command, and their results flow
 * through HomeViewModel.cloudHostInfo. When a result reports a host, the fragment switches
 * MainActivity to the play content, guarded by the shared isConnecting flag. onDestroy undoes both
 * registrations before destroying the WebView.
 */
package com.zaltatro.cloudplayer.module.main.home

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import app.cloud.core.lconn.callback.CallbackBridge
import app.common.ui.dialog.QrCodeDialog
import app.util.DeviceIdProvider
import app.util.PrefsManager
import app.util.ToastUtils
import com.zaltatro.cloudplayer.base.ui.BaseViewBindingVMFragment
import com.zaltatro.cloudplayer.databinding.FragmentHomeBinding
import com.zaltatro.cloudplayer.module.main.MainActivity
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayCommand
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerCommandManager
import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerMessageManager
import com.zaltatro.cloudplayer.module.webcloudsplayer.ICloudsPlayCommand
import com.zaltatro.cloudplayer.network.entity.CloudStatus
import com.zaltatro.cloudplayer.tv.R
import com.zaltatro.network.RetrofitHolder

/**
 * Home screen: device name and version, the agreements, and the cloud page, which is the remote
 * control's channel. A host found at start, or on the page's "conn" notice (command 9), opens the
 * play screen.
 */
class HomeFragment : BaseViewBindingVMFragment<FragmentHomeBinding, HomeViewModel>(), View.OnClickListener {

    /**
     * Kept so that onDestroy can detach the same listener instance that initView attached.
     */
    private var iCloudsPlayCommand: ICloudsPlayCommand? = null

    override fun initView() {
        val webView = mViewBinding.webCloudPlayer
        webView.settings.domStorageEnabled = true
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                // Each new load hides the no-network overlay; it reappears only if the main-frame
                // request fails.
                mViewBinding.viewNoNetwork.root.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only a main-frame failure shows the overlay, so a failed image or script inside
                // the page leaves it hidden. Focus moves to Retry so the remote can reload at
                // once.
                if (request?.isForMainFrame == true) {
                    mViewBinding.viewNoNetwork.root.visibility = View.VISIBLE
                    mViewBinding.viewNoNetwork.tvRetry.requestFocus()
                }
            }
        }
        // onDestroy detaches this link before the WebView is destroyed.
        CallbackBridge.getInstance().attach(webView, CloudsPlayerMessageManager.INSTANCE)

        // A saved deviceName preference wins over the hardware model, and a host reply may replace
        // either later.
        mViewBinding.tvDeviceName.text =
            PrefsManager.getDefault().getString("deviceName", DeviceIdProvider.getDeviceModel())
        // versionName can be null; the layout's text then stays.
        requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName?.let {
            mViewBinding.tvVersionName.text = it
        }
        mViewBinding.tvPrivacyAgreement.setOnClickListener(this)
        mViewBinding.tvUserAgreement.setOnClickListener(this)
        mViewBinding.viewNoNetwork.tvRetry.setOnClickListener(this)

        iCloudsPlayCommand = object : ICloudsPlayCommand {
            override fun notifyCommand(cmd: Int, songId: String, index: Int, type: String, manualPlay: Boolean, volume: Int, offset: Long) {
                // A host with status 0 opens the play screen once its names are in CloudPlayerInfo.
                if (cmd == CloudsPlayCommand.COMMAND_CONN) {
                    // The lookup is posted to the UI thread. With no activity attached, the
                    // command is dropped.
                    activity?.runOnUiThread { viewModel.getDeviceCloudHost() }
                }
            }

            override fun notifyError(errorMessage: String) {
                ToastUtils.showToast(errorMessage)
            }
        }
        // If getInstance() returns null, no listener is registered. The !! holds because the field
        // was assigned just above.
        CloudsPlayerCommandManager.getInstance()?.attach(iCloudsPlayCommand!!)
    }

    override fun initData() {
        super.initData()
        viewModel.apiCallFail.observe(this) { ToastUtils.showToast(it) }
        viewModel.cloudHostInfo.observe(this) {
            it.deviceName?.let { name -> mViewBinding.tvDeviceName.text = name }
            // Any other status leaves the home screen showing.
            if (it.status == CloudStatus.CLOUDS_STATUS_HAS_HOST) {
                showPlayContent()
            }
        }
        viewModel.initDeviceActivate()
        viewModel.getDeviceCloudConf()
        viewModel.getDeviceCloudHost()
        // When the API base property is set, the page URL is that base followed by "/tv/".
        // Otherwise the fixed CLOUD_PLAYER_URL is loaded.
        mViewBinding.webCloudPlayer.loadUrl(
            System.getProperty(RetrofitHolder.API_BASE_PROPERTY)?.let { it + CLOUD_PLAYER_PATH } ?: CLOUD_PLAYER_URL
        )
    }

    /**
     * Once per connection: PlayContentFragment clears isConnecting when the connection closes.
     */
    private fun showPlayContent() {
        // The flag lives on the shared message manager, so repeated host reports do nothing until
        // the connection closes. An activity other than MainActivity also does nothing.
        if (CloudsPlayerMessageManager.INSTANCE.isConnecting || activity !is MainActivity) {
            return
        }
        // The flag is set before switching, so a host report arriving during the switch cannot
        // open a second play screen.
        CloudsPlayerMessageManager.INSTANCE.isConnecting = true
        (activity as MainActivity).showContentFragment(1)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Reload restarts the page, and onPageStarted hides the overlay again.
            R.id.tv_retry -> mViewBinding.webCloudPlayer.reload()
            R.id.tv_privacy_agreement -> showQrCode(R.mipmap.iv_qr_code_privacy, "请扫码查看《隐私协议》")
            R.id.tv_user_agreement -> showQrCode(R.mipmap.iv_qr_code_server, "请扫码查看《用户协议》")
        }
    }

    private fun showQrCode(qrCode: Int, title: String) {
        QrCodeDialog(requireActivity()).apply {
            setType(1)
            setQrCode(qrCode)
            setTitleText(title)
        }.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reverses initView's attach calls; the WebView is destroyed last.
        iCloudsPlayCommand?.let { CloudsPlayerCommandManager.getInstance()?.detach(it) }
        CallbackBridge.getInstance().detach()
        mViewBinding.webCloudPlayer.destroy()
    }

    override fun createViewModel(): HomeViewModel {
        return ViewModelProvider(this)[HomeViewModel::class.java]
    }

    companion object {
        /**
         * The cloud page; the API base setting (RetrofitHolder.API_BASE_PROPERTY) takes the place of
         * its scheme and host, as for the REST calls.
         */
        private const val CLOUD_PLAYER_PATH = "/tv/"
        private const val CLOUD_PLAYER_URL = "https://cloudplayer.example$CLOUD_PLAYER_PATH"
    }
}
