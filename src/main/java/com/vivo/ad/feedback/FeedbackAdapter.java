/*
 * Builds rows for a list of AdItem entries in code, with no layout XML. setData replaces the
 * backing list and stores a type flag, and setShowFooter marks the last row as a footer. getView
 * hands off to buildItemView, which creates a row and its ViewHolder the first time and rebinds
 * recycled rows after that. Each bind first resets what an earlier position may have changed
 * (title color, clickability, icon tint). It then starts an asynchronous icon load and uses the
 * icon's view tag to drop results that arrive after the row has been rebound.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ColorUtil;
import core.ui.DensityUtil2;
import com.vivo.mobilead.util.ViewIdUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.util.ArrayList;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

/**
 * List adapter for feedback items
 */

public class FeedbackAdapter extends BaseAdapter {
    /**
     * The adapter's own list: setData copies entries into it instead of keeping the caller's list,
     * so later changes to that list do not reach the adapter until setData runs again.
     */
    private ArrayList<AdItem> items = new ArrayList<AdItem>();
    private Context context;
    /**
     * When true, the last row is drawn as a footer instead of its item; it is read only while rows
     * are bound.
     */
    private boolean showFooter;
    /**
     * Type 0 keeps the icon slot's space when no image is shown (INVISIBLE); any other value
     * removes the slot (GONE), and the load-failure callback reads it too.
     */
    private int type;

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return this.items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return buildItemView(position, convertView);
    }

    public AdItem getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever the list is replaced and are not
     * stable.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null or empty list leaves the current rows in place and skips notifyDataSetChanged, but
     * type is still updated, so rows bound later pair the new type with the old items.
     */
    public void setData(ArrayList<AdItem> items, int type) {
        this.type = type;
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Creates a row only when convertView is null and otherwise reuses the row and the ViewHolder
     * in its tag. Everything after the if/else is rebinding, so any property that one position may
     * alter must be set again here for every position.
     */
    private View buildItemView(int position, View convertView) {
        View view;
        if (null == convertView) {
            RelativeLayout parentLayout = new RelativeLayout(context);
            view = parentLayout;
            RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 67.6f));

            parentLayout.setLayoutParams(parentLayoutParams);

            ImageView rightarrowIcon = new ImageView(context);

            rightarrowIcon.setId(ViewIdUtil.generateViewId());

            // The arrow's drawable name comes from a decoded string; the arrow is pinned to the
            // right edge, centered vertically, with equal side margins.
            rightarrowIcon.setImageDrawable(BitmapUtil.getDrawable(context, StringDecoder.decodeString(new byte[]{}, 106)));
            RelativeLayout.LayoutParams rightarrowIconParams = new RelativeLayout.LayoutParams(
                    DensityUtil2.dp2px(context, 7.67f), DensityUtil2.dp2px(context, 13.27f));
            rightarrowIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightarrowIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightarrowIconParams.leftMargin = DensityUtil2.dp2px(context, 20.53f);
            rightarrowIconParams.rightMargin = DensityUtil2.dp2px(context, 20.53f);
            parentLayout.addView(rightarrowIcon, rightarrowIconParams);

            ImageView iconView = new ImageView(context);
            iconView.setId(ViewIdUtil.generateViewId());
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(context, 20), DensityUtil2.dp2px(context, 20));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.leftMargin = DensityUtil2.dp2px(context, 19);
            // Starts invisible so it holds its 20dp slot while an image loads.
            iconView.setVisibility(View.INVISIBLE);
            parentLayout.addView(iconView, iconParams);


            LinearLayout itemParentLayout = new LinearLayout(context);
            itemParentLayout.setOrientation(LinearLayout.VERTICAL);
            itemParentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            itemParentLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView adTitle = new TextView(context);
            adTitle.setId(ViewIdUtil.generateViewId());
            adTitle.setTextColor(Color.BLACK);

            adTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            adTitle.setEllipsize(TextUtils.TruncateAt.END);
            adTitle.setSingleLine();
            itemParentLayout.addView(adTitle);

            TextView adPlacement = new TextView(context);

            adPlacement.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 65)));

            adPlacement.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            adPlacement.setSingleLine();
            adPlacement.setEllipsize(TextUtils.TruncateAt.END);
            itemParentLayout.addView(adPlacement);

            // Copies the MATCH_PARENT size from the LinearLayout params and adds RIGHT_OF the
            // icon, so the text column starts after the icon slot; the 46dp right margin keeps
            // text clear of the arrow.
            RelativeLayout.LayoutParams itemRlp = new RelativeLayout.LayoutParams(itemParentLayout.getLayoutParams());
            itemRlp.addRule(RelativeLayout.RIGHT_OF, iconView.getId()); //给text加入rightof约束
            itemRlp.leftMargin = DensityUtil2.dip2px(context, 17);
            itemRlp.rightMargin = DensityUtil2.dip2px(context, 46);
            parentLayout.addView(itemParentLayout, itemRlp);

            // A 0.5dp line along the bottom of the row, colored from a decoded string.
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 25)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 0.5f));
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parentLayout.addView(divider, dividerParams);

            ViewHolder holder = new ViewHolder();
            holder.c = adTitle;
            holder.d = adPlacement;
            holder.e = divider;
            holder.f = rightarrowIcon;
            holder.a = view;
            holder.b = (ImageView) iconView;

            // The holder stored in the tag lets recycled rows skip rebuilding and reach their
            // views directly.
            view.setTag(holder);
        } else {
            view = convertView;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        final AdItem item = getItem(position);

        // Resets the icon before any load: type 0 keeps the slot's width, other types collapse it.
        if (type == 0) {
            holder.b.setVisibility(View.INVISIBLE);
        } else {
            holder.b.setVisibility(View.GONE);
        }

        holder.c.setText(item.getTitle());
        // Reset to black because a recycled view may have been the footer row, which uses its own
        // title color.
        holder.c.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(item.getDescription())) {
            holder.d.setText(item.getDescription());
            holder.d.setVisibility(View.VISIBLE);
        } else {
            holder.d.setVisibility(View.GONE);
        }
        final String iconUrl = item.getIconUrl();
        final ViewHolder capturedHolder = holder;
        if (!TextUtils.isEmpty(iconUrl)) {
            // The URL in the icon's tag marks which load this row is waiting for, and both
            // callbacks compare against it. Example: a row bound to URL A is scrolled and rebound
            // to URL B; when A's load finishes, the tag reads B and the bitmap is dropped.
            holder.b.setTag(iconUrl);
            holder.b.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    final Object tag = capturedHolder.b.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, iconUrl)) {
                        capturedHolder.b.setVisibility(View.VISIBLE);
                        capturedHolder.b.setImageBitmap(bitmap);
                    }

                }

                @Override
                public void onFailure(VivoAdError adError) {
                    final Object tag = capturedHolder.b.getTag();
                    if (tag instanceof String && TextUtils.equals((String) tag, iconUrl)) {
                        // Reads the type field at callback time, not the value it had when the row
                        // was bound.
                        if (type == 0) {
                            capturedHolder.b.setVisibility(View.INVISIBLE);
                        } else {
                            capturedHolder.b.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any load still pending from the row's previous position fail
            // the tag check.
            holder.b.setTag(null);
        }

        // The arrow shows only for items with sub items; INVISIBLE keeps its space so the right
        // spacing stays the same.
        if (item.getSubItems() != null && item.getSubItems().size() > 0) {
            holder.f.setVisibility(View.VISIBLE);
        } else {
            holder.f.setVisibility(View.INVISIBLE);
        }
        // The last row has no divider under it.
        if (position == getCount() - 1) {
            holder.e.setVisibility(View.INVISIBLE);
        } else {
            holder.e.setVisibility(View.VISIBLE);
        }
        // Rows default to not clickable; only the footer row is made clickable below, and the
        // reset keeps a recycled footer from staying clickable at another position.
        holder.a.setClickable(false);
        // Footer overrides for the last row when showFooter is set: title text and color come from
        // decoded strings, description, arrow and divider are hidden, and the icon is tinted.
        if (position == getCount() - 1 && showFooter) {
            holder.a.setClickable(true);
            holder.b.setColorFilter(ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 197)));

            holder.c.setText(StringDecoder2.decode(new byte[]{}, 170));
            holder.c.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 169)));

            holder.d.setVisibility(View.GONE);
            holder.f.setVisibility(View.INVISIBLE);
            holder.e.setVisibility(View.INVISIBLE);
        } else {
            // Resets the tint for rows that were footers before being recycled.
            holder.b.setColorFilter(Color.BLACK);
        }
        return view;
    }


    /**
     * Holds a row's views as buildItemView assigns them; it is kept as the row view's tag.
     */
    public static class ViewHolder {

        public View a;

        public ImageView b;

        public TextView c;

        public TextView d;

        public ImageView e;

        public ImageView f;

    }

    /**
     * Visible rows show the change only after they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
