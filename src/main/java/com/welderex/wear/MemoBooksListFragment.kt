/*
 * Shows the study books of one category as a column list and lets the user pick a book to plan.
 * The category comes from the fragment arguments and is resolved to a structure through the
 * activity-shared BookCategoryViewModel. This fragment's own BookStudyViewModel then loads the
 * books that the adapter shows. Page changes in the shared model mark the selected book. A click
 * either opens the plan editor or first asks for a book version.
 */
package com.welderex.wear

import android.annotation.SuppressLint
import android.content.Intent
import androidx.core.os.bundleOf
import com.welderex.wear.base.widgets.SpacingItemDecoration
import com.welderex.wear.pojo.StudyBookEntity
import com.welderex.wear.ui.adapter.MemorizeColumnAdapter
import com.welderex.wear.ui.modules.review.activity.ReviewPlanEditActivity

class MemoBooksListFragment : BaseBindingFragment<BookStudyViewModel, FragmentMemoBooksListBinding>() {
 /**
  * Kept lazy so getViewModel, which needs an attached activity, is first called from a hook rather
  * than at construction.
  */
 private val viewModelLazy = lazy {
  getViewModel(BookCategoryViewModel::class.java)
 }
 private val adapterLazy = lazy {
  MemorizeColumnAdapter().apply {
   setOnItemClickListener {
    adapter, _, position ->
    val book = adapter.data[position] as StudyBookEntity
    val child = book.dtype
    // Books without versions open the plan editor directly, others ask for a version first
    if (child.isNullOrEmpty()) {
     val extras = bundleOf("extra_book_id" to book.bookId.toString())
     val intent = Intent(this@MemoBooksListFragment.context, ReviewPlanEditActivity::class.java).apply {
      putExtras(extras)
     }
     startActivity(intent)
     // The host activity is closed once the editor is started.
     activity?.finish()
    } else {
     // The book is loaded again by id, and its versions are taken from the dtype of that loaded
     // copy. Versions the loader cannot find are dropped.
     val bookEntity = book.bookId?.let {
      BookCacheHolder.bookLoader.loadBook(it)
     }
     val versions = mutableListOf<StudyBookEntity>()
     bookEntity?.dtype?.forEach {
      BookCacheHolder.bookLoader.loadBook(it)?.let {book ->
       versions.add(book)
      }
     }
     PickerHelper.showOptionsPicker(this@MemoBooksListFragment.context, getString(R.string.book_version_title), BookVersionSelectListener(this@MemoBooksListFragment, versions)).apply {
      val selectedText = mutableListOf<String>()
      versions.forEach {
       selectedText.add(it.name ?: it.title ?: return@forEach)
      }
      setPickerData(selectedText)
     }.show()
    }
   }
  }
 }

 private val categoryViewModel: BookCategoryViewModel
  get() = viewModelLazy.value
 private val adapter: MemorizeColumnAdapter
  get() = adapterLazy.value

 override fun getLayoutId(): Int {
  return R.layout.fragment_memo_books_list
 }

 @SuppressLint("NotifyDataSetChanged")
 override fun observeData() {
  categoryViewModel.pageData.observe(viewLifecycleOwner) {
   // Every row is redrawn so the highlight moves to the book whose id matches the page's indexkey.
   adapter.selectedBookId = it.indexkey
   adapter.notifyDataSetChanged()
  }
 }

 override fun loadArguments() {
  // Nothing is loaded when the argument is missing or when no structure matches the category.
  arguments?.getString("extra_books_category")?.let {category ->
   categoryViewModel.findStructureByCategory(category)?.apply {
    this@MemoBooksListFragment.viewModel.loadStudyBooks(this)
   }
  }
 }

 override fun initView() {
  mDatabind.viewModel = this.viewModel
  mDatabind.adapter = this.adapter
  mDatabind.recyclerView.addItemDecoration(SpacingItemDecoration(36, 32))
 }
}
