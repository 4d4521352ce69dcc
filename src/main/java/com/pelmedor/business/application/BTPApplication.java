/*
 * Starts the application: onCreate sets up login and logout broadcasts, the contact module,
 * sharing, the HTTP client defaults and the AppEnvironment hooks for user info, chat and theme,
 * then queues a CheckAppInZPHTask for this app's id. The instance is kept in a static field so
 * getInstance can hand it to other code. The user data behind these hooks comes from
 * UserInfoSharedPreference, through getCurrentUser, or from ContextDTO. Activities can register
 * one theme listener and one message listener, and notifyThemeChanged and hasNewMessage forward to
 * them when they are set.
 */
package com.pelmedor.business.application;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.application.IUserInfo;
import com.jh.common.application.PublicApplication;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginBroadCastHandler;
import com.jh.common.share.webservice.ShareAppIdServiceFromServer;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.market.util.ContactInitTool;
import com.jh.mypersonalpagerinterface.entry.MyPagerConstants;
import com.jh.net.JHHttpClient;
import com.jh.publicContactinterface.CCStartChatInterface;
import com.jh.publicshareinterface.model.Apptype;
import com.jh.squareinterface.entry.AppEnvironment;
import com.jh.squareinterface.entry.IGetTheme;
import com.jh.squareinterface.entry.IGetUserInfo;
import com.jh.squareinterface.entry.IGotoChat;
import com.pelmedor.business.activity.my.UserInfoActivity;
import com.pelmedor.business.activity.startactivity.IFaceTheme;
import com.pelmedor.business.activity.startactivity.InitAcitivity;
import com.pelmedor.business.application.task.APPIdDTO;
import com.pelmedor.business.application.task.CheckAppInZPHDto;
import com.pelmedor.business.application.task.CheckAppInZPHTask;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.dependencymanager.ContactReflection;
import com.pelmedor.business.message.IMessageListener;
import com.pelmedor.business.recevier.LogoutReceiver;
import com.pelmedor.business.util.UserInfoSharedPreference;
import com.pelmedor.business.utils.HttpUtil;
import com.pelmedor.business.vo.UserSDTO;
import com.pelmedor.gold.receive.ClearGoldNotifcationReceiver;

import java.util.List;

/**
 * BTPApplication
 * 
 * 应用启动
 * 
 */
public class BTPApplication extends PublicApplication {
	/**
	 * Set in onCreate to the running application; getInstance returns it.
	 */
	private static BTPApplication mInstance = null;
	private IMessageListener messageListener;
	private List<String> words;
	public static String city;
	public static boolean CommunicationFlagHasNewMessage = false;
	/** 当前地址的静态变量 */
	public static String currentAddress = "";

	public void setfaceTheme(IFaceTheme faceTheme) {
		this.faceTheme = faceTheme;
	}

	private IFaceTheme faceTheme;

	/**
	 * Forwards to the single listener set by setMessageListener; with no listener the call is
	 * dropped.
	 */
	public void hasNewMessage() {
		if (messageListener != null) {
			messageListener.hasNewMessage();
		}
	}

	/**
	 * Only one theme listener is kept, and a later setfaceTheme replaces the earlier one; nothing
	 * happens while it is null.
	 */
	public void notifyThemeChanged(int theme) {
		if (faceTheme != null) {
			faceTheme.faceChange(theme);
		}
	}

	@Override
	public void notifyActivityCancel() {
	}

