/*
 * Adapts a JSON array of country entries into list rows that show a localized name and a "+code"
 * dialing prefix. The constructor first picks a default entry and then moves it to the front, so
 * getView can treat row 0 specially. It picks the first entry whose "code" equals defaultCode, or
 * else the first whose "locale" equals the device country. Names come from the key matching the
 * device language and fall back to the "zh" key. Recycled rows reuse their TextViews through a
 * ViewHolder stored in the view's tag.
 */
package com.welderex.wear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class CountryCodeAdapter extends BaseAdapter {
    private Context context;
    private JSONArray items;
    /**
     * Stays null when neither pass finds a match. Row 0 is then rendered as an ordinary entry.
     */
    public JSONObject defaultItem;
    private int defaultCode;

    public CountryCodeAdapter(Context context, JSONArray items, int defaultCode) {
        this.context = context;
        this.items = items;
        this.defaultCode = defaultCode;
        // The order matters: moveDefaultToTop does nothing while defaultItem is still null.
        selectDefaultItem();
        moveDefaultToTop();
    }

    private void moveDefaultToTop() {
        if (defaultItem != null) {
            // This reorders the caller's own JSONArray in place, so positions in that array shift
            // by one for every entry that stood before the default.
            items.remove(defaultItem);
            items.add(0, defaultItem);
        }
    }

    private void selectDefaultItem() {
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = (JSONObject) items.get(i);
            // The cast needs an Integer value. Any other number type throws ClassCastException out
            // of the constructor, where nothing catches it.
            int code = (int) item.get("code");
            if (defaultCode == code) {
                defaultItem = item;
                return;
            }
        }

        // This pass runs only when no code matched. For example, device country "FR" selects the
        // first entry whose "locale" is "FR".
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = (JSONObject) items.get(i);
            String locale = (String) item.get("locale");
            if (locale.equals(Locale.getDefault().getCountry())) {
                defaultItem = item;
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the position, so it is not stable across reordering.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            // Views and lookups are created only for a fresh row. A recycled row takes its holder
            // from the tag.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_country_code, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.txt_name);
            holder.codeView = (TextView) view.findViewById(R.id.txt_code);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            String name;
            int code;

            String lang = Locale.getDefault().getLanguage();

            // Row 0 is treated as the default item, when there is one, which the constructor moved
            // to the front. It gets the prompt suffix and the primary colour.
            if (i == 0 && defaultItem != null){
                if (defaultItem.containsKey(lang)) {
                    name = (String) defaultItem.get(lang);
                } else {
                    // If the "zh" key is also missing, name is null here.
                    name = (String) defaultItem.get("zh");
                }
                name += context.getString(R.string.default_prompt_text);
                code = (int) defaultItem.get("code");
            } else {
                JSONObject jsonObject = (JSONObject) items.get(i);
                if (jsonObject.containsKey(lang)) {
                    name = (String) jsonObject.get(lang);
                } else {
                    name = (String) jsonObject.get("zh");
                }
                code = (int) jsonObject.get("code");
            }

            holder.nameView.setText(name);
            holder.codeView.setText("+" + code);
            if (i == 0 && defaultItem != null){
                holder.nameView.setTextColor(context.getColor(R.color.primary));
            } else {
                holder.nameView.setTextColor(context.getColor(R.color.text_bright));
            }

        } catch (Exception e) {
            // On any exception a recycled row keeps the text and colour from its previous use.
            e.printStackTrace();
        }

        return view;
    }

    class ViewHolder {
        TextView nameView;
        TextView codeView;
    }
}
