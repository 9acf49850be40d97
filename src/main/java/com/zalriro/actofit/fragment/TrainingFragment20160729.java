/*
 * One ListView switches between two modes: the list of training topics, while trainId is null, and
 * the classes of one topic, while trainId is set. loadTrainings asks ServerApi.getMainTrain, and
 * the EventBus reply of type 44 saves the current plan as the only TrainingTable row, fills the
 * weekly times and duration, and refills trainings. Tapping a topic sets trainId and requests
 * getTrainDetail. The type 45 reply stores each class with its trainId and shows them with the
 * back and plan buttons. Going back resets trainId, and retry repeats the request of the current
 * mode.
 */
package com.zalriro.actofit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.newactivity.TrainingHistoryActivity;
import com.zalriro.actofit.activity.newactivity.TraningPlanSetActivity;
import com.zalriro.actofit.beans.ClassesListData;
import com.zalriro.actofit.beans.TraingDetailBeans;
import com.zalriro.actofit.beans.TraningMainBeans;
import com.zalriro.actofit.db.DataBaseUtils;
import com.zalriro.actofit.model.TrainingTable;
import com.zalriro.actofit.views.LoadingStateView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.ActivityNavigator;
import unnamed.EventMessage;
import unnamed.RetryListener;
import unnamed.ServerApi;
import unnamed.TrainingDetailAdapter;

/**
 * 训练页: 本周训练概况和训练专题列表 (getMainTrain, 事件 44); 点开专题显示其课程 (getTrainDetail,
 * 事件 45), 点课程进入课程详情. 另有自由训练、训练历史和训练计划入口.
 */
public class TrainingFragment20160729 extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private View rootView;
    private TextView timesText;
    private TextView durationText;
    private TextView backText;
    private Button planButton;
    private ListView trainList;
    private LoadingStateView loadingStateView;
    /**
     * Filled by each type 44 reply; in list mode a row position indexes this list.
     */
    private final List<TraningMainBeans.TraningData> trainings = new ArrayList<TraningMainBeans.TraningData>();
    /**
     * Set by the last type 45 reply and null until then; in class mode a row position indexes this
     * list.
     */
    private List<ClassesListData> classes;
    /**
     * The plan ID from the last type 44 reply, passed on to the plan screen.
     */
    private String planId;
    /** 正在显示课程的专题ID, 显示专题列表时为 null */
    private String trainId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_training_0729, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        timesText = (TextView) rootView.findViewById(R.id.tv_train_times);
        durationText = (TextView) rootView.findViewById(R.id.tv_train_duration);
        backText = (TextView) rootView.findViewById(R.id.tv_back_list);
        planButton = (Button) rootView.findViewById(R.id.bt_plan);
        trainList = (ListView) rootView.findViewById(R.id.lv_training);
        loadingStateView = (LoadingStateView) rootView.findViewById(R.id.loading_state_view);
        rootView.findViewById(R.id.bt_free_train).setOnClickListener(this);
        rootView.findViewById(R.id.bt_train_history).setOnClickListener(this);
        planButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        trainList.setOnItemClickListener(this);
        loadingStateView.setOnRetryClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats whichever request the current mode depends on, the topic's classes
                // or the main training data.
                if (trainId != null) {
                    loadingStateView.showLoading();
                    ServerApi.getTrainDetail(trainId);
                } else {
                    loadTrainings();
                }
            }
        });
        // Registered before the first request so the type 44 reply is not missed.
        EventBus.getDefault().register(this);
        loadTrainings();
    }

    private void loadTrainings() {
        loadingStateView.showLoading();
        ServerApi.getMainTrain();
    }

    public void onEventMainThread(EventMessage event) {
        // A type 44 reply always updates the summary and the saved plan, but it redraws the list
        // only in list mode, so a reply arriving while classes are shown does not replace them.
        if (event.type == 44) {
            if (event.code != 1) {
                loadingStateView.showError();
                return;
            }
            loadingStateView.showContent();
            TraningMainBeans.MainData main = new Gson().fromJson(event.data, TraningMainBeans.class).getErrDesc();
            planId = main.getPlanID();
            // 本地保存当前计划, 删除计划时要用到
            TrainingTable table = new TrainingTable();
            table.setPlanID(main.getPlanID());
            table.setClassDate(main.getClassDate());
            table.setTimes(main.getTimes());
            table.setDuration(main.getDuration());
            table.setFinished(main.getFinished());
            // The table is cleared before the insert, so the saved plan replaces the previous one
            // instead of adding to it.
            DataBaseUtils.deleteAll(TrainingTable.class);
            DataBaseUtils.insert(table);
            timesText.setText(getString(R.string.train_times, main.getTimes()));
            durationText.setText(getString(R.string.train_duration, main.getDuration()));
            trainings.clear();
            if (main.getTrainList() != null) {
                trainings.addAll(main.getTrainList());
            }
            if (trainId == null) {
                showTrainings();
            }
        } else if (event.type == 45 && trainId != null) {
            if (event.code != 1) {
                loadingStateView.showError();
                return;
            }
            loadingStateView.showContent();
            TraingDetailBeans detail = new Gson().fromJson(event.data, TraingDetailBeans.class);
            classes = detail.getErrDesc().getClasses();
            // A missing class list becomes empty, so the loop, the adapter and the classNum extra
            // still work; classNum is then 0.
            if (classes == null) {
                classes = new ArrayList<ClassesListData>();
            }
            // 课程存到本地, 训练计划页据此写入上课日期
            for (ClassesListData classData : classes) {
                // Each class is tagged with its topic before being saved, so stored classes can be
                // looked up per topic.
                classData.setTrainID(trainId);
                DataBaseUtils.updataTrainDetailClass(classData, classData.getClassID(), trainId);
            }
            trainList.setAdapter(new TrainingDetailAdapter(getActivity(), classes));
            backText.setVisibility(View.VISIBLE);
            planButton.setVisibility(View.VISIBLE);
        }
    }

    private void showTrainings() {
        // Setting trainId to null is what switches back to list mode; onItemClick and the type 45
        // handler both test it.
        trainId = null;
        List<String> names = new ArrayList<String>();
        for (TraningMainBeans.TraningData training : trainings) {
            names.add(training.getName());
        }
        // The names are rebuilt from trainings each time, so the rows follow the latest type 44
        // reply.
        trainList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        backText.setVisibility(View.GONE);
        planButton.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The mode decides what a tap means. trainId is set before the request so the type 45
        // reply passes its check.
        if (trainId == null) {
            trainId = trainings.get(position).getID();
            loadingStateView.showLoading();
            ServerApi.getTrainDetail(trainId);
        } else {
            ActivityNavigator.openClassDetail(getActivity(), view, classes.get(position).getClassID(), trainId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_free_train:
                ActivityNavigator.openTrainSetting(getActivity());
                break;
            case R.id.bt_train_history:
                startActivity(new Intent(getActivity(), TrainingHistoryActivity.class));
                break;
            case R.id.bt_plan:
                Intent intent = new Intent(getActivity(), TraningPlanSetActivity.class);
                intent.putExtra("TrainID", trainId);
                // classNum is the number of loaded classes, or 1 when none were ever loaded; for
                // example, 5 loaded classes pass 5.
                intent.putExtra("classNum", classes == null ? 1 : classes.size());
                intent.putExtra("planID", planId);
                startActivity(intent);
                break;
            case R.id.tv_back_list:
                showTrainings();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
