/*
 * Builds an Android payment prompt dialog from one of three layouts that the constructor picks at
 * runtime. initView looks up two optional layout resources by name, reads layoutMode through
 * PrefsHelper, and hands off to initSecondRowLayout, initFirstRowLayout or initDefaultLayout. Each
 * builder fills the shared public view fields, shows an amount and a scrolling message, and wires
 * close, confirm and cancel clicks. Callers then attach behaviour with setConfirmListener and
 * setCancelListener, which also show or hide the matching button. Resource and format names all
 * come from StringDecoder and StringDecoder2 calls, so they are resolved only at runtime.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zf.gwxqc.vivo.R;

import java.text.DecimalFormat;

import app.assets.loader.Logger;
import app.assets.loader.PrefsHelper;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;
import core.ui.DensityUtil2;

/**
 * A Dialog whose views are looked up by resource name rather than through R ids, except for one
 * text view in the default layout. Which fields are non-null depends on the layout chosen in the
 * constructor.
 */
public class MessageDialog extends Dialog {

    public LinearLayout contentLayout;
    public ImageView bannerImage;
    /**
     * Assigned only by the second-row layout, where it runs the listener for whichever side is
     * selected.
     */
    public ImageView copyButton;
    /**
     * titleText is assigned only in the default layout, and messageText and percentText only in
     * the two custom layouts, so the others stay null for the layout not chosen.
     */
    public TextView titleText, messageText, percentText;
    /**
     * progressText and progressIcon are found only in the default layout; setProgress does nothing
     * while either is null.
     */
    public TextView progressText;
    public ImageView progressIcon;
    public View confirmButton;
    public View cancelButton;
    /**
     * Listeners stay null until the setters are called; every click handler checks for null first,
     * so clicking before that has no effect.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;
    public ImageView closeButton;  // 关闭按钮
    public int layoutMode; // 布局模式，取自配置
    /**
     * Changed by the confirm and cancel clicks in the second-row layout and read by the copy
     * button there to decide which listener to run.
     */
    public boolean confirmSelected = true; // 默认选中确认按钮
    /**
     * Resource ids used as BELOW anchors when the first-row layout reorders its two rows.
     */
    public int firstRowId, secondRowId;
    public LinearLayout secondRowLayout;
    public LinearLayout firstRowLayout;

    /**
     * Building happens in the constructor, so the views and the chosen layout exist as soon as the
     * dialog is created. Listeners can only be attached afterwards.
     */
    public MessageDialog(Context context, int progress, String message) {
        super(context);
        initView(context, progress, message);
    }

