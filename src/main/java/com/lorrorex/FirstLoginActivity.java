/*
 * Shows a full-screen two-page intro in a ViewPager with one dot indicator per page. The page
 * views are inflated once and kept in pager_views, which both the adapter and the dot loop read,
 * so adding a page there also adds its dot. The page listener recolours the dots on each page
 * change. The button on the last page records that the intro was seen and opens HomeActivity.
 */
package com.lorrorex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrorex.utils.SharedUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FirstLoginActivity extends Activity{
    /**
     * Page views built once in initView; the adapter adds and removes these same instances instead
     * of inflating new ones.
     */
    private List<View> pager_views;
    /**
     * Dot views in page order, so dot i belongs to page i.
     */
    private List<ImageView> point_views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //让应用全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_login);
        initView();
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.first_login_viewpager);
        // The listener field is initialised when the activity is constructed, before onCreate
        // runs, so it is not null here.
        viewPager.setOnPageChangeListener(onPageChangeListener);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        pager_views = new ArrayList<View>();
        // 绑定视图
        // 最后一张添加按钮
        View view2 = layoutInflater.inflate(R.layout.first_login_view2, null);
        Picasso.with(this).load(R.drawable.first_1).into((ImageView) view2.findViewById(R.id.first_2_img));
        View view3 = layoutInflater.inflate(R.layout.first_login_view3, null);
        Picasso.with(this).load(R.drawable.first_2).into((ImageView) view3.findViewById(R.id.first_3_img));
        // 添加到集合
        pager_views.add(view2);
        pager_views.add(view3);
        viewPager.setAdapter(new FirstLoginPagerAdapter());

        // 绑定点
        LinearLayout point_linear = (LinearLayout) findViewById(R.id.first_login_point_linear);
        point_views = new ArrayList<>();
        for (int i = 0; i < pager_views.size(); i++) {
            ImageView image_point = new ImageView(this);
            // Sizes are raw pixels: each dot is 20 by 20, and every dot after the first sits 30 to
            // the right of its neighbour.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20);
            if(i != 0){
                params.leftMargin = 30;
            }
            image_point.setLayoutParams(params);

            image_point.setScaleType(ImageView.ScaleType.FIT_XY);
            // Page 0 is shown first, so only its dot starts with the current shape.
            if (i == 0){
                image_point.setBackgroundResource(R.drawable.first_login_point_shape_current);
            }else {
                image_point.setBackgroundResource(R.drawable.first_login_point_shape);
            }
            point_linear.addView(image_point);
            point_views.add(image_point);
        }
    }

    // viewpager监听跟随
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Example: moving to page 1 gives dot 1 the current shape and resets dot 0 to the
            // plain one.
            for (int i = 0; i < point_views.size(); i++) {
                // 设置默认背景色
                if (i == position){
                    point_views.get(i).setBackgroundResource(R.drawable.first_login_point_shape_current);
                }else {
                    point_views.get(i).setBackgroundResource(R.drawable.first_login_point_shape);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    // 创建适配器
    class FirstLoginPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return pager_views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pager_views.get(position));
        }

        /**
         * Attaches the kept view for position and returns that same view, which isViewFromObject
         * then matches by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pager_views.get(position));
            // The click listener is set again each time the last page is instantiated, and that
            // page's layout must contain first_login_btn.
            if (position == pager_views.size() -1){
                Button first_login_btn = (Button) pager_views.get(position).findViewById(R.id.first_login_btn);
                first_login_btn.setTextSize(15);
                first_login_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is saved before HomeActivity starts, and finish drops the intro
                        // so back does not return to it.
                        SharedUtil.saveBooleanValue(FirstLoginActivity.this,"APP","NOTFIRSTLOGIN",true);
                        startActivity(new Intent(FirstLoginActivity.this,HomeActivity.class));
                        finish();
                    }
                });
            }
            return pager_views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
