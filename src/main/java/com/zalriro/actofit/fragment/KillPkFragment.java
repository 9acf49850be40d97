/*
 * Shows the user's PK rank screen: level, sweat score, the daily random task with its claim
 * button, and progress toward the next level. onActivityCreated wires the views, then starts three
 * requests. One loads the user, one loads the daily task that fills the screen, and one checks
 * whether a weekly ranking reward is due. The user and task responses are kept in fields and
 * passed to the start dialog when the PK button is pressed. EventBus messages of type 8 switch to
 * the error view, and messages of type 9 show a result dialog and reload the task.
 */
package com.zalriro.actofit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalriro.actofit.R;
import com.zalriro.actofit.activity.MainActivity;
import com.zalriro.actofit.app.MyApplication;
import com.zalriro.actofit.beans.KillPkEveryDayTaskBean;
import com.zalriro.actofit.beans.PKAwardBean;
import com.zalriro.actofit.beans.PkUserBean;
import com.zalriro.actofit.beans.UserInfo;
import com.zalriro.actofit.views.LoadingStateView;
import com.zalriro.actofit.views.MyPregview;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import de.greenrobot.event.EventBus;
import unnamed.PkInformDialog;
import unnamed.MessageDialog;
import unnamed.PkRewardDialog;
import unnamed.PkStartDialog;
import unnamed.HttpHelper;
import unnamed.ResponseHandler;
import unnamed.RetryListener;
import unnamed.EventMessage;
import unnamed.ResourceUtil;
import unnamed.DebugLog;
import unnamed.PrefsStore;

/**
 * 扣杀PK
 */

