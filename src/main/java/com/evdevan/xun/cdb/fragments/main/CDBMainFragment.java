/*
 * Home screen that shows the user's pens in a horizontal gallery with a matching sign strip, five
 * shortcut cards and eight counters for query and word-book statistics. onCreate takes the
 * BralalorApp and a CDBMainFragmentModel scoped to this fragment; onCreateView inflates the
 * layout, wires views and observers in initViews and then fetches statistics for the first pen.
 * Picking a pen in the gallery marks its sign, makes it the current user's focus pen and fetches
 * statistics for its eid. The view model posts the fetched counts, and observers tied to the view
 * lifecycle copy them into the TextViews.
 */
package com.evdevan.xun.cdb.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.cdb.fragments.main.views.TabPenSignLayout;
import com.evdevan.xun.cdb.lookuprecord.LookUpRecordActivity;
import com.evdevan.xun.cdb.soundrecord.SoundRecordActivity;
import com.evdevan.xun.cdb.textrecord.TextRecordActivity;
import com.evdevan.xun.cdb.wordbook.WordBookActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.recycleview_gallery.GalleryLayoutManager;

import java.util.ArrayList;

public class CDBMainFragment extends Fragment {
    /**
     * Keys under which newInstance stores its arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String paramOne;
    private String paramTwo;
    private BralalorApp app;

    private PenCardsAdapter penCardsAdapter;

    private TabPenSignLayout penSignLayout;
    private CDBMainFragmentModel viewModel;

    public CDBMainFragment() {
        // Required empty public constructor
    }

    private void loadMainData(String eid) {
        // The eid passed to fetchMainData identifies the pen whose statistics are loaded.
        LogUtil.v("mApp.getCurUser().getEid()  ---- " +  eid);
        viewModel.fetchMainData(app,eid);
    }

    private void initViews(View view){
        penSignLayout = view.findViewById(R.id.ts_pen_sign_layout);
        // The sign strip and the adapter are both given the pen list from the current user, and
        // gallery positions are used as indexes into that list.
        penSignLayout.setPens(app.getCurUser().getPenList());

        RecyclerView recyclerView = view.findViewById(R.id.rv_pen_cards);
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(LinearLayoutManager.HORIZONTAL);

        penCardsAdapter = new PenCardsAdapter(getContext(), app.getCurUser().getPenList());

        layoutManager.attach(recyclerView, 0);
        recyclerView.setAdapter(penCardsAdapter);
        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                // The list is fetched again at selection time, so its order has to match the one
                // the adapter was built with for the position to name the right pen.
                ArrayList<PenData> pens = app.getCurUser().getPenList();
                penSignLayout.selectSign(pens.get(position).getEid());

                // Setting the focus pen matters beyond this screen: ForbiddenViewModel.uploadTimes
                // reads the family id from it.
                app.getCurUser().setFocusPen(pens.get(position));

                // Each selection starts a new fetch, and its results replace the eight counters
                // through the LiveData observers.
                loadMainData(pens.get(position).getEid());
            }
        });

        CardView queryView = view.findViewById(R.id.cv_query);
        queryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shortcut cards start their activities with plain intents carrying no extras.
                Intent goLookUpRecordActivity = new Intent(getActivity(), LookUpRecordActivity.class);
                getActivity().startActivity(goLookUpRecordActivity);
            }
        });

        CardView bookView = view.findViewById(R.id.cv_book);
        bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goBookActivity = new Intent(getActivity(), WordBookActivity.class);
                getActivity().startActivity(goBookActivity);
            }
        });

        CardView mistakeView = view.findViewById(R.id.cv_mistake);
        mistakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        CardView recordView = view.findViewById(R.id.cv_record);
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goTextRecordActivity = new Intent(getActivity(), TextRecordActivity.class);
                getActivity().startActivity(goTextRecordActivity);
            }
        });

        CardView soundRecordView = view.findViewById(R.id.cv_sound_record);
        soundRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goSoundRecordActivity = new Intent(getActivity(), SoundRecordActivity.class);
                getActivity().startActivity(goSoundRecordActivity);
            }
        });

        final TextView queryDayView = view.findViewById(R.id.tv_query_day);
        // Observers are bound to the view lifecycle owner, so they are removed when the view is
        // destroyed and added again on the next onCreateView; a null value leaves the previous
        // text in place.
        viewModel.getQueryDay().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(s != null){
                    queryDayView.setText(s);
                }
            }
        });

        final TextView queryWeekView = view.findViewById(R.id.tv_query_week);
        viewModel.getQueryWeek().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(s != null){
                    queryWeekView.setText(s);
                }
            }
        });


        final TextView queryZhView = view.findViewById(R.id.tv_query_zh);
        viewModel.getQueryZh().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(s != null){
                    queryZhView.setText(s);
                }
            }
        });

        final TextView queryEnView = view.findViewById(R.id.tv_query_en);
        viewModel.getQueryEn().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(s != null){
                    queryEnView.setText(s);
                }
            }
        });

        final TextView bookDayView = view.findViewById(R.id.tv_book_day);
        viewModel.getBookDay().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(s != null){
                    bookDayView.setText(s);
                }
            }
        });

        final TextView bookWeekView = view.findViewById(R.id.tv_book_week);
        viewModel.getBookWeek().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(s != null){
                    bookWeekView.setText(s);
                }
            }
        });

        final TextView bookZhView = view.findViewById(R.id.tv_book_zh);
        viewModel.getBookZh().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(s != null){
                    bookZhView.setText(s);
                }
            }
        });

        final TextView bookEnView = view.findViewById(R.id.tv_book_en);
        viewModel.getBookEn().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(s != null){
                    bookEnView.setText(s);
                }
            }
        });
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CDBMainFragment.
     */
    public static CDBMainFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments bundle so they are restored with the fragment.
        CDBMainFragment fragment = new CDBMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }

        // The cast requires the host application to be BralalorApp; otherwise it throws
        // ClassCastException.
        app = (BralalorApp) getActivity().getApplication();

        // NewInstanceFactory builds CDBMainFragmentModel through its public no-argument
        // constructor, and using this fragment as owner keeps one model per fragment across
        // configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CDBMainFragmentModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cdb_main_fragment_home, container, false);
        // initViews runs first so the observers are in place, although LiveData would also deliver
        // values posted earlier.
        initViews(rootView);

        // With a null or empty pen list no fetch starts here, and the counters stay unset.
        if(app.getCurUser().getPenList() != null && !app.getCurUser().getPenList().isEmpty()){
            // The first pen's statistics are loaded without making it the focus pen; only a
            // gallery selection does that.
            loadMainData((app.getCurUser().getPenList().get(0).getEid()));
        }

        return rootView;
    }
}
