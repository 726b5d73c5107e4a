package com.evdevan.xun.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdevan.xun.views.CustomerPickerView;
import com.welderex.wear.DialogClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialogs that pick from a list, several items, days of a month, a floor, or take a text.
 * Item positions are 1-based (the first item is 1; a selection of -1 or 0 marks none).
 * A multi-select dialog hands its buttons the flags of all items comma-separated ("1,0,1"),
 * the input dialog the text typed, the days-of-month dialog the picked days comma-separated.
 */
public class CustomSelectDialogUtil {

    public interface CustomDialogListener {
        void onClick(View view, String text);
    }

    public interface AdapterItemClickListener {
        void onClick(View view, int position);
    }

    private static DialogClickListener pass(final CustomDialogListener listener, final Result result) {
        if (listener == null) {
            return null;
        }
        return new DialogClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, result.get());
            }
        };
    }

    private interface Result {
        String get();
    }

    private static final Result NONE = new Result() {
        @Override
        public String get() {
            return "";
        }
    };

    /** A list; a click reports the item's position; without indicator it also closes the dialog. */
    private static View choiceList(Context context, List<String> items, final AdapterItemClickListener listener,
                                   int selected, final boolean indicator, final Dialog[] holder) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            final int position = i + 1;
            TextView row = indicator ? new RadioButton(context) : new TextView(context);
            row.setId(View.generateViewId());
            row.setText(items.get(i));
            row.setTextSize(16);
            row.setTextColor(0xFF333333);
            int pad = DensityUtil.dip2px(context, 10);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(indicator ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, position);
                    }
                    if (!indicator && holder[0] != null) {
                        holder[0].dismiss();
                    }
                }
            });
            group.addView(row, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (indicator && position == selected) {
                ((RadioButton) row).setChecked(true);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(group);
        return scroll;
    }

    private static Dialog selectDialog(Context context, CharSequence title, CharSequence message, List<String> items,
                                       AdapterItemClickListener itemListener, int selected, boolean indicator,
                                       CustomDialogListener firstListener, String firstText,
                                       CustomDialogListener secondListener, String secondText) {
        Dialog[] holder = new Dialog[1];
        DialogUtil.Builder builder = new DialogUtil.Builder(context, title, message, Gravity.CENTER)
                .view(choiceList(context, items == null ? new ArrayList<String>() : items, itemListener, selected, indicator, holder))
                .button(firstText, pass(firstListener, NONE))
                .button(secondText, pass(secondListener, NONE));
        holder[0] = builder.show();
        return holder[0];
    }

    /** A plain list; a click reports the position and closes the dialog. */
    public static Dialog CustomItemSelectDialogWithNoIndicator(Context context, List<String> items,
                                                               AdapterItemClickListener itemListener) {
        return selectDialog(context, null, null, items, itemListener, -1, false, null, null, null, null);
    }

    /** A list with the item at position selected marked; a click reports the position and closes the dialog. */
    public static Dialog CustomItemSelectDialog(Context context, List<String> items,
                                                AdapterItemClickListener itemListener, int selected) {
        Dialog[] holder = new Dialog[1];
        holder[0] = new DialogUtil.Builder(context, null, null, Gravity.CENTER)
                .view(choiceList(context, items, closing(itemListener, holder), selected, true, holder)).show();
        return holder[0];
    }

    private static AdapterItemClickListener closing(final AdapterItemClickListener listener, final Dialog[] holder) {
        return new AdapterItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (listener != null) {
                    listener.onClick(view, position);
                }
                holder[0].dismiss();
            }
        };
    }

    public static Dialog CustomItemSelectDialogWithTitle(Context context, CharSequence title, List<String> items,
                                                         AdapterItemClickListener itemListener, int selected,
                                                         CustomDialogListener cancelListener, String cancelText) {
        return selectDialog(context, title, null, items, itemListener, selected, selected > 0,
                cancelListener, cancelText, null, null);
    }

    public static Dialog CustomItemSelectDialogWithTitle(Context context, CharSequence title, CharSequence message,
                                                         List<String> items, AdapterItemClickListener itemListener,
                                                         int selected, CustomDialogListener cancelListener, String cancelText) {
        return selectDialog(context, title, message, items, itemListener, selected, true,
                cancelListener, cancelText, null, null);
    }

    /** The marked item is chosen by a click and taken by the confirm button. */
    public static Dialog CustomItemSelectDialogWithTitle(Context context, CharSequence title, CharSequence message,
                                                         List<String> items, AdapterItemClickListener itemListener,
                                                         int selected, CustomDialogListener cancelListener, String cancelText,
                                                         CustomDialogListener confirmListener, String confirmText,
                                                         boolean cancelable) {
        Dialog dialog = selectDialog(context, title, message, items, itemListener, selected, true,
                cancelListener, cancelText, confirmListener, confirmText);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private static Dialog multiSelect(Context context, List<String> items, CharSequence title, String selectedMask,
                                      CustomDialogListener firstListener, String firstText,
                                      CustomDialogListener secondListener, String secondText) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        final List<CheckBox> boxes = new ArrayList<>();
        String mask = selectedMask == null ? "" : selectedMask.replace(",", "");
        for (int i = 0; i < items.size(); i++) {
            CheckBox box = new CheckBox(context);
            box.setText(items.get(i));
            box.setTextColor(0xFF333333);
            box.setChecked(i < mask.length() && mask.charAt(i) == '1');
            boxes.add(box);
            list.addView(box);
        }
        Result flags = new Result() {
            @Override
            public String get() {
                StringBuilder sb = new StringBuilder();
                for (CheckBox box : boxes) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(box.isChecked() ? '1' : '0');
                }
                return sb.toString();
            }
        };
        return new DialogUtil.Builder(context, title, null, Gravity.CENTER).view(list)
                .button(firstText, pass(firstListener, flags)).button(secondText, pass(secondListener, flags)).show();
    }

    public static Dialog CustomItemMultSelectDialogSilence(Context context, List<String> items, CharSequence title,
                                                           String selectedMask, CustomDialogListener firstListener,
                                                           String firstText, CustomDialogListener secondListener,
                                                           String secondText) {
        return multiSelect(context, items, title, selectedMask, firstListener, firstText, secondListener, secondText);
    }

    public static Dialog CustomItemMultSelectDialog(Context context, List<String> items, CharSequence title,
                                                    CustomDialogListener firstListener, String firstText,
                                                    CustomDialogListener secondListener, String secondText,
                                                    String selectedMask) {
        return multiSelect(context, items, title, selectedMask, firstListener, firstText, secondListener, secondText);
    }

    /** A text field of at most maxLength characters (inputType 1: digits only), holding text at first. */
    public static Dialog CustomInputDialogWithParams(Context context, int maxLength, int inputType, CharSequence title,
                                                     String text, String hint, CustomDialogListener cancelListener,
                                                     String cancelText, CustomDialogListener confirmListener,
                                                     String confirmText) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(hint);
        input.setInputType(inputType == 1 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (text != null) {
            input.setText(maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text);
            input.setSelection(input.getText().length());
        }
        Result typed = new Result() {
            @Override
            public String get() {
                return input.getText().toString().trim();
            }
        };
        return new DialogUtil.Builder(context, title, null, Gravity.CENTER).view(input)
                .button(cancelText, pass(cancelListener, typed)).button(confirmText, pass(confirmListener, typed)).show();
    }

    /** Days 1 to 31 to tick; the confirm button gets the ticked days comma-separated, in order. */
    public static Dialog CustomSetSelectDaysFormMonth(Context context, CharSequence title, String[] selectedDays,
                                                      CustomDialogListener cancelListener,
                                                      CustomDialogListener confirmListener) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        final List<TextView> days = new ArrayList<>();
        List<String> selected = selectedDays == null ? new ArrayList<String>() : Arrays.asList(selectedDays);
        int size = DensityUtil.dip2px(context, 36);
        for (int d = 1; d <= 31; d++) {
            final TextView day = new TextView(context);
            day.setText(String.valueOf(d));
            day.setGravity(Gravity.CENTER);
            day.setSelected(selected.contains(String.valueOf(d)));
            paintDay(day);
            day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    day.setSelected(!day.isSelected());
                    paintDay(day);
                }
            });
            days.add(day);
            grid.addView(day, new ViewGroup.LayoutParams(size, size));
        }
        Result picked = new Result() {
            @Override
            public String get() {
                StringBuilder sb = new StringBuilder();
                for (TextView day : days) {
                    if (day.isSelected()) {
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        sb.append(day.getText());
                    }
                }
                return sb.toString();
            }
        };
        return new DialogUtil.Builder(context, title, null, Gravity.CENTER).view(grid)
                .button(context.getString(android.R.string.cancel), pass(cancelListener, picked))
                .button(context.getString(android.R.string.ok), pass(confirmListener, picked)).show();
    }

    private static void paintDay(TextView day) {
        day.setBackgroundColor(day.isSelected() ? 0xFF1E88E5 : Color.TRANSPARENT);
        day.setTextColor(day.isSelected() ? Color.WHITE : 0xFF333333);
    }

    /** Floor picker (flag 0: floors B3 to 50); the wheel reports each floor picked, the button confirms. */
    public static Dialog CustomSelectInfoByFlig(Context context, int flag, CustomerPickerView.OnSelectListener selectListener,
                                                final View.OnClickListener confirmListener) {
        List<String> floors = new ArrayList<>();
        for (int f = -3; f <= 50; f++) {
            if (f != 0) {
                floors.add(f < 0 ? "B" + (-f) : String.valueOf(f));
            }
        }
        CustomerPickerView picker = new CustomerPickerView(context);
        picker.setData(floors);
        picker.setSelected("1");
        picker.setOnSelectListener(selectListener);
        if (selectListener != null) {
            selectListener.onSelect("1");
        }
        picker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 180)));
        return new DialogUtil.Builder(context, null, null, Gravity.CENTER).view(picker)
                .button(context.getString(android.R.string.ok), confirmListener == null ? null : new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmListener.onClick(v);
                    }
                }).show();
    }
}
