/*
 * A compound view that inflates its own layout into itself and switches between two states: a
 * content row with a primary and an alternate value/unit pair of text views, or a single no-data
 * text. The constructors chain down to the three-argument one, which inflates the layout and binds
 * all six child views, so setNoData and setValueUnit may be called any time after construction.
 * Each of the two setters sets both visibilities, so the content row and the no-data text are
 * never shown together.
 */
package com.evdevan.xun.healthV3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kwad.sdk.R;

public class ValueUnitView extends ConstraintLayout
{

    /**
     * Bound once in the three-argument constructor; both public setters rely on these being
     * non-null.
     */
    TextView valueText,unitText,valueTextAlt,unitTextAlt;
    LinearLayout contentLayout;
    TextView noDataView;

    public ValueUnitView(@NonNull Context context)
    {
        this(context,null);
    }

    public void setNoData(){
        contentLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the content row and hides the no-data text before writing the texts, so it undoes an
     * earlier setNoData call.
     */
    public void setValueUnit(String value,String unit,String valueAlt,String unitAlt){
        contentLayout.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        valueText.setText(value);
        unitText.setText(unit);
        valueTextAlt.setText(valueAlt);
        unitTextAlt.setText(unitAlt);
    }

    public ValueUnitView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
         this(context,attrs,0);
    }

    public ValueUnitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the returned view is this layout itself and the lookups below
        // search the children just inflated into it.
        View view = layoutInflater.inflate(R.layout.v3_value_unit_layout,this,true);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        valueText = (TextView) view.findViewById(R.id.value_text);
        valueTextAlt = (TextView) view.findViewById(R.id.value_text_alt);
        unitText = (TextView) view.findViewById(R.id.value_unit);
        unitTextAlt =  (TextView) view.findViewById(R.id.value_unit_alt);
        noDataView = (TextView) view.findViewById(R.id.no_data_view);
    }
}
