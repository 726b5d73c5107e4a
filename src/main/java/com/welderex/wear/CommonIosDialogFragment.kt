/*
 * Shows a two-button confirmation dialog whose title, HTML-formatted message and single-button
 * mode come from fragment arguments, reporting the tapped button to resultListener before
 * dismissing.
 */
package com.welderex.wear

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import com.welderex.wear.base.binding.click
import com.welderex.wear.base.tools.AppStringApi

class CommonIosDialogFragment : AppCompatDialogFragment() {

    lateinit var binding: DialogCommonBinding
    /**
     * Receives 0 for cancel and 1 for confirm; if the caller never assigns it, taps only dismiss
     * the dialog.
     */
    var resultListener: ((wich: Int)->Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_common_ioslike, container, false)
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.picker_view_scale_anim
        val title = arguments?.getString("extra_title")
        val msg = arguments?.getString("extra_content")
        // A missing arguments bundle or key yields false, so both buttons show by default.
        val isSingle = arguments?.getBoolean("extra_single_btn")?: false
        binding.titleView.text = title
        binding.contentView.text = AppStringApi.text2Html(msg)
        binding.cancelView.click {
            resultListener?.invoke(0)
            dismiss()
        }
        binding.confirmView.click {
            resultListener?.invoke(1)
            dismiss()
        }
        if (isSingle) {
            binding.cancelView.hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before the dialog for this fragment
        // is created.
        setStyle(STYLE_NORMAL, R.style.CommonIosDialog)
    }
}