public class KillPkFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private MyApplication application;
	private LinearLayout pkLayout;
	private MyPregview progressView;
	private TextView lvNumText, taskContentNumText, sweatNumText, lvNameText, taskContentText, victoryText;
	private Button sweateChangeButton, pkStartButton, getSweateButton;

	private LoadingStateView loadingStateView;

	private Gson gson;
	HttpUtils httpUtils;
	/**
	 * Set only by the loadUserInfo response; the start-PK click does nothing while it is still
	 * null.
	 */
	private UserInfo info;
	private PkUserBean pkUserBean;
	/**
	 * Latest daily task response; refreshTaskView reads it, and the start dialog receives it as it
	 * stands at click time.
	 */
	private KillPkEveryDayTaskBean everyDayTaskBean;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroyView, so onEventMainThread gets events only
		// between these two callbacks.
		EventBus.getDefault().register(this);
		application = MyApplication.getInstance();
		// Must come before loadTask, because the task success and retry paths use
		// loadingStateView; like initViews it depends on rootView set in onCreateView.
		initLoadingView();
		gson = new Gson();
		httpUtils = new HttpUtils();

		initViews();
		loadUserInfo();
		loadTask();
		checkWeeklyReward();
	}

	/**
	 * 加载个人信息
	 */
	private void loadUserInfo() {

		HttpHelper.postWithoutParams("https://appserv.example/MemberController/getUserInfoOfNew",new ResponseHandler() {
			@Override
			public void onSuccess(String result) {
				DebugLog.log("PK扣杀", "个人信息result=" + result);
				// Only stores the parsed user; nothing on screen is drawn from it, it is handed to
				// the start dialog later.
				info = gson.fromJson(result, UserInfo.class);
			}
		});
		
		
	}

	/**
	 * 设置lv几和名字
	 * 
	 * @param lvNum
	 */
	private void setLevel(int lvNum) {
		// Only levels 1 to 9 are handled; any other value leaves both labels showing their
		// previous text.
		switch (lvNum) {
		case 1:
			lvNumText.setText("Lv 1");
			lvNameText.setText(getString(R.string.pkrank_lv1_name));
			break;
		case 2:
			lvNumText.setText("Lv 2");
			lvNameText.setText(getString(R.string.pkrank_lv2_name));
			break;
		case 3:
			lvNumText.setText("Lv 3");
			lvNameText.setText(getString(R.string.pkrank_lv3_name));
			break;
		case 4:
			lvNumText.setText("Lv 4");
			lvNameText.setText(getString(R.string.pkrank_lv4_name));
			break;
		case 5:
			lvNumText.setText("Lv 5");
			lvNameText.setText(getString(R.string.pkrank_lv5_name));
			break;
		case 6:
			lvNumText.setText("Lv 6");
			lvNameText.setText(getString(R.string.pkrank_lv6_name));
			break;
		case 7:
			lvNumText.setText("Lv 7");
			lvNameText.setText(getString(R.string.pkrank_lv7_name));
			break;
		case 8:
			lvNumText.setText("Lv 8");
			lvNameText.setText(getString(R.string.pkrank_lv8_name));
			break;
		case 9:
			lvNumText.setText("Lv 9");
			lvNameText.setText(getString(R.string.pkrank_lv9_name));
			break;
		}
	}

	/**
	 * 显示pk排名奖励dialog
	 */
	private void showRewardDialog(PKAwardBean bean) {
		PkRewardDialog dialog= new PkRewardDialog(getActivity(), R.style.dialog_pk_reward,bean);
		// All four dialog helpers build the dialog, drop its title bar, and block dismissal by
		// touching outside before showing it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 显示排名变化通知dialog
	 */
	private void showInformDialog(PKAwardBean bean) {
		PkInformDialog dialog = new PkInformDialog(getActivity(),R.style.dialog_pk_inform,bean);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 显示开始PK的dialog
	 */
	private void showStartDialog(UserInfo info, PkUserBean pkUserBean, KillPkEveryDayTaskBean taskBean) {
		PkStartDialog dialog = new PkStartDialog(getActivity(), R.style.dialog_pk_start, info, pkUserBean, taskBean);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 显示提示对话框dialog
	 */
	private void showMessageDialog(String title, String message) {
		MessageDialog dialog = new MessageDialog(getActivity(), R.style.dialog, title, message);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 获取每周排名奖励
	 */
	private void checkWeeklyReward() {
		
		Calendar calendar = Calendar.getInstance();
		
		// thisDay uses Calendar's numbering, in which Sunday is 1.
		int thisWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		int thisDay = calendar.get(Calendar.DAY_OF_WEEK);
		
		// Week of the last handled reward; it stays 0 until one is saved, so the first run goes on
		// to the request.
		int LastWeek = PrefsStore.getInt(getActivity(), "ThisWeek", 0);
		
		DebugLog.log("PK扣杀", "当前week="+thisWeek+";day="+thisDay+";LastWeek="+LastWeek);
		
		// Across a year boundary the current week is shifted past last year's weeks: stored 52,
		// now week 1 in a 52-week year gives weekCount 53.
		int weekCount = thisWeek;
		if(thisWeek<LastWeek){
			Calendar lastYear = Calendar.getInstance();
			lastYear.add(Calendar.YEAR, -1);
			weekCount += lastYear.getActualMaximum(Calendar.WEEK_OF_YEAR);
		}
		if(weekCount>LastWeek){
			// On Sunday two weeks must have passed, because ++LastWeek runs only when thisDay is
			// 1; on other days one week is enough. With stored 10 and now 11, a Monday proceeds
			// but a Sunday returns.
			if(thisDay==1&&weekCount>++LastWeek||thisDay>1){
					//跨周
			}else{
			     return;
			}
		}else{
			return;
		}
		
		DebugLog.log("PK扣杀", "奖励result=");
		HttpHelper.postWithoutParams("https://appserv.example/SmashRankController/getWeekDiffNo", new ResponseHandler() {
			
			@Override
			public void onSuccess(String result) {
				DebugLog.log("PK扣杀", "奖励result=" + result);
				// Only a response containing ret "0" is handled: state "1" shows the
				// ranking-change notice, and any other state shows the reward dialog.
				if (result.contains("\"ret\":\"0\"")) {
					PKAwardBean awardBean = gson.fromJson(result, PKAwardBean.class);
					if(awardBean.getErrDesc()!=null){
						if(!awardBean.getErrDesc().getState().contentEquals("1")){
							showRewardDialog(awardBean);
						}else{
							showInformDialog(awardBean);
						}
					}
					// The week is saved only here, so a rejected response leads to another request
					// on the next creation; the raw week is stored, not weekCount.
					PrefsStore.putInt(getActivity(), "ThisWeek", thisWeek);
				}
			}
		});
	}

	/**
	 * 加载每日随机任务
	 */
	private void loadTask() {
		HttpHelper.postWithoutParams("https://appserv.example/SmashRankController/getTask", new ResponseHandler() {
			@Override
			public void onSuccess(String result) {
				// The content layout appears on a successful load; a type 8 event hides it again
				// and shows the error view.
				pkLayout.setVisibility(View.VISIBLE);
				loadingStateView.showContent();

				DebugLog.log("PK扣杀", "每日随机任务result=" + result);
				everyDayTaskBean = gson.fromJson(result, KillPkEveryDayTaskBean.class);
				refreshTaskView();
				// Re-enables the start button that the start-PK click disables while it fetches an
				// opponent.
				pkStartButton.setEnabled(true);
			}
		});
	}

	private void initViews() {
		progressView = (MyPregview) rootView.findViewById(R.id.progressSc);
		pkLayout = (LinearLayout) rootView.findViewById(R.id.pk_layout);
		lvNumText = (TextView) rootView.findViewById(R.id.lv_num);
		taskContentNumText = (TextView) rootView.findViewById(R.id.task_cantent_num);
		sweatNumText = (TextView) rootView.findViewById(R.id.sweat_num);
		lvNameText = (TextView) rootView.findViewById(R.id.lv_name);
		taskContentText = (TextView) rootView.findViewById(R.id.task_cantent);
		victoryText = (TextView) rootView.findViewById(R.id.victory);
		sweateChangeButton = (Button) rootView.findViewById(R.id.sweate_change);
		pkStartButton = (Button) rootView.findViewById(R.id.pk_start_pk);
		getSweateButton = (Button) rootView.findViewById(R.id.get_sweate);

		sweateChangeButton.setOnClickListener(this);
		pkStartButton.setOnClickListener(this);
		getSweateButton.setOnClickListener(this);
		// Starts enabled, although loadTask enables it again on each success.
		pkStartButton.setEnabled(true);
	}

	/**
	 * 领取每日随机任务奖励
	 */
	private void receiveTaskAward() {
		HttpHelper.postWithoutParams("https://appserv.example/SmashRankController/getTaskScore", new ResponseHandler() {
			@Override
			public void onSuccess(String result) {
				// The button is disabled and marked claimed here; the task reload then sets it
				// again from the returned state in refreshTaskView.
				loadTask();
				getSweateButton.setEnabled(false);
				getSweateButton.setText(getString(R.string.pk_award_get));
			}
		});
	}

	/**
	 * 刷新随机任务信息
	 */
	private void refreshTaskView() {
		// Task codes "1" to "5" pick the sentence wrapped around the task value; any other code
		// leaves the previous task text.
		switch (everyDayTaskBean.getErrDesc().getTaskData().getTask()) {
		case "1":
			String taskTxt1 = getString(R.string.pk_task1_finish)
					+ everyDayTaskBean.getErrDesc().getTaskData().getValue() + getString(R.string.pk_task1_num);
			taskContentText.setText(taskTxt1);
			break;
		case "2":
			String taskTxt2 = getString(R.string.pk_task2) + everyDayTaskBean.getErrDesc().getTaskData().getValue();
			taskContentText.setText(taskTxt2);
			break;
		case "3":
			String taskTxt3 = getString(R.string.pk_task3) + everyDayTaskBean.getErrDesc().getTaskData().getValue()
					+ getString(R.string.pk_task3_num);
			taskContentText.setText(taskTxt3);
			break;
		case "4":
			String taskTxt4 = getString(R.string.pk_task4) + everyDayTaskBean.getErrDesc().getTaskData().getValue()
					+ getString(R.string.frag_sportmain_unit);
			taskContentText.setText(taskTxt4);
			break;
		case "5":
			String taskTxt5 = getString(R.string.pk_task5) + everyDayTaskBean.getErrDesc().getTaskData().getValue()
					+ "Km/h";
			taskContentText.setText(taskTxt5);
			break;
		}
		// "1" enables the claim button, "0" disables it, and "2" disables it and shows the claimed
		// text; any other value leaves the button unchanged.
		String state = everyDayTaskBean.getErrDesc().getTaskData().getState();
		if (state.contentEquals("1")) {
			getSweateButton.setEnabled(true);
			getSweateButton.setText(getString(R.string.pkrank_get_sweate));
		} else if (state.contentEquals("0")) {
			getSweateButton.setEnabled(false);
			getSweateButton.setText(getString(R.string.pkrank_get_sweate));
		} else if (state.contentEquals("2")) {
			getSweateButton.setEnabled(false);
			getSweateButton.setText(getString(R.string.pk_award_get));
		}
		sweatNumText.setText(everyDayTaskBean.getErrDesc().getScore());
		taskContentNumText.setText(everyDayTaskBean.getErrDesc().getTaskData().getTaskScore());
		// Level, times and levelUpTotalTimes arrive as strings; Integer.parseInt throws
		// NumberFormatException on non-numeric values.
		setLevel(Integer.parseInt(everyDayTaskBean.getErrDesc().getLevel()));
		String need = getString(R.string.pk_need)
				+ (Integer.parseInt(everyDayTaskBean.getErrDesc().getLevelUpTotalTimes())
						- Integer.parseInt(everyDayTaskBean.getErrDesc().getTimes()))
				+ getString(R.string.pk_need1);
		victoryText.setText(need);
		// Counts are scaled by 100 for the progress view: 3 of 5 wins gives 300 of 500, and the
		// text above reads 2 more needed.
		int max = Integer.parseInt(everyDayTaskBean.getErrDesc().getLevelUpTotalTimes());
		progressView.setMaxCount(max * 100);
		progressView.setCurrentCount(Integer.parseInt(everyDayTaskBean.getErrDesc().getTimes()) * 100);
		DebugLog.log("PK扣杀", "max=" + max * 100 + "getTimes=" + Integer.parseInt(everyDayTaskBean.getErrDesc().getTimes())
				* 100);
	}

	/**
	 * 初始化加载动画界面
	 */
	private void initLoadingView() {
		loadingStateView = (LoadingStateView) rootView.findViewById(R.id.loading_state_view);
		// Retry shows the spinner and repeats only the task request, the one that reveals the
		// content layout.
		loadingStateView.setOnRetryClickListener(new RetryListener() {
			@Override
			public void onRetry() {
				loadingStateView.showLoading();
				loadTask();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root params are not applied from the
		// container.
		rootView = View.inflate(getActivity(), R.layout.fragment_killpk, null);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sweate_change:
			MainActivity.mainRadio.check(R.id.rb_personal);
			EventBus.getDefault().post(new EventMessage("1", 1, 16));//通知“我”界面
			break;
		case R.id.get_sweate:
			receiveTaskAward();
			break;
		case R.id.pk_start_pk:
			MobclickAgent.onEvent(getContext(), "StartPK");
			// Starting needs application.commandSender, or a toast is shown, and a loaded info;
			// without info the click does nothing.
			if (application.commandSender == null) {
				Toast.makeText(getActivity(), ResourceUtil.getString(getActivity(), R.string.CheckMotionActivity_text1),
						Toast.LENGTH_SHORT).show();
			} else {
				if (info != null) {
					// Disabled so repeated taps send no further requests; loadTask enables it
					// again.
					pkStartButton.setEnabled(false);
					HttpHelper.postWithoutParams("https://appserv.example/SmashRankController/getPKUser", new ResponseHandler() {
						
						@Override
						public void onSuccess(String result) {
							DebugLog.log("PK扣杀", "获取PK人员信息result=" + result);
							pkUserBean = gson.fromJson(result, PkUserBean.class);
							showStartDialog(info, pkUserBean, everyDayTaskBean);
						}
					});
				} 
			}
			break;
		}
	}

	/**
	 * EventBus chooses this method by its name and calls it on the main thread.
	 */
	public void onEventMainThread(EventMessage message) {
		// Type 8 with code 0 switches to the error view after 2000 ms and hides the PK layout.
		if (message.type == 8 && message.code == 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadingStateView.showError();
					pkLayout.setVisibility(View.GONE);
				}
			}, 2000);
		}
		if (message.type == 9 && message.code == 1) {
			// data is read as flag-title-message split on "-"; flag "1" shows title and message in
			// a dialog, and the task is reloaded either way.
			String[] split = message.data.split("-");
			if (split[0].contentEquals("1")) {
				showMessageDialog(split[1], split[2]);
			}
			loadTask();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the loading animation while the fragment is not in the foreground.
		loadingStateView.stopLoading();
	}

}
