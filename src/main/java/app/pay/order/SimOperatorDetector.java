/*
 * Reads the SIM's operator code from TelephonyManager and maps it through a fixed table to the
 * carrier numbers listed in the class comment. An empty code, or a missing context or service,
 * gives -1; any code not in the table gives 0.
 */
package app.pay.order;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/** The carrier of the SIM card: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 another one, -1 no SIM. */
public class SimOperatorDetector {
    public static int getOperatorType(Context context) {
        TelephonyManager manager = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return -1;
        }
        // A string switch compares with equals, so "46002" gives 1, while an unlisted code such as
        // "46010" gives 0.
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
