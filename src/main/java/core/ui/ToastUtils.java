package core.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 显示短时间的Toast消息
     *
     * @param context 上下文
     * @param message 消息内容
     */
    public static void showToast(Context context, String message) {
        // 创建并显示Toast消息，显示时长为短时间（Toast.LENGTH_SHORT）
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
