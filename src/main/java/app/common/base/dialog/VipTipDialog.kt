package app.common.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import com.zaltatro.cloudplayer.databinding.DialogVipTipBinding

/**
 * Tip for an item that can't be played (VIP, copyright, region) on dialog_vip_tip: a title, a
 * text and buttons that close it. Type 1 shows the single "know" button.
 */
class VipTipDialog(context: Context?) : Dialog(requireNotNull(context)) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    // Inflated into the window's content so the layout's own size applies.
    private val binding = DialogVipTipBinding.inflate(layoutInflater, window!!.decorView.findViewById(android.R.id.content), true)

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

    fun setTitle(title: String) {
        binding.dialogTitle.text = title
    }

    fun setContent(content: String) {
        binding.dialogContent.text = content
    }

    fun setDialogType(type: Int) = setType(type)

    fun setTitleText(title: String) = setTitle(title)

    fun setContentText(content: String) = setContent(content)
}
