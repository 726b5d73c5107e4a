/*
 * Shows the current user's word records. initData binds the view model and a FamiliarAdapter to
 * the layout. initListeners then loads the records on a background dispatcher into the view
 * model's items.
 */
package com.welderex.wear.ui.modules.home

import androidx.lifecycle.viewModelScope
import com.welderex.wear.BaseBindingActivity
import com.welderex.wear.FamiliarAdapter
import com.welderex.wear.R
import com.welderex.wear.RecyclerBinding
import com.welderex.wear.StudyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FamiliarQuickActivity : BaseBindingActivity<StudyViewModel, RecyclerBinding>() {
    private val adapter by lazy { FamiliarAdapter(this) }

    override fun initView() {}

    override fun initListeners() {
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            LoadWordsTask(viewModel).run()
        }
    }

    override fun bindLayoutId2() = R.layout.activity_familiar_check

    override fun initData() {
        binding.apply {
            setViewModel(viewModel)
            setAdapter(adapter)
        }
    }
}
