/*
 * Base for dialog fragments whose layout is inflated with data binding, with subclasses supplying
 * the layout id and four hooks. onCreateView inflates the binding. onViewCreated resolves a
 * fragment-scoped view model from the subclass's first type argument and then runs initData,
 * observeData and initView. onActivityCreated styles the dialog window around configureWindow.
 */
package com.welderex.wear

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welderex.wear.base.BaseViewModel
import java.lang.reflect.ParameterizedType

abstract class BaseBindingDialogFragment<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatDialogFragment() {
    lateinit var mDatabind: DB
    val binding: DB get() = mDatabind
    private lateinit var viewModelProvider: ViewModelProvider
    protected val viewModel: ViewModel
        get() {
            // The activity-scoped provider is built on first read, so viewModel must not be read
            // before the fragment is attached, because requireActivity throws then.
            if (!::viewModelProvider.isInitialized) {
                requireActivity().let { viewModelProvider = ViewModelProvider(it) }
            }
            return viewModelProvider[ReviewReportViewModel::class.java]
        }

    final override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mDatabind = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Lets LiveData used in the layout's binding expressions update the views while this
        // fragment is active.
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment-scoped view model class is the first type argument of the subclass
        ViewModelProvider(this).get<VM>((this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>).apply {
            initData()
            observeData()
            initView()
        }
    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        val window = dialog?.window
        super.onActivityCreated(savedInstanceState)
        window?.let {
            // A transparent background leaves only the inflated layout visible instead of the
            // window's default background.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val windowParams = it.attributes


            //设置点动画
            it.setWindowAnimations(R.style.picker_view_scale_anim)
            windowParams.gravity = Gravity.CENTER
            // configureWindow runs after gravity is set and before width, height and dim amount,
            // so a subclass can change gravity, but any width, height or dim it sets on these
            // attributes is replaced below.
            configureWindow()
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // Change the alpha here.
            windowParams.dimAmount = 0.7f
            // Assigning the attributes back is what applies the edited values to the shown window.
            it.attributes = windowParams
        }
    }

    abstract fun initView()

    abstract fun configureWindow()

    abstract fun initData()

    abstract fun observeData()

    abstract fun getLayoutId(): Int
}
