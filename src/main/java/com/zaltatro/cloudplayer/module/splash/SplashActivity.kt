/*
 * Gates entry to MainActivity behind a one-time agreement prompt. initView reads the
 * "agreeAgreement" preference and either forwards straight on or reveals the root layout with
 * agree, exit and two agreement-viewing buttons. Agreeing stores the flag, so later launches skip
 * the prompt. ScreenAdapter.adapt is called with the same arguments after setup, on resume, on
 * destroy and whenever a dialog closes.
 */
package com.zaltatro.cloudplayer.module.splash

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zaltatro.cloudplayer.base.ui.BaseActivity
import com.zaltatro.cloudplayer.module.main.MainActivity
import com.zaltatro.cloudplayer.tv.R
import app.common.ui.dialog.QrCodeDialog
import app.screen.adapt.ScreenAdapter
import app.util.PrefsManager
import kotlin.system.exitProcess

private const val APP_FROM_CHANNEL = "202871"

class SplashActivity : BaseActivity() {

    private var clRoot: View? = null

    override fun initView() {
        clRoot = findViewById(R.id.cl_root)
        // The preference defaults to false, so a first launch with nothing stored shows the
        // prompt.
        if (PrefsManager.getDefault().getBoolean("agreeAgreement", false) || APP_FROM_CHANNEL != "202871") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            // The root view is made visible only on this branch.
            clRoot?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_agree).also {
                it.setOnClickListener {
                    // The flag is written before leaving, so the next launch takes the forwarding
                    // branch.
                    PrefsManager.getDefault().putBoolean("agreeAgreement", true)
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
                // Focus starts on the agree button, so key navigation begins there.
                it.requestFocus()
            }
            findViewById<TextView>(R.id.tv_exit).setOnClickListener {
                finish()
                // finish alone closes only this screen; exitProcess(0) then ends the whole
                // process.
                exitProcess(0)
            }
            findViewById<TextView>(R.id.tv_privacy_agreement).setOnClickListener {
                // Each click builds a fresh dialog; the two agreement buttons differ only in QR
                // image and title.
                val dialog = QrCodeDialog(this).apply {
                    setType(1)
                    setQrCode(R.mipmap.iv_qr_code_privacy)
                    setTitleText("请扫码查看《隐私协议》")
                    setOnDismissListener { ScreenAdapter.adapt(this@SplashActivity, 1920F, true) }
                }
                dialog.show()
            }
            findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
                val dialog = QrCodeDialog(this).apply {
                    setType(1)
                    setQrCode(R.mipmap.iv_qr_code_server)
                    setTitleText("请扫码查看《用户协议》")
                    setOnDismissListener { ScreenAdapter.adapt(this@SplashActivity, 1920F, true) }
                }
                dialog.show()
            }
        }
        // This runs on both branches, including after finish was called.
        ScreenAdapter.adapt(this, 1920F, true)
    }

    override fun onDestroy() {
        ScreenAdapter.adapt(this, 1920F, true)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        ScreenAdapter.adapt(this, 1920F, true)
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

}
