/*
 * Loads payment configuration texts from app assets, creates the pay channel and plugin classes
 * they name by reflection, and routes game orders to those channels and their results back to the
 * game. Start-up has a fixed order: applicationAttachBaseContext runs initApplication
 * (loadPayConfig, then computeMarketType) and then loadPlugins, and activityOnCreate runs init,
 * which creates channels from payClassNames, so init finds no channels unless loadPayConfig ran
 * first. An order goes from startPay through the quota and price checks to a channel's pay, or
 * straight to dispatchPayResult with status 1. Server responses arrive through bindPayCallbacks
 * and queueOrder, and those orders wait in pendingOrders until an OrderListener is added. Activity
 * lifecycle calls go only to channels that report isInited.
 */
package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hgj.api.IInApp;
import com.sdk.bridge.GameSdk;
import com.o.pay.PayAgentBase;
import com.config.ConfigReader;
import com.channel.sdk.base.SdkBase;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.zf.gwxqc.vivo.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import analytics.event.AnalyticsSdk;
import core.registry.ModuleRegistry;
import core.instance.InstanceProvider;
import app.task.TaskExecutor;
import core.ui.DensityUtil2;
import app.assets.loader.AssetBundleLoader;
import app.assets.loader.HandlerUtils;
import app.assets.loader.KvStore;
import app.assets.loader.Logger;
import app.assets.loader.PrefsHelper;
import app.assets.loader.ConfigManager;
import app.sdk.core.manager.config.ConfigReaderSource;
import app.sdk.launcher.SdkManager;
import app.settings.SplashHelper;
import app.http.model.RequestData;
import app.http.model.Response2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PaySdk extends InstanceProvider
{
	/**
	 * Fetches the object through InstanceProvider.getInstance keyed by PaySdk.class.
	 * bindPayCallbacks queues orders through this accessor rather than through this, so shared
	 * state lives on whatever object it returns.
	 */
	public static PaySdk sharedInstance()
	{
		return (PaySdk) getInstance(PaySdk.class);
	}
	
	//插件类与通道类的全限定名，从配置中读取
	public final static List<String> pluginClassNames = new ArrayList<String>();
	/**
	 * Filled by loadPayConfig, which clears it first and skips duplicate names. Read by init and
	 * logChannelNames. Being static, it is shared by every PaySdk object.
	 */
	public final static List<String> payClassNames = new ArrayList<String>();
	
	/**
	 * Maps each config's pay type text to its pay attribute, which defaults to 1.
	 * computeMarketType reads only the values. Two configs with the same pay type text keep the
	 * later attribute.
	 */
	public final HashMap<String, Integer> payTypes = new HashMap<String, Integer>();
	
	/**
	 * One-time guards for init, initApplication and loadPlugins. Each is set inside
	 * synchronized(this) before the work starts, so a later call returns at once even when the
	 * first attempt failed part way.
	 */
	public boolean initialized = false;
	public boolean applicationInited = false;
	public boolean pluginsLoaded = false;
	
	/**
	 * 0 means no market type. Set by computeMarketType and read by getDefaultPayType and by
	 * resolvePayType for requests 0, 1, 12 and 13.
	 */
	public int marketType = 0;
	
	/**
	 * Receives orders delivered by queueOrder and by the pendingOrders flush in addOrderListener,
	 * both through notifyOrderListeners.
	 */
	public interface OrderListener
	{
		void onOrder(final PayRequest order);
	}
	
	/**
	 * onOrder gets final results from dispatchPayResult. onChannelReady is called from
	 * setPayListener and notifyChannelReady.
	 */
	public interface PayListener
	{
		void onOrder(final PayRequest order);
		void onChannelReady(PayAgentBase channel);
	}
	
	/**
	 * Has no methods. openCertification accepts it and passes it to setCCertificationListener.
	 */
	public interface CertificationListener
	{}
	
	public interface UpdateListener
	{
		void onUpdateOrder(final PayRequest order);
		void onUpdateFinished();
	}
	
	public interface OrderCallback
	{
		public void onOrder(final PayRequest order);
	}
	
	/**
	 * Set by every savePayType call. getLastPayType fills it from KvStore while it is still 0.
	 */
	public int lastPayType;
	
	public PayListener payListener = null;
	
	/**
	 * While this list is empty, queueOrder parks orders in pendingOrders instead of delivering
	 * them.
	 */
	public List<OrderListener> orderListeners = new ArrayList<OrderListener>();
	
	public String lastUpdateUrl = "";
	
	/**
	 * Holds channels in the order of payClassNames, so findChannel returns the earliest channel of
	 * a given type. initChannel removes plugins from pluginChannels once they report isInited.
	 */
	public final List<PayAgentBase> payChannels = new ArrayList<PayAgentBase>();
	public final List<SdkBase> pluginChannels = new ArrayList<SdkBase>();
	public final List<PayRequest> pendingOrders = new ArrayList<PayRequest>();
	
	public void setCCertificationListener(
			CertificationListener certificationListener)
	{
	}
	
	/**
	 * Hooks set by the host or by channels, where null means the feature is absent. isExitGame,
	 * isMoreGame, isCertificationed, openExitGame and showExitDialog test them when they are
	 * called.
	 */
	public Runnable exitGameFallback = null;
	public Runnable openExitGameCallback = null;
	public Runnable moreGameCallback = null;
	public Runnable certificationCallback = null;
	public Runnable exitCallback = null;
	public Runnable gameCallback = null;
	public Runnable privilegeGameCallback = null;
	public Runnable privilegeReadyCallback = null;
	
	public int defaultPayType = 0;
	/**
	 * Starts at -1 so that the first updatePayType call, even with 0, counts as a change and is
	 * resolved.
	 */
	public int requestedPayType = -1;
	
	public boolean isExitGame()
	{
		// A device id containing the decoded marker text makes this true whatever the callbacks
		// are.
		if (Utils.getDeviceId().contains(StringDecoder.decodeString(new byte[] {}, 5))) {
			return true;
		}
		return this.openExitGameCallback != null || this.exitGameFallback != null || this.openExitGameCallback != null;
	}
	
	public boolean isCertificationed()
	{
		// True only while no certificationCallback is set. openCertification runs that callback
		// when one is present.
		return this.certificationCallback == null;
	}
	
	public boolean isMoreGame()
	{
		return this.moreGameCallback != null;
	}
		
	public boolean isLoggedIn()
	{
		// setLoginState stops accepting changes once the state reaches 2, so from then on this
		// stays true.
		return this.loginState > 0;
	}
	
	/**
	 * Used by dispatchPayResult for logged-in status-1 orders that carry a non-zero error code and
	 * pay attribute 1. It retries the order on the type-13 channel when that channel exists and is
	 * initialized, and otherwise drops the order without a callback.
	 */
	public OrderCallback orderCallback = new OrderCallback()
	{
		@Override
		public void onOrder(PayRequest order)
		{
			PayAgentBase channel = findChannel(13);
	        if (channel != null && channel.isInited())
	        {
		        Logger.debug(logTag, StringDecoder2.decode(new byte[] {}, 79));
		        channel.pay(SdkManager.shared().getCurrentActivity(), order);
	        }
		}
	};
	
	public void savePayType(int payType)
	{
		// The stored type is rewritten when it reads as 0 or differs from payType. An equal
		// non-zero value is left alone.
		int type = KvStore.getInt(StringDecoder.decodeString(new byte[] { 
				}, 4), 0);
		if (type == 0 || type != payType)
		{
			KvStore.putInt(StringDecoder2.decode(new byte[] { 
					}, 171), payType);
		}
		
		lastPayType = payType;
		// Only pay types 10 and 11 stop SessionManager's timers.
		if (11 == payType || 10 == payType) {
			SessionManager.getInstance().stopTimers();
		}
	}
	
	public void setExitCallback(Runnable callback) {
		exitCallback = callback;
	}
	
	public void setPrivilegeReadyCallback(Runnable callback) {
		privilegeReadyCallback = callback;
	}
	
	public void setOpenExitGameCallback(Runnable callback) {
		openExitGameCallback = callback;
	}
	
	public void dispatchPayResult(final PayRequest order)
	{
		// payWithPlugin runs first and on the caller's thread. It reports analytics only for error
		// code 0, whatever the status.
		Logger.debugWithStack(logTag, StringDecoder2.decode(new byte[] {}, 4));
		payWithPlugin(order);
        // Status 1 and status 2 reach payListener on the main thread. Any other status reaches no
        // listener, but it still reaches recordUsage below.
        if (order.getStatus() == 1)
        {
        	final Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    if (PaySdk.this.getPayListener() != null) {
                        PaySdk.this.getPayListener().onOrder(order);
                    }
                    // Runs after payListener. Example: loginState 1, error code 5 and pay
                    // attribute 1 send the order to orderCallback for a retry on channel 13.
                    if (isLoggedIn() && order.getErrorCode() != 0 && order.getPayAttribute() == 1) {
                        PaySdk.this.getOrderCallback().onOrder(order);
                    }
                }
            };
            HandlerUtils.runOnMainThread(runnable);
        }
        else if (order.getStatus() == 2)
        {
        	final Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    if (PaySdk.this.getPayListener() != null) {
                        PaySdk.this.getPayListener().onOrder(order);
                    }
                }
            };
            HandlerUtils.runOnMainThread(runnable);
        }
        
        // recordUsage runs immediately on the caller's thread, before the posted runnables have
        // run.
        if (sdkBridge != null)
        {
            sdkBridge.recordUsage(order);
        }
	}
	
	/**
	 * init loads its preferences, startPay asks checkLimitAndWarn about each price before paying,
	 * and dispatchPayResult records each result.
	 */
	public DataQuotaManager sdkBridge = new DataQuotaManager();
	
	/**
	 * Only channels that report isInited receive the game info. The others are skipped without
	 * notice.
	 */
	public void reportGameInfo(String extendData, String serverId, int level, String vip, String role, String token, int money, int coin, String payExtraInfo)
	{
		for (PayAgentBase channel : payChannels)
		{
			if (channel.isInited())
			{
				channel.reportUserGameInfo(extendData, serverId, level, vip, role, token, money, coin, payExtraInfo);
			}
		}
	}

	/**
	 * Takes the first channel in payChannels with this type and returns what initChannel returns.
	 * Returns false when no channel has the type, and resolvePayType treats that as "not
	 * available".
	 */
	public boolean initChannelOfType(int payType)
	{
		for (PayAgentBase channel : payChannels)
		{
			if (channel.getPayType() == payType)
			{
				return initChannel(channel);
			}
		}
		return false;
	}
	
	/**
	 * Resolves the alias through ConfigManager and drops its first three characters when it is
	 * longer than three. For example "abcdef" gives "def", while null, empty or 1 to 3 character
	 * results come back unchanged.
	 */
	public String stripPrefixedText(String str)
	{
		String fromHex = ConfigManager.getInstance(SdkManager.shared().getContext()).resolveAlias(str);
		if (!TextUtils.isEmpty(fromHex) && fromHex.length() > 3) {
			return fromHex.substring(3);
		}
		return fromHex;
	}
	
	/**
	 * A channel that is already initialized is reported to GameSdk.onChannelInit and returns true
	 * without being set up again. Its fee info is passed only once isInitFinished is true, and an
	 * empty string is passed before that.
	 */
	public final boolean initChannel(PayAgentBase channel)
	{
	    if (channel.isInited()) {
            if (channel.isInitFinished()) {
	            GameSdk.onChannelInit(channel.getPayType(), channel.getFeeInfoString());
            }
            else {
	            GameSdk.onChannelInit(channel.getPayType(), "");
            }
            return true;
        }
		
		// 已初始化的插件移出列表；同类型插件未初始化时不初始化通道
		for (Iterator<SdkBase> iterator = pluginChannels.iterator(); iterator.hasNext();) {
			SdkBase sdkBase = iterator.next();
			if (sdkBase.isInited())
			{
				iterator.remove();
			}
			else {
				if (sdkBase.getPayType() == channel.getPayType()) {
					return false;
				}
			}
		}

		// Reached only when no plugin of the same pay type is still uninitialized. The channel's
		// own init result becomes the return value.
		return channel.init(SdkManager.shared().getContext());
	}
	
	public void queueOrder(final PayRequest order)
	{
		Logger.debugWithStack(logTag, StringDecoder.decodeString(new byte[] {}, 91));
		// Same object as order, so changes made to the order in the next 4 seconds appear in the
		// delayed analytics report.
		final PayRequest preorder = order;

		// 延迟4秒上报支付统计
		HandlerUtils.postDelayed3(new Runnable() {
			@Override
			public void run() {
				payWithPlugin(preorder);
			}
		}, 1000 * 4);
		
		HandlerUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (getOrderListeners() == null || getOrderListeners().isEmpty()) {
					// Parked orders are delivered, and the list cleared, when addOrderListener
					// registers a listener.
					getPendingOrders().add(order);
				} else {
					notifyOrderListeners(order);
				}
				// Runs whether the order was delivered or parked.
				GameSdk.onOrderPostBack(PayRequest.toSignMap(order));
			}
		});
	}
	
	private OrderCallback getOrderCallback()
	{
		return orderCallback;
	}

	private List<OrderListener> getOrderListeners()
	{
		return orderListeners;
	}
	
	private List<PayRequest> getPendingOrders()
	{
		return pendingOrders;
	}
	
	private PayListener getPayListener()
	{
		return payListener;
	}
	
	public final Bitmap getAppIconBitmap()
	{
		// A BitmapDrawable icon gives its bitmap directly. Any other drawable is painted into a
		// new bitmap.
		Drawable ico = getApplication().getPackageManager().getApplicationIcon(getApplication().getApplicationInfo());
		Logger.debug(logTag, StringDecoder2.decode(new byte[] {}, 35) + ico.getClass().getName());
		return ico instanceof BitmapDrawable ? ((BitmapDrawable)ico).getBitmap() : drawableToBitmap(ico);
	}
	
	public final Bitmap drawableToBitmap(Drawable drawable)
	{
		// Sized from the drawable's intrinsic size. A drawable that reports -1 for either size,
		// such as a plain color, makes createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 
			Bitmap.Config.ARGB_8888);  

		Canvas canvas = new Canvas(bitmap);  
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());  
		drawable.draw(canvas);  
		return bitmap;
	}
	
	public void setDefaultPayType(int payType)
	{
		defaultPayType = payType;
	}
	
	public PayAgentBase findChannel(int payType)
	{
		// Linear scan in payChannels order that returns null when no channel matches. startPay and
		// orderCallback depend on the null result.
		for (PayAgentBase channel : payChannels)
		{
			if (channel.getPayType() == payType)
			{
				return channel;
			}
		}
		return null;
	}
	
	public void bindPayCallbacks(final Response2 resp, final RequestData request)
	{
		// Null arguments and unsuccessful responses queue nothing.
		if (resp == null || request == null)
		{
			return;
		}
		SessionManager manager = SessionManager.getInstance();
		String orderNo = request.getOrderNo();
		// An order number already recorded under the first key is recorded under a second key and
		// not queued again, so a repeated response does not reach listeners twice.
		if (manager.hasRecord(StringDecoder2.decode(new byte[] {}, 136), orderNo)) {
			SessionManager sessionManager = SessionManager.getInstance();
			String recordOrderNo = request.getOrderNo();
			sessionManager.addRecord(StringDecoder2.decode(new byte[] {}, 94), recordOrderNo);
			return;
		}
		if (resp.isSuccess()) {
			PayRequest order = OrderFactory.fromRequest(request);
			PaySdk.sharedInstance().queueOrder(order);
			Logger.debug(logTag, StringDecoder2.decode(new byte[] {}, 141));
		}
	}
	
	public void init(Context context)
	{
		synchronized (this)
		{
			// Every later call, including those made from activityOnCreate, returns here without
			// doing anything.
			if (!initialized)
			{
				initialized = true;
				sdkBridge.loadPrefs(StringDecoder2.decode(
						new byte[] { 24, 113, 22, 119, 26, 127, 32, 80,
								49, 72, 23, 101, 0, 99, 12, 126,
								26 }, 110));
				// Loads each class with this class's loader. Names that fail to load, are not
				// PayAgentBase subclasses, or throw in their no-argument constructor are skipped
				// without a log entry.
				for (String className : payClassNames)
				{
					try
					{
						ClassLoader classLoader = getClass().getClassLoader();
						Class<?> classz = classLoader.loadClass(className);
						Class clazzsrc = PayAgentBase.class;
						if (clazzsrc.isAssignableFrom(classz))
						{
							PayAgentBase agent = (PayAgentBase) classz.newInstance();
							payChannels.add(agent);
						}
					}
					catch (Exception exception)
					{
					}
				}
				
				boolean hasExtend = false;
				
				for (PayAgentBase channel : payChannels)
				{
					// Channels with pay attribute 1 are left uninitialized here. resolvePayType,
					// through initChannelOfType, or startPay initializes them later. All other
					// channels are initialized now, in list order.
					if (channel.getPayAttribute() == 1)
					{
						hasExtend = true;
						continue;
					}
					
					initChannel(channel);
				}
				
				SessionManager.getInstance().init(context);
				PrefsHelper.init(getContext());
				if (ModuleRegistry.encryptor != null)
				{
					// True when any loaded channel has type 104, 106, 107 or 113.
					boolean certificationed = hasCertifiedChannel(payChannels);
					ModuleRegistry.encryptor.setCertified(certificationed);
				}
			}
		}
	}
	
	public final void computeMarketType()
	{
		// With no config pay types the market type resets to 0.
		if (payTypes.isEmpty())
		{
			this.marketType = 0;
			return;
		}
		
		// 优先使用第一个不是10、11、13的支付类型
		for (String payStr : payTypes.keySet())
		{
			Integer integer = payTypes.get(payStr);
			// HashMap iteration order is unspecified. When two values other than 10, 11 and 13 are
			// present, either one may become the market type.
			if (integer.intValue() != 13 && integer.intValue() != 11 && integer.intValue() != 10)
			{
				this.marketType = integer;
				return;
			}
		}
		// Reached only when every value is 10, 11 or 13. For example {10, 11} gives 13, {11, 13}
		// gives 11, and {13} alone gives 0.
		if (payTypes.containsValue(10) && payTypes.containsValue(11))
		{
			marketType = 13;
		}
		else if (payTypes.containsValue(11))
		{
			marketType = 11;
		}
		else if (payTypes.containsValue(10))
		{
			marketType = 10;
		}
		else {
			marketType = 0;
		}
	}

	public final void logChannelNames()
	{
		// Writes a debug line per class name, or one fixed line when the list is empty, so an
		// empty config shows up in the log.
		if (!payClassNames.isEmpty())
		{
			for (String payClassName : payClassNames)
			{
				Logger.debug(logTag, StringDecoder2.decode(new byte[] { 
						}, 17) + payClassName);
			}
		}
		else {
			Logger.debug(logTag,
					StringDecoder2.decode(new byte[] { 
						}, 243));
		}
		if (!pluginClassNames.isEmpty())
		{
			for (String pluginClassName : pluginClassNames)
			{
				Logger.debug(logTag, 
						StringDecoder2.decode(new byte[] { 
							}, 44) + pluginClassName);
			}
		}
		else {
			Logger.debug(logTag,
					StringDecoder2.decode(new byte[] { 
						}, 175));
		}
	}

	/**
	 * Decoded once per object and used as the tag for every log call here.
	 */
	public String logTag = StringDecoder.decodeString(new byte[] { 
			}, 145);

	public final void loadPayConfig(Context context)
	{
		// The three collections are cleared first, so a reload replaces the earlier config instead
		// of adding to it.
		pluginClassNames.clear();
		payClassNames.clear();
		payTypes.clear();
		
		List<String> textList = null;
		
		try
		{
			textList = AssetBundleLoader.loadTexts(context,
					ConfigReaderSource.getInstance().resolvePath(
							StringDecoder.decodeString(new byte[] { 
								}, 183)));

			// A missing or empty text list returns here, before logChannelNames.
			if (textList == null || textList.size() == 0)
			{
				Logger.debug(this.logTag, StringDecoder.decodeString(new byte[] { 
						}, 170));
				return;
			}
			
			Logger.debug(logTag,
					StringDecoder2.decode(new byte[] { 
						}, 135) + textList.size());

			// 解析所有配置，并合并到payClassNames，pluginClassNames
			for (String configStr : textList)
			{
				// Each text is parsed separately. Bytes come from the platform default charset,
				// and only the first element for each of the four tag names is read.
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dom = db.parse(new ByteArrayInputStream(configStr
						.getBytes()));
				Element root = dom.getDocumentElement();
				if (root == null)
				{
					continue;
				}
				Element payNode = (Element) root
						.getElementsByTagName(StringDecoder.decodeString(new byte[] { 
								}, 194))
						.item(0);
				if (payNode != null
						&& !payClassNames.contains(payNode.getTextContent()))
				{
					payClassNames.add(payNode.getTextContent());
				}
				Element pluginNode = (Element) root
						.getElementsByTagName(StringDecoder.decodeString(new byte[] { 
								}, 107)).item(0);
				if (pluginNode != null)
				{
					if (!pluginClassNames
							.contains(pluginNode.getTextContent()))
					{
						pluginClassNames.add(pluginNode.getTextContent());
					}
				}
				Element payTypeNode = (Element) root
						.getElementsByTagName(StringDecoder.decodeString(new byte[] { 
								}, 17)).item(0);
				String payTypeValue = "";
				if (payTypeNode != null)
				{
					payTypeValue = payTypeNode.getTextContent();
				}

				Element payAttributeNode = (Element) root
						.getElementsByTagName(StringDecoder.decodeString(new byte[] { 
								}, 96))
						.item(0);
				// Defaults to 1 when the attribute element is missing or empty. Non-numeric text
				// makes parseInt throw NumberFormatException, which none of the handlers below
				// catches, so it ends the whole load.
				int payAttributeValue = 1;

				if (payAttributeNode != null
						&& payAttributeNode.getTextContent() != null
						&& payAttributeNode.getTextContent().length() > 0)
				{
					payAttributeValue = Integer.parseInt(payAttributeNode
							.getTextContent());
				}

				// A config without pay type text can still add class names, but it adds no
				// payTypes entry and so does not affect marketType.
				if (payTypeValue.length() > 0)
				{
					this.payTypes.put(payTypeValue, payAttributeValue);
				}
			}
		}
		catch (IOException e)
		{
			Logger.log(this.logTag, StringDecoder.decodeString(new byte[] { 
					}, 237) + e.getMessage());
		}
		catch (ParserConfigurationException e)
		{
			Logger.log(this.logTag, StringDecoder2.decode(new byte[] { 
					}, 85) + e.getMessage());
		}
		catch (SAXException e)
		{
			Logger.log(this.logTag, StringDecoder.decodeString(new byte[] { 
					}, 130) + e.getMessage());
		}
		
		logChannelNames();
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		// Only channels that report isInited get activity results, and the same holds for every
		// lifecycle forwarder below.
		for (PayAgentBase channel : payChannels)
		{
			if (channel.isInited())
			{
				channel.onActivityResult(activity, requestCode, resultCode, data);
			}
		}
	}
	
	public void activityOnCreate(Activity activity)
	{
		// On the first call initialized is still false, so the launch intent is not forwarded.
		// Later IInApp activities pass their intent to the channels before init returns as a
		// no-op.
		if (initialized && activity.getIntent() != null && activity instanceof IInApp)
		{
			activityOnNewIntent(activity.getIntent());
		}
		init(activity);
	}
	
	public void activityOnDestroy(Activity activity)
	{
		for (PayAgentBase channel : payChannels)
		{
			if (channel.isInited())
			{
				channel.onDestroy(activity);
			}
		}
	}
	
	public void activityOnNewIntent(Intent intent)
	{
		for (PayAgentBase channel : payChannels)
		{
			if (channel.isInited())
			{
				channel.onNewIntent(intent);
			}
		}
	}
	
	public void activityOnPause(Activity activity)
	{
		for (PayAgentBase channel : payChannels)
		{
			if (channel.isInited())
			{
				channel.onPause(activity);
			}
		}
		// Pause also calls SessionManager.onInit after the channels have been told.
		SessionManager.getInstance().onInit();
	}
	
	public void activityOnResume(Activity activity)
	{
		for (PayAgentBase channel : payChannels)
		{
			if (channel.isInited())
			{
				channel.onResume(activity);
			}
		}
		// Resume also calls SessionManager.decrementPending after the channels.
		SessionManager.getInstance().decrementPending();
	}
	
	public void activityOnStart(Activity activity)
	{
		for (PayAgentBase channel : payChannels)
		{
			if (channel.isInited())
			{
				channel.onStart(activity);
			}
		}
	}
	
	public void applicationAttachBaseContext(Application application, Context base)
	{
		// The order matters: initApplication fills pluginClassNames before loadPlugins reads it.
		// Running loadPlugins first would set pluginsLoaded with an empty list and never load
		// plugins.
		initApplication(application);
		loadPlugins();
		for (SdkBase plugin : pluginChannels)
        {
            plugin.attachBaseContext(application, base);
        }
	}
	
	public void applicationOnCreate(Application application)
	{
		// Reaches only the plugins created in applicationAttachBaseContext.
		for (SdkBase plugin : pluginChannels)
        {
            plugin.onCreate(application);
        }
	}
	
	public Application getApplication()
	{
		return SdkManager.shared().getApplication();
	}
	
	public int getDefaultPayType()
	{
		// Lazy resolution. If resolvePayType returns 0, defaultPayType stays 0 and the next call
		// tries again.
		if (defaultPayType == 0)
		{
			if (requestedPayType > 0)
			{
				int resolvePayType = resolvePayType(requestedPayType);
				setDefaultPayType(resolvePayType);
			}
		}
		// Market type overrides any default below 10. Example: request 3 resolves to 3, but with
		// marketType 5 this returns 5, while a default of 11 would be returned as is.
		if (getMarketType() != 0 && defaultPayType < 10)
		{
			return getMarketType();
		}
		return defaultPayType;
	}
	
	public int getMarketType()
	{
		return marketType;
	}
	
	public void initApplication(Context context)
	{
		synchronized (this)
		{
			if (!applicationInited)
			{
				applicationInited = true;
				loadPayConfig(context);
				computeMarketType();
				// The market type is logged once, after the config has been loaded.
				Logger.debug(logTag, StringDecoder2.decode(new byte[] {}, 60) + marketType);
			}
		}
	}
	
	public void loadPlugins()
	{
		synchronized (this)
		{
			if (!pluginsLoaded)
			{
				pluginsLoaded = true;
				// Same reflective pattern as init, but for SdkBase subclasses. Failures are
				// skipped without a log entry.
				for (String className : pluginClassNames)
				{
					try
					{
						ClassLoader classLoader = getClass().getClassLoader();
						Class<?> classz = classLoader.loadClass(className);
						Class clazzsrc = SdkBase.class;
						if (clazzsrc.isAssignableFrom(classz))
						{
							SdkBase agent = (SdkBase) classz.newInstance();
							pluginChannels.add(agent);
						}
					}
					catch (Exception exception)
					{
					}
				}
			}
		}
	}
	
	public void addOrderListener(OrderListener listener)
	{
		if (listener == null)
		{
			return;
		}
		orderListeners.add(listener);
		
		// The flush goes to every listener, including the one just added, and runs on the caller's
		// thread.
		if (pendingOrders != null && pendingOrders.size() > 0)
		{
			for (Iterator iterator = pendingOrders.iterator(); iterator.hasNext();)
			{
				PayRequest order = (PayRequest) iterator.next();
				notifyOrderListeners(order);
			}
			pendingOrders.clear();
		}
	}
	
	public final void notifyOrderListeners(final PayRequest order)
	{
		if (orderListeners.isEmpty())
		{
			return;
		}
		
		for (OrderListener listener : orderListeners)
		{
			// Null entries are skipped. Listeners run on the caller's thread.
			if (listener == null)
			{
				continue;
			}
			listener.onOrder(order);
		}
	}
	
	public void setPayListener(PayListener listener)
	{
		payListener = listener;
		// Replays onChannelReady for each channel already initialized, so a listener set late
		// still learns of them. A null listener clears the field without replay.
		if (listener != null)
		{
			for (PayAgentBase channel : payChannels)
			{
				if (channel == null || 
						!channel.isInited())
				{
					continue;
				}
				payListener.onChannelReady(channel);
			}
		}
	}
	
	/**
	 * Assigned and cleared only inside runnables posted to the main thread.
	 */
	public ProgressDialog loadingDialog = null;

	public void showLoadingDialog()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			return;
		}
		Logger.debug(logTag, 
				StringDecoder.decodeString(new byte[] { 
					}, 124));
		HandlerUtils.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				// With no current activity nothing is shown, and loadingDialog keeps its earlier
				// value.
				if (SdkManager.shared().getCurrentActivity() == null)
				{
					return;
				}
				// The title and message text is chosen by the country code.
				if (Utils.getCountry2().equals(StringDecoder2.decode(new byte[] { 
						}, 16))) {
					loadingDialog = ProgressDialog.show(
							SdkManager.shared().getCurrentActivity(),
							StringDecoder.decodeString(new byte[] { 
									}, 243),
							StringDecoder2.decode(new byte[] { 
								}, 41));
				}
				else {
					loadingDialog = ProgressDialog.show(
							SdkManager.shared().getCurrentActivity(),
							StringDecoder.decodeString(new byte[] { 
								}, 254),
							StringDecoder.decodeString(new byte[] { 
								}, 187));
				}
			}
		});
	}
	
	public void dismissLoadingDialog()
	{

		// Returns early only when a dialog exists and is not showing. With no dialog the runnable
		// is still posted, and it just clears the field.
		if (loadingDialog != null && !loadingDialog.isShowing())
		{
			return;
		}
		Logger.debug(logTag, 
				StringDecoder.decodeString(new byte[] { 
					}, 81));
		HandlerUtils.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loadingDialog = null;
			}
		});
	}

	/**
	 * 0 by default and above 0 when logged in. 2 is final, because setLoginState ignores changes
	 * after it.
	 */
	public int loginState = 0;
	
	public void updatePayType(final int payType)
	{
		// Only a changed request is resolved. Resolving may initialize a channel, so it is posted
		// to the main thread.
		if (requestedPayType != payType)
		{
			requestedPayType = payType;
			
			HandlerUtils.runOnMainThread(new Runnable()
			{
				@Override
				public void run()
				{
					int resolvePayType = resolvePayType(payType);
					// getDefaultPayType may itself resolve requestedPayType, which is already
					// payType, when defaultPayType is 0, and it can return marketType in place of
					// the default.
					if (resolvePayType != getDefaultPayType()) {
						setDefaultPayType(resolvePayType);
					}
				}
			});
		}
		final String url = ConfigReader.getString(StringDecoder2.decode(
						new byte[] { 
							}, 254)); 
		// Checked on every call, whether or not the pay type changed. lastUpdateUrl is set before
		// the download, so a failed download is not retried for the same URL.
		if (url.length() > 0 && !lastUpdateUrl.equals(url))
		{
			lastUpdateUrl = url;
			TaskExecutor.getInstance().execute(new Runnable()
			{
				@Override
				public void run()
				{
					downloadFile(getApplication().getFilesDir().getAbsolutePath(), url);
				}
			});
		}
	}
	
	public int getLastPayType()
	{
		// Falls back to the stored value until savePayType has run in this process.
		if (lastPayType == 0) {
			lastPayType = KvStore.getInt(StringDecoder2.decode(
					new byte[] { 
						}, 217), 0);
		}
		return lastPayType;
	}

	public void setLoginState(int loginState)
	{
		// Once the state is 2 it can no longer change.
		if (this.loginState == 2) {
			return;
		}
		this.loginState = loginState;
	}
	
	public void downloadFile(String fileFolder, String url)
	{
		try
		{
			int readSize;
			URLConnection urlConn;
			byte[] buffer;
			File folder = null;
			String fileName = "";
			String fileExt = "";
			
			System.currentTimeMillis();
			
			URL u = new URL(url);
			
			urlConn = u.openConnection();
			urlConn.connect();
			urlConn.setConnectTimeout(15 * 1000);
			
			// The file name is the text after the last occurrence of the decoded separator. It is
			// replaced by the first regex group found in the header value, when there is one.
			fileName = url.substring(
							url.lastIndexOf(
									StringDecoder.decodeString(new byte[] { 
										}, 148)) + 1);
			fileExt = urlConn.getHeaderField(
					StringDecoder.decodeString(new byte[] { 
						}, 143));

			// 优先使用响应头里给出的文件名
			if (fileExt != null)
			{
				Pattern pattern = Pattern.compile(
						StringDecoder2.decode(new byte[] { 
								}, 109));
				Matcher matcher = pattern.matcher(fileExt);
				if (matcher.find())
				{
					fileName = matcher.group(1);
				}
			}
			
			InputStream urlInputStream = urlConn.getInputStream();
			
			if (urlConn.getContentLength() <= 0 && urlInputStream == null)
			{
				throw new RuntimeException(
						StringDecoder2.decode(new byte[] { 
							}, 220));
			}
			
			folder = new File(fileFolder);
			if (!folder.exists())
			{
				folder.mkdirs();
			}
			
			File target = new File(fileFolder + 
					StringDecoder.decodeString(new byte[] { 
						}, 88) + fileName);
			// A trailing separator is added so that a sibling folder such as /files2 does not pass
			// as inside /files. A name resolving to /files/../a gives /a, so the stream is closed
			// and nothing is written.
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator))
			{
				folderPath = folderPath + File.separator;
			}
			if (!target.getCanonicalPath().startsWith(folderPath))
			{
				urlInputStream.close();
				return;
			}
			
			FileOutputStream fos = new FileOutputStream(target);
			
			buffer = new byte[1024];
			
			// Copies in 1 KB chunks. Every exception is swallowed, and a file that was partly
			// written stays on disk.
			while ((readSize = urlInputStream.read(buffer))!= -1)
			{
				fos.write(buffer, 0, readSize);
			}
			urlInputStream.close();
			fos.close();
		}
		catch (Exception e)
		{
		}
	}
	
	public void payWithPlugin(final PayRequest order)
	{
		Logger.debugWithStack(logTag, StringDecoder2.decode(
				new byte[] { 
					}, 187) + order.getErrorCode());
		// Only error code 0 is reported. The amount is getChannel() divided by 100, so 600 is sent
		// as 6.0, and Throwable is caught so that analytics failures do not stop result dispatch.
		if (order.getErrorCode() == 0) {
			try {
				AnalyticsSdk.getInstance().pay(
						(float) order.getChannel() / 100f, 
						order.getMerchantId(), 
						1, 
						order.getChannel(), 
						order.getPayType());
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	public void runExitCallback()
	{
		Runnable runnable = exitCallback;
		if (runnable != null)
		{
			// Runs on the caller's thread, and does nothing when no exit callback is set.
			runnable.run();
		}
	}
	
	public void startPay(final PayRequest order)
	{
		HandlerUtils.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				int price = order.getChannel();
				int payType = order.getPayType();
				// The pay type is saved before any check, so rejected orders still update the
				// stored and last pay type.
				PaySdk.this.savePayType(payType);
				DataQuotaManager quotaManager = PaySdk.this.sdkBridge;
				// 超出额度、金额无效或通道未就绪时直接回调结果
				if (quotaManager != null && quotaManager.checkLimitAndWarn(price))
				{
					Logger.debug(logTag, StringDecoder.decodeString(new byte[] {}, 211) + price);
					order.setStatus(1);
					order.setMessage(StringDecoder.decodeString(new byte[] {}, 130));
					PaySdk.this.dispatchPayResult(order);
					return;
				}
				if (price <= 0)
				{
					Logger.debug(logTag, StringDecoder2.decode(new byte[] {}, 155) + price);
					order.setStatus(1);
					order.setMessage(StringDecoder2.decode(new byte[] {}, 249));
					PaySdk.this.dispatchPayResult(order);
					return;
				}
				PayAgentBase channel = PaySdk.this.findChannel(payType);
				if (channel != null && channel.getPayType() != 0)
				{
					// Applied before the init check, so orders failed for an uninitialized channel
					// also carry its data.
					order.applyPayResult(channel);
					if (!channel.isInited())
					{
						Logger.debug(logTag, StringDecoder.decodeString(new byte[] {}, 169));
						// The channel's init starts, but this order fails at once with status 1.
						// The game has to pay again once the channel is ready.
						channel.init(SdkManager.shared().getContext());
						order.setStatus(1);
						order.setMessage(StringDecoder2.decode(new byte[] {}, 89));
						PaySdk.this.dispatchPayResult(order);
						return;
					}
					Logger.debug(logTag, StringDecoder2.decode(new byte[] {}, 73) + order.getMerchantId());
					Logger.debug(logTag, StringDecoder.decodeString(new byte[] {}, 218) + channel.getPayType());
					channel.pay(SdkManager.shared().getCurrentActivity(), order);
					return;
				}
				// Covers a missing channel and a channel of type 0. Only the latter logs a type.
				Logger.debug(logTag, StringDecoder2.decode(new byte[] {}, 15)
						+ (channel != null ? "" + channel.getPayType() : ""));
				order.setStatus(1);
				order.setMessage(StringDecoder.decodeString(new byte[] {}, 199));
				PaySdk.this.dispatchPayResult(order);
			}
		});
	}
	
	public Context getContext()
	{
		return SdkManager.shared().getContext();
	}
	
	public void notifyChannelReady(PayAgentBase channel)
	{
		PayListener listener = this.payListener;
		if (listener != null)
		{
			// Does nothing when no PayListener is set.
			listener.onChannelReady(channel);
		}
	}
	
	public final boolean hasCertifiedChannel(List<PayAgentBase> channels) {
		// Null or empty lists give false.
		if (channels == null || channels.size() == 0) {
			return false;
		}
		
		for (int i = 0; i < channels.size(); i++)
		{
			int payType = channels.get(i).getPayType();
			if (payType == 104 ||
					payType == 106 ||
					payType == 107 ||
					payType == 113) {
				return true;
			}
		}
		return false;
	}
	
	public int resolvePayType(int payType)
	{
		// Requests map to channel types as follows: 2 to 1, 4 to 5, 5 to 6, 6 to 7 and 8 to 2,
		// while 3, 10 and 11 keep their number. When that channel is absent or fails to
		// initialize, these return 0 with no market fallback.
		if (payType == 0 || 1 == payType)
		{
			return resolveMarketPayType();
		}

		if (2 == payType)
		{
			if (initChannelOfType(1))
			{
				return 1;
			}
		}
		else if (3 == payType)
		{
			if (initChannelOfType(3))
			{
				return 3;
			}
		}
		else if (4 == payType)
		{
			if (initChannelOfType(5))
			{
				return 5;
			}
		}
		else if (5 == payType)
		{
			if (initChannelOfType(6))
			{
				return 6;
			}
		}
		else if (6 == payType)
		{
			if (initChannelOfType(7))
			{
				return 7;
			}
		}
		else if (8 == payType)
		{
			if (initChannelOfType(2))
			{
				return 2;
			}
		}
		else if (10 == payType)
		{
			if (initChannelOfType(10))
			{
				return 10;
			}
		}
		else if (11 == payType)
		{
			if (initChannelOfType(11))
			{
				return 11;
			}
		}
		else if (12 == payType)
		{
			// Requests 12 and 13 fall back to the market type, and so do 0 and 1 above.
			if (initChannelOfType(marketType))
			{
				return marketType;
			}
			return resolveMarketPayType();
		}
		else if (13 == payType)
		{
			if (initChannelOfType(13))
			{
				return 13;
			}
			return resolveMarketPayType();
		}
		else if (14 == payType)
		{
			// Request 14 gives 10 without initializing anything. Requests 7, 9 and any unlisted
			// value give 0.
			return 10;
		}
		
		return 0;
	}

	public final int resolveMarketPayType() {
		// When marketType is 0 the result is 0 whether or not a type-0 channel exists.
		if (initChannelOfType(marketType))
		{
			return marketType;
		}
		return 0;
	}

	public void setvivoPrivilegeGame(Runnable arg0)
	{
		privilegeGameCallback = arg0;
		// Stores the game hook and then runs the ready callback at once on the caller's thread, if
		// one is set.
		Runnable runnable = privilegeReadyCallback;
		if (runnable != null)
		{
			runnable.run();
		}
	}
	
	public void runPrivilegeGame()
	{
		Runnable runnable = privilegeGameCallback;
		if (runnable != null)
		{
			runnable.run();
		}
	}
	
	public boolean openAppraise() {
		// Opens the market page for this app's own package.
		return openMarket(Utils.getAppPackage());
	}

	public boolean openMarket(String pkg)
	{
		return Utils.openMarketByUrl(SdkManager.shared().getCurrentActivity(), pkg);
	}
	
	public void openMoreGame()
	{
		HandlerUtils.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Does nothing when no more-game callback is set.
				if (moreGameCallback != null) {
					moreGameCallback.run();
				}
			}
		});
	}
	
	public void openCertification(
			CertificationListener certificationListener) {
		setCCertificationListener(certificationListener);
		HandlerUtils.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (certificationCallback != null) {
					certificationCallback.run();
				}
			}
		});
	}
	
	public void openExitGame()
	{
		HandlerUtils.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Priority goes to openExitGameCallback, then exitGameFallback, then the built-in
				// dialog. Posting to the main thread lets showExitDialog build views there.
				if (openExitGameCallback == null) {
					if (exitGameFallback == null) {
						showExitDialog();
					}
					else {
						exitGameFallback.run();
					}
				}
				else {
					openExitGameCallback.run();
				}
			}
		});
	}
	
	public void showExitDialog() {
		LayoutInflater inflater = LayoutInflater.from(SdkManager.shared().getContext()); 
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ydk, null); 
		final ImageView appLogo = (ImageView) layout.findViewById(R.id.xw4);
		final TextView title = (TextView) layout.findViewById(R.id.tv_tittle);
		final TextView desc = (TextView) layout.findViewById(R.id.tv_desc);
		final TextView leftBtn = (TextView) layout.findViewById(R.id.tv_left_btn);
		final TextView rightBtn = (TextView) layout.findViewById(R.id.tv_right_btn);

		
		final Dialog dialog = new Dialog(SdkManager.shared().getContext());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		WindowManager.LayoutParams flags = dialog.getWindow().getAttributes();
		// Hides the navigation bar while the dialog is shown, and sticky immersive mode lets the
		// user reveal it briefly.
		flags.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		dialog.getWindow().setAttributes(flags);
		
		float maxWidth = 300.0F;
		int width = DensityUtil2.dp2px(SdkManager.shared().getContext(), maxWidth);
		if (dialog.getWindow() != null)
        {
			Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			// Width is 300 dp unless wider than the screen. Example: 900 px on a 720 px screen
			// becomes 720 * 9 / 10 = 648.
			if (width > screenWidth) {
				width = screenWidth * 9 / 10;
			}
        }
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		dialog.setContentView(layout, layoutParams);
		
		boolean match = true;
		
		Logger.debug(logTag, 
				StringDecoder2.decode(new byte[] { 
					}, 209));
		// The app logo is hidden when this splash setting equals the decoded value. Otherwise it
		// shows the launcher icon.
		if ((SplashHelper.getInstance().getSetting(StringDecoder2.decode(
				new byte[] { 
					}, 215))).equalsIgnoreCase(StringDecoder2.decode(
					new byte[] { 
						}, 92))) {
			appLogo.setVisibility(View.INVISIBLE);
		}
		else {
			appLogo.setImageBitmap(getAppIconBitmap());
		}
		
		String country = Utils.getCountry2();
		String language = Locale.getDefault().getLanguage();
		
		// True when the country equals any of three decoded codes. Together with the language it
		// picks one of the text sets below.
		match = country.equals(StringDecoder.decodeString(new byte[] { 
				}, 110)) ||
				country.equals(StringDecoder.decodeString(new byte[] { 
						}, 76)) ||
				country.equals(StringDecoder.decodeString(new byte[] { 
						}, 239));
		
		Logger.debug(logTag, 
				StringDecoder.decodeString(new byte[] { 
					}, 84) + country + StringDecoder2.decode(new byte[] { 
						}, 246) + language + 
				StringDecoder.decodeString(new byte[] { 
					}, 56) + match);
		
		if (language.equals(Locale.CHINESE.getLanguage()))
        {
			if (StringDecoder.decodeString(new byte[] { 
					}, 247).equals(country))
			{
				title.setText(StringDecoder2.decode(new byte[] { 
						}, 234));
				desc.setText(StringDecoder.decodeString(new byte[] { 
						}, 125));
				leftBtn.setText(StringDecoder2.decode(new byte[] { 
						}, 126));
				rightBtn.setText(StringDecoder.decodeString(new byte[] { 
						}, 244));
			}
			else
			{
				title.setText(StringDecoder.decodeString(new byte[] { 
						}, 26));
				desc.setText(StringDecoder.decodeString(new byte[] { 
						}, 107));
				leftBtn.setText(StringDecoder2.decode(new byte[] { 
						}, 128));
				rightBtn.setText(StringDecoder2.decode(new byte[] { 
						}, 33));
			}
        }
        else if (language.equals(Locale.TRADITIONAL_CHINESE.getLanguage())) {
        	title.setText(StringDecoder.decodeString(new byte[] { 
        			}, 26));
			desc.setText(StringDecoder.decodeString(new byte[] { 
					}, 107));
			leftBtn.setText(StringDecoder2.decode(new byte[] { 
					}, 128));
			rightBtn.setText(StringDecoder2.decode(new byte[] { 
					}, 33));
		}
		else if (match) {
			title.setText(StringDecoder.decodeString(new byte[] { 
					}, 26));
			desc.setText(StringDecoder.decodeString(new byte[] { 
					}, 107));
			leftBtn.setText(StringDecoder2.decode(new byte[] { 
					}, 128));
			rightBtn.setText(StringDecoder2.decode(new byte[] { 
					}, 33));
		}
		else {
			title.setText(StringDecoder2.decode(new byte[] { 
					}, 109));
			desc.setText(StringDecoder.decodeString(new byte[] { 
					}, 83));
			leftBtn.setText(StringDecoder2.decode(new byte[] { 
					}, 100));
			rightBtn.setText(StringDecoder2.decode(new byte[] { 
					}, 178));
		}
		
		leftBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The game callback wins over the exit callback. The dialog is not dismissed by
				// this button.
				if (gameCallback != null) {
					gameCallback.run();
				}
				else if (exitCallback != null) {
					exitCallback.run();
				}
				else {
					return;
				}
			}
		});
		
		rightBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only this button closes the dialog, since setCancelable(false) blocks back-press
				// and outside touches.
				dialog.dismiss();
			}
		});
		
		// The extra button appears only when the device id contains the decoded marker, and it
		// opens the consent dialog.
		if (Utils.getDeviceId().contains(
				StringDecoder.decodeString(new byte[] { 
					}, 243) ) ) {
			TextView closeMsgBtn = (TextView) layout.findViewById(R.id.tv_logout);
			closeMsgBtn.setVisibility(View.VISIBLE);
			closeMsgBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SdkManager.shared().showConsentDialog();
				}
			});
		}
		
		dialog.show();
	}

	/** An order from the game: sent to the channel of its pay type (see startPay). */
	public void processOrder(PayRequest order)
	{
		startPay(order);
	}

	/** Drops the orders still waiting for an order listener. */
	public void clearState()
	{
		pendingOrders.clear();
	}

	public Runnable openSettingsCallback = null;

	public void setOpenSettingsCallback(Runnable callback)
	{
		openSettingsCallback = callback;
	}

	/** The channel's exit page was confirmed: the app's exit action runs. */
	public void notifyExitConfirmed()
	{
		runExitCallback();
	}

	/** The channel was started for its privilege game: that game's action runs. */
	public void handleIntentAction()
	{
		runPrivilegeGame();
	}
}
