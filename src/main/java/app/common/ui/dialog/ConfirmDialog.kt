package app.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import com.zaltatro.cloudplayer.databinding.DialogChooseBinding

/**
 * Question dialog on dialog_choose: cancel/confirm buttons, the listener gets true on confirm and
 * false on cancel. Type 1 shows the single "know" button instead, which only closes it.
 */
class ConfirmDialog @JvmOverloads constructor(
    context: Context,
    private val listener: ((Boolean) -> Unit)? = null
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    // Inflated into the window's content so the layout's own size applies.
    private val binding = DialogChooseBinding.inflate(layoutInflater, window!!.decorView.findViewById(android.R.id.content), true)

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.tvConfirm.setOnClickListener {
            dismiss()
            listener?.invoke(true)
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
            listener?.invoke(false)
        }
        binding.tvKnow.setOnClickListener { dismiss() }
    }

    fun setMessage(message: String) {
        binding.dialogTitle.text = message
    }

    fun setMessageText(message: String) = setMessage(message)

    fun setType(type: Int) {
        binding.llChoose.visibility = if (type == 1) View.GONE else View.VISIBLE
        binding.llConfirm.visibility = if (type == 1) View.VISIBLE else View.GONE
    }
}
