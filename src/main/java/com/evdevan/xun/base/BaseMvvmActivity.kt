/*
 * Base for activities that inflate a data-binding layout, create a view model from their second
 * generic argument and hand both the activity and the view model to the layout as binding
 * variables. The layout must be bound before the variables are set. The whole coroutine scope is
 * cancelled in onDestroy, so nothing can be launched after that.
 */
package com.evdevan.xun.base

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.evdevan.xun.R
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.utils.StatusBarUtil
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseMvvmActivity<DB : ViewDataBinding, VM : BaseViewModel>
    (
    private val contentLayoutID: Int = 0//xml 布局id
) : NormalAppCompatActivity(), CoroutineScope by MainScope(), View.OnClickListener {

    lateinit var viewModel: VM
    lateinit var dataBinding: DB
    private val variableIdClickListener: Int? =
        6 // 当前页 onclick 点击方法 dataBinding 变量值，也就是xml中引用的onClick方法变量

    /**
     * 当前页面的 handler
     */
    protected val mHandler: Handler by lazy {
        Handler()
    }

    /**
     * Index 1 is used because the binding type takes index 0, so
     * BaseMvvmActivity<ActivityMainBinding, MainViewModel> yields MainViewModel.
     */
    protected open fun initViewModel(): VM {
        (javaClass.genericSuperclass as? ParameterizedType)?.let { viewModelType ->
            val viewModelClass =
                viewModelType.actualTypeArguments[1] as? Class<BaseViewModel>
                    ?: BaseViewModel::class.java
            viewModel = ViewModelProvider(
                this,
                ViewModelProvider.NewInstanceFactory()
            ).get(viewModelClass) as VM
        }
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.colorPrimary))

        // A subclass that passes no layout id keeps the default 0 and fails here, after the status
        // bar is coloured but before anything is inflated.
        if (contentLayoutID == 0) {
            throw IllegalArgumentException("contentViewLayoutID can not be empty!")
        }
        dataBinding = DataBindingUtil.setContentView(this, contentLayoutID)
        // Lets LiveData used in binding expressions update with this activity's lifecycle.
        dataBinding.lifecycleOwner = this
        // dataBinding 变量 id：32 为当前 Activity，61 为 viewModel
        dataBinding.setVariable(32, this)
        viewModel = initViewModel()
        dataBinding.setVariable(61, viewModel)
        variableIdClickListener?.let { dataBinding.setVariable(it, this) }
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
