/*
 * Connects a game's login and payment requests to the vivo union SDK. init registers listeners,
 * starts the login flow, reads channel info once, installs exit and settings callbacks, and polls
 * orderPoller every 200 ms; when that task stops, checkAndLogin may start a vivo login. pay stores
 * the request in currentOrder, and PayTask signs and submits it, or logs in first and resumes
 * through payRetry. payCallback, onActivityResult and the onResume timeout each set an error code
 * and end in onPayFinish, which clears paying. Paid orders are stored in SessionManager and
 * reported complete when orderQueryCallback sees a cached response.
 */
package com.o.vivo.pay;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talmetec.bridge.AnalyticsManager;
import com.android.hgj.api.IInApp;
import com.o.pay.PayAgentBase;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.assets.loader.HandlerUtils;
import app.assets.loader.KvStore;
import app.assets.loader.Logger;
import app.assets.loader.PrefsHelper;
import app.assets.loader.ProcessNameUtils;
import app.sdk.base.common.module.api.callback.LoginCallback;
import app.sdk.launcher.SdkManager;
import app.settings.SplashHelper;
import app.http.listener.ResponseHandler;
import app.login.common.LoginTipDialog;
import app.login.common.RetryTask;
import app.login.common.SignUtils;
import app.login.common.callback.LoginTipListener;
import app.info.model.LoginManager;
import app.http.model.Header;
import app.http.model.RequestData;
import app.http.model.Response2;
import app.http.model.StatusLine;
import app.pay.order.CallbackDispatcher;
import app.pay.order.PayRequest;
import app.pay.order.PaySdk;
import app.pay.order.SessionManager;
import app.util.AppUtils;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPaySdk extends PayAgentBase {

	public static final String defaultString = null;
	/**
	 * Returned by getPayAttribute, as payType is by getPayType.
	 */
	public static final int payAttribute = 3;
	public static final int payType = 107;
	public static final String unusedString = null;

	/**
	 * Set true by the login callback's onLogin and onCancel; the 15 second retry in checkAndLogin
	 * only calls login again while this is still false.
	 */
	public boolean loginFinished;
	/**
	 * Set TRUE in pay and FALSE in onPayFinish; onResume reads it to end a payment the user left
	 * without a result.
	 */
	public Boolean paying = Boolean.FALSE;
	/**
	 * Assigned only in pay when the agent is initialised; payCallback, onActivityResult,
	 * generateOrderId and PayTask all read it, so they expect pay to have run first.
	 */
	public PayRequest currentOrder = null;
	/**
	 * Counts resumes so that only the first one schedules the delayed miss-order query.
	 */
	public int resumeCount = 0;
	/**
	 * Set true by PayTask.startPay when no saved value exists and a login is started; onLogin then
	 * starts a fresh PayTask.
	 */
	public boolean payRetry;
	public LoginTipDialog loadingDialog;
	public ResponseHandler orderQueryCallback;
	public VivoPayCallback payCallback;
	/**
	 * Single-thread scheduler that runs orderPoller at a fixed delay.
	 */
	public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	public RetryTask orderPoller = new RetryTask();
	public SdkManager.ResultCallback resultListener;
	public LoginTipListener loginCallback;

	@Override
	public int getPayType() {
		int type = payType;
		return type;
	}

	@Override
	public int getPayAttribute() {
		int type = payAttribute;
		return type;
	}

	@Override
	public boolean init(Context context) {
		// Only IInApp contexts get the full login and payment setup; any other context only loads
		// fee info.
		if (context instanceof IInApp) {
			// A repeated call returns true at once without reloading fee info.
			if (isInited()) {
				return true;
			} else {
				// Set before the setup steps, so if initFeeInfo fails this call returns false, but
				// a second call returns true through isInited.
				mIsInited = true;
				payRetry = false;
				Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 240));
				// Attaches the handler built in the constructor, which reports cached paid orders
				// as complete.
				SessionManager.getInstance().addListener(this.orderQueryCallback);
				Application application = SdkManager.shared().getApplication();
				LoginManager.getInstance().agreePrivacy(application);
				LoginManager.getInstance().registerMissOrderHandler(application);
				initLoginFlow();
				queryChannelInfo();
				initSdk(application);

				// Polling runs until SdkManager reports a result through resultListener; stopping
				// the task then triggers checkAndLogin.
				startOrderPolling();
				restartProcess();

				if(initFeeInfo(context)) {
					onInitFinish();
					return true;
				}
			}
		} else if(initFeeInfo(context)) {
			onInitFinish();
			return true;
		}

		return false;
	}

	@Override
	public String getFeeInfoFileName() {
		return StringDecoder2.decode(new byte[]{}, 183);
	}

	public VivoPaySdk() {
		Executors.newScheduledThreadPool(1);
		// Acts only on cached responses. payCallback stores a header named after the order remark
		// with the vivo transaction number as its value, so a request whose target equals that
		// remark finds it. The order is then reported complete and removed from both stores. A
		// null request gives an empty target.
		this.orderQueryCallback = new ResponseHandler() {
			@Override
			public void onResponse(Response2 response, RequestData request) {
				String message = StringDecoder2.decode(new byte[]{}, 176);
				message = message + response.isCached();
				Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 134), message);
				if (!response.isCached()) {
					return;
				}

				String target = "";
				if (request != null) {
					target = request.getTarget();
				}

				Header header = SessionManager.getInstance().findItem(StringDecoder.decode(new byte[]{}, 38), target);
				if (header != null) {
					String orderNo = header.getValue();
					Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 201));
					VivoUnionSDK.reportOrderComplete(Arrays.asList(orderNo), true);
					SessionManager.getInstance().removeFromList(StringDecoder2.decode(new byte[]{}, 35), orderNo);
					SessionManager.getInstance().removeItem(StringDecoder.decode(new byte[]{}, 109), orderNo);
				} else {
					Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 247));
				}

			}
		};
		// resultCode 0 maps to error code 0 and records the transaction, -1 maps to 2, and any
		// other code maps to 1. -100 instead starts a miss-order query and returns without
		// onPayFinish, so paying stays TRUE.
		this.payCallback = new VivoPayCallback() {
			@Override
			public void onVivoPayResult(int resultCode, OrderResultInfo info) {
				String message = StringDecoder.decode(new byte[]{}, 250);
				message = message + info.getCpOrderNumber() + StringDecoder.decode(new byte[]{}, 211) + resultCode;
				Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 253), message);
				if (resultCode == 0) {
					currentOrder.setErrorCode(0);
					currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 120));
					String remarkLog = StringDecoder2.decode(new byte[]{}, 172) + currentOrder.getRemark();
					Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 220), remarkLog);
					String transNo;
					if (info != null) {
						transNo = info.getTransNo();
					} else {
						transNo = "";
					}

					// The transaction number is kept in a preference list and is removed again by
					// orderQueryCallback once the order is reported.
					SessionManager.getInstance().appendToPrefList(StringDecoder2.decode(new byte[]{}, 153), transNo);
					// Remember the paid order so it can be reported as complete later
					Header.HeaderBuilder builder = new Header.HeaderBuilder();
					builder.setName(currentOrder.getRemark());
					builder.setValue(transNo);
					SessionManager.getInstance().addItem(StringDecoder2.decode(new byte[]{}, 82), builder.build());
				} else if (resultCode == -1) {
					Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 168) + (info != null ? info.getProductPrice() : StringDecoder2.decode(new byte[]{}, 166)));
					currentOrder.setErrorCode(2);
					currentOrder.setMessage(StringDecoder2.decode(new byte[]{}, 42));
				} else {
					if (resultCode == -100) {
						queryMissOrder();
						return;
					}

					Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 101) + (info != null ? info.getProductPrice() : StringDecoder.decode(new byte[]{}, 56)));
					currentOrder.setErrorCode(1);
					currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 69));
				}

				onPayFinish(currentOrder);
			}
		};
		// Marks orderPoller finished; its StopListener then runs checkAndLogin.
		this.resultListener = new SdkManager.ResultCallback() {
			@Override
			public void onResult(int result) {
				Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 98));
				orderPoller.setFinished(true);
			}
		};
		// Listener for the dialog shown after a cancelled login: confirm starts vivo login again,
		// and cancel kills the app's processes, so the game cannot go on without logging in.
		this.loginCallback = new LoginTipListener() {
			@Override
			public void onConfirm() {
				Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 159));
				Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 118));
				AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), StringDecoder.decode(new byte[]{}, 63));
				VivoUnionSDK.login(SdkManager.shared().getCurrentActivity());
			}

			@Override
			public void onCancel() {
				AppUtils.killAppProcesses(SdkManager.shared().getCurrentActivity());
			}
		};
	}

	/**
	 * Dispatches login outcomes as status events: 0 after a login, 1 after a logout or a cancel. A
	 * cancel also shows the tip dialog, reusing one dialog instance. A login checks real-name
	 * status, caches the token and resumes a waiting payment.
	 */
	public final void initLoginFlow() {
		Activity activity = SdkManager.shared().getCurrentActivity();
		LoginManager.getInstance().login(activity, new LoginCallback() {
			@Override
			public void onLogout(int code) {
				postEvent(StringDecoder2.decode(new byte[]{}, 71), 1);
			}

			@Override
			public void onCancel() {
				postEvent(StringDecoder.decode(new byte[]{}, 93), 1);
				loginFinished = true;
				if (loadingDialog == null) {
					loadingDialog = new LoginTipDialog(SdkManager.shared().getContext());
				}
				loadingDialog.setListener(loginCallback);
				loadingDialog.show();
			}

			@Override
			public void onLogin(String openId, String token, String name) {
				loginFinished = true;
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(name)) {
					Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 78));
					AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), StringDecoder.decode(new byte[]{}, 246));
				}

				postEvent(StringDecoder.decode(new byte[]{}, 159), 0);
				checkRealName();
				saveToCache(token);
				// A payment started before login is resumed once login completes
				if (payRetry) {
					(new VivoPaySdk.PayTask()).startPay();
				}

			}
		});
	}

	/**
	 * Stores the login token in MMKV under a fixed key.
	 */
	public final void saveToCache(String value) {
		KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 197), value);
	}

	/**
	 * Only the success callback reports anything; a failed lookup sends no login event.
	 */
	public final void checkRealName() {
		VivoUnionSDK.getRealNameInfo(SdkManager.shared().getCurrentActivity(), new VivoRealNameInfoCallback() {
			@Override
			public void onGetRealNameInfoSucc(boolean verified, int age) {
				String message = StringDecoder.decode(new byte[]{}, 31);
				message = message + verified + StringDecoder.decode(new byte[]{}, 239) + age;
				Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 17), message);
				reportLoginEvent(verified, age);
			}

			@Override
			public void onGetRealNameInfoFailed() {
			}
		});
	}

	/**
	 * verifyState keeps its default unless the user is verified, or is unverified while the flag
	 * is set. For age, 18 and over selects the adult state, and 1 to 17 with the flag set also
	 * sends a minor event; 0 or a negative age keeps the default and omits the age entry. For
	 * example, age 16 with the flag unset gives the default age state and an age entry of "16".
	 */
	public final void reportLoginEvent(boolean verified, int age) {
		String verifyState = StringDecoder2.decode(new byte[]{}, 129);
		boolean flagSet = AppUtils.isFlagOneSet();
		if (verified) {
			verifyState = StringDecoder2.decode(new byte[]{}, 167);
		} else if (flagSet) {
			Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 175));
			AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), StringDecoder.decode(new byte[]{}, 159));
			verifyState = StringDecoder.decode(new byte[]{}, 199);
		}

		String ageState = StringDecoder.decode(new byte[]{}, 245);
		if (age >= 18) {
			ageState = StringDecoder2.decode(new byte[]{}, 104);
		} else if (age < 18 && age > 0 && flagSet) {
			HashMap<String, String> minorParams = new HashMap<>();
			minorParams.put(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 127));
			Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 45));
			AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), StringDecoder2.decode(new byte[]{}, 143), minorParams);
			ageState = StringDecoder2.decode(new byte[]{}, 45);
		}

		HashMap<String, String> params = new HashMap<>();
		params.put(StringDecoder.decode(new byte[]{}, 210), verifyState);
		params.put(StringDecoder2.decode(new byte[]{}, 169), ageState);
		params.put(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 222));
		if (age > 0) {
			String ageText = String.valueOf(age);
			params.put(StringDecoder2.decode(new byte[]{}, 195), ageText);
		}

		Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 236));
		AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), StringDecoder.decode(new byte[]{}, 119), params);
	}

	/**
	 * The read flag is persisted in the first result callback, so the channel lookup runs until
	 * one result arrives. An empty result still sets the flag, but it does not set the login
	 * token.
	 */
	public final void queryChannelInfo() {
		boolean alreadyRead = KvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 230), false);
		String message = StringDecoder2.decode(new byte[]{}, 154) + alreadyRead;
		Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 102), message);
		if (!alreadyRead) {
			Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 187));
			AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), StringDecoder2.decode(new byte[]{}, 74));
			VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
				@Override
				public void onReadResult(String channelInfo) {
					KvStore.putBoolean(StringDecoder2.decode(new byte[]{}, 251), true);
					KvStore.putString(StringDecoder2.decode(new byte[]{}, 120), channelInfo);
					String resultLog = StringDecoder2.decode(new byte[]{}, 47) + channelInfo;
					Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 80), resultLog);
					if (!TextUtils.isEmpty(channelInfo)) {
						LoginManager.getInstance().setToken(channelInfo);
						Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 153));
						AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), StringDecoder.decode(new byte[]{}, 246));
					}

				}
			});
		}

	}

	/**
	 * Resolves the activities in this package that answer the intent built below and returns the
	 * class name of the first one. It returns null when context is null or the package lookup
	 * fails.
	 */
	public final String getLauncherActivityName(Context context) {
		if (context == null) {
			return null;
		} else {
			PackageInfo packageInfo = null;

			try {
				packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			if (packageInfo == null) {
				return null;
			} else {
				Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 50), (Uri) null);
				intent.addCategory(StringDecoder2.decode(new byte[]{}, 123));
				intent.setPackage(packageInfo.packageName);
				List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
				Iterator<ResolveInfo> iterator = activities.iterator();

				while (iterator.hasNext()) {
					ResolveInfo resolveInfo = iterator.next();
					String message = StringDecoder.decode(new byte[]{}, 156) + resolveInfo;
					Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 112), message);
				}

				ResolveInfo first = activities.iterator().next();
				if (first != null) {
					String name = first.activityInfo.name;
					return name;
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * An empty saved value only adds a log line; the query is still sent with that empty string.
	 */
	public final void queryMissOrder() {
		Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 179));
		String orderNo = this.getSavedOrderNo();
		if (TextUtils.isEmpty(orderNo)) {
			Logger.debug(StringDecoder2.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 229));
		}

		VivoUnionSDK.queryMissOrderResult(orderNo);
	}

	/**
	 * Returns an empty string when nothing is stored.
	 */
	public final String getSavedOrderNo() {
		return KvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 106), "");
	}

	public final void startOrderPolling() {
		SdkManager.shared().addPendingCallback(this.resultListener);
		// Starts at once and then runs 200 ms after each run ends; the future is handed to the
		// task so that it can cancel itself.
		ScheduledFuture future = this.scheduler.scheduleWithFixedDelay(this.orderPoller, 0L, 200L, TimeUnit.MILLISECONDS);
		this.orderPoller.setFuture(future);
		this.orderPoller.setListener(new RetryTask.StopListener() {
			@Override
			public void onStop() {
				checkAndLogin();
			}
		});
	}

	// Starts the vivo login only in the main process and from the launcher activity
	public final void checkAndLogin() {
		if (!ProcessNameUtils.isMainProcess(SdkManager.shared().getContext())) {
			Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 184));
		} else if (this.isNotLauncherActivity(SdkManager.shared().getContext())) {
			Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 238));
		} else {
			// When the flag is unset, no login starts and status 2 is dispatched instead.
			boolean flagSet = AppUtils.isFlagOneSet();
			String message = StringDecoder.decode(new byte[]{}, 162) + flagSet;
			Logger.debug(StringDecoder2.decode(new byte[]{}, 222), message);
			if (flagSet) {
				Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 103));
				AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), StringDecoder.decode(new byte[]{}, 241));
				VivoUnionSDK.login(SdkManager.shared().getCurrentActivity());
				// Retry the login once if no result arrived in time
				HandlerUtils.getInstance().postDelayed(new Runnable() {
					@Override
					public void run() {
						// loginFinished is set only by the onLogin and onCancel callbacks, so one
						// extra login is attempted after 15000 ms if neither has arrived.
						if (!loginFinished) {
							Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 178));
							VivoUnionSDK.login(SdkManager.shared().getCurrentActivity());
						}

					}
				}, 15000L);
			} else {
				this.postEvent(StringDecoder.decode(new byte[]{}, 242), 2);
			}
		}

	}

	/**
	 * Builds the order number from a formatted date, then the last three digits of the current
	 * millisecond time (for example ...1234567 gives "567"), then the first four characters of a
	 * formatted random value. Separators, two Utils parts and, when the current order has a
	 * non-empty title, a separator and that title follow.
	 */
	public final String generateOrderId() {
		SimpleDateFormat format = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 177));
		long now = System.currentTimeMillis();
		String nowText = String.valueOf(now);
		String dateText = "" + format.format(new Date(now));
		String orderId = dateText + nowText.substring(nowText.length() - 3, nowText.length());
		// Masking with 0xffffffffL turns the signed random int into an unsigned value from 0 to
		// 4294967295 before it is formatted.
		Object[] randomArgs = new Object[]{new Random().nextInt() & 0xffffffffL};
		orderId = orderId + String.format(StringDecoder2.decode(new byte[]{}, 36), randomArgs).substring(0, 4);
		orderId = orderId + StringDecoder2.decode(new byte[]{}, 142);
		orderId = orderId + Utils.getOrderIdPart();
		orderId = orderId + StringDecoder.decode(new byte[]{}, 149);
		orderId = orderId + Utils.getOrderIdTail();
		if (this.currentOrder.getTitle() != null && !this.currentOrder.getTitle().isEmpty()) {
			orderId = orderId + StringDecoder2.decode(new byte[]{}, 128);
			orderId = orderId + this.currentOrder.getTitle();
		}

		return orderId;
	}

	/**
	 * Installs the PaySdk exit callback, which kills the current process by pid; System.exit(0)
	 * follows.
	 */
	public final void restartProcess() {
		PaySdk.sharedInstance().setExitCallback(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
	}

	public final void openAppSettings() {
		Activity activity = SdkManager.shared().getCurrentActivity();
		Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 102));
		// The data URI contains the package name twice; the current activity must exist, because
		// its package name and startActivity are used directly.
		intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, 13) + activity.getPackageName() + StringDecoder.decode(new byte[]{}, 253) + activity.getPackageName()));
		intent.putExtra(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 100));
		activity.startActivity(intent);
	}

	/**
	 * PrefsHelper is initialised with the current activity before the PaySdk callbacks are
	 * registered.
	 */
	public final void initSdk(Context context) {
		PrefsHelper.init(SdkManager.shared().getCurrentActivity());
		PaySdk.sharedInstance().setOpenSettingsCallback(new Runnable() {
			@Override
			public void run() {
				openAppSettings();
			}
		});
		PaySdk.sharedInstance().setOpenExitGameCallback(new Runnable() {
			@Override
			public void run() {
				Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 65));
				// The vivo exit call is posted to the UI thread. Confirming notifies PaySdk and
				// then kills the app's processes, while cancelling only logs.
				SdkManager.shared().getCurrentActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						VivoUnionSDK.exit(SdkManager.shared().getCurrentActivity(), new VivoExitCallback() {
							@Override
							public void onExitConfirm() {
								Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 156));
								PaySdk.sharedInstance().notifyExitConfirmed();
								AppUtils.killAppProcesses(SdkManager.shared().getCurrentActivity());
							}

							@Override
							public void onExitCancel() {
								Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 16));
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Status values used in this class are 0 after a login, 1 after a logout or cancel, and 2 when
	 * checkAndLogin skips the login.
	 */
	public void postEvent(String name, int status) {
		StatusLine statusLine = new StatusLine(name, status);
		CallbackDispatcher.getInstance().cancel(statusLine);
		CallbackDispatcher.getInstance().dispatch(statusLine);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Forwards to PaySdk only when the intent carries one specific action extra.
			String action = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 228));
			if (StringDecoder.decode(new byte[]{}, 64).equals(action)) {
				PaySdk.sharedInstance().handleIntentAction();
			}
		}

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 107));
		// Handles only request code 10086; the bundle extras are read without null checks. It maps
		// results like payCallback: success gives 0, a failure whose result type matches gives 2,
		// and any other failure gives 1. Every branch ends in onPayFinish.
		if (requestCode == 10086) {
			Bundle extras = data.getBundleExtra(StringDecoder.decode(new byte[]{}, 163));
			String orderInfo = extras.getString(StringDecoder.decode(new byte[]{}, 71));
			boolean success = extras.getBoolean(StringDecoder.decode(new byte[]{}, 240));
			String resultType = extras.getString(StringDecoder.decode(new byte[]{}, 86));
			extras.getString(StringDecoder2.decode(new byte[]{}, 73));
			String message;
			if (success) {
				this.currentOrder.setErrorCode(0);
				this.currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 80));
				this.onPayFinish(this.currentOrder);
				message = StringDecoder2.decode(new byte[]{}, 164) + orderInfo;
				Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 11), message);
			} else {
				if (StringDecoder2.decode(new byte[]{}, 38).equals(resultType)) {
					message = StringDecoder.decode(new byte[]{}, 182) + orderInfo;
					Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 51), message);
					this.currentOrder.setErrorCode(2);
					this.currentOrder.setMessage(StringDecoder.decode(new byte[]{}, 202));
				} else {
					message = StringDecoder2.decode(new byte[]{}, 244) + orderInfo;
					Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 178), message);
					this.currentOrder.setErrorCode(1);
					this.currentOrder.setMessage(StringDecoder2.decode(new byte[]{}, 190));
				}

				this.onPayFinish(this.currentOrder);
			}
		}

	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
	}

	@Override
	public void onPayFinish(PayRequest request) {
		// Cleared before the base call so that the delayed check in onResume sees the payment as
		// finished.
		this.paying = Boolean.FALSE;
		super.onPayFinish(request);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		++this.resumeCount;
		if (this.resumeCount == 1) {
			(new Handler()).postDelayed(new Runnable() {
				@Override
				public void run() {
					Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 108));
					queryMissOrder();
				}
			}, 5000L);
		}

		// Returning to the game while a payment is still pending ends that payment
		if (this.paying) {
			(new Thread(new Runnable() {
				@Override
				public void run() {
					// Waits one second off the UI thread, then checks on the UI thread. A result
					// that arrives in that second has already run onPayFinish and cleared paying,
					// so the order is not ended twice.
					try {
						Thread.sleep(1000L);
						SdkManager.shared().getCurrentActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (paying && currentOrder != null) {
									// -2 is the same code pay uses when the agent is not
									// initialised.
									currentOrder.setErrorCode(-2);
									onPayFinish(currentOrder);
								}

							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			})).start();
		}

	}

	/**
	 * Returns true when the context's class name matches neither the brand name from SplashHelper
	 * nor the launcher activity name. For example, a context whose class is the launcher activity
	 * gives isLauncher true, so this returns false and checkAndLogin proceeds.
	 */
	public final boolean isNotLauncherActivity(Context context) {
		String brandName = SplashHelper.getInstance().getBrandName();
		String launcherName = this.getLauncherActivityName(context);
		String className = "";
		if (context != null) {
			className = context.getClass().getName();
		}

		String message = StringDecoder.decode(new byte[]{}, 164) + brandName + StringDecoder2.decode(new byte[]{}, 169) + className + StringDecoder.decode(new byte[]{}, 118) + launcherName;
		Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 181), message);
		boolean isLauncher = brandName.equals(className) || launcherName.equals(className);
		String resultLog = StringDecoder2.decode(new byte[]{}, 227) + isLauncher;
		Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 77), resultLog);
		return !isLauncher;
	}

	@Override
	public void pay(Activity activity, PayRequest request) {
		// Set even when initialisation is missing; onPayFinish resets it straight away on that
		// path, and currentOrder is left unchanged there.
		this.paying = Boolean.TRUE;
		if (!this.isInited()) {
			request.setErrorCode(-2);
			this.onPayFinish(request);
		} else {
			this.currentOrder = request;
			(new VivoPaySdk.PayTask()).startPay();
		}

	}

	@Override
	public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, String partyName, int vipLevel, int balance, String extra) {

		// Only the role id, name and level are sent, the level as text; the server, party, VIP,
		// balance and extra arguments are ignored.
		VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, "" + roleLevel, roleName, "", ""));
	}

	/**
	 * Holds one payment attempt: the constructor reads the app id and secret and generates the
	 * order number, and startPay either logs in first or submits the signed order.
	 */
	public class PayTask {
		public String appId;
		public String appSecret;
		public ProgressDialog progressDialog;
		public String signature;
		public String cpOrderNo;

		public PayTask() {

			this.appId = PaySdk.sharedInstance().stripPrefixedText(StringDecoder.decode(new byte[]{}, 121));
			PaySdk.sharedInstance().stripPrefixedText(StringDecoder.decode(new byte[]{}, 224));
			this.appSecret = PaySdk.sharedInstance().stripPrefixedText(StringDecoder.decode(new byte[]{}, 178));
			this.cpOrderNo = VivoPaySdk.this.generateOrderId();
			// Order numbers of 64 characters or more are cut to their first 60; for example, 70
			// becomes 60, while 63 is kept whole.
			if (this.cpOrderNo.length() >= 64) {
				this.cpOrderNo = this.cpOrderNo.substring(0, 60);
			}

			Double.parseDouble(this.formatPrice(VivoPaySdk.this.currentOrder.getChannel()));
			String amount = "" + VivoPaySdk.this.currentOrder.getChannel();
			VivoPaySdk.this.currentOrder.getSubject();
			VivoPaySdk.this.currentOrder.getSubject();

			this.signature = null;
		}

		/**
		 * For 1 to 9 and 10 to 99, a fixed prefix goes before the number; from 100 up, the units,
		 * a separator and two decimal digits are joined. For example, 1234 gives units 12, tenths
		 * 3 and hundredths 4, so "12" plus the separator plus "34". Zero or negative values return
		 * a fixed string.
		 */
		public final String formatPrice(int cents) {
			if (cents > 0 && cents < 10) {
				return StringDecoder.decode(new byte[]{}, 12) + cents;
			} else if (cents >= 10 && cents < 100) {
				return StringDecoder.decode(new byte[]{}, 143) + cents;
			} else {
				int units;
				int tenths;
				int hundredths;
				if (cents >= 100) {
					units = cents / 100;
					tenths = cents % 100 / 10;
					hundredths = cents % 10;
					return units + StringDecoder2.decode(new byte[]{}, 164) + tenths + hundredths;
				} else {
					return StringDecoder.decode(new byte[]{}, 35);
				}
			}
		}

		public void startPay() {
			String savedOrderNo = VivoPaySdk.this.getSavedOrderNo();
			String message = StringDecoder2.decode(new byte[]{}, 71) + savedOrderNo;
			Logger.debug(StringDecoder.decode(new byte[]{}, 215), message);
			// With no saved value, the payment waits for a login; onLogin sees payRetry and starts
			// a new PayTask, which again logs in if the value is still empty.
			if (TextUtils.isEmpty(savedOrderNo)) {
				Logger.debug(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 248));
				VivoPaySdk.this.payRetry = true;
				Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 30));
				AnalyticsManager.getInstance().event(SdkManager.shared().getContext(), StringDecoder.decode(new byte[]{}, 167));
				VivoUnionSDK.login(SdkManager.shared().getCurrentActivity());
			} else {
				this.progressDialog = ProgressDialog.show(SdkManager.shared().getContext(), StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 18));
				// Read once from a system property with a default, and used both in the signed map
				// and in VivoPayInfo.
				final String notifyUrl = Utils.getSystemProperty(StringDecoder2.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 233));
				(new Handler()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}

						String extUid = VivoPaySdk.this.getSavedOrderNo();
						HashMap<String, String> params = new HashMap<>();
						String appIdValue = appId;
						params.put(StringDecoder2.decode(new byte[]{}, 101), appIdValue);
						String orderNoValue = cpOrderNo;
						params.put(StringDecoder2.decode(new byte[]{}, 244), orderNoValue);
						// The amount sent is the raw getChannel integer as text, not the
						// formatPrice result.
						String amountValue = "" + VivoPaySdk.this.currentOrder.getChannel();
						params.put(StringDecoder.decode(new byte[]{}, 239), amountValue);
						String productName = VivoPaySdk.this.currentOrder.getSubject();
						params.put(StringDecoder2.decode(new byte[]{}, 131), productName);
						String productDesc = VivoPaySdk.this.currentOrder.getSubject();
						params.put(StringDecoder.decode(new byte[]{}, 75), productDesc);
						String notifyUrlValue = notifyUrl;
						params.put(StringDecoder.decode(new byte[]{}, 13), notifyUrlValue);
						JSONObject extInfo = new JSONObject();

						// A JSONException is only printed, and the order goes on with whatever
						// fields were added.
						try {
							extInfo.put(StringDecoder2.decode(new byte[]{}, 94), Utils.getExtInfoValue());
							extInfo.put(StringDecoder.decode(new byte[]{}, 157), Utils.getExtInfoDetail());
							extInfo.put(StringDecoder2.decode(new byte[]{}, 103), VivoPaySdk.this.currentOrder.getRemark());
							extInfo.put(StringDecoder2.decode(new byte[]{}, 164), VivoPaySdk.this.currentOrder.getTitle());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						String extInfoText = extInfo.toString();
						params.put(StringDecoder2.decode(new byte[]{}, 49), extInfoText);
						String extInfoLog = StringDecoder.decode(new byte[]{}, 250) + extInfo.toString();
						Logger.debugWithStack(StringDecoder2.decode(new byte[]{}, 38), extInfoLog);
						// The signature covers the params map, which holds the same values as
						// VivoPayInfo except extUid, so a change to one set of fields has to be
						// matched in the other.
						signature = SignUtils.sign(params, appSecret);
						VivoPayInfo payInfo = (new VivoPayInfo.Builder()).setProductName(VivoPaySdk.this.currentOrder.getSubject()).setProductDesc(VivoPaySdk.this.currentOrder.getSubject()).setCpOrderNo(cpOrderNo).setNotifyUrl(notifyUrl).setOrderAmount("" + VivoPaySdk.this.currentOrder.getChannel()).setVivoSignature(signature).setAppId(appId).setExtInfo(extInfo.toString()).setExtUid(extUid).build();
						String payInfoLog = StringDecoder2.decode(new byte[]{}, 7) + payInfo.toMapParams().toString();
						Logger.log(StringDecoder.decode(new byte[]{}, 116), payInfoLog);
						// The result arrives in payCallback, which ends the order through
						// onPayFinish.
						VivoUnionSDK.payV2(SdkManager.shared().getCurrentActivity(), payInfo, payCallback);
					}
				}, 500L);
			}

		}
	}
}
