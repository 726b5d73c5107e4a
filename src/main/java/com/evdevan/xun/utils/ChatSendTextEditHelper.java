/*
 * Makes a chat EditText a multi-line text box capped at five lines that keeps its last line in
 * view while the user types. setup first calls teardown, then applies the input settings and
 * stores a per-view State under a view tag. The State holds a text watcher and a scroll runnable.
 * After each edit, the watcher posts the runnable to the view's message queue, first removing any
 * copy still pending, so a burst of edits yields one scroll. teardown removes both the watcher and
 * any pending runnable, and clears the tag.
 */
package com.evdevan.xun.utils;

import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evdevan.xun.R;

/** 聊天输入框 EditText：文本变化后滚动到文本底部。 */
public final class ChatSendTextEditHelper {

    private static final int MAX_LINES = 5;
    /**
     * Resource id used as the view-tag key, so this state does not overwrite the view's plain tag
     * or tags under other ids.
     */
    private static final int TAG_STATE = R.id.tag_chat_send_text_edit;

    private ChatSendTextEditHelper() {}

    static void scrollAfterTextChange(EditText editText) {
        scrollToBottom(editText);
    }

    private static void scrollToBottom(EditText editText) {
        Object tag = editText.getTag(TAG_STATE);
        // A view that was never set up, or has been torn down, has no State, so nothing scrolls.
        if (!(tag instanceof State)) {
            return;
        }
        State st = (State) tag;
        // Removing before posting keeps at most one scroll pending per view.
        editText.removeCallbacks(st.scrollRunnable);
        editText.post(st.scrollRunnable);
    }

    public static void setup(EditText editText) {
        if (editText == null) {
            return;
        }
        // Running teardown first stops repeated setup calls from stacking several watchers on one
        // view.
        teardown(editText);

        editText.setInputType(
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                        | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        editText.setMaxLines(MAX_LINES);
        // Turning off horizontal scrolling lets long lines wrap, so the view grows vertically up
        // to MAX_LINES and then scrolls.
        editText.setHorizontallyScrolling(false);
        editText.setVerticalScrollBarEnabled(false);

        final State state = new State(editText);
        editText.setTag(TAG_STATE, state);
        editText.addTextChangedListener(state.textWatcher);
    }

    public static void teardown(EditText editText) {
        if (editText == null) {
            return;
        }
        Object tag = editText.getTag(TAG_STATE);
        if (tag instanceof State) {
            State st = (State) tag;
            editText.removeCallbacks(st.scrollRunnable);
            editText.removeTextChangedListener(st.textWatcher);
        }
        // The tag is cleared even when it held something other than a State.
        editText.setTag(TAG_STATE, null);
    }

    private static final class State {
        final Runnable scrollRunnable;
        final TextWatcher textWatcher;

        State(final EditText editText) {
            scrollRunnable =
                    new Runnable() {
                        @Override
                        public void run() {
                            // The runnable can run after the view has been detached, or before its
                            // first layout; in either case it does nothing.
                            if (!editText.isAttachedToWindow()) {
                                return;
                            }
                            Layout layout = editText.getLayout();
                            if (layout == null) {
                                return;
                            }
                            // The top of the line after the last one equals the total text height.
                            // For example, text 200 px tall in a 120 px view with 8 px compound
                            // padding at top and bottom gives 200 - 120 + 16 = 96, so the view
                            // scrolls to 96. A negative result means the text fits, so the view
                            // scrolls to 0.
                            int bottom = layout.getLineTop(editText.getLineCount());
                            int scrollY =
                                    bottom
                                            - editText.getHeight()
                                            + editText.getCompoundPaddingTop()
                                            + editText.getCompoundPaddingBottom();
                            if (scrollY > 0) {
                                editText.scrollTo(0, scrollY);
                            } else {
                                editText.scrollTo(0, 0);
                            }
                        }
                    };

            textWatcher =
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}

                        @Override
                        public void afterTextChanged(Editable s) {
                            scrollAfterTextChange(editText);
                        }
                    };
        }
    }
}
