/*
 * Shows a developer panel that first asks for a date-based code, then lets the user view and
 * overwrite values kept by Utils and look up config entries. All the work happens in onCreate.
 * While StorageHelper.unlocked is false it hides the main view and shows a dialog that cannot be
 * cancelled, whose code check sets the flag and reveals the view. The form is filled from the
 * Utils stored getters either way, and the save button writes every field back through the
 * matching setters. The remaining labels show read-only values from Utils, SdkManager and
 * ConfigReader. The unlock flag is static, so it lasts for the process and later openings skip the
 * dialog.
 */
package com.quatetia.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.config.ConfigReader;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.zf.gwxqc.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.assets.loader.Logger;
import app.sdk.base.launch.core.ReportConfig;
import app.sdk.launcher.SdkManager;
import app.state.flags.StorageHelper;
import app.text.decode.StringDecoder;

public class DebugPanelActivity extends Activity {

    public EditText userText,checkInput;
    public EditText keyText;
    /**
     * Most of these spinners map a stored string to position 0 when it equals a decoded constant
     * and to 1 otherwise; on save the selected item's text is stored, so the two sides must agree
     * for the round trip to hold.
     */
    public Spinner g93Spinner,xpSpinner,mquSpinner,ixbSpinner,da7Spinner,av9Spinner,nuxSpinner,wlfSpinner;
    public EditText xs0Text,nuxText,l2zText;
    public TextView lglLabel;
    /**
     * Assigned only inside the locked branch of onCreate, so it stays null when the panel opens
     * already unlocked.
     */
    public View lockedView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);

        // The code entry field lives in its own inflated layout so it can be handed to the dialog
        // through setView.
        View view = getLayoutInflater().inflate(R.layout.cjt, null);
        EditText ys = (EditText) view.findViewById(R.id.ys);

        // The static flag is checked once per creation; once set, the dialog and hiding step are
        // skipped for the rest of the process.
        if (!StorageHelper.unlocked) {
            lockedView = findViewById(R.id.iyo);
            // INVISIBLE keeps the layout space but hides the contents, which are still filled in
            // below while the dialog is up.
            lockedView.setVisibility(View.INVISIBLE);

            // dd2 is captured by the positive-button listener, so the expected code uses the date
            // formatted here, when the dialog was built, not when the button is pressed.
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decodeString(new byte[]{}, 165), Locale.getDefault());
            final String dd2 = sdf.format(new Date());
            String ss = StringDecoder.decodeString(new byte[]{}, 172)+dd2;
            Logger.debug(StringDecoder.decodeString(new byte[]{}, 171),ss);

            // The cancel button closes both the dialog and the activity, so the panel cannot be
            // used without the code.
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(StringDecoder.decodeString(new byte[]{}, 157)).setView(view).setNegativeButton(StringDecoder.decodeString(new byte[]{}, 118), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).setPositiveButton(StringDecoder.decodeString(new byte[]{}, 198), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each reflective step is wrapped separately, and any failure is only printed,
                    // so the code comparison below still runs if the field lookup fails.
                    try {
                        Field field = dialog.getClass()
                                .getSuperclass().getDeclaredField(StringDecoder.decodeString(new byte[]{}, 177));
                        field.setAccessible(true);
                        // toggle a private flag on the dialog's base class via reflection
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // the unlock code is a fixed prefix followed by today's date
                    if (ys.getText().toString().equals(StringDecoder.decodeString(new byte[]{}, 134)+dd2)) {
                        // Setting the static flag before revealing the view means a later onCreate
                        // in the same process skips the dialog entirely.
                        StorageHelper.unlocked = true;
                        lockedView.setVisibility(View.VISIBLE);
                        try {
                            Field field = dialog.getClass()
                                    .getSuperclass().getDeclaredField(StringDecoder.decodeString(new byte[]{}, 33));
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        // On a mismatch only a toast is shown; the flag stays false and the main
                        // view stays invisible.
                        Toast.makeText(DebugPanelActivity.this, StringDecoder.decodeString(new byte[]{}, 48),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

            AlertDialog dialog = builder.create();
            // With cancelling off, back presses and outside touches do not close the dialog, so
            // only its two buttons can.
            dialog.setCancelable(false);
            dialog.show();
        }

        // The form is populated regardless of the lock state, from values Utils has already
        // stored.
        userText = findViewById(R.id.xu1);
        userText.setText(Utils.getStoredDeviceKey());
        keyText = findViewById(R.id.aw1);
        keyText.setText(Utils.getStoredAppKey());
        g93Spinner = findViewById(R.id.g93);
        // For example, a stored value equal to the decoded constant selects item 0; any other
        // value, including one written from item 1, selects item 1.
        if(Utils.getStoredSecondId().equals(StringDecoder.decodeString(new byte[]{}, 18))) {
            g93Spinner.setSelection(0);
        } else {
            g93Spinner.setSelection(1);
        }
        xpSpinner = findViewById(R.id.xpt);
        if(Utils.getStoredImsi().equals(StringDecoder.decodeString(new byte[]{}, 7))) {
            xpSpinner.setSelection(0);
        } else {
            xpSpinner.setSelection(1);
        }

        xs0Text = findViewById(R.id.xs0);
        xs0Text.setText(Utils.getStoredSsid());

        mquSpinner = findViewById(R.id.mqu);
        if(Utils.getStoredSecondaryId().equals(StringDecoder.decodeString(new byte[]{}, 10))) {
            mquSpinner.setSelection(0);
        } else {
            mquSpinner.setSelection(1);
        }

        ixbSpinner = findViewById(R.id.ixb);
        if(Utils.getStoredDevice().equals(StringDecoder.decodeString(new byte[]{}, 51))) {
            ixbSpinner.setSelection(0);
        } else {
            ixbSpinner.setSelection(1);
        }

        av9Spinner = findViewById(R.id.av9);
        if(Utils.getStoredChannelId().equals(StringDecoder.decodeString(new byte[]{}, 12))) {
            av9Spinner.setSelection(0);
        } else {
            av9Spinner.setSelection(1);
        }

        nuxText = findViewById(R.id.j45);
        nuxText.setText(Utils.getStoredChannel());
        nuxSpinner = findViewById(R.id.nux);
        // Android also calls onItemSelected for the spinner's initial selection after layout, so
        // nuxText can be replaced by the spinner's item, not only set by the user's choice.
        nuxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nuxText.setText(String.valueOf(nuxSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        l2zText = findViewById(R.id.l2z);
        l2zText.setText(Utils.getStoredGroup());
        da7Spinner = findViewById(R.id.da7);
        // Same pattern as nuxSpinner: the chosen item is copied into l2zText, and that text field,
        // not the spinner, is what gets saved.
        da7Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                l2zText.setText(String.valueOf(da7Spinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        wlfSpinner = findViewById(R.id.wlf);
        // The stored int is the spinner position saved below, so 1 means the second item was
        // picked on a previous save; it also turns on debug logging for this run.
        if(Utils.getStoredIntB() == 1) {
            wlfSpinner.setSelection(1);
            // The builder turns on debug mode and turns off tracing and automatic reporting; the
            // resulting debug flag then drives logcat output and the SDK's logging.
            ReportConfig.Builder builder = new ReportConfig.Builder();
            builder.disableTraceEnabled();
            builder.setDebugEnabled(true);
            builder.disableAutoReport();
            ReportConfig config = builder.build();
            if (config != null) {
                core.logging.Logger.getInstance().setLogcatEnabled(config.isDebugEnabled());
            }
            SdkManager.shared().setLogEnabled(config.isDebugEnabled());
        } else {
            wlfSpinner.setSelection(0);
        }

        // Saves every field at once in a fixed order, taking text fields' text, spinners' selected
        // item text, and for wlfSpinner its position.
        findViewById(R.id.clp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setStoredDeviceKey(userText.getText().toString());
                Utils.setStoredAppKey(keyText.getText().toString());

                Utils.setStoredSecondId(g93Spinner.getSelectedItem().toString());
                Utils.setStoredImsi(xpSpinner.getSelectedItem().toString());
                Utils.setStoredSsid(xs0Text.getText().toString());
                Utils.setStoredSecondaryId(mquSpinner.getSelectedItem().toString());
                Utils.setStoredDevice(ixbSpinner.getSelectedItem().toString());
                Utils.setStoredChannelId(av9Spinner.getSelectedItem().toString());
                Utils.setStoredChannel(nuxText.getText().toString());
                Utils.setStoredGroup(l2zText.getText().toString());
                // Storing the position rather than the text ties this value to the spinner's item
                // order: reordering the items would change what 0 and 1 mean on the next load.
                Utils.setStoredIntB(wlfSpinner.getSelectedItemPosition());

                Toast.makeText(DebugPanelActivity.this,StringDecoder.decodeString(new byte[]{}, 234),Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.h6h).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The lookup field and its result label let any config key be read on demand.
        checkInput = findViewById(R.id.eqj);
        lglLabel = findViewById(R.id.lgl);
        findViewById(R.id.z9l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns a null result into the text null
                // instead of throwing.
                lglLabel.setText(""+ ConfigReader.readValue(checkInput.getText().toString()));
            }
        });

        ((TextView)findViewById(R.id.e2m)).setText(Utils.getE2mText());
        ((TextView)findViewById(R.id.u3u)).setText(Utils.getU3uText());
        ((TextView)findViewById(R.id.rmz)).setText(Utils.getRmzText());
        ((TextView)findViewById(R.id.exv)).setText(Utils.getExvText());
        ((TextView)findViewById(R.id.qx6)).setText(Utils.getQx6Text());
        ((TextView)findViewById(R.id.tx9)).setText(Utils.getTx9Text());
        ((TextView)findViewById(R.id.owj)).setText(Utils.getOwjText());
        ((TextView)findViewById(R.id.ywt)).setText(Utils.getYwtText());
        ((TextView)findViewById(R.id.zux)).setText(Utils.getZuxPrefix()+ StringDecoder.decodeString(new byte[]{}, 194)+ Utils.getZuxSuffix());
        ((TextView)findViewById(R.id.ujm)).setText(Utils.getSystemProperty(StringDecoder.decodeString(new byte[]{}, 253),StringDecoder.decodeString(new byte[]{}, 112)));
        ((TextView)findViewById(R.id.qcj)).setText(""+SdkManager.shared().getAdConfig());
        ((TextView)findViewById(R.id.k97)).setText(""+SdkManager.shared().getSplashConfig());
        ((TextView)findViewById(R.id.sne)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 137)));
        ((TextView)findViewById(R.id.z7e)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 56)));
        ((TextView)findViewById(R.id.dre)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 52)));
        ((TextView)findViewById(R.id.nbx)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 130)));
        ((TextView)findViewById(R.id.wgt)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 205)));
        ((TextView)findViewById(R.id.g_p)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 109)));
        ((TextView)findViewById(R.id.whc)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 72)));
        ((TextView)findViewById(R.id.o33)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 106)));
        ((TextView)findViewById(R.id.wxy)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 83)));
        ((TextView)findViewById(R.id.a3v)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 240)));
        ((TextView)findViewById(R.id.ozi)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 153)));
        ((TextView)findViewById(R.id.bl1)).setText(""+ConfigReader.readValue(StringDecoder.decodeString(new byte[]{}, 255)));

    }

}
