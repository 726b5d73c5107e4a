/*
 * Loads one day's step, movement and exercise figures from the cloud and exposes each as LiveData
 * for observers. fetchByDate sends the request on a background thread; its observer parses the
 * response and passes the data object to applyResponse. applyResponse reads the steps, movement
 * and exercise sections independently and posts display strings with fallbacks, plus chart lists
 * built by the parse helpers. A section absent from the response leaves its LiveData untouched, so
 * resetValues and resetCharts are how callers clear earlier figures. resetValues uses setValue and
 * so must run on the main thread, while every other update uses postValue and may come from any
 * thread.
 */
package com.evdevan.xun.healthV3.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ApiConfig;
import com.welderex.wear.ChartEntry2;
import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.SportApiUrls;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToolUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class HealthSummaryDayViewModel extends ViewModel {

    /**
     * Steps, target, calorie and distance are display strings, filled from the steps section or
     * set to "--" by resetValues.
     */
    private final MutableLiveData<String> steps = new MutableLiveData<>();
    private final MutableLiveData<String> target = new MutableLiveData<>();
    private final MutableLiveData<String> calorie = new MutableLiveData<>();
    private final MutableLiveData<String> distance = new MutableLiveData<>();
    /**
     * Per-slot step counts for the steps chart; it gets 25 zeros when the steps section has no
     * data points.
     */
    private final MutableLiveData<List<Integer>> stepsChart = new MutableLiveData<>();

    private final MutableLiveData<String> movementDuration = new MutableLiveData<>();
    private final MutableLiveData<List<Integer>> movementChart = new MutableLiveData<>();

    private final MutableLiveData<String> exerciseDuration = new MutableLiveData<>();
    private final MutableLiveData<List<ChartEntry2>> exerciseChart = new MutableLiveData<>();


    /**
     * Wraps each string of the array as a chart entry labelled with its index as text, so the
     * third element becomes an entry labelled "2"; null or empty input gives an empty list.
     */
    private List<ChartEntry2> parseExercise(JSONArray src) {
        List<ChartEntry2> list = new ArrayList<>();
        if (src != null && src.size() > 0) {
            for (int i = 0; i < src.size(); ++i) {
                String s = (String) src.get(i);
                list.add(new ChartEntry2(String.valueOf(i), s));
            }
        }
        return list;
    }


    /**
     * Converts each string element with Integer.parseInt, so a non-numeric element throws
     * NumberFormatException; null or empty input yields an empty list.
     */
    private List<Integer> parseMovement(JSONArray src) {
        List<Integer> lst = new ArrayList<>();
        if (src != null && src.size() > 0) {
            for (int i = 0; i < src.size(); ++i) {
                String valueStr = (String) src.get(i);
                lst.add(Integer.parseInt(valueStr));
            }
        }
        return lst;
    }

    /**
     * Each element is a JSON object whose "v" field is cast to Integer and added as is, so an item
     * without "v" adds a null entry.
     */
    private List<Integer> parseSteps(JSONArray src) {
        List<Integer> lst = new ArrayList<>();
        if (src != null && src.size() > 0) {
            for (int i = 0; i < src.size(); ++i) {
                JSONObject item = (JSONObject) src.get(i);
                Integer value = (Integer) item.get("v");
                lst.add(value);
            }
        }
        return lst;
    }

    /**
     * Builds 25 zero-valued entries labelled "0" through "24", because the loop bound is
     * inclusive.
     */
    private List<ChartEntry2> emptyExerciseChart() {
        List<ChartEntry2> list = new ArrayList<>();
        for (int i = 0; i <= 24; ++i) {
            list.add(new ChartEntry2(String.valueOf(i), "0"));
        }
        return list;
    }

    /**
     * Same 25-slot inclusive range as emptyExerciseChart, with every slot zero.
     */
    private List<Integer> emptyStepsChart() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i <= 24; ++i) {
            list.add(0);
        }
        return list;
    }

    private void applyResponse(JSONObject data) {
        if (data != null) {
            // Each of the three sections is optional and handled on its own; a null data object
            // posts nothing at all.
            JSONObject step = (JSONObject) data.get("steps");
            if (step != null) {

                String _steps = (String) step.get("steps");
                String _target = (String) step.get("target");
                String _calorie = (String) step.get("calorie");
                String _distance = (String) step.get("distance");
                JSONArray _dataList = (JSONArray) step.get("dataList");
                List<Integer> stepsList = parseSteps(_dataList);

                // Missing fields fall back to defaults: steps to "--", calorie to "0", distance to
                // "0.00" and target to "8000".
                steps.postValue(_steps == null ? "--" : _steps);
                calorie.postValue(_calorie == null ? "0" : _calorie);
                distance.postValue(_distance == null ? "0.00" : _distance);
                // An empty or absent dataList is replaced by the 25-slot zero chart, so the chart
                // always has slots to draw.
                if (stepsList.size() == 0) {
                    stepsChart.postValue(emptyStepsChart());
                } else {
                    stepsChart.postValue(stepsList);
                }
                target.postValue(_target == null ? "8000" : _target);
            }

            JSONObject movement = (JSONObject) data.get("movement");
            if (movement != null) {
                // duration arrives as an Integer and is turned into text, or into "--" when
                // absent.
                Integer _duration = (Integer) movement.get("duration");
                JSONArray _dataList = (JSONArray) movement.get("dataList");
                List<Integer> _chart = parseMovement(_dataList);

                movementDuration.postValue(_duration == null ? "--" : String.valueOf(_duration));
                // Unlike steps and exercise, an empty movement list is posted as is, with no
                // zero-filled fallback.
                movementChart.postValue(_chart);
            }

            JSONObject exercise = (JSONObject) data.get("exercise");
            if (exercise != null) {
                Integer _duration = (Integer) exercise.get("duration");
                JSONArray _dataList = (JSONArray) exercise.get("dataList");
                List<ChartEntry2> _chart = parseExercise(_dataList);

                exerciseDuration.postValue(_duration == null ? "--" : String.valueOf(_duration));
                // Same empty-list fallback as for steps, using 25 zero entries.
                if (_chart.size() == 0) {
                    exerciseChart.postValue(emptyExerciseChart());
                } else {
                    exerciseChart.postValue(_chart);
                }
            }
        }
    }

    /**
     * Sets the six text values to "--" synchronously with setValue, which requires the main
     * thread; chart lists are left to resetCharts.
     */
    public void resetValues() {
        this.steps.setValue("--");
        this.target.setValue("--");
        this.calorie.setValue("--");
        this.distance.setValue("--");
        this.movementDuration.setValue("--");
        this.exerciseDuration.setValue("--");
    }


    public MutableLiveData<String> getCalorie() {
        return calorie;
    }

    public MutableLiveData<String> getSteps() {
        return steps;
    }


    public void fetchByDate(BralalorApp app, String eid, String startDate, Context context) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The parameters are built inside subscribe, so they are assembled on the
                // background thread; the session token goes out as "sid".
                JSONObject params = new JSONObject();
                params.put("eid", eid);
                params.put("appEid", app.getCurUser().getEid());
                params.put("startDate", startDate);
                params.put("sid", app.getToken());
                // keep the session token out of the log
                JSONObject loggedParams = new JSONObject(params);
                loggedParams.remove("sid");
                LogUtil.e("getDataByDate", "HttpWorks httpPost request : " + loggedParams.toJSONString());
                LogUtil.e("getDataByDate", "HttpWorks httpPost url : " + (EnvChecker.isTestEnvironment(context) ? "https://apptest.watchcloud.example/hsdata/V2/hcxl/sportData" : SportApiUrls.SPORT_DATA_URL));
                // The test environment uses its own annular-data endpoint; otherwise the
                // configured one is used.
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(EnvChecker.isTestEnvironment(context) ? "https://apptest.watchcloud.example/hsdata/V2/hcxl/annularData" : ApiConfig.ANNULAR_DATA_URL,
                        params.toJSONString());
                // A failed HTTP call only logs and emits no item, then completes.
                if (response.isSuccess()) {
                    emitter.onNext(response.data);
                } else {
                    LogUtil.e("HealthSummaryDayViewModel", "getDataByDate http erro. " + response);
                }
                emitter.onComplete();
            }
        }).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        // Bodies that are null or purely numeric are skipped; a JSON object with
                        // code 1 carries the data object passed to applyResponse, and other codes
                        // are logged.
                        if (data != null && !ToolUtils.isNumberic(data)) {
                            JSONObject pl = (JSONObject) JSONValue.parse(data);
                            LogUtil.e("getDataByDate", "onNext pl = " + pl);
                            Integer code = (Integer) pl.get("code");
                            if (code != null && code == 1) {
                                JSONObject data2 = (JSONObject) pl.get("data");
                                applyResponse(data2);
                            } else {
                                LogUtil.e("getDataByDate failed.code=" + code);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("getDataByDate onError.msg=" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public MutableLiveData<String> getDistance() {
        return distance;
    }

    public MutableLiveData<String> getExerciseDuration() {
        return exerciseDuration;
    }

    public MutableLiveData<List<ChartEntry2>> getExerciseChart() {
        return exerciseChart;
    }

    public MutableLiveData<String> getMovementDuration() {
        return movementDuration;
    }

    public MutableLiveData<List<Integer>> getMovementChart() {
        return movementChart;
    }

    public MutableLiveData<List<Integer>> getStepsChart() {
        return stepsChart;
    }

    public MutableLiveData<String> getTarget() {
        return target;
    }

    /**
     * Posts the 25-slot zero charts for steps and exercise; the movement chart has no empty form
     * and is not reset here.
     */
    public void resetCharts() {
        stepsChart.postValue(emptyStepsChart());
        exerciseChart.postValue(emptyExerciseChart());
    }
}
