/*
 * Shows a web page in a WebView with an optional title and a back button. newInstance stores the
 * URL and title in the fragment arguments. initView sets up the WebView (JavaScript, DOM storage,
 * wide viewport, no zoom) and the back click. initData reads the arguments back, loads the URL and
 * sets the title. onDestroy clears and destroys the WebView.
 */
package com.zaltatro.cloudplayer.module.main.web

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.zaltatro.cloudplayer.base.ui.BaseViewBindingVMFragment
import com.zaltatro.cloudplayer.base.viewmodel.BaseViewModel
import com.zaltatro.cloudplayer.databinding.FragmentWebBinding
import com.zaltatro.cloudplayer.tv.R

class WebFragment : BaseViewBindingVMFragment<FragmentWebBinding, BaseViewModel>(), View.OnClickListener {

    companion object {

        /**
         * A null url is stored as is, and initData then skips loading. The title defaults to
         * empty, so the layout's own title text stays.
         */
        fun newInstance(url:String?, title:String = ""): WebFragment {
            val fragment = WebFragment()
            val bundle = Bundle()
            bundle.putString("web_url", url)
            bundle.putString("web_title", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var url: String? = ""
    private var title: String? = ""

    override fun initData() {
        super.initData()
        url = arguments?.getString("web_url")
        title = arguments?.getString("web_title")
        url?.let {
            mViewBinding.webView.loadUrl(it)
        }
        // Both null and empty titles leave the title view unchanged.
        if(!TextUtils.isEmpty(title)){
            mViewBinding.tvTitle.text = title
        }
    }

    override fun initView() {
        val webSettings: WebSettings = mViewBinding.webView.settings
        // 支持js
        webSettings.javaScriptEnabled = true
        // 设置默认文字编码
        webSettings.defaultTextEncodingName = "utf-8"

        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.useWideViewPort = true
        mViewBinding.webView.webChromeClient = WebChromeClient()
        webSettings.domStorageEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        // The WebView's child views cannot take focus, though the WebView itself still can.
        mViewBinding.webView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

        mViewBinding.tvBack.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_back -> {
                // When the fragment is not attached, fragmentManager is null and the click does
                // nothing.
                fragmentManager?.popBackStack()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views are removed before destroy() is called on the WebView.
        mViewBinding.webView?.let {
            it.removeAllViews()
            it.destroy()
        }
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }
}
