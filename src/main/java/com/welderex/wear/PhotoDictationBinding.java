/*
 * Binds a HomeworkViewModel to a photo dictation layout by switching view visibility through
 * AnimateBindingAdapter.setSolidVisible. Three LiveData values from the view model (word tags,
 * checked and loading) are observed in slots 1 to 3. A change in any of them, a new view model or
 * invalidateAll sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits, reads only the values whose bits are set, and updates the matching views. It
 * finishes by rebinding the included title bar.
 */
package com.welderex.wear;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.welderex.wear.base.binding.AnimateBindingAdapter;

import java.util.List;

public final class PhotoDictationBinding extends DictationCheckBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slots 9 to 14 in the array that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CardView cardPhotoContent;
    @NonNull
    private final CardView cardPhotoIndicator;
    @NonNull
    private final FrameLayout flPhotoHolder;
    /**
     * Bit set of pending work: 1, 2, 4 and 8 come from observed fields 0 to 3, 16 from
     * setViewModel and 32 from invalidateAll. executeBindings adds 64 or 128 and 256 or 512
     * locally to record whether the word tag list is non-null and whether checked is false.
     */
    private long mDirtyFlags;

    public PhotoDictationBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings fills a 15-entry array: index 8 holds the included toolbar binding and
        // indices 9 to 14 hold the views listed in sViewsWithIds.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Called for observed field 3, the loading LiveData registered in executeBindings. Only
     * property id 0 is accepted; it marks bit 8 and returns true so that a rebind follows.
     */
    private boolean onChangeFlagThree(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    /**
     * Observed field 2 is the checked LiveData; its change marks bit 4.
     */
    private boolean onChangeFlagTwo(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Observed field 1 is the word tag list LiveData; its change marks bit 2.
     */
    private boolean onChangeListLiveData(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Bit 16 is part of every mask in executeBindings, so a new view model re-reads all three
     * LiveData values and moves the observers onto the new model's objects.
     * notifyPropertyChanged(24) informs listeners of variable id 24 before the rebind is
     * requested.
     */
    @Override
    public final void setViewModel(@Nullable HomeworkViewModel homeworkViewModel) {
        this.mViewModel = homeworkViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(15);
        sIncludes = includedLayouts;
        // The toolbar layout is included inside the view at index 1, and its binding lands at
        // index 8 of the mapped array.
        includedLayouts.setIncludes(1, new String[]{"layout_binding_toolbar_centerize"}, new int[]{8}, new int[]{R.layout.layout_binding_toolbar_centerize});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.linearLayout, 9);
        sparseIntArray.put(R.id.ll_image_content, 10);
        sparseIntArray.put(R.id.vp_photos, 11);
        sparseIntArray.put(R.id.tab_photo_indicator, 12);
        sparseIntArray.put(R.id.cg_words, 13);
        sparseIntArray.put(R.id.iv_dictation_guide, 14);
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            case 1:
                return onChangeListLiveData(i2);
            case 2:
                return onChangeFlagTwo(i2);
            case 3:
                return onChangeFlagThree(i2);
            default:
                return false;
        }
    }

    /**
     * objArr indices follow mapBindings: 0 is the root FrameLayout, 1 the container holding the
     * include, 2 to 7 the other views, and 8 the toolbar binding. Each view's tag is cleared once
     * the view is captured.
     */
    private PhotoDictationBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, (MaterialButton) objArr[7], (ChipGroup) objArr[13], (CardView) objArr[6], (TitleBar) objArr[8], (FrameLayout) objArr[14], (LinearLayout) objArr[1], (TabLayout) objArr[12], (TextView) objArr[5], (ViewPager2) objArr[11]);
        // This value is overwritten by invalidateAll below, which sets 32 so that the first
        // executeBindings runs every branch.
        this.mDirtyFlags = -1L;
        this.materialButton.setTag(null);
        this.cardView.setTag(null);
        // Registers the title bar as a child binding, so its pending state and rebinds are tracked
        // with this one.
        setContainedBinding(this.titleBar);
        this.llContainer.setTag(null);
        ((FrameLayout) objArr[0]).setTag(null);
        CardView cardView = (CardView) objArr[2];
        this.cardPhotoContent = cardView;
        cardView.setTag(null);
        FrameLayout frameLayout = (FrameLayout) objArr[3];
        this.flPhotoHolder = frameLayout;
        frameLayout.setTag(null);
        CardView cardView2 = (CardView) objArr[4];
        this.cardPhotoIndicator = cardView2;
        cardView2.setTag(null);
        this.textView.setTag(null);
        super.setRootTag(view);
        invalidateAll();
    }

    @Override
    protected final void executeBindings() {
        // Copying and clearing the flags under the lock means changes that arrive while views are
        // being updated set fresh bits for the next pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        HomeworkViewModel homeworkViewModel = this.mViewModel;
        Boolean loadingValue = null;
        MutableLiveData<Boolean> loadingLiveData = null;
        boolean emptyVisible = true;
        boolean wordTagsIsNull;
        int wordTagsSize;
        boolean hasWordTags;
        boolean notChecked;
        boolean notLoading;
        boolean showContent;
        // 62 is 2|4|8|16|32: any LiveData change, a view model change or a full invalidation.
        if ((62 & dirtyFlags) != 0) {
            // 50 is 2|16|32: the word tag list, or a full refresh.
            if ((dirtyFlags & 50) != 0) {
                LiveData<? extends List<?>> wordTagsLiveData;
                if (homeworkViewModel != null) {
                    wordTagsLiveData = homeworkViewModel.getWordTagsLiveData();
                } else {
                    wordTagsLiveData = null;
                }
                // Slot 1 observes the list; registering null drops the observer when there is no
                // view model.
                updateLiveDataRegistration(1, wordTagsLiveData);
                List<?> wordTags;
                if (wordTagsLiveData != null) {
                    wordTags = wordTagsLiveData.getValue();
                } else {
                    wordTags = null;
                }
                wordTagsIsNull = wordTags == null;
                // Bit 64 marks a non-null list and 128 a null one; bit 64 gates wordTagsEmpty
                // below.
                if ((dirtyFlags & 50) != 0) {
                    if (wordTagsIsNull) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                if (wordTags != null) {
                    wordTagsSize = wordTags.size();
                } else {
                    wordTagsSize = 0;
                }
                // Example: three tags give size 3 and hasWordTags true; a null list gives size 0
                // and false.
                hasWordTags = wordTagsSize > 0;
            } else {
                wordTagsSize = 0;
                hasWordTags = false;
                wordTagsIsNull = false;
            }
            // 60 is 4|8|16|32; it includes bit 8 because the loading value is also read when
            // checked is false.
            if ((dirtyFlags & 60) != 0) {
                LiveData<Boolean> checkedLiveData;
                if (homeworkViewModel != null) {
                    checkedLiveData = homeworkViewModel.getCheckedLiveData();
                } else {
                    checkedLiveData = null;
                }
                updateLiveDataRegistration(2, checkedLiveData);
                // safeUnbox turns a null value into false, so a missing or unset checked value
                // counts as not checked.
                boolean checked = ViewDataBinding.safeUnbox(checkedLiveData != null ? checkedLiveData.getValue() : null);
                notChecked = !checked;
                if ((dirtyFlags & 60) != 0) {
                    if (!checked) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
            } else {
                notChecked = false;
            }
            // 56 is 8|16|32: the loading value drives the content card and the text.
            if ((dirtyFlags & 56) != 0) {
                if (homeworkViewModel != null) {
                    loadingLiveData = homeworkViewModel.getLoadingLiveData();
                } else {
                    loadingLiveData = null;
                }
                updateLiveDataRegistration(3, loadingLiveData);
                if (loadingLiveData != null) {
                    loadingValue = loadingLiveData.getValue();
                }
                // A null loading value unboxes to false, so content shows until loading becomes
                // true.
                notLoading = !ViewDataBinding.safeUnbox(loadingValue);
                showContent = ViewDataBinding.safeUnbox(Boolean.valueOf(notLoading));
            } else {
                loadingValue = null;
                notLoading = false;
                showContent = false;
            }
        } else {
            loadingValue = null;
            wordTagsSize = 0;
            hasWordTags = false;
            wordTagsIsNull = false;
            notLoading = false;
            showContent = false;
            notChecked = false;
        }
        // True only for a non-null list with no items.
        boolean wordTagsEmpty = (dirtyFlags & 64) != 0 && wordTagsSize <= 0;
        // When checked is false (bit 512), notLoading is recomputed from the loading LiveData and
        // reused as the button's visibility. Slot 3 is registered again so that loading changes
        // also reach the button.
        if ((dirtyFlags & 512) != 0) {
            MutableLiveData<Boolean> liveData = homeworkViewModel != null ? homeworkViewModel.getLoadingLiveData() : loadingLiveData;
            updateLiveDataRegistration(3, liveData);
            notLoading = !ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : loadingValue);
        }
        // emptyVisible keeps its default of true for a null list; for a non-null list it is true
        // only when the list is empty. Example: null gives true, an empty list gives true and
        // three items give false.
        if ((dirtyFlags & 50) != 0) {
            if (!wordTagsIsNull) {
                emptyVisible = wordTagsEmpty;
            }
        } else {
            emptyVisible = false;
        }
        // Forces the button hidden when checked is true, so the button shows only when not checked
        // and not loading. Example: checked false and loading false give visible; checked true, or
        // loading true, give hidden.
        if ((60 & dirtyFlags) == 0 || !notChecked) {
            notLoading = false;
        }
        if ((60 & dirtyFlags) != 0) {
            AnimateBindingAdapter.setSolidVisible(this.materialButton, notLoading);
        }
        if ((dirtyFlags & 56) != 0) {
            AnimateBindingAdapter.setSolidVisible(this.cardView, showContent);
            AnimateBindingAdapter.setSolidVisible(this.textView, showContent);
        }
        if ((50 & dirtyFlags) != 0) {
            // Content and holder show when there is at least one tag, while the indicator card
            // shows for a null or empty list, so the two groups are never visible together.
            AnimateBindingAdapter.setSolidVisible(this.cardPhotoContent, hasWordTags);
            AnimateBindingAdapter.setSolidVisible(this.flPhotoHolder, hasWordTags);
            AnimateBindingAdapter.setSolidVisible(this.cardPhotoIndicator, emptyVisible);
        }

        // The title bar binding runs its own pending bindings after this one.
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.titleBar.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32L;
        }
        this.titleBar.invalidateAll();
        super.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int i, @Nullable Object obj) {
        if (24 != i) {
            return false;
        }
        setViewModel((HomeworkViewModel) obj);
        return true;
    }
}
