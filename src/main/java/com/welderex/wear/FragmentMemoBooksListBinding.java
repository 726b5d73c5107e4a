package com.welderex.wear;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.pojo.StudyBookEntity;
import com.welderex.wear.ui.adapter.MemorizeColumnAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding of fragment_memo_books_list (MemoBooksListFragment): the books of one category, which shows the view
 * model's books (observed) through the adapter.
 */
public class FragmentMemoBooksListBinding extends ViewsBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private BookStudyViewModel viewModel;
    @Nullable
    private MemorizeColumnAdapter adapter;

    public FragmentMemoBooksListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @Nullable
    public BookStudyViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable BookStudyViewModel viewModel) {
        this.viewModel = viewModel;
        rebind();
    }

    @Nullable
    public MemorizeColumnAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(@Nullable MemorizeColumnAdapter adapter) {
        this.adapter = adapter;
        rebind();
    }

    @Override
    protected void bind() {
        List<StudyBookEntity> books = null;
        if (viewModel != null) {
            MutableLiveData<List<StudyBookEntity>> data = viewModel.getStudyBooks();
            updateLiveDataRegistration(0, data);
            books = data.getValue();
        }
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null && books != null) {
            adapter.setNewData(new ArrayList<Object>(books));
        }
    }
}