	@Override
	public void onCreate() {
		// Called before super.onCreate so the flag is already set when the base class initializes.
		setAutoUpdate(false); // 设置不自动更新
		super.onCreate();
		mInstance = this;

		// The logout receiver and the gold notification receiver below listen for the same local
		// action, so one login broadcast reaches both.
		LogoutReceiver logoutReceiver = new LogoutReceiver(BTPApplication.this);
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jh.login.broadcast");
		localBroadcastManager.registerReceiver(logoutReceiver, intentFilter);

		// Gives AppSystem this application as its context; initMessageCenter sets it again with
		// the application context on the background thread.
		AppSystem.getInstance().setContext(this);
		IntentFilter logoutclearbroadcast = new IntentFilter();
		logoutclearbroadcast.addAction("com.jh.login.broadcast");
		localBroadcastManager.registerReceiver(new ClearGoldNotifcationReceiver(), logoutclearbroadcast);
		LoginBroadCastHandler.getInstance(this).registLoginBroadCast();

		// Message center setup and the login user id lookup run on a plain background thread so
		// they do not block onCreate; nothing here waits for them.
		new Thread() {
			@Override
			public void run() {
				initMessageCenter();
				ILoginService.getIntance().getLoginUserId();
			}
		}.start();
		initCommunication();

		this.initPersonalPager();
		//分享初始化appid
		ShareAppIdServiceFromServer.getInstance().getShareAppId(BTPApplication.this);

		Apptype.setApptype(4);
		
		// Global defaults for every JHHttpClient request: two retries, and 40000 for both the
		// connect and the read timeout.
		JHHttpClient.setGlobalRetryTimes(2);
		JHHttpClient.setGlobalConnectTimeout(40000);
		JHHttpClient.setGlobalReadTimeout(40000);
		// FLAG_ACTIVITY_NEW_TASK is needed because the stored intent may be started from a context
		// that is not an Activity.
		Intent setIntent = new Intent();
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		setIntent.setClass(getApplicationContext(), UserInfoActivity.class);
		AppEnvironment.settingActivity=setIntent;
		// Supplies the current user to any code that reads AppEnvironment.userInfo.
		AppEnvironment.userInfo=new IGetUserInfo() {
			
			@Override
			public String getUserName() {
				String name = getCurrentUser().getUserName();
				// When no name is stored but the user is logged in, the account is shown instead,
				// with every character after the first four masked; for example the account
				// abcdefgh becomes abcd****, and accounts of four characters or fewer are shown
				// unchanged.
				if (TextUtils.isEmpty(name)
						&& ILoginService.getIntance().isUserLogin()) {
					name = ILoginService.getIntance().getAccount();
					if (name != null) {
						int length = name.length();
						if (length > 4) {

							String firStr = name.substring(0, 4);
							// replaceAll with the pattern . turns each character into *, and
							// substring(4) keeps as many stars as there are characters after the
							// first four.
							String secStr = name.replaceAll(".", "*")
									.substring(4);
							name = firStr + secStr;
						}
					}
				}
				return name;
			}
			
			@Override
			public String getUserIcon() {
				return getCurrentUser().getPicUrl();
			}
			
			@Override
			public String getSignName() {
				return "";
			}
			
			@Override
			public boolean isLogin() {
				return ILoginService.getIntance().isUserLogin();
			}
		};
		Apptype.setApptype(4);
		// Chat is started through ContactReflection; when that yields no instance, the call does
		// nothing.
		AppEnvironment.chat=new IGotoChat() {
			
			@Override
			public void chat(Context context, String userName, String userId,
					String imgurl, String userNickName) {
				CCStartChatInterface ccStartChatInterface =  ContactReflection.getCCStartChatInterfaceInstance();
				if(ccStartChatInterface!=null)
				ccStartChatInterface.startSingleChat(context, userName, userId, imgurl, userNickName);
			}
		};
		// Always returns the same red theme style.
		AppEnvironment.themeSet=new IGetTheme() {
			
			@Override
			public int getTheme() {
				return R.style.ThemeRed_squ;
			}
		};
		// Builds the check request around this app's id and queues it; the task stores the flags
		// from the reply in preferences.
		CheckAppInZPHDto dto = new CheckAppInZPHDto();
		APPIdDTO search = new APPIdDTO();
		search.setAppId(AppSystem.getInstance().getAppId());
		dto.setSearch(search);
		CheckAppInZPHTask task = new CheckAppInZPHTask(getApplicationContext(), dto,
				CheckAppInZPHDto.class, HttpUtil.getCheckAppInZPH(), 0,
				getApplicationContext().getString(R.string.check_appid_failed));
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);

	}

	/**
	 * 初始化个人中心模块标志
	 */
	private void initPersonalPager() {
		MyPagerConstants.showMyInfoFlag = true;		//<！-显示我的属性->
		MyPagerConstants.showMyOrderFlag = false;	//<！-显示我的订单->
		MyPagerConstants.showMyAccountFlag = true;	//<！-显示我的账户->
		MyPagerConstants.defaultHeadIcon = R.drawable.user_head_normal;
	}

	/**
	 * 获取当前登录用户信息
	 * 
	 * @return 用户信息对象
	 */
	public UserSDTO getCurrentUser() {
		// Reads the saved user profile from preferences on every call; nothing is cached here.
		return UserInfoSharedPreference.getInstance().getFromPreference(
				getApplicationContext());
	}

	/**
	 * Returns true when any of up to 100 running tasks has a top or base activity whose package
	 * name equals the given string, so the comparison is made on package names, not class names.
	 */
	private boolean isActivityAlive(String activityName) {
		boolean isAliveActivity = false;

		// 创建ActivityManager
		ActivityManager am = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		// 获取最多100个正在运行的任务信息
		List<ActivityManager.RunningTaskInfo> lists = am.getRunningTasks(100);

		// 声明ComponentName
		ComponentName cmpName;

		// 遍历
		for (ActivityManager.RunningTaskInfo info : lists) {

			cmpName = info.topActivity; // 当前处于栈顶的activity
			if (cmpName.getPackageName().equals(activityName)) {
				isAliveActivity = true;
				break;
			}

			cmpName = info.baseActivity; // 当前处于栈底的activity
			if (cmpName.getPackageName().equals(activityName)) {
				isAliveActivity = true;
				break;
			}
		}

		return isAliveActivity;
	}


	private void initCommunication() {
		// A null user id becomes an empty string, so the preference key is then just
		// Communication.
		String userId = ContextDTO.getCurrentUserId();
		// userId为null时使用空字符串
		if (userId == null) {
			userId = "";
		}
		// -1 marks a user id whose notification settings were never set. The defaults (no
		// vibration, shown in the notification bar, with sound) are applied once, and the key is
		// then set to 0, so later starts keep whatever the user changed.
		if (UserInfoSharedPreference.getInstance().isHasSetBTPNotify(this,
				"Communication" + userId) == -1) {
			AdvertiseSetting.getInstance().setIsNotifyVibrate(userId, false); // 设置不震动
			AdvertiseSetting.getInstance().setIsNotifyShow(userId, true);// 设置在通知栏显示信息
			AdvertiseSetting.getInstance().setIsNotifySound(userId, true); // 设置默认铃声
			UserInfoSharedPreference.getInstance().setBTPSp(this,
					"Communication" + userId, 0);
		}

		ContactInitTool.getInstance().initInApplicationOnCreate(this, InitAcitivity.class,
				R.drawable.icon);

	}

	@Override
	public void getUserInfo(IUserInfo userInfo) {

		// Starts from ContextDTO's id and name with no icon. When the user is logged in and the
		// stored profile has the same user id, its name and picture replace them, so a profile
		// left over from another account is ignored.
		String userId = ContextDTO.getUserId();
		String userName = ContextDTO.getUserName();
		String userIconUrl = null;

		if (ILoginService.getIntance().isUserLogin()) {
			UserSDTO userSDTO = UserInfoSharedPreference.getInstance()
					.getFromPreference(BTPApplication.this);

			if (userSDTO != null) {
				if (userId.equals(userSDTO.getUserId())) {
					userName = userSDTO.getUserName();
					userIconUrl = userSDTO.getPicUrl();
				}
			}
		}

		// The callback is skipped when it is null.
		if (userInfo != null) {
			userInfo.userInfo(userId, userName, userIconUrl);
		}
	}

	@Override
	public void onTerminate() {
		// The contact handler is released before the base class terminates.
		ContactInitTool.getInstance().destoryContactHandler(
				BTPApplication.this);
		super.onTerminate();
	}

	public static BTPApplication getInstance() {
		if (mInstance == null) {
			mInstance = new BTPApplication();
		}
		return mInstance;
	}

	public List<String> getWords() {
		return words;
	}

	public void setWords(List<String> words) {
		this.words = words;
	}

	private void initMessageCenter() {

		// Exceptions are printed and swallowed, so a failure here does not end the background
		// thread before getLoginUserId runs.
		try {
			AppSystem.getInstance().setContext(getApplicationContext());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置推送消息改变监听器
	 * 
	 * @param messageListener
	 */
	public void setMessageListener(IMessageListener messageListener) {
		this.messageListener = messageListener;
	}

}
