package sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsBase {
    /**
     * CP在Application.attachBaseContext调用该接口
     * @param application application
     */
    public abstract void applicationAttachBaseContext(Application application);
    /**
     * CP在Application.onCreate调用该接口
     * @param application application
     */
    public abstract void applicationOnCreate(Application application);
    /**
     * CP在Activity.onCreate调用该接口
     * @param activity activity
     */
    public abstract void onCreate(Activity activity);
    /**
     * CP在Activity.onResume调用该接口
     * @param activity activity
     */
    public abstract void onResume(Activity activity);
    /**
     * CP在Activity.onPause调用该接口
     * @param activity activity
     */
    public abstract void onPause(Activity activity);
    /**
     * CP在Activity.onDestroy调用该接口
     * @param activity activity
     */
    public abstract void onDestroy(Activity activity);
    /**
     * CP在Activity.onActivityResult调用该接口
     * @param activity activity
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    /**
     * SDK初始化
     * @param gameActivity 上下文
     * @return 是否初始化成功
     */
    public abstract boolean init(Context gameActivity);

    /**
     * 设置是否输出调试模式
     */
    public abstract void setDebugMode(boolean isDebug);
    /**
     * 设置游戏当前OpenGL的Context
     * @param context 开启OpenGL渲染的Context
     */
    public abstract void setOpenGLContext(GL10 context);
    /**
     * 登录信息统计
     */
    public abstract void profileSignIn(String accountType, String UserID);
    /**
     * 登录信息统计
     */
    public abstract void profileSignIn(String UserID);
    /**
     * 登出信息统计
     */
    public abstract void profileSignOff();
    /**
     * 玩家等级信息统计
     * @param playerLevel 玩家游戏等级
     */
    public abstract void setPlayerLevel(int playerLevel);


    /**
     * 关卡开始信息统计
     * @param levelName 关卡名称
     */
    public abstract void startLevel(String levelName);

    /**
     * 关卡结束信息统计
     * @param levelName    关卡名称
     * @param parameter 结束信息描述
     */
    public abstract void finishLevel(String levelName, String parameter);

    /**
     * 关卡失败信息统计
     * @param levelName 关卡名称
     * @param reason    失败原因
     */
    public abstract void failLevel(String levelName, String reason);

    /**
     * 购买物品信息统计
     * @param itemId      物品的id
     * @param itemCount   物品的数量
     * @param priceAmount 物品的价格
     */
    public abstract void buy(String itemId, int itemCount, double priceAmount);

    /**
     * 使用物品信息统计
     * @param itemId    物品的id
     * @param itemCnt   物品的数量
     * @param unitPrice 物品的单价
     */
    public abstract void use(String itemId, int itemCnt, double unitPrice);

    /**
     * 获得物品信息统计（道具型）
     * @param itemId      物品的id
     * @param itemCount   物品的数量
     * @param priceAmount 物品的价格
     * @param source      物品的获得渠道
     */
    public abstract void bonus(String itemId, int itemCount, double priceAmount, int source);

    /**
     * 获得物品信息统计（虚拟币型）
     * @param coinAmount 物品的数量
     * @param source     物品的获得渠道
     */
    public abstract void bonus(double coinAmount, int source);

    /**
     * 付费信息统计（道具型）
     * @param RMBAmount      花费的现实币数量
     * @param CurrencyAmount 转换成虚拟币的数量
     * @param CurrencyType   转换后的虚拟币类型
     * @param virtualAmount  得到的虚拟币数量
     * @param source         获得虚拟币的渠道
     */
    public abstract void pay(double RMBAmount, String CurrencyType, int CurrencyAmount, double virtualAmount, int source);

    /**
     * 付费信息统计（虚拟币型）
     * @param RMBAmount      花费的现实币数量
     * @param CurrencyAmount 转换成虚拟币的数量
     * @param virtualAmount  得到的虚拟币数量
     */
    public abstract void pay(double RMBAmount, double CurrencyAmount, int virtualAmount);

    /**
     * 打点功能
     * @param context  上下文
     * @param eventId  打点id
     */
    public abstract void event(Context context, String eventId);

    /**
     * 打点功能（单参数）
     * @param context  上下文
     * @param eventId  打点id
     * @param label    打点参数
     */
    public abstract void event(Context context, String eventId, String label);

    /**
     * 打点功能（多参数）
     * @param context    上下文
     * @param eventId    打点id
     * @param attributes 打点参数
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> attributes);

    /**
     * 打点功能（多参数 + 时长）
     * @param context    上下文
     * @param eventId    打点id
     * @param attributes 打点参数
     */
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value);

    /**
     * 首次登陆事件记录
     * @param context 上下文
     * @param eventId 首次登陆事件id
     */
    public void setFirstLaunchEvent(Context context, List<String> eventId) {
    }

    /**
     * 设置账号id
     */
    public void setAccountId(String accountId) {

    }

    /**
     * 公共参数
     */
    public void trackCommonParameter(Map<String, Object> parameter) {

    }

    /**
     * 自定义参数
     * @param pageName 自定义参数
     */
    public void trackCustomParameter(String pageName) {

    }
    /**
     * CP 统计页面开始
     * @param pageName 页面名称
     */
    public void onPageStart(String pageName) {

    }

    /**
     * CP 统计页面结束
     * @param pageName 页面名称
     */
    public void onPageEnd(String pageName) {

    }
    /**
     * 实时上传
     * @param eventType    事件名称
     * @param extraParams  附加参数
     */
    public void realTimeUpload(String eventType, HashMap<String, Object> extraParams) {

    }

    /**
     * 崩溃日志上传
     * @param eventType 事件名称
     * @param extraParams 附加参数
     */
    public void crashUpload(String eventType, HashMap<String, Object> extraParams) {

    }
}
