/*
 * Base activity that inflates a data-binding layout, creates the view model named by the first
 * generic argument, then runs initView, initData and initListeners in that order. Subclasses
 * supply the layout id and these three steps.
 */
package com.welderex.wear

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseBindingActivity<VM : ViewModel, DB : ViewDataBinding> : BaseActivity() {
    lateinit var binding: DB
    lateinit var viewModel: VM
    private var viewModelProvider: ViewModelProvider? = null
    abstract fun bindLayoutId2(): Int

    abstract fun initView()

    abstract fun initListeners()

    abstract fun initData()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layoutId: Int = bindLayoutId2()
        binding = DataBindingUtil.setContentView(this, layoutId)
        // Setting the lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = this

        val type: Type? = this.javaClass.getGenericSuperclass()
        var actualTypeArgument: Array<Type>? = null
        if (type is ParameterizedType) actualTypeArgument = type.actualTypeArguments
        // The direct subclass must name concrete type arguments, e.g.
        // BaseBindingActivity<StudyViewModel, SomeBinding> gives StudyViewModel here. Otherwise
        // the !! throws.
        val cls: Any? = actualTypeArgument!![0]

        if (viewModelProvider == null) {
            viewModelProvider = ViewModelProvider(this)
        }

        val vm: VM? = viewModelProvider!!.get(cls as Class<VM>)
        this.viewModel = vm!!

        initView()
        initData()
        initListeners()
    }

}
