/*
 * Provides a 180 dp banner view: a full-size advert image with a small grey label in the top-right
 * corner, inserted into list rows at fixed positions. The advert list and slot table are static
 * and shared by every instance. setAdverts replaces the list and clears the slots, and attachAd
 * rebuilds the slots lazily as 2, 8, 14 and so on, one per advert. For a given row index, attachAd
 * finds or creates the banner by its fixed id and binds the matching advert, or removes the banner
 * when that row has none. bindAdvert loads the image, sends the advert's on-load request and
 * installs a click handler that logs an event and runs the advert.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestManager;
import com.app.model.Advert;
import com.app.ui.activity.HomeActivity;
import com.yy.util.text.StringUtil;
import com.yy.util.image.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>包名</b>：com.app.widget.viewflow <br/>
 * <b>文件名</b>：YuanFenAdLayout.java <br/>
 * 类描述：缘分界面首页，广告包装布局
 */
public class YuanFenAdLayout extends RelativeLayout{
    /**
     * Fixed view id. attachAd uses it to find a banner already added to a row, so a recycled row
     * reuses its banner instead of adding a second one.
     */
    private static final int YuanfenAdvertId = 33456;

    private static List<Advert> adverts = new ArrayList<Advert>();
    /**
     * Entry i holds the row index at which adverts.get(i) is shown.
     */
    private static List<Integer> advertSlots = new ArrayList<Integer>();

    private ImageView adImage;

    public YuanFenAdLayout(Context context) {
        super(context);
        initView();
    }

    public YuanFenAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Sized for a LinearLayout parent: full width, 180 dp tall, with an 8 dp gap above.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.yy.util.DisplayUtil.dpToPx(180));
        layout.topMargin = com.yy.util.DisplayUtil.dpToPx(8);

        // Descendants never take focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setLayoutParams(layout);
        setId(YuanfenAdvertId);

        initImage();
        initLabel();
    }

    /**
     * With three adverts the slots are [2, 8, 14]. Row 8 maps to advert 1. Row 5 has no match
     * (indexOf returns −1), so any banner in that row is removed. When there are no adverts, the
     * slots stay empty and are rebuilt on each call.
     */
    public static void attachAd(Context context, ViewGroup viewGroup, int slotIndex) {
        if(null != viewGroup){
            if(advertSlots.isEmpty()){
                buildSlots();
            }

            int advertIndex = advertSlots.indexOf(slotIndex);

            if(null != adverts && adverts.size() > 0 && advertSlots.contains(slotIndex)
                    && advertIndex >=0 && advertIndex < adverts.size()){
                View view = viewGroup.findViewById(YuanfenAdvertId);

                YuanFenAdLayout yuanFenAdLayout = null;
                if(null != view && view instanceof YuanFenAdLayout){
                    yuanFenAdLayout = (YuanFenAdLayout) view;
                }else{
                    yuanFenAdLayout = new YuanFenAdLayout(context);
                    // A new banner is appended as the last child of the row.
                    viewGroup.addView(yuanFenAdLayout);
                }

                yuanFenAdLayout.bindAdvert(adverts.get(advertIndex));
            }else{
                View view = viewGroup.findViewById(YuanfenAdvertId);
                if(null != view ){
                    viewGroup.removeView(view);
                }
            }
        }
    }

    /**
     * Each call requests the image again and sends the on-load URL again, so both happen every
     * time a row is rebound. A null advert changes nothing.
     */
    public void bindAdvert(final Advert advert) {
        if(null != advert){
            String imgUrl = advert.getImgUrl();
            if(!StringUtil.isEmpty(imgUrl)){
                YYApplication.getInstance().getImageLoader().get(imgUrl, ImageViewHelper.getImageListener(adImage),
                        adImage.getMeasuredWidth(), adImage.getMeasuredHeight(), false, 0.0F);
            }

            String onloadUrl = advert.getOnLoadUrl();
            if(!StringUtil.isEmpty(onloadUrl)){
                RequestManager.getInstance().request(onloadUrl);
            }

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.wbtech.ums.UmsAgent.onEvent(v.getContext(), "yuanfenAdvertisementIconClick");
                    // The click handler casts the view's context, so the banner must live inside
                    // HomeActivity.
                    Advert.Tool.execAdvert(advert, v, (HomeActivity)v.getContext());
                }
            });
        }
    }

    /**
     * A new list is assigned rather than clearing the old one, so a list the caller passed to
     * setAdverts earlier is not emptied.
     */
    public static void clearAdverts(){
        adverts = new ArrayList<Advert>();
        advertSlots.clear();
    }

    /**
     * Keeps the caller's list itself. A null argument leaves an empty list, and the slots are
     * rebuilt on the next attachAd.
     */
    public static void setAdverts(List<Advert> ads){
        clearAdverts();
        if(null != ads){
            adverts = ads;
        }
    }

    /**
     * Advert i goes to row 2 + 6i. With no adverts, nothing is added.
     */
    private static void buildSlots(){
        if(null != adverts && adverts.size() > 0){
            int size = adverts.size();
            for(int i=0;i<size;i++)  advertSlots.add(2+i*6);
        }
    }

    private void initImage() {
        adImage = new ImageView(getContext());
        // FIT_XY stretches the advert to the banner's full area. The default background stays
        // until a bitmap arrives.
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adImage.setImageResource(R.drawable.yf_new_ui_image_def_bg);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adImage.setLayoutParams(layoutParams);

        addView(adImage);
    }

    private void initLabel() {
        TextView tv = new TextView(getContext());

        tv.setText("广告");
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        tv.setBackgroundColor(getResources().getColor(R.color.color_b9b9b9));
        tv.setGravity(Gravity.CENTER);

        int padding = com.yy.util.DisplayUtil.dpToPx(2);
        tv.setPadding(padding, padding, padding, padding);

        LayoutParams layout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligned right, with no vertical rule, so the label sits in the top-right corner over the
        // image.
        layout.addRule(ALIGN_PARENT_RIGHT);

        tv.setLayoutParams(layout);

        addView(tv);
    }
}
