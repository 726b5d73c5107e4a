/*
 * Shows a list of trace points passed in through the launching Intent and lets the user flip it
 * between ascending and descending time order. It returns a chosen point's timestamp to
 * HistoryTraceActivity under "cur_point". onCreate reads the list, the selected timestamp, the day
 * span and the title date from extras, sorts the list in place in ascending order, and scrolls to
 * the selected entry. The inner adapter holds the same list object as the activity, so sorting
 * tracePoints and calling notifyDataSetChanged is enough to redraw in the new order. Back, the
 * return button and a row tap each set the result before finishing, and only a row tap changes the
 * timestamp returned.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.TracePointInf;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryTraceListActivity extends NormalActivity {

    private static final int RESULT_OK = 0;
    private static final String TRACE_LIST_KEY = "list";
    private static final String TRACE_TIME_KEY = "ptime";
    private static final String TRACE_DAYS_KEY = "days";
    private static final String TRACE_TITLE_TIME = "title_time";
    private static final int TYPE_ASC = 0 ;
    private static final int TYPE_DESC = 1 ;
    private static final int TYPE_INVALID=-100;

    public ArrayList<TracePointInf> tracePoints;

    private String selectedTimeStamp;


    /**
     * Starts as TYPE_ASC to match the ascending sort done in onCreate, so the first press of the
     * sort button switches to descending.
     */
    private int sortOrder = TYPE_ASC;
    /**
     * Selects the title form: 1 shows a range reaching back two days, 2 a range reaching back four
     * days, and any other value a single date.
     */
    private int days = 0;
    private ListView traceListView;

    private LinearLayout returnLayout;
    private TextView titleView;
    private ImageButton sortButton;

    private TracePointAdapter adapter;

    /**
     * Sorts the shared list in place and records the new order; the caller must then notify the
     * adapter, as the sort button's listener does.
     */
    private void toggleSortOrder() {
        if (sortOrder == TYPE_DESC) {

            Collections.sort(tracePoints , ascComparator);
            sortOrder = TYPE_ASC;
        } else {
            Collections.sort(tracePoints , descComparator);
            sortOrder = TYPE_DESC;

        }
    }

    // Timestamps are compared by reference first; the same instance yields TYPE_INVALID.
    Comparator<TracePointInf> ascComparator = new Comparator<TracePointInf>() {
        @Override
        public int compare(TracePointInf o1, TracePointInf o2) {
            String timestamp1 = o1.mTimeStamp;
            String timestamp2 = o2.mTimeStamp;
            if (timestamp1 != timestamp2) {
                // Compares the timestamp strings lexicographically; for digit strings of equal
                // length this matches chronological order, so a string ending 0930 sorts before
                // one ending 1415 when the leading digits match.
                return timestamp1.compareTo(timestamp2);
            } else {
                return TYPE_INVALID;
            }
        }
    };

    Comparator<TracePointInf> descComparator = new Comparator<TracePointInf>() {
        @Override
        public int compare(TracePointInf o1, TracePointInf o2) {
            String timestamp1 = o1.mTimeStamp;
            String timestamp2 = o2.mTimeStamp;
            if (timestamp1 != timestamp2) {
                // The arguments are swapped relative to ascComparator, which gives newest-first
                // order.
                return timestamp2.compareTo(timestamp1);
            } else {
                return TYPE_INVALID;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Returns the timestamp that was selected on entry, so going back leaves the caller's
        // current point unchanged.
        Intent intent = new Intent(HistoryTraceListActivity.this, HistoryTraceActivity.class);
        intent.putExtra("cur_point", selectedTimeStamp);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointlist);

        tracePoints = getIntent().getParcelableArrayListExtra(TRACE_LIST_KEY);
        selectedTimeStamp = getIntent().getStringExtra(TRACE_TIME_KEY);
        days = getIntent().getIntExtra(TRACE_DAYS_KEY , 0);
        String timeString = getIntent().getStringExtra(TRACE_TITLE_TIME);
        adapter = new TracePointAdapter(HistoryTraceListActivity.this, tracePoints);

        traceListView = (ListView) findViewById(R.id.list);
        traceListView.setAdapter(adapter);
        traceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryTraceListActivity.this, HistoryTraceActivity.class);
                // Indexes tracePoints directly by position, which is valid because the adapter
                // displays this same list in its current sort order.
                intent.putExtra("cur_point", tracePoints.get(position).mTimeStamp);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The sort must happen before the selection scan so that the index found matches the row
        // the ListView will show.
        Collections.sort(tracePoints , ascComparator);

        for (int i = 0 ; i < tracePoints.size() ; i ++) {
            // The scan stops at the first match; if no timestamp equals selectedTimeStamp, the
            // list stays scrolled to its top.
            if (tracePoints.get(i).mTimeStamp.equals(selectedTimeStamp)) {
                traceListView.setSelection(i);
                break;
            }
        }

        returnLayout = (LinearLayout) findViewById(R.id.return_btn);
        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryTraceListActivity.this, HistoryTraceActivity.class);
                intent.putExtra("cur_point", selectedTimeStamp);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.title);

        // The title extra is parsed as a plain year-month-day string and then reformatted with the
        // localized date pattern.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = dateFormat.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat titleFormat = new SimpleDateFormat(getString(R.string.pattern_date) , Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (days == 1) {
            // For example, with days 1 and a title day D, the calendar moves to D minus 2 and the
            // title reads from that day to D; days 2 subtracts 4 instead.
            calendar.add(Calendar.DAY_OF_MONTH , -2);
            titleView.setText(getString(R.string.time_range , titleFormat.format(calendar.getTime()) , titleFormat.format(date)));
        } else if (days == 2) {
            calendar.add(Calendar.DAY_OF_MONTH , -4);
            titleView.setText(getString(R.string.time_range ,  titleFormat.format(calendar.getTime()) , titleFormat.format(date)));
        } else {
            titleView.setText(titleFormat.format(date));
        }

        sortButton = (ImageButton) findViewById(R.id.sort_img);

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortOrder();
                // The adapter shares this list, so this redraw picks up the in-place sort.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Stores the reference passed in rather than a copy, so any reordering of tracePoints shows
     * after notifyDataSetChanged.
     */
    class TracePointAdapter extends BaseAdapter {
        private Context context;
        private List<ViewHolder> holders = new ArrayList<>();
        private ArrayList<TracePointInf> points;
        private LayoutInflater inflater;

        public TracePointAdapter(Context context, ArrayList<TracePointInf> points) {
            this.context = context;
            this.points = points;
            inflater = LayoutInflater.from(this.context);
        }


        @Override
        public int getCount() {
            return points.size();

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return points.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // New rows are inflated once and their child views cached in a ViewHolder kept as the
            // view's tag; recycled rows reuse that tag instead of looking the views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_tracepoint, null);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.addressView = (TextView) convertView.findViewById(R.id.tv_addrind);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(holder);
                holders.add(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set a colour because a recycled row may still carry the highlight from
            // an earlier position.
            if (points.get(position).mTimeStamp.equals(selectedTimeStamp)) {
                holder.addressView.setTextColor(context.getResources().getColor(R.color.day_color));
            } else {
                holder.addressView.setTextColor(Color.BLACK);
            }
            holder.addressView.setText(points.get(position).mAddressDesc);

            DateFormat dateFormat = new SimpleDateFormat(getString(R.string.pattern_date));
            Date date = TimeUtil.getDataFromTimeStamp(points.get(position).mTimeStamp);
            holder.dateView.setText(dateFormat.format(date));

            // Characters 8–9 and 10–11 of the timestamp are read as hour and minute, so the string
            // must be at least 12 characters long; digits 0930 at those positions display as
            // "09:30".
            holder.timeView.setText(points.get(position).mTimeStamp.substring(8, 10) + ":" + points.get(position).mTimeStamp.substring(10, 12));

            return convertView;

        }

        class ViewHolder {
            TextView timeView;
            TextView addressView;
            TextView dateView;
        }
    }
}
