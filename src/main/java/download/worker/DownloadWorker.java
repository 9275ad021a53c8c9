package download.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.text.decode.StringDecoder;
import app.assets.loader.FileOpener;
import app.assets.loader.Logger;
import app.assets.loader.PrefsHelper;
import app.notification.NotificationProgressManager;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {


    public Call call;

    public int lastProgress;
    public long downloadedBytes;
    public OkHttpClient httpClient;
    public RandomAccessFile outputFile;

    public DownloadWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    private Object startDownload(final CallbackToFutureAdapter.Completer<Result> completer) {
        final var callback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                completer.set(Result.success());
            }
        };

        var inputData = getInputData();
        var fileUrl = inputData.getString(StringDecoder.decodeString(new byte[]{}, 202));
        var downloadLocation = inputData.getString(StringDecoder.decode(new byte[]{}, 34));
        var showProg= inputData.getBoolean(StringDecoder.decodeString(new byte[]{}, 38),false);
        var iconId = inputData.getInt(StringDecoder.decode(new byte[]{}, 34),1);
        var tintId = inputData.getInt(StringDecoder.decode(new byte[]{}, 182),1);
        var taskId = inputData.getLong(StringDecoder.decodeString(new byte[]{}, 254), -1);
        var openFile = inputData.getBoolean(StringDecoder.decodeString(new byte[]{}, 93), true);
        var title = inputData.getString(StringDecoder.decode(new byte[]{}, 82));
        var subtitle = inputData.getString(StringDecoder.decodeString(new byte[]{}, 86));

        download(fileUrl, downloadLocation, taskId, title, subtitle, showProg, openFile, iconId, tintId, callback);
        return callback;
    }

    public void postEvent(TaskEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Initiates the download operation.
     *
     * @param fileDownloadLink The URL of the file to download.
     * @param outputFileName   The base of the local file path where the downloaded file will be saved.
     * @param taskId           The unique task ID associated with the download.
     * @param title            The title of the notification.
     * @param subtitle         The subtitle of the notification.
     * @param showNotification Whether to show a progress notification.
     * @param openFile         Whether to open the file after the download completes.
     * @param iconId           The icon resource ID for the notification.
     * @param tintId           The color resource ID for the notification icon.
     * @param callback         The callback to handle download completion or failure.
     */
    public void download(String fileDownloadLink, String outputFileName, long taskId,
                         final String title, final String subtitle, final boolean showNotification,
                         final boolean openFile, final int iconId, final int tintId,
                         final Callback callback) {

        // Target file of the download
        File targetFile = new File(outputFileName + StringDecoder.decodeString(new byte[]{}, 139));

        Logger.log(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decodeString(new byte[]{}, 11) + targetFile.getPath());

        // Check if we're resuming a previous download
        if (targetFile.exists() && !targetFile.isDirectory()) {
            try {
                this.outputFile = new RandomAccessFile(targetFile, StringDecoder.decodeString(new byte[]{}, 82));
                this.downloadedBytes = this.outputFile.length(); // Get how many bytes already downloaded
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e); // Handle if file is not found
            } catch (IOException e) {
                callback.onFailure(null, e); // Handle if there's an I/O error
            }
        } else {
            this.downloadedBytes = 0; // Start fresh if no previous file exists
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 234) + downloadedBytes);

        // Initialize the HTTP client to start the download
        this.httpClient = new OkHttpClient();

        // Build the request with a header carrying the already downloaded size
        var request = new Request.Builder()
                .url(fileDownloadLink)
                .header(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decodeString(new byte[]{}, 207) + downloadedBytes + StringDecoder.decodeString(new byte[]{}, 129))
                .build();

        // Start the HTTP call asynchronously
        call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                postEvent(new TaskEvent(taskId, 3, (int) taskId, e.getMessage()));
                callback.onFailure(call, e); // Handle failure
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                int code = response.code();
                Logger.log(StringDecoder.decodeString(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 245) + code);
                // Partial content (206), or the whole file (200) for a download that starts fresh
                if (code == 206 || code == 200 && downloadedBytes == 0) {
                    InputStream inputStream = null;
                    byte[] buffer = new byte[2048]; // Buffer to hold chunks of data

                    try {
                        // Get the total content length
                        long contentLength = response.body().contentLength();
                        Logger.log(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decodeString(new byte[]{}, 147) + contentLength);

                        showProgressNotification(showNotification, title, subtitle, iconId, tintId, fileDownloadLink);
                        postEvent(new TaskEvent(taskId, 0, 0, (int) (1f * contentLength / contentLength * 100)));

                        inputStream = response.body().byteStream(); // Get the input stream from the response

                        // If the output file isn't opened, open it
                        if (outputFile == null) {
                            outputFile = new RandomAccessFile(targetFile, StringDecoder.decodeString(new byte[]{}, 225));
                        }

                        long total = downloadedBytes; // Setup actual downloaded size
                        long fileSize = contentLength; // Setup file size
                        fileSize += total; // Completion will be end of the remaining file size

                        int progress;
                        outputFile.seek(total); // Seek to the point where previous download stopped

                        // Read from input stream and write to output file
                        while ((progress = inputStream.read(buffer)) != -1) {
                            total += progress; // Add how many bytes already downloaded
                            outputFile.write(buffer, 0, progress); // Write to the file

                            // Notify about each 1% progress
                            int progress1Pc = (int) ((total * 1f / fileSize) * 100);
                            if (progress1Pc > lastProgress) {
                                lastProgress = progress1Pc;
                                var currentBytes = outputFile.getFilePointer();
                                Logger.log(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decodeString(new byte[]{}, 38) + progress1Pc);
                                Logger.log(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 49) + currentBytes);
                                showCompleteNotification(progress1Pc, fileDownloadLink, showNotification);
                                postEvent(new TaskEvent(taskId, 1, progress1Pc, currentBytes));
                            }
                        }

                        // Once download completes, trigger the notification and callback
                        finishNotification(targetFile.getPath(), fileDownloadLink, showNotification, openFile);
                        postEvent(new TaskEvent(taskId, 2, targetFile.getPath()));
                        callback.onResponse(call, response); // Trigger success callback

                    } catch (IOException e) {
                        postEvent(new TaskEvent(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e); // Handle IO failure
                    } finally {
                        // The output file is only closed once the input stream closed without error
                        try {
                            if (inputStream != null) {
                                inputStream.close(); // Ensure we close the input stream
                            }
                            if (outputFile != null) {
                                outputFile.close(); // Close output file after download
                            }
                        } catch (IOException e) {
                            // Silent failure for closing
                        }
                    }
                } else {
                    // Handle other responses
                    ResponseBody body = response.body();
                    if (body != null) {
                        Logger.log(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 115) + body.toString());
                    }

                    var e = new IOException(response.message());
                    postEvent(new TaskEvent(taskId, 3, (int) taskId, e.getMessage()));
                    callback.onFailure(call, e); // Handle failure
                }
            }
        });

    }


    /**
     * Notifies the system that the download is complete and opens the file if the option is enabled.
     *
     * @param fileLoc          The location of the downloaded file.
     * @param inputUrl         The URL of the file being downloaded.
     * @param showNotification Whether to show a completion notification.
     * @param openFile         Whether to open the file after the download completes.
     */
    public final void finishNotification(String fileLoc, String inputUrl, boolean showNotification, boolean openFile) {
        // Create a File object from the provided file location
        File file = new File(fileLoc);

        // If the notification should be shown, update the notification to reflect completion
        if (showNotification) {
            NotificationProgressManager.getInstance(getApplicationContext()).setCompleted(file, inputUrl);
        }

        // Store the file location keyed by the input URL
        PrefsHelper.putStringKeyed(StringDecoder.decodeString(new byte[]{}, 29), inputUrl, fileLoc);

        // If the openFile flag is true, attempt to open the file
        if (openFile) {
            FileOpener.openFile(getApplicationContext(), file);
        }
    }

    /**
     * Displays or updates the download progress in the notification.
     * <p>
     * This method updates the notification with the current download progress if the
     * `showNotification` flag is true.
     * </p>
     *
     * @param showNotification Whether the notification should be displayed.
     * @param title            The title of the download notification.
     * @param subtitle         The subtitle of the notification.
     * @param iconId           The resource ID of the notification icon.
     * @param tintId           The resource ID of the notification tint color.
     * @param urll             The URL of the file being downloaded.
     */
    public final void showProgressNotification(boolean showNotification, String title, String subtitle, final int iconId, final int tintId, String urll) {
        if (showNotification) {
            NotificationProgressManager.getInstance(getApplicationContext()).showNotification(title, subtitle, urll, iconId, tintId);
        }
    }

    /**
     * Updates the notification with the current progress of the download.
     * <p>
     * This method passes the progress and the file URL to the notification, if the
     * `showNotification` flag is true.
     * </p>
     *
     * @param progress         The download progress (0 to 100).
     * @param inputUrl         The URL of the file being downloaded.
     * @param showNotification Whether the notification should be updated.
     */
    public final void showCompleteNotification(final int progress, String inputUrl, boolean showNotification) {
        if (showNotification) {
            NotificationProgressManager.getInstance(getApplicationContext()).updateProgress(progress, inputUrl);
        }
    }

    /**
     * Callback triggered when the work is stopped.
     * <p>
     * This method is called when the work request is stopped. It cancels any ongoing HTTP call
     * related to the download.
     * </p>
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        Logger.log(StringDecoder.decodeString(new byte[]{}, 131), StringDecoder.decodeString(new byte[]{}, 224));
        if (call != null) {
            call.cancel(); // Cancel the ongoing download request
        }
    }

    @Override
    @NonNull
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(this::startDownload);
    }

}
