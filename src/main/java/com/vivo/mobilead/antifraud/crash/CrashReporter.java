/*
 * Builds a crash report string for the anti-fraud SDK from a throwable. One shared instance,
 * created lazily through the nested holder class, reads the SDK option once at construction, so
 * app id and key reflect whatever option was set at that moment. buildReport fills a ReportInfo
 * with fixed labels, OS and model data, app credentials, device identifiers from DeviceIdProvider2
 * and a size-capped stack trace. It then encodes the JSON of that info with DigestUtils and wraps
 * it in an outer JSON envelope. No failure escapes to the caller, who receives the failure's text
 * instead of a report.
 */
package com.vivo.mobilead.antifraud.crash;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.device.ReportInfo;
import com.vivo.mobilead.antifraud.device.DeviceIdProvider2;
import com.vivo.mobilead.antifraud.codec.DigestUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

import org.json.JSONObject;

public final class CrashReporter {
    /**
     * Read once in the constructor; when it is null, app id and key are left unset in the report
     * info and the app key is left out of the envelope.
     */
    private VivoAntiFraud.VivoOption antiFraudOption;

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call, and JVM class-initialization locking makes that creation happen once
     * across threads.
     */
    public static final class Holder {
        private static final CrashReporter instance = new CrashReporter();

        private Holder() {}

        public static CrashReporter getInstance() {
            return instance;
        }
    }

    private CrashReporter() {
        this.antiFraudOption = VivoAntiFraud.option;
    }

    public static CrashReporter getInstance() {
        return Holder.getInstance();
    }

    /**
     * Sets the same fields as buildReport except the stack trace, but with a different set of
     * report labels.
     */
    private ReportInfo buildReportInfo() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setReportType(StringDecoder.decodeString(new byte[]{}, 134));
        reportInfo.setReportCategory(StringDecoder.decodeString(new byte[]{}, 139));
        reportInfo.setReportLabel(StringDecoder.decodeString(new byte[]{}, 190));
        reportInfo.setOsVersion(Build.VERSION.RELEASE);
        reportInfo.setDeviceModel(Build.MODEL);
        if (antiFraudOption != null) {
            reportInfo.setAppId(antiFraudOption.getAppId());
            reportInfo.setAppKey(antiFraudOption.getAppKey());
        }
        reportInfo.setDigestId(DeviceIdProvider2.getInstance().getDigestId());
        reportInfo.setStorageId(DeviceIdProvider2.getInstance().getStorageId());
        reportInfo.setAnyId(DeviceIdProvider2.getInstance().getAnyId());
        return reportInfo;
    }

    /**
     * Prints the throwable and then each cause in its chain, in order, into one buffer and caps
     * the result at 4096 characters, so a 5000-character trace keeps its first 4096. A null
     * throwable, or an exception while printing, yields an empty string because stackTrace is only
     * assigned once the chain is exhausted.
     */
    private static String stackTraceToString(Throwable throwable) {
        String stackTrace = "";
        try {
            if (throwable == null) {
                return stackTrace;
            } else {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                Throwable cause = throwable;
                while (true) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                    if (cause == null) {
                        printWriter.close();
                        stackTrace = writer.toString();
                        if (stackTrace.length() > 4096) {
                            stackTrace = stackTrace.substring(0, 4096);
                            break;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return stackTrace;
    }

    public final String buildReport(Throwable throwable) {
        ReportInfo reportInfo;
        String url = "";
        try {
            reportInfo = new ReportInfo();
            reportInfo.setReportType(StringDecoder2.decode(new byte[]{}, 57));
            reportInfo.setReportCategory(StringDecoder.decodeString(new byte[]{}, 84));
            reportInfo.setReportLabel(StringDecoder.decodeString(new byte[]{}, 160));
            reportInfo.setOsVersion(Build.VERSION.RELEASE);
            reportInfo.setDeviceModel(Build.MODEL);
            if (antiFraudOption != null) {
                reportInfo.setAppId(antiFraudOption.getAppId());
                reportInfo.setAppKey(antiFraudOption.getAppKey());
            }
            reportInfo.setDigestId(DeviceIdProvider2.getInstance().getDigestId());
            reportInfo.setStorageId(DeviceIdProvider2.getInstance().getStorageId());
            reportInfo.setAnyId(DeviceIdProvider2.getInstance().getAnyId());
            reportInfo.setStackTrace(stackTraceToString(throwable));
            // The inner payload is the report info's JSON, turned into bytes with the platform
            // default charset and then encoded by DigestUtils.
            url = DigestUtils.encode(DigestUtils.toJson(reportInfo).toString().getBytes());
            JSONObject jSONObject = new JSONObject();
            // A failure while filling the envelope returns its own message here instead of
            // reaching the outer handler.
            try {
                jSONObject.put(StringDecoder2.decode(new byte[]{}, 160), reportInfo.getReportId());
                jSONObject.put(StringDecoder.decodeString(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 16));
                if (antiFraudOption != null) {
                    jSONObject.put(StringDecoder.decodeString(new byte[]{}, 66), antiFraudOption.getAppKey());
                }
                jSONObject.put(StringDecoder.decodeString(new byte[]{}, 147), 1);
                jSONObject.put(StringDecoder.decodeString(new byte[]{}, 8), url);
                // Two envelope keys are always sent with empty values.
                jSONObject.put(StringDecoder2.decode(new byte[]{}, 81), "");
                jSONObject.put(StringDecoder2.decode(new byte[]{}, 255), "");
                url = jSONObject.toString();
            } catch (Throwable th) {
                url = th.toString();
            }
        } catch (Throwable th2) {
            // Any error, including one from the device identifier lookups, becomes the returned
            // string, so the result is always a string and never an exception.
            url = th2.toString();
        }
        return url;
    }
}
