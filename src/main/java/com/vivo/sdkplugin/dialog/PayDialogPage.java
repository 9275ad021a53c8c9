/*
 * Shows one of two payment dialogs, chosen by a type param, and reports each outcome to the
 * AuthManager singleton through onSuccess or onFailed with a code. A help dialog opens a web page
 * in the browser. A confirm dialog fetches pay info through UnionManager and starts payV2 through
 * the SDK proxy client. Each dialog gets a cancel listener that finishes this page, so calling
 * cancel() on a dialog also closes the page. onResume clears the dialog's clicked flag so the help
 * link works again.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.sdkplugin.pay.OrderCallback;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.client.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * 支付弹窗
 *
 */
public class PayDialogPage extends BasePage {
  private BaseTipDialog dialog;
  
  public PayDialogPage(Activity context, Map<String, String> params) {
    super(context, params);
  }
  
  /**
   * Wraps the single detail string in a one-element array for StatReporter.
   */
  public static void reportEvent(Context context, String params, String params1) {
    StatReporter.reportEvent(context, params, new String[] { params1 });
  }
  
  @Override
  public void onResume() {
    super.onResume();
    LOG.d(StringDecoder2.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 153));
    // Lets a later tap on the help button through again once the page is back in front.
    if (dialog != null)
      dialog.resetClicked(); 
    // TextUtils.equals is null-safe, so a missing param just skips this branch. On a match the
    // page closes and failure code 102 is reported.
    if (TextUtils.equals(params.get(StringDecoder.decode(new byte[]{}, 151)), StringDecoder2.decode(new byte[]{}, 221))) {
      finish(); 
      AuthManager.getInstance().onFailed(102);
    }
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    String dialogType = params.get(StringDecoder.decode(new byte[]{}, 33));
    LOG.d(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 210) + dialogType);
    // String.valueOf turns a missing (null) type into the text "null", which matches neither case
    // and falls to the else branch instead of throwing.
    String type = String.valueOf(dialogType);
    if (type.equals(StringDecoder.decode(new byte[]{}, 55))) {
      StatReporter.reportEvent(activity, StringDecoder.decode(new byte[]{}, 101), new String[0]);
      this.dialog = new PayHelpDialog(this.activity);
    } else if (type.equals(StringDecoder2.decode(new byte[]{}, 84))) {
      StatReporter.reportEvent(activity, StringDecoder2.decode(new byte[]{}, 70), new String[0]);
      this.dialog = new PayConfirmDialog(this.activity);
    } else {
      finish();
      AuthManager.getInstance().onFailed(107);
    }
    // dialog is null only after the unknown-type branch, which has already finished the page and
    // reported 107.
    if (this.dialog != null) {
      // Any cancel of the dialog, whether by button, back key or callback, finishes this page.
      // dismiss() alone does not trigger this listener.
      this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface param1DialogInterface) {
              finish();
            }
          });
      this.dialog.show();
    } 
  }
  
  @Override
  public boolean onBackPressed() {
    LOG.d(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 139));
    return super.onBackPressed();
  }
  
  @Override
  public int getPageType() {
    return 1;
  }
  
  public static class PayConfirmDialog extends BaseTipDialog {
    public PayConfirmDialog(Context param1Context) {
      super(param1Context);
      setupViews();
    }
    
    public void setupViews() {
      setTitleText(StringDecoder.decode(new byte[]{}, 232));
      setContent(StringDecoder2.decode(new byte[]{}, 45));
      TextView buttonPaid = setRightButton(StringDecoder.decode(new byte[]{}, 93));
      buttonPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
              reportEvent(PayDialogPage.PayConfirmDialog.this.getContext(), StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 21));
              // Uses dismiss(), not cancel(), so the page stays open while the pay info is fetched
              // and the payment runs. The cancel() calls in the callbacks close it later.
              dismiss();
              BaseCommand baseCmd = new BaseCommand();
              baseCmd.setParams(AuthManager.getInstance().getParams());
              UnionManager.getInstance().bindOrderCallback(baseCmd, new OrderCallback() {
                    @Override
                    public void onPayInfo(VivoPayInfo param2VivoPayInfo) {
                      // A null pay info reports 105 and cancels, which finishes the page.
                      if (param2VivoPayInfo == null) {
                        AuthManager.getInstance().onFailed(105);
                        PayDialogPage.PayConfirmDialog.this.cancel();
                        return;
                      } 
                      // The cast holds because both dialogs are built with this page's activity.
                      final Activity attachContext = (Activity)PayDialogPage.PayConfirmDialog.this.getHostContext();
                      LOG.d(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 163));
                      SdkManager.getInstance().getProxyClient().payV2(attachContext, param2VivoPayInfo, new VivoPayCallback() {

                            @Override
                            public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                                // Result 0 counts as success. Any other code is passed through to
                                // onFailed unchanged, so 3 gives onFailed(3).
                                if (i == 0) {
                                    AuthManager.getInstance().onSuccess();
                                } else {
                                    AuthManager.getInstance().onFailed(i);
                                }
                                // Calling cancel() after the earlier dismiss() still runs the
                                // cancel listener, which closes the page.
                                PayDialogPage.PayConfirmDialog.this.cancel();
                            }
                        });
                    }
                }, PayDialogPage.PayConfirmDialog.this
                .getContext()
                .getPackageName());
            }
          });
      TextView buttonCancel = setLeftButton(StringDecoder.decode(new byte[]{}, 193));
      buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
              reportEvent(PayDialogPage.PayConfirmDialog.this.getContext(), StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 234));
              // Closes the dialog and the page first, then reports failure 106, the same code the
              // back key sends.
              cancel();
              AuthManager.getInstance().onFailed(106);
            }
          });
      LOG.d(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 156));
    }

    @Override
    public void onBackPressed() {
        // The base handler cancels the dialog when it is cancelable, which finishes the page
        // through the cancel listener, before the failure is reported.
        super.onBackPressed();
        reportEvent(getContext(), StringDecoder2.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 249));
        AuthManager.getInstance().onFailed(106);
    }
  }
  
  public static class PayHelpDialog extends BaseTipDialog {
    public PayHelpDialog(Context param1Context) {
      super(param1Context);
      setupViews();
    }
    
    public void setupViews() {
      setTitleText(StringDecoder2.decode(new byte[]{}, 106));
      setContent(StringDecoder.decode(new byte[]{}, 197));
      TextView btnHelp = setRightButton(StringDecoder2.decode(new byte[]{}, 100));
      btnHelp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View param1View) {
          // ignore repeated clicks until the page resumes
          if (PayDialogPage.PayHelpDialog.this.clicked)
            return; 
          PayDialogPage.PayHelpDialog.this.clicked = true;
          PayDialogPage.reportEvent(PayDialogPage.PayHelpDialog.this.getContext(), StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 95));
          // The browser opens from the host activity, and this dialog stays open behind it.
          Helpers.openByBrowser((Activity)PayDialogPage.PayHelpDialog.this.getHostContext(), StringDecoder.decode(new byte[]{}, 202));
        }
      });
      TextView btnCancel = setLeftButton(StringDecoder.decode(new byte[]{}, 101));
      btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
              reportEvent(PayDialogPage.PayHelpDialog.this.getContext(), StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 79));
              // Unlike in the confirm dialog, failure 101 is reported before cancel() finishes the
              // page.
              AuthManager.getInstance().onFailed(101);
              cancel();
            }
          });
      LOG.d(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 245));
    }
    
    @Override
    public void onBackPressed() {
      // Back cancels through the base handler, then reports the same 101 code as the cancel
      // button.
      super.onBackPressed();
      reportEvent(getContext(), StringDecoder.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 72));
      AuthManager.getInstance().onFailed(101);
    }
  }
}
