package app.common.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.annotation.DrawableRes
import com.zaltatro.cloudplayer.databinding.DialogQrCodeBinding

/**
 * QR code to scan (agreement documents) on dialog_qr_code: a title, the code and buttons that
 * close it. Type 1 shows the single "know" button.
 */
class QrCodeDialog(activity: Activity) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    // Inflated into the window's content so the layout's own size applies.
    private val binding = DialogQrCodeBinding.inflate(layoutInflater, window!!.decorView.findViewById(android.R.id.content), true)

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.tvConfirm.setOnClickListener { dismiss() }
        binding.tvCancel.setOnClickListener { dismiss() }
        binding.tvKnow.setOnClickListener { dismiss() }
    }

    fun setType(type: Int) {
        binding.llChoose.visibility = if (type == 1) View.GONE else View.VISIBLE
        binding.llConfirm.visibility = if (type == 1) View.VISIBLE else View.GONE
    }

    fun setQrCode(@DrawableRes resId: Int) {
        binding.ivQrCord.setImageResource(resId)
    }

    fun setTitleText(title: String) {
        binding.dialogTitle.text = title
    }
}
