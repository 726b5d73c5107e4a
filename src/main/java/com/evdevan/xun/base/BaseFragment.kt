/*
 * Base for fragments that own a view model of the type given as their generic argument, a
 * main-thread coroutine scope and an optional loading dialog. The view model is built in
 * onCreateView, before the view exists, so subclasses can read it from onViewCreated on.
 * Coroutines launched here are cancelled when the view is destroyed, and the dialog is dismissed
 * then too. The toast helpers close any open dialog before showing their text.
 */
package com.evdevan.xun.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.evdevan.xun.R
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren

abstract class BaseFragment<VM : BaseViewModel> : Fragment(), View.OnClickListener,
    CoroutineScope by MainScope() {

    lateinit var viewModel: VM
    var loadingDialog: LoadingDialog? = null

    /**
     * Reads the first type argument of the direct superclass, so a subclass declared as
     * BaseFragment<MainViewModel> gets MainViewModel. An argument that is not a class falls back
     * to BaseViewModel. The provider is scoped to this fragment, so a rebuilt view gets the same
     * instance, and the factory needs a no-argument constructor.
     */
    protected open fun initViewModel(): VM {
        (javaClass.genericSuperclass as? ParameterizedType)?.let { viewModelType ->
            val viewModelClass =
                viewModelType.actualTypeArguments[0] as? Class<BaseViewModel>
                    ?: BaseViewModel::class.java
            viewModel = ViewModelProvider(
                this,
                ViewModelProvider.NewInstanceFactory()
            ).get(viewModelClass) as VM
        }
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtils.i("---------------- onCreateView -----------------")
        viewModel = initViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtils.i("---------------- onViewCreated -----------------")
    }

    override fun onDestroyView() {
        // Only the running coroutines are cancelled; a later view of this same fragment can
        // launch in the same scope.
        coroutineContext.cancelChildren()
        loadingDialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Dismisses any previous dialog first, so only one is held; with no attached context nothing
     * is shown and the field becomes null.
     */
    fun showLoadingDialog(message: String? = null) {
        loadingDialog?.dismiss()
        loadingDialog = context?.let {
            LoadingDialog.Builder(it)
                .setMessage(message ?: getString(R.string.loading))
                .setCancelable(true)
                .setCancelOutside(false)
                .create()
        }
        loadingDialog?.show()
    }

    fun showLoadingFailDialog(message: String? = null) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(message ?: "失败")
    }

    fun showLoadingSuccessDialog(message: String? = null) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(message ?: "成功")
    }
}
