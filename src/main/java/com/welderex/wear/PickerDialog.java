/*
 * Builds one of eight picker, input, confirm or action dialogs from settings collected by the
 * nested Builder, whose build call runs the private constructor. The constructor copies the
 * builder's settings and then calls setupWindow, which picks a layout factory by dialogType,
 * anchors the window at the bottom or centre and sets the content view, so the view is complete
 * before the dialog is shown. The picker factories keep the user's current choice in small final
 * arrays that picker callbacks overwrite and click handlers read. Most click handlers pass a
 * string to the positive or negative ViewUpdater when one is set and then dismiss.
 */
package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.CustomerPickerView;
import com.evdevan.xun.views.TempPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PickerDialog extends Dialog {

    private final Context context;

    /**
     * dialogType: 1 位选择器  2 选择器 count 3 弹框 4 确认框 5 弹框bottom 6 选项  7 年月日 8 自定义选项
     */

    private final int dialogType;
    private final String title;
    private final String message;
    /**
     * Entries for the type 6 picker and for the left column of the type 8 picker.
     * setupCustomerPicker turns null into an empty list.
     */
    private final List<String> options;
    /**
     * Starting selection, whose shape depends on the type. Type 1 reads seven digit characters,
     * type 7 splits it into a four-character year and two-character month and day, and type 8
     * parses it with Double.valueOf.
     */
    private final String value;
    /**
     * Receives the result string from the confirm-style control. When it is null, that control
     * only dismisses the dialog.
     */
    private final ViewUpdater positiveListener;
    private final ViewUpdater negativeListener;
    private final String hint;
    private final String subtitle;
    private final String positiveText;
    private final String negativeText;
    /**
     * Apart from maxLength, which keeps 70 when the builder leaves it 0, these initializers never
     * take effect. The constructor overwrites each one with the builder's value, and the builder's
     * defaults are 0 and false.
     */
    private int maxLength = 70;
    private int initialValue = 0;
    private boolean altLayout = false;
    private boolean cancelOnTouchOutside = true;
    private boolean backKeyEnabled = true;
    private boolean hideActions = false;
    private int titleColor = 0;
    private int messageColor = 0;

    /**
     * Runs once from the constructor, after every field is assigned, because each layout factory
     * reads those fields. It also applies the outside-touch setting.
     */
    private void setupWindow() {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Any other dialogType, including the builder's default 0, matches no branch, so view is
        // still null when it reaches setContentView.
        View view = null;
        if (dialogType == 1) {
            view = createDigitLayout(inflate, value, true, positiveListener, negativeListener);
        } else if (dialogType == 2) {
            view = createCardLayout(inflate, value, title, initialValue, positiveListener, negativeListener);
        } else if (dialogType == 3) {
            view = createInputLayout(inflate, title, hint, maxLength, positiveListener, negativeListener);
        } else if (dialogType == 4) {
            view = createConfirmLayout(inflate);
        } else if (dialogType == 5) {
            view = createActionLayout(inflate, title, subtitle, positiveListener, negativeListener);
        } else if (dialogType == 6) {
            view = createSelectLayout(inflate);
        } else if (dialogType == 7) {
            view = createDateLayout(inflate);
        } else if (dialogType == 8) {
            view = createDecimalLayout(inflate);
        }

        Window window = getWindow();
        // Clearing the decor padding together with the MATCH_PARENT width lets the content span
        // the full window width.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Only the input and confirm types are centred. Every other type sits at the bottom edge.
        if (dialogType == 3 || dialogType == 4) {
            attributes.gravity = Gravity.CENTER;
        } else {
            attributes.gravity = Gravity.BOTTOM;
        }

        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Pushes the edited gravity and width to the window before the content view is set.
        onWindowAttributesChanged(attributes);
        setCancelableOnTouchOutside(cancelOnTouchOutside);
        setContentView(view);
    }

    /**
     * Single-line text entry whose two buttons both report whatever text is in the field when
     * tapped.
     */
    private View createInputLayout(LayoutInflater inflate, String title, String hint, int maxLength,
                                   final ViewUpdater positiveListener, final ViewUpdater negativeListener) {
        View view = inflate.inflate(R.layout.dialog_picker_input_item, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        final EditText input = view.findViewById(R.id.input);
        // Caps typed input at maxLength, which is 70 whenever the builder supplied 0 or less.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        input.setHint(hint);
        input.setFocusable(true);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    // The cancel handler below also passes the typed text, so both listeners can
                    // see the input.
                    positiveListener.UpdateView(v, input.getText().toString());
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.UpdateView(v, input.getText().toString());
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Single-column picker over options, with an optional title and description that are hidden
     * when empty.
     */
    private View createSelectLayout(LayoutInflater inflate) {
        // A one-element array lets the anonymous callbacks replace the choice. It starts at value,
        // so confirming without scrolling reports the initial value.
        final String[] values = {value};
        View view = inflate.inflate(R.layout.dialog_picker_card_item, null);
        TextView summary = view.findViewById(R.id.title);
        TextView description = view.findViewById(R.id.tv_desc);
        if (!TextUtils.isEmpty(title)) {
            summary.setVisibility(View.VISIBLE);
            summary.setText(title);
        } else {
            summary.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            description.setVisibility(View.VISIBLE);
            description.setText(message);
        } else {
            description.setVisibility(View.GONE);
        }

        TempPickerView picker = view.findViewById(R.id.picker);
        // The TempPickerView callback delivers an array, and only its first entry is kept as the
        // selection.
        setupPicker(picker, options, value, new Function1<String[], Unit>() {
            @Override
            public Unit invoke(String[] texts) {
                values[0] = texts[0];
                return null;
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.UpdateView(v, values[0]);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    // Cancel reports the same current selection as confirm, not the original
                    // value.
                    negativeListener.UpdateView(v, values[0]);
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Splits value into a whole part and one decimal digit for two columns. For "2.5", 2.5*10 is
     * 25.0, so 25.0/10 gives 2 and 25.0%10 gives 5. Any further decimals are dropped by the int
     * casts.
     */
    private View createDecimalLayout(LayoutInflater inflate) {
        String[] texts = new String[]{String.valueOf((int) (Double.valueOf(value) * 10 / 10)), String.valueOf((int) (Double.valueOf(value) * 10 % 10))};
        // values is the same array as texts, so selections overwrite texts too. The pickers
        // receive their starting entries before any callback runs.
        final String[] values = texts;
        View view = inflate.inflate(R.layout.dialog_picker_decimal_card_item, null);
        TextView summary = view.findViewById(R.id.title);
        TextView description = view.findViewById(R.id.tv_desc);
        if (!TextUtils.isEmpty(title)) {
            summary.setVisibility(View.VISIBLE);
            summary.setText(title);
        } else {
            summary.setVisibility(View.GONE);
        }

        CustomerPickerView mPickerLeft = view.findViewById(R.id.picker);
        setupCustomerPicker(mPickerLeft, options, texts[0], new CustomerPickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                values[0] = text;
            }
        });

        List<String> right = new ArrayList<>();
        // The right column always offers the ten digits "0" to "9", whatever options holds.
        for (int a = 0; a < 10; a++) {
            right.add(a + "");
        }
        CustomerPickerView mPickerRight = view.findViewById(R.id.picker_right);
        setupCustomerPicker(mPickerRight, right, texts[1], new CustomerPickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                values[1] = text;
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    // Rebuilds the number from the two columns. Left "2" and right "5" give
                    // (20+5)/10.0 = 2.5, sent as "2.5".
                    double result = (Integer.valueOf(values[0]) * 10 + Integer.valueOf(values[1])) / 10.0;
                    positiveListener.UpdateView(v, String.valueOf(result));
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    // Cancel does the same arithmetic with doubles and string concatenation, so
                    // the same selection also yields "2.5".
                    negativeListener.UpdateView(v, (Double.valueOf(values[0]) * 10 + Double.valueOf(values[1])) / 10 + "");
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Picker built by PickerViewUtils.setupTextPicker from value and initialValue. altLayout
     * chooses which pair of buttons is visible.
     */
    private View createCardLayout(LayoutInflater inflate, String value, String title, int initialValue,
                                  final ViewUpdater positiveListener, final ViewUpdater negativeListener) {
        View view = inflate.inflate(R.layout.dialog_picker_card_item, null);
        TextView summary = view.findViewById(R.id.title);
        TextView positive = view.findViewById(R.id.positive);
        TextView negative = view.findViewById(R.id.negative);
        CardView cardView = view.findViewById(R.id.view_card);
        // With altLayout, the positive and negative text buttons show and the card view is hidden.
        // Without it, the reverse holds.
        if (altLayout) {
            positive.setVisibility(View.VISIBLE);
            negative.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
        } else {
            positive.setVisibility(View.GONE);
            negative.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            summary.setVisibility(View.VISIBLE);
            summary.setText(title);
        } else {
            summary.setVisibility(View.GONE);
        }
        // Holds the latest picker selection, starting at value, for whichever button is tapped.
        final String[] values = {value};
        PickerViewUtils.setupTextPicker(view.findViewById(R.id.picker), value, initialValue, new CustomerPickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                values[0] = text;
            }
        });
        View.OnClickListener positiveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.UpdateView(v, values[0]);
                }
                dismiss();
            }
        };
        View.OnClickListener negativeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.UpdateView(v, values[0]);
                }
                dismiss();
            }
        };
        // Both button pairs share the same two listeners, so either visible pair reports and
        // dismisses alike.
        positive.setOnClickListener(positiveClickListener);
        negative.setOnClickListener(negativeClickListener);

        view.findViewById(R.id.confirm).setOnClickListener(positiveClickListener);
        view.findViewById(R.id.cancel).setOnClickListener(negativeClickListener);

        return view;
    }

    /**
     * Message dialog with a title, an optional subtitle and two buttons whose labels can be
     * overridden.
     */
    private View createConfirmLayout(LayoutInflater inflate) {

        View view = inflate.inflate(R.layout.dialog_picker_confirm_item, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        // The subtitle goes into the view with id input and is hidden entirely when empty.
        if (!TextUtils.isEmpty(subtitle)) {
            ((TextView) view.findViewById(R.id.input)).setText(subtitle);
        } else {
            view.findViewById(R.id.input).setVisibility(View.GONE);
        }

        TextView confirm = view.findViewById(R.id.confirm);
        View confirm_cancel_divider = view.findViewById(R.id.divider);

        // A null or empty label keeps the layout's own button text.
        if (!TextUtils.isEmpty(positiveText)) {
            confirm.setText(positiveText);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            TextView cancel = view.findViewById(R.id.cancel);
            cancel.setText(negativeText);
        }

        // hideActions removes only the confirm button and its divider. Cancel stays visible and
        // active.
        if (hideActions) {
            confirm.setVisibility(View.GONE);
            confirm_cancel_divider.setVisibility(View.GONE);
        }

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.UpdateView(v, "cancle");
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.UpdateView(v, "confirm");
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Seven on/off digit toggles. setupWindow always passes readReverse as true.
     */
    private View createDigitLayout(LayoutInflater inflate, String value, boolean readReverse,
                                   final ViewUpdater positiveListener, final ViewUpdater negativeListener) {

        // Each digit starts at "0", so with an empty value all seven images keep their layout
        // state and a confirm reports "0000000".
        final String[] digits = {"0", "0", "0", "0", "0", "0", "0"};
        View view = inflate.inflate(R.layout.dialog_picker_digit_item, null);
        final ImageView digit_iv1 = view.findViewById(R.id.digit_iv1);
        final ImageView digit_iv2 = view.findViewById(R.id.digit_iv2);
        final ImageView digit_iv3 = view.findViewById(R.id.digit_iv3);
        final ImageView digit_iv4 = view.findViewById(R.id.digit_iv4);
        final ImageView digit_iv5 = view.findViewById(R.id.digit_iv5);
        final ImageView digit_iv6 = view.findViewById(R.id.digit_iv6);
        final ImageView digit_iv7 = view.findViewById(R.id.digit_iv7);

        // A non-empty value needs at least seven characters, each a digit, or substring and
        // parseInt throw.
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < 7; i++) {
                // With readReverse, the first character moves to the last slot and the rest shift
                // left. "1234567" becomes digits 2,3,4,5,6,7,1.
                if (readReverse) {
                    if (i == 0) {
                        digits[6] = value.substring(i, i + 1);
                    } else {
                        digits[i - 1] = value.substring(i, i + 1);
                    }
                } else {
                    digits[i] = value.substring(i, i + 1);
                }
            }
            PickerViewUtils.setDigitImage(Integer.parseInt(digits[0]), digit_iv1);
            PickerViewUtils.setDigitImage(Integer.parseInt(digits[1]), digit_iv2);
            PickerViewUtils.setDigitImage(Integer.parseInt(digits[2]), digit_iv3);
            PickerViewUtils.setDigitImage(Integer.parseInt(digits[3]), digit_iv4);
            PickerViewUtils.setDigitImage(Integer.parseInt(digits[4]), digit_iv5);
            PickerViewUtils.setDigitImage(Integer.parseInt(digits[5]), digit_iv6);
            PickerViewUtils.setDigitImage(Integer.parseInt(digits[6]), digit_iv7);
        }

        // Each tap flips one digit between "0" and "1" and redraws its image.
        view.findViewById(R.id.digit1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digits[0] = toggleDigit(digits[0], digit_iv1);
            }
        });
        view.findViewById(R.id.digit2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digits[1] = toggleDigit(digits[1], digit_iv2);
            }
        });
        view.findViewById(R.id.digit3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digits[2] = toggleDigit(digits[2], digit_iv3);
            }
        });
        view.findViewById(R.id.digit4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digits[3] = toggleDigit(digits[3], digit_iv4);
            }
        });
        view.findViewById(R.id.digit5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digits[4] = toggleDigit(digits[4], digit_iv5);
            }
        });
        view.findViewById(R.id.digit6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digits[5] = toggleDigit(digits[5], digit_iv6);
            }
        });
        view.findViewById(R.id.digit7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digits[6] = toggleDigit(digits[6], digit_iv7);
            }
        });
        view.findViewById(R.id.digit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    // Joins digits in array order without undoing the shift, so an untouched
                    // "1234567" is reported as "2345671".
                    String dst = "";
                    for (String src : digits) {
                        dst += src;
                    }
                    positiveListener.UpdateView(v, dst);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    StringBuilder dst1 = new StringBuilder();
                    for (int a = 0; a < digits.length; a++) {
                        // Moves the last element to the front, undoing the shift on load, so an
                        // untouched "1234567" comes back as "1234567".
                        if (readReverse) {
                            if (a == digits.length - 1) {
                                dst1.insert(0, digits[a]);
                            } else {
                                dst1.append(digits[a]);
                            }
                        } else {
                            dst1.append(digits[a]);
                        }
                    }
                    negativeListener.UpdateView(v, dst1.toString());
                }
                dismiss();
            }
        });

        return view;

    }

    /**
     * Three linked year, month and day pickers. A change to the year or month rebuilds the list of
     * valid days.
     */
    private View createDateLayout(LayoutInflater inflate) {

        View view = inflate.inflate(R.layout.dialog_picker_date_item, null);

        TextView dialog_select_tv = view.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            dialog_select_tv.setVisibility(View.VISIBLE);
            dialog_select_tv.setText(title);
        } else {
            dialog_select_tv.setVisibility(View.GONE);
        }

        final TempPickerView day = view.findViewById(R.id.day);
        final List<String> days = new ArrayList<>();


        // The year is read at the fixed offset GMT+08:00, not the device time zone.
        int nowYear = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")).get(Calendar.YEAR);


        // value needs at least eight characters. The parts stay strings so they match the
        // zero-padded picker entries.
        final String[] dateParts = new String[]{value.substring(0, 4), value.substring(4, 6), value.substring(6, 8)};

        List<String> year = new ArrayList<>();
        // Offers 25 years, from 24 years before the current year up to it.
        for (int i = nowYear - 24; i <= nowYear; i++) {
            year.add(i + "");
        }

        setupPicker(view.findViewById(R.id.year), year, dateParts[0], new Function1<String[], Unit>() {
            @Override
            public Unit invoke(String[] arr) {
                dateParts[0] = arr[0];
                // If the kept day exceeds the new month's day count from TimeUtil.getMaxday, it
                // resets to "01". For example, day 31 moved to a 30-day month becomes 01.
                int cMaxDays = TimeUtil.getMaxday(dateParts[0], dateParts[1]);
                try {
                    if (cMaxDays < Integer.parseInt(dateParts[2])) {
                        dateParts[2] = "01";
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Refills the shared days list and re-selects the possibly reset day.
                fillDays(dateParts[0], dateParts[1], days, day, dateParts[2]);
                return null;
            }
        });

        List<String> month = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            month.add((i < 10 ? "0" : "") + i);
        }
        setupPicker(view.findViewById(R.id.month), month, dateParts[1], new Function1<String[], Unit>() {
            @Override
            public Unit invoke(String[] arr) {
                dateParts[1] = arr[0];
                int cMaxDays = TimeUtil.getMaxday(dateParts[0], dateParts[1]);
                try {
                    if (cMaxDays < Integer.parseInt(dateParts[2])) {
                        dateParts[2] = "01";
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                fillDays(dateParts[0], dateParts[1], days, day, dateParts[2]);
                return null;
            }
        });


        // The first fill must come before the day picker's setup so that days is populated when it
        // is handed over.
        fillDays(dateParts[0], dateParts[1], days, day, dateParts[2]);

        setupPicker(day, days, dateParts[2], new Function1<String[], Unit>() {
            @Override
            public Unit invoke(String[] arr) {
                dateParts[2] = arr[0];
                return null;
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.UpdateView(v, "0");
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    // Cancel reports year, month and day joined in that order, for example "YYYY"
                    // + "MM" + "DD".
                    negativeListener.UpdateView(v, dateParts[0] + dateParts[1] + dateParts[2]);
                }
                dismiss();
            }
        });

        return view;
    }

    /**
     * Rebuilds the day list for the given year and month and reloads the day picker with
     * selectedDay.
     */
    private void fillDays(String year, String month, List<String> days, TempPickerView day, String selectedDay) {
        // Clears the list in place, because the same object was handed to the day picker in
        // setupPicker.
        days.clear();
        int maxDays = TimeUtil.getMaxday(year, month);
        // Produces "01" through the day count, zero-padded like the two-character day part, so the
        // selected string can match an entry.
        for (int i = 1; i < maxDays + 1; i++) {
            days.add((i < 10 ? "0" : "") + i);
        }
        ArrayList<String> selectedData = new ArrayList<>();
        selectedData.add(selectedDay);
        ArrayList<String> unit = new ArrayList<>();
        unit.add("");
        day.setDate(days, unit, selectedData);
    }

    /**
     * Loads a TempPickerView with one data column, one empty unit label and a single selected
     * entry, registering the listener first.
     */
    private void setupPicker(TempPickerView picker, List<String> data, String selected, Function1<String[], Unit> onListener) {

        ArrayList<String> selectedData = new ArrayList<>();
        selectedData.add(selected);
        ArrayList<String> unit = new ArrayList<>();
        unit.add("");
        picker.setListener(onListener);
        picker.setDate(data, unit, selectedData);
    }

    /**
     * Styles a CustomerPickerView, loads data, attaches the listener and then selects the starting
     * entry.
     */
    private void setupCustomerPicker(CustomerPickerView picker, List<String> data, String selected, CustomerPickerView.OnSelectListener onSelectListener) {
        picker.setmMaxTextSize(60);
        picker.setSelectTextColor(0);
        picker.setMarginAlphaValue(3.8f, "H");
        // A null list becomes empty, so the type 8 left column still loads when options was never
        // given.
        if (data == null) {
            data = new ArrayList<>();
        }
        picker.setData(data);
        picker.setOnSelectListener(onSelectListener);
        picker.setSelected(selected);
    }

    /**
     * Two tappable text rows plus a cancel row. The rows show title and subtitle from the fields;
     * value and msg are not read.
     */
    private View createActionLayout(LayoutInflater inflate, String value, String msg,
                                    final ViewUpdater positiveListener, final ViewUpdater negativeListener) {

        View view = inflate.inflate(R.layout.dialog_picker_action_item, null);

        TextView tvTop = view.findViewById(R.id.tv_1);
        TextView tvBottom = view.findViewById(R.id.tv_2);
        // A colour of 0 means keep the layout's colour, because 0 is the builder's default.
        if (titleColor != 0) {
            tvTop.setTextColor(titleColor);
        }
        if (messageColor != 0) {
            tvBottom.setTextColor(messageColor);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTop.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            tvBottom.setText(subtitle);
        }
        // The top row sends "action_1" to the positive listener, and the bottom row sends
        // "action_2" to the negative listener.
        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.UpdateView(v, "action_1");
                }
                dismiss();
            }
        });
        tvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.UpdateView(v, "action_2");
                }
                dismiss();
            }
        });


        // The cancel row dismisses without calling either listener.
        view.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * Returns "0" for "1" and "1" for anything else, including "0", and updates the image to
     * match.
     */
    private String toggleDigit(String digit, ImageView imageView) {
        if (digit.equals("1")) {
            digit = "0";
        } else {
            digit = "1";
        }
        PickerViewUtils.setDigitImage(Integer.parseInt(digit), imageView);
        return digit;
    }


    /**
     * Delegates to setCanceledOnTouchOutside. setupWindow calls it with the builder's flag, which
     * is false unless set.
     */
    public void setCancelableOnTouchOutside(boolean cancelable) {
        this.setCanceledOnTouchOutside(cancelable);
    }


    /**
     * Base key handling always runs, but the return value is backKeyEnabled, whatever the base
     * call returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        return backKeyEnabled;
    }

    /**
     * Copies all settings first and calls setupWindow last, because the layout factories read
     * these fields.
     */
    private PickerDialog(final Builder builder) {
        super(builder.context, R.style.Dialog);
        context = builder.context;
        dialogType = builder.dialogType;
        title = builder.title;
        message = builder.message;
        options = builder.options;
        value = builder.value;
        positiveListener = builder.positiveListener;
        negativeListener = builder.negativeListener;
        hint = builder.hint;
        // A builder value of 0 or less keeps the field's initial 70.
        maxLength = builder.maxLength > 0 ? builder.maxLength : maxLength;
        subtitle = builder.subtitle;
        initialValue = builder.initialValue;
        altLayout = builder.altLayout;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        cancelOnTouchOutside = builder.cancelOnTouchOutside;
        backKeyEnabled = builder.backKeyEnabled;
        titleColor = builder.titleColor;
        messageColor = builder.messageColor;
        hideActions = builder.hideActions;
        setupWindow();
    }

    /**
     * Collects settings through chainable setters that each return this. altLayout and hideActions
     * are public fields as well.
     */
    public static class Builder {

        private final Context context;
        private int dialogType;
        private String title;
        private String message;
        private List<String> options;
        private String value;
        private ViewUpdater positiveListener;
        private ViewUpdater negativeListener;
        private String hint;
        private String subtitle;
        private int maxLength;
        private int initialValue;
        private String positiveText;
        private String negativeText;
        /**
         * Both flags default to false, so unless set, the dialog is not cancelled by outside
         * touches and onKeyDown returns false.
         */
        private boolean cancelOnTouchOutside;
        private boolean backKeyEnabled;
        public boolean altLayout;
        private int titleColor;
        private int messageColor;
        /**
         * No setter writes hideActions, so callers assign this public field directly.
         */
        public boolean hideActions;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }


        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }


        public Builder setInitialValue(int initialValue) {
            this.initialValue = initialValue;
            return this;
        }


        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }


        public Builder setPositiveListener(ViewUpdater positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }


        public Builder setNegativeListener(ViewUpdater negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }


        /**
         * Each call builds a new dialog with its view already laid out. Setter calls made
         * afterwards do not affect dialogs already built, since the constructor copies values.
         */
        public PickerDialog build() {
            return new PickerDialog(this);
        }


        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }


        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }


        public Builder setBackKeyEnabled(boolean backKeyEnabled) {
            this.backKeyEnabled = backKeyEnabled;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setAltLayout(boolean altLayout) {
            this.altLayout = altLayout;
            return this;
        }

        /**
         * Selects the layout in setupWindow. Only 1 through 8 produce a view.
         */
        public Builder setDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }


        /**
         * Its expected format depends on dialogType, as described for the dialog's value field.
         */
        public Builder setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
