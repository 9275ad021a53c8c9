/*
 * A process-wide singleton linking the SDK to the game-service app. init registers the pay
 * callbacks once, and onInvokerChanged swaps in the current connector. Outgoing commands go
 * through that connector's AIDL service. Incoming commands arrive at onReceiveServerCommand, are
 * parsed from JSON into a string map and are dispatched by id.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.pay.PayResultCallback;
import com.vivo.sdkplugin.pay.PayStartCallback;
import com.vivo.unionsdk.connect.BaseConnector;
import com.vivo.unionsdk.connect.RemoteClient;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Sends commands to the game-service app over the connected service, and runs the commands it sends back. */
public class CommandClient {
    private static final String TAG = "CommandClient";
    public static final int CLIENT_VERSION = 4771;
    private static final CommandClient INSTANCE = new CommandClient();
    /**
     * Keyed by Callback.getId(), so a second callback with the same id replaces the first.
     */
    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private Context context;
    private BaseConnector invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // A non-null context marks init as done, so repeated calls neither change the context nor
        // register the callbacks twice.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        register(new PayResultCallback());
        register(new PayStartCallback());
    }

    private void register(Callback callback) {
        callbacks.put(callback.getId(), callback);
    }

    public void onInvokerChanged(BaseConnector connector) {
        this.invoker = connector;
    }

    private ExecuteServiceAIDL service() {
        // Only a RemoteClient can supply an AIDL service; any other connector, or none at all,
        // yields null.
        return invoker instanceof RemoteClient ? ((RemoteClient) invoker).getExecuteService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        // Without a bound service, a RemoteClient connector is asked to send the command itself;
        // with any other connector the command is only logged and dropped.
        if (service == null) {
            if (invoker instanceof RemoteClient) {
                ((RemoteClient) invoker).sendCommand(command);
            } else {
                LOG.w(TAG, "no service for " + command);
            }
            return;
        }
        try {
            // The command travels as its key plus its JSON parameter string, for example
            // "GameVibrateCommand" and {"effectId":"3"}.
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, CLIENT_VERSION);
        } catch (RemoteException e) {
            LOG.e(TAG, "send " + command + ": " + e);
        }
    }

    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            // A missing service or a remote failure both read as the ability not being supported.
            return service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    /** A command from the game-service app: its JSON data goes to the callback registered for its id. */
    public void onReceiveServerCommand(int commandId, String data, boolean isAppDead) {
        Callback callback = callbacks.get(commandId);
        if (callback == null) {
            LOG.w(TAG, "no callback for command " + commandId);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Every value is read with optString, so numbers and nested objects arrive as text. When
        // data is not valid JSON, the error is logged and the callback still runs with an empty
        // map.
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } catch (Exception e) {
            LOG.e(TAG, "command " + commandId + " data: " + e);
        }
        callback.setParams(params);
        callback.doExec(context, isAppDead);
    }
}