    /**
     * Fallback layout, used only when neither custom layout resource exists. It sizes the window
     * to its content instead of using setupWindow.
     */
    public final void initDefaultLayout(Context context, int progress, String message) {
        String packageName = context.getPackageName();

        // 设置窗口属性
        Window window = getWindow();
        // Window attributes are set before setContentView, and they give a centred window that
        // wraps its content.
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        // 设置布局
        int layoutId = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 77), context.getPackageName());
        // Inflated with a null parent, so the root's own layout params are dropped and the
        // window's WRAP_CONTENT size applies.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);

        // This is the only view found through a compiled R id, and it must exist in the inflated
        // layout because setText is called on it without a check.
        TextView custmer = contentView.findViewById(R.id.txt_kfdh);
        custmer.setText(StringDecoder2.decode(new byte[]{}, 33));
        setContentView(contentView);

        int backgroundId = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 53), packageName);
        // Replaces the window background with a drawable resource looked up by name.
        getWindow().setBackgroundDrawableResource(backgroundId);

        // 设置金额
        if (progress > 0) {
            // The amount arrives as an integer in hundredths: for example progress 1999 becomes
            // 19.99 before this pattern formats it. Zero or negative values leave the text as the
            // layout defines it.
            DecimalFormat df = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 28));
            int txtPriceId = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 220), StringDecoder.decodeString(new byte[]{}, 33), context.getPackageName());
            TextView txtPrice = findViewById(txtPriceId);
            if (txtPrice != null) {
                // Text is the formatted amount followed by a suffix string, for example "19.99"
                // plus that suffix.
                txtPrice.setText(df.format(progress / 100.) + StringDecoder.decodeString(new byte[]{}, 64));
            }
        }

        // 设置消息
        if (message.length() > 0) {
            // message.length() runs before this point, so message must not be null here, unlike
            // the second-row layout, which uses TextUtils.isEmpty.
            int txtMessageId = context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 146), context.getPackageName());
            TextView txtMessage = findViewById(txtMessageId);
            if (txtMessage != null) {
                txtMessage.setHorizontallyScrolling(true);
                // A repeat limit of -1 makes a TextView marquee repeat without end. The view is
                // made focusable and then focused because a marquee scrolls only while the view
                // holds focus.
                txtMessage.setMarqueeRepeatLimit(-1);
                txtMessage.setClickable(true);
                txtMessage.setFocusableInTouchMode(true);
                txtMessage.requestFocus();
                txtMessage.setText(message);
            }
        }

        // 设置状态文本
        progressText = findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 124), context.getPackageName()));

        // 设置进度图标
        progressIcon = findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 149), context.getPackageName()));

        // 设置关闭按钮
        ImageView btnClose = findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 215), StringDecoder.decodeString(new byte[]{}, 45), context.getPackageName()));
        // The close button simply dismisses the dialog and triggers neither listener.
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // 设置确认按钮
        confirmButton = findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 237), context.getPackageName()));
        // The click is forwarded to whichever confirmListener is current when the click happens,
        // so the listener can be set or replaced after this wiring.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
        }
        // Both buttons start hidden, and setConfirmListener and setCancelListener make them
        // visible again when given a non-null listener.
        confirmButton.setVisibility(View.GONE);

        // 设置取消按钮
        cancelButton = findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 93), context.getPackageName()));
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        }
        // Like the confirm button, this view is used without a null check, so the layout must
        // contain it.
        cancelButton.setVisibility(View.GONE);

        // 设置标题
        titleText = findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 127), context.getPackageName()));
    }

    /**
     * Window set-up shared by both custom layouts, and it runs after setContentView. It gives a
     * full-screen, transparent window that dims what lies behind it, so the inflated root controls
     * where the visible card sits.
     */
    public final void setupWindow() {
        Window window = getWindow();

        if (window != null) {
            // FLAG_DIM_BEHIND only has a visible effect together with the dim amount set below, in
            // this case 50% darkening.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            View decorView = window.getDecorView();
            // Clearing the decor view's padding lets the MATCH_PARENT content reach the screen
            // edges.
            decorView.setPadding(0, 0, 0, 0);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // The title must not be null because length() is called on it, and an empty title is
        // ignored. Outside the default layout titleText is null, so this does nothing there.
        if (title.length() > 0) {
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }


    /**
     * 设置进度
     */
    public void setProgress(float progress) {
        // progress is a fraction: 0.456 becomes (int)45.6 = 45, shown between a prefix and a
        // suffix string. The value is truncated, not rounded, and values of 0 or less are ignored.
        if (progress > 0 && progressText != null && progressIcon != null) {
            progressText.setText(StringDecoder.decodeString(new byte[]{}, 230) + String.valueOf(((int) (progress * 100))) + StringDecoder2.decode(new byte[]{}, 158));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化视图：按可用的布局资源依次选用第二种、第一种或默认布局
     */
    public void initView(Context context, int progress, String message) {
        // getIdentifier returns 0 when no resource has that name, and that 0 is the signal
        // initView uses to skip a layout.
        int layoutId1 = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 118), getContext().getPackageName());
        int layoutId2 = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 206), StringDecoder.decodeString(new byte[]{}, 17), getContext().getPackageName());

        // layoutMode must be read before either custom builder runs, because both builders branch
        // on it. A 0 is passed as the last argument.
        layoutMode = PrefsHelper.getIntKeyed(StringDecoder.decodeString(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 56), 0);

        // Logs the mode, amount and both layout ids, which shows which branch the next check
        // takes.
        String logM = StringDecoder.decodeString(new byte[]{}, 111) + layoutMode + StringDecoder.decodeString(new byte[]{}, 148) + progress + StringDecoder2.decode(new byte[]{}, 241) + layoutId1 + StringDecoder2.decode(new byte[]{}, 196) + layoutId2;
        Logger.log(StringDecoder2.decode(new byte[]{}, 126), logM);
        // Preference order: the second-row layout wins whenever it exists, even if the first-row
        // layout also exists, and the default layout is used only when both lookups returned 0.
        if(layoutId2>0){
            initSecondRowLayout(context,progress,message,layoutId2);
        } else if(layoutId1>0){
            initFirstRowLayout(context,progress,message,layoutId1);
        } else {
            initDefaultLayout(context, progress, message);
        }
    }

    /**
     * Two-choice layout: the confirm and cancel views only move a highlight between a left and a
     * right panel, and copyButton runs the listener for the highlighted side.
     */
    public final void initSecondRowLayout(Context context,int progress,String message,int layoutId) {
        // The layout root must be a RelativeLayout, because the cast fails otherwise and the
        // landscape branch uses RelativeLayout params.
        RelativeLayout view1 = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        View view = view1;
        
        // 1. 初始化所有控件引用
        contentLayout = (LinearLayout) view.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decodeString(new byte[]{}, 16), getContext().getPackageName()));
        // Each lookup finds a child of the inflated view rather than a view in the dialog, because
        // setContentView has not been called yet.
        messageText = view.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 177), StringDecoder.decodeString(new byte[]{}, 11), getContext().getPackageName()));
        percentText = view.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 70), getContext().getPackageName()));
        confirmButton = view.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 211), StringDecoder.decodeString(new byte[]{}, 37), getContext().getPackageName()));
        cancelButton = view.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 243), getContext().getPackageName()));
        closeButton = view.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 40), getContext().getPackageName()));
        copyButton = (ImageView) view.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 150), getContext().getPackageName()));

        // 配置区：集中管理资源ID
        int layoutLeftFocusedId  = getContext().getResources().getIdentifier(
                StringDecoder.decodeString(new byte[]{}, 168),
                StringDecoder.decodeString(new byte[]{}, 83), getContext().getPackageName());
        // One drawable marks the selected panel and the other marks the unselected one. Both are
        // swapped between the two panels as the selection changes.
        int layoutRightNormalId  = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 246), getContext().getPackageName());
        int txtLeftId  =  getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 213), getContext().getPackageName());
        int txtRightId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 106), StringDecoder.decodeString(new byte[]{}, 237), getContext().getPackageName());
        
        // The panels are found through the txtLeftId and txtRightId identifiers. Both must exist,
        // because the mode branch and the click handlers set their backgrounds without null
        // checks.
        LinearLayout layoutLeft = view.findViewById(txtLeftId);
        LinearLayout layoutRight = view.findViewById(txtRightId);
        
        // 2. 根据layoutMode设置默认状态
        if (layoutMode == 0) {
            // 左侧按钮默认选中
            confirmSelected = true;
            // Mode 0 highlights the left panel to match confirmSelected = true. For any mode other
            // than 0 or 1, the XML backgrounds stay and confirmSelected keeps its current value,
            // which starts as true.
            layoutLeft.setBackgroundResource(layoutLeftFocusedId);
            layoutRight.setBackgroundResource(layoutRightNormalId);
        } else if (layoutMode == 1) {
            // 右侧按钮默认选中
            confirmSelected = false;
            // Mode 1 swaps the highlight, so copyButton runs cancelListener unless the user taps
            // the confirm side first.
            layoutRight.setBackgroundResource(layoutLeftFocusedId);
            layoutLeft.setBackgroundResource(layoutRightNormalId);
        }
        
        // 3. 设置金额
        if (progress > 0) {
            // Uses the same hundredths scale as the default layout, for example progress 250 gives
            // an amount of 2.5 before formatting, but here a prefix string comes before the
            // number.
            DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 142));
            if (percentText != null) {
                double amount = progress / 100.0;
                String formattedAmount = df.format(amount);
                percentText.setText(StringDecoder2.decode(new byte[]{}, 254) + formattedAmount);
            }
        }
        
        // 4. 设置消息
        if (!TextUtils.isEmpty(message)) {
            // TextUtils.isEmpty above accepts null, so a null message simply leaves messageText
            // untouched.
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                // Tapping the message gives it focus again, which restarts a marquee that stopped
                // when focus moved elsewhere. The static accessor reads the same messageText
                // field.
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMessageText(MessageDialog.this).setClickable(true);
                        getMessageText(MessageDialog.this).setFocusableInTouchMode(true);
                        getMessageText(MessageDialog.this).requestFocus();
                    }
                });
            }
        }
        
        // 5. 设置关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        // 6. 设置左侧按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this layout, tapping the confirm view runs no listener. It only selects the
                // left panel and swaps the two backgrounds.
                confirmSelected = true;
                layoutLeft.setBackgroundResource(layoutLeftFocusedId);
                layoutRight.setBackgroundResource(layoutRightNormalId);
            }
        });
        
        // 7. 设置右侧按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the confirm handler: it selects the right panel without calling
                // cancelListener.
                confirmSelected = false;
                layoutRight.setBackgroundResource(layoutLeftFocusedId);
                layoutLeft.setBackgroundResource(layoutRightNormalId);
            }
        });
        
        // 8. 设置复制按钮：按当前选中的一侧触发对应监听器
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the selection before it is used, and the branch below then runs only the
                // listener for that side, returning early when that listener is null.
                String logM = StringDecoder.decodeString(new byte[]{}, 153)+confirmSelected;
                Logger.print(StringDecoder2.decode(new byte[]{}, 142), logM);
                if(confirmSelected) {
                    if (confirmListener == null) return;
                    confirmListener.onClick(v);
                } else{
                    if (cancelListener == null) return;
                    cancelListener.onClick(v);
                }
            }
        });

        // 9. 获取屏幕尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the current display size in pixels, so the orientation test below reflects the
        // screen as it is when the dialog is built.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        
        // 计算按钮布局参数
        int buttonBottomHeight = DensityUtil2.dpToPx(getContext(), 60);
        // Both values are only logged in this builder. The first-row layout is the one that uses
        // them for sizing.
        int maxDialogHeight = DensityUtil2.dpToPx(getContext(),350);

        // 输出调试信息
        String layoutInfo = StringDecoder2.decode(new byte[]{}, 193)+maxDialogHeight+StringDecoder2.decode(new byte[]{}, 213)+screenHeight+StringDecoder2.decode(new byte[]{}, 160)+screenWidth+StringDecoder2.decode(new byte[]{}, 42)+buttonBottomHeight;
        Logger.print(StringDecoder2.decode(new byte[]{}, 168), layoutInfo);
        // 10. 横屏时缩小文字并固定内容区域宽度
        if (screenWidth > screenHeight) {
            // In landscape two labels shrink to 12, in scaled-pixel units because
            // setTextSize(float) uses SP. Both labels must be found for either one to change.
            TextView firstLabel = (TextView) view.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder.decodeString(new byte[]{}, 234), getContext().getPackageName()));
            TextView secondLabel = (TextView) view.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 173), StringDecoder.decodeString(new byte[]{}, 9), getContext().getPackageName()));
            if (firstLabel != null && secondLabel != null) {
                firstLabel.setTextSize(12.0f);
                secondLabel.setTextSize(12.0f);
                Logger.print(StringDecoder2.decode(new byte[]{}, 176), StringDecoder.decodeString(new byte[]{}, 218));
            }

            // 高度取屏幕高度的70%，但不小于280dp（仅用于日志）
            int scaledHeight = (int) (screenHeight * 0.7);
            int minContentHeight = DensityUtil2.dpToPx(getContext(), 280);
            // For example a 1080px-tall screen gives 756px, which is kept unless 280dp converts to
            // more than that.
            int contentHeight = scaledHeight < minContentHeight ? minContentHeight : scaledHeight;
            // Only the 320dp width reaches the layout params. The content height is left to
            // WRAP_CONTENT.
            int contentWidth = DensityUtil2.dpToPx(getContext(), 320);
            String lc1 = StringDecoder.decodeString(new byte[]{}, 156) + contentWidth + StringDecoder2.decode(new byte[]{}, 122) + contentHeight;
            Logger.print(StringDecoder.decodeString(new byte[]{}, 81), lc1);

            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // New params replace whatever rules the XML gave contentLayout, so here it is only
            // centred in the RelativeLayout root.
            contentLayout.setLayoutParams(contentParams);
        }
        
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // -1 is MATCH_PARENT for both dimensions, so the root fills the full-screen window that
        // setupWindow then sets up.
        setContentView(view1, new FrameLayout.LayoutParams(-1, -1));
        setupWindow();
    }

    /**
     * Banner-style layout: confirm and cancel call their listeners directly, and the code resizes
     * the content card and the banner image for the screen orientation.
     */
    public final void initFirstRowLayout(Context context, int progress, String message, int layoutId) {
        RelativeLayout view1 = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        View view = view1;

        // 1. 初始化所有控件引用
        int contentLayoutId = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 149), StringDecoder.decodeString(new byte[]{}, 142), getContext().getPackageName());
        // Both ids are kept because the landscape and portrait branches use them as RelativeLayout
        // anchors, not just for lookup.
        int bannerImageId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 103), getContext().getPackageName());
        contentLayout = (LinearLayout) view.findViewById(contentLayoutId);
        bannerImage = (ImageView) view.findViewById(bannerImageId);
        messageText = (TextView) view.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 23), getContext().getPackageName()));
        percentText = (TextView) view.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 102), getContext().getPackageName()));
        confirmButton = view.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 115), getContext().getPackageName()));
        cancelButton = view.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 110), getContext().getPackageName()));
        closeButton = (ImageView) view.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 217), getContext().getPackageName()));

        firstRowId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 179), StringDecoder.decodeString(new byte[]{}, 66), getContext().getPackageName());
        secondRowId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 28), getContext().getPackageName());
        // The view found by firstRowId goes into secondRowLayout, and the one found by secondRowId
        // goes into firstRowLayout. The mode branch below depends on this pairing.
        secondRowLayout = view.findViewById(firstRowId);
        firstRowLayout = view.findViewById(secondRowId);
        // Mode 0 places the view with secondRowId below the view with firstRowId, and mode 1
        // places the view with firstRowId below the view with secondRowId, so the two modes swap
        // the order of the rows. Any other mode keeps the XML positions.
        if(layoutMode == 0) {
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, // 宽度自适应
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            buttonLayoutParams.addRule(RelativeLayout.BELOW,firstRowId);
            buttonLayoutParams.topMargin = DensityUtil2.dpToPx(context, 10);
            // The new params replace all of that row's XML rules, keeping only full width, wrapped
            // height, the BELOW rule and a 10dp top gap.
            firstRowLayout.setLayoutParams(buttonLayoutParams);
        } else if(layoutMode == 1){
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, // 宽度自适应
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            buttonLayoutParams.addRule(RelativeLayout.BELOW,secondRowId);
            buttonLayoutParams.topMargin = DensityUtil2.dpToPx(context, 10);
            secondRowLayout.setLayoutParams(buttonLayoutParams);
        }

        // 2. 设置金额
        if (progress > 0) {
            // Amount formatting as in the other layouts, for example progress 5000 gives 50.0
            // before formatting, with a suffix string after the number.
            DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 191));
            if (percentText != null) {
                double amount = progress / 100.0;
                String formattedAmount = df.format(amount);
                percentText.setText(formattedAmount + StringDecoder.decodeString(new byte[]{}, 57));
            }
        }

        // 3. 设置消息
        if (message.length() > 0) {
            // message.length() above means message must not be null in this layout.
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMessageText(MessageDialog.this).setClickable(true);
                        getMessageText(MessageDialog.this).setFocusableInTouchMode(true);
                        getMessageText(MessageDialog.this).requestFocus();
                    }
                });
            }
        }

        // 4. 设置关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 5. 设置确认按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            // Unlike the second-row layout, the confirm and cancel views here forward clicks
            // straight to their listeners.
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        // 6. 设置取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        // 7. 获取屏幕尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Orientation is judged from the pixel size at build time. Nothing here reacts to later
        // rotation.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // 计算按钮布局参数
        int buttonBottomHeight = DensityUtil2.dpToPx(getContext(), 60);
        // 350dp caps the content size and 60dp is both the banner height and the amount taken from
        // the content size.
        int maxDialogHeight = DensityUtil2.dpToPx(getContext(),350);

        // 输出调试信息
        String layoutInfo = StringDecoder2.decode(new byte[]{}, 135)+maxDialogHeight+StringDecoder2.decode(new byte[]{}, 25)+screenWidth+StringDecoder.decodeString(new byte[]{}, 147)+ screenHeight;
        Logger.log(StringDecoder.decodeString(new byte[]{}, 244), layoutInfo);

        // 8. 根据屏幕方向设置不同的布局参数
        if (screenWidth > screenHeight) {
            // 横屏幕状态 - 边长取屏幕高度与最大高度中的较小值
            int maxAllowedHeight = maxDialogHeight <= screenHeight ? maxDialogHeight : screenHeight;

            // 内容区域需要除去底部按钮区域的高度
            int maxContentHeight = maxAllowedHeight - buttonBottomHeight;
            // The content becomes square-ish: if 350dp is 700px on a 1080px-high screen and 60dp
            // is 120px, the side is min(700, 1080) - 120 = 580px wide and 580px minus 10dp high.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(maxContentHeight, maxContentHeight - DensityUtil2.dpToPx(getContext(), 10)); // 高度再减10点
            // The negative bottom margin equals the banner height and shifts the centred card
            // relative to its parent.
            contentParams.bottomMargin = -buttonBottomHeight;
            // 内容区域居中
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The content is not clipped to the screen width here, so a narrow landscape screen
            // relies on maxAllowedHeight being small.
            contentLayout.setLayoutParams(contentParams);
            String lc1 = StringDecoder.decodeString(new byte[]{}, 52) + maxAllowedHeight;
            Logger.log(StringDecoder.decodeString(new byte[]{}, 68), lc1);
            String lc2 = StringDecoder2.decode(new byte[]{}, 206) + buttonBottomHeight;
            Logger.log(StringDecoder2.decode(new byte[]{}, 230), lc2);

            // 横幅图片位于内容区域上方
            int buttonMargin = DensityUtil2.dpToPx(getContext(), 70);
            // The banner width is the allowed height minus 70dp on each side: with 700px allowed
            // and 70dp as 140px, that is 700 - 280 = 420px, and its height is the 60dp button
            // height.
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(maxAllowedHeight - (buttonMargin*2), buttonBottomHeight);
            // The -34dp bottom margin pulls the banner down over the top edge of the content card
            // it sits above.
            buttonLayoutParams.bottomMargin = DensityUtil2.dpToPx(getContext(),-34);
            buttonLayoutParams.topMargin = DensityUtil2.dpToPx(getContext(),10);
            // ABOVE anchors to contentLayoutId, so the content layout must keep that resource id
            // for the banner to stay attached.
            buttonLayoutParams.addRule(RelativeLayout.ABOVE,contentLayoutId);
            buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerImage.setLayoutParams(buttonLayoutParams);
            // 关闭按钮位于横幅图片右侧
            int closeButtonSize = DensityUtil2.dpToPx(getContext(),40);
            RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
            // The close button sits right of the banner, 10dp to its side and 18dp from the top.
            // It is resized only in landscape, and portrait keeps its XML placement.
            closeLayoutParams.addRule(RelativeLayout.RIGHT_OF,bannerImageId);
            closeLayoutParams.leftMargin = DensityUtil2.dpToPx(getContext(),10);
            closeLayoutParams.topMargin = DensityUtil2.dpToPx(getContext(),18);
            closeButton.setLayoutParams(closeLayoutParams);
        } else {
            // 竖屏幕状态 - 宽度自适应，高度固定为最大高度
            int maxAllowedHeight = maxDialogHeight;

            // Portrait uses a fixed 350dp card height regardless of screen height, spanning the
            // width minus 30dp margins on each side.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // 宽度自适应
                    maxAllowedHeight
            );
            // 左右边距
            int horizontalMargin = DensityUtil2.dpToPx(getContext(), 30);
            contentParams.leftMargin = horizontalMargin;
            contentParams.rightMargin = horizontalMargin;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(contentParams);

            // 横幅图片位于内容区域上方
            int buttonMargin = DensityUtil2.dpToPx(getContext(), 70);
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    buttonBottomHeight
            );
            // The banner spans the width minus 70dp on each side and overlaps the card by 22dp
            // through its negative bottom margin.
            buttonLayoutParams.leftMargin = buttonMargin;
            buttonLayoutParams.rightMargin = buttonMargin;
            buttonLayoutParams.bottomMargin = DensityUtil2.dpToPx(getContext(),-22);
            buttonLayoutParams.addRule(RelativeLayout.ABOVE,contentLayoutId);
            buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerImage.setLayoutParams(buttonLayoutParams);
        }

        // Same order rule as the second-row layout: feature request, then content, then window
        // set-up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view1, new FrameLayout.LayoutParams(-1, -1));
        setupWindow();
    }

    /**
     * 设置确认按钮监听器，为空时隐藏按钮
     */
    public void setConfirmListener(View.OnClickListener listener) {
        // A null listener hides the button with GONE, so it takes no space, and a non-null one
        // shows it. In the second-row layout this also hides or shows that selectable side.
        int i = listener == null ? View.GONE : View.VISIBLE;
        // confirmButton must already be set by one of the layout builders before this is called.
        confirmButton.setVisibility(i);
        this.confirmListener = listener;
    }

    /**
     * 设置取消按钮监听器，为空时隐藏按钮
     */
    public void setCancelListener(View.OnClickListener listener) {
        // Same rule for cancel: a null listener hides the view, and clicks that still reach a
        // handler are ignored.
        int i = listener == null ? View.GONE : View.VISIBLE;
        cancelButton.setVisibility(i);
        this.cancelListener = listener;
    }

    /**
     * The static accessors read or write a given instance's fields, and the message click handlers
     * use this one to reach messageText.
     */
    public static TextView getMessageText(MessageDialog messageDialog) {
        return messageDialog.messageText;
    }

    public static View.OnClickListener getCancelListener(MessageDialog messageDialog) {
        return messageDialog.cancelListener;
    }

    public static boolean isConfirmSelected(MessageDialog messageDialog) {
        return messageDialog.confirmSelected;
    }

    /**
     * Assigns the selection and returns the value just assigned. It does not update the panel
     * backgrounds, so the highlight can differ from what copyButton will run.
     */
    public static boolean setConfirmSelected(MessageDialog messageDialog,boolean selected) {
        return messageDialog.confirmSelected=selected;
    }

    public static View.OnClickListener getConfirmListener(MessageDialog messageDialog) {
        return messageDialog.confirmListener;
    }
}
