/*
 * Base for full-screen fragments that inflate their layout with data binding and get a
 * fragment-scoped view model of type VM. They can also get any activity-scoped view model shared
 * with the host. After the view exists, the view model is set first and then the hooks run.
 */
package com.welderex.wear

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welderex.wear.base.BaseViewModel
import java.lang.reflect.ParameterizedType

abstract class BaseBindingFragment<VM: BaseViewModel, DB: ViewDataBinding>: Fragment() {
 lateinit var mDatabind: DB
 val binding: DB get() = mDatabind
 /**
  * Set reflectively from the type arguments of the direct superclass, so a class that extends a
  * subclass of this one, rather than this class itself, fails the ParameterizedType cast.
  */
 lateinit var viewModel: VM
 private lateinit var viewModelProvider: ViewModelProvider

 // Activity-scoped view model, shared with the host activity
 protected fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
  // The provider is built once per fragment instance; it must not be called before attachment, or
  // requireActivity throws.
  if (!::viewModelProvider.isInitialized) {
   requireActivity().let { viewModelProvider = ViewModelProvider(it) }
  }
  return viewModelProvider[modelClass]
 }

 final override fun onCreateView(
  inflater: LayoutInflater,
  container: ViewGroup?,
  savedInstanceState: Bundle?
 ): View? {
  super.onCreateView(inflater, container, savedInstanceState)

  mDatabind = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
  mDatabind.lifecycleOwner = this

  return mDatabind.root
 }

 final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
  super.onViewCreated(view, savedInstanceState)

  // The fragment-scoped view model class is the first type argument of the subclass
  viewModel = ViewModelProvider(this).get((this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>)
  // The hooks run only after viewModel is set, so each one may read it. loadArguments runs last,
  // so the observers attached in observeData already see any data it starts loading.
  initView()
  observeData()
  loadArguments()
 }

 abstract fun getLayoutId(): Int

 abstract fun observeData()

 abstract fun loadArguments()

 abstract fun initView()
}
