/*
 * Runs the loan screen: a banner slider and a scrolling notice list loaded from the server, an
 * amount field, term and purpose pickers, and a live monthly repayment estimate. Picking a term
 * sets rate and feerate and stores the term in the shared data bundle. Picking a purpose stores
 * its serial number there, and showMonthAmount adds the computed monthly amount. Submitting checks
 * login and the inputs, calls checkWhiteUser, then addloanapplication, and on result "S" opens
 * AuthInformationActivity with that bundle. onStop halts the slider and marquee, and onResume
 * starts them again.
 */
package com.lorrorex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.lorrorex.ApplyHistoryActivity;
import com.lorrorex.AuthInformationActivity;
import com.lorrorex.LoginActivity;
import com.lorrorex.MyBillActivity;
import com.lorrorex.R;
import com.lorrorex.WebViewForBannerActivity;
import com.lorrorex.bean.AppAdvertiseBean;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.AddLoanApplicationRequest;
import com.lorrorex.request.AppAdvertiseRequest;
import com.lorrorex.request.CheckWhiteUserRequest;
import com.lorrorex.request.InformationRequest;
import com.lorrorex.request.LendInfoStyleRequest;
import com.lorrorex.request.LoanTermRequest;
import com.lorrorex.response.AddLoanApplicationResponse;
import com.lorrorex.response.AppAdvertiseResponse;
import com.lorrorex.response.CheckWhiteUserResponse;
import com.lorrorex.response.InformationResponse;
import com.lorrorex.response.LendInfoStyleResponse;
import com.lorrorex.response.LoanTermResponse;
import com.lorrorex.utils.BigDecimalUtil;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

import java.math.BigDecimal;

/**
 * Serves as the slider's click listener, which opens banner links, and as its page-change
 * listener, whose callbacks do nothing.
 */
public class LendFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    /**
     * One loading dialog shared by every request. borrow_now and addLoanApplication reuse it when
     * it exists, lendLongDialog and lendHowDialog always replace it with a new one, and each
     * response callback dismisses it.
     */
    private ChangeContentDialog loadingDialog;
    /**
     * Keys into the data bundle that is handed to AuthInformationActivity as extras; in this class
     * only TERM, SERIALNO, MONTH, WHITE_USER and AMOUNT are written.
     */
    public static final String KEY_REALNAME = "KEY_REALNAME", KEY_IDCARD = "KEY_IDCARD",
                               KEY_SERIALNO = "KEY_SERIALNO", KEY_TERM = "KEY_TERM", KEY_MONTH = "KEY_MONTH",
                               KEY_IS_IDCARD = "KEY_IS_IDCARD", KEY_WHITE_USER = "KEY_WHITE_USER", KEY_AMOUNT = "KEY_AMOUNT";

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so every request,
     * toast and dialog below can use it as its Context.
     */
    private Activity mActivity;
    /**
     * Collects the user's choices across the picker dialogs and calculations; it lives as long as
     * the fragment, so a later pick overwrites an earlier one under the same key.
     */
    private Bundle data = new Bundle();

    private SliderLayout lend_fragment_slider;
    private SimpleMarqueeView<String> lend_fragment_notice_text;             //滚动公告
    private LinearLayout lend_fragment_top_tab_repayment_linear,             //还款
                         lend_fragment_top_tab_bankcard_linear;              //银行卡
    private TextInputEditText lend_fragment_item_lendnum_edt;                //借款额
    private RelativeLayout lend_fragment_item_lendlong_relative;             //借款时长
    private TextView lend_fragment_item_lendlong_txt,
                     lend_fragment_item_month_amount_txt,                    //每月还款 金额
                     lend_fragment_item_lendhow_txt,                         //借款用途
                     lend_fragment_borrow_now;                               //马上借款
    private RelativeLayout lend_fragment_item_lendhow_relative,              //借款用途
                           lend_fragment_item_month_amount_relative;         //每月还款


    /**
     * minAmount is enforced only when submitting, and maxAmount only by clamping while typing;
     * nothing here loads them from the server.
     */
    private int minAmount = 1000, maxAmount = 60000;                         //可借金额范围
    /**
     * Fractions, not percentages: a term's fee of "12" becomes 0.12 here, and a feerate of "0.5"
     * becomes 0.005. Both stay zero until a term is picked.
     */
    private float rate = 0.00f, feerate = 0.00f;
    /**
     * Cached picker lists. A dialog reuses its cache while the cached response succeeded, and
     * fetches again when it is null or failed.
     */
    private LoanTermResponse loanTermResponse;
    private LendInfoStyleResponse lendInfoStyleResponse;

    /*************************************************************************************************/
    /*****         一: 初始化                                                                  *****/
    /*************************************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_lend, container, false);

        // initView must come first: it finds the slider and installs the placeholder slide that
        // initAdvertise's callback later replaces.
        initView(view);
        initAdvertise();
        initListener();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for later use because the callbacks below need a Context long after this call
        // returns.
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notices are fetched on every resume, and startFlipping restarts the marquee that onStop
        // halted. The slider's cycling, halted there too, restarts here.
        information();
        lend_fragment_slider.startAutoCycle();
    }
    /**
     * Fetches the notice lines. On success it feeds them to a fresh marquee factory and starts
     * flipping; on failure it only shows a toast and leaves the current notices in place.
     */
    private void information() {
        InformationRequest informationRequest = new InformationRequest();
        informationRequest.setMethod("information");

        // Pattern used by every request here: request.execute() builds the payload, and the
        // callback gets the raw reply string, which the matching response object parses with its
        // own execute.
        new HttpRequestTask(informationRequest.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String responseInfo) {
                InformationResponse informationResponse = new InformationResponse();
                informationResponse.execute(responseInfo);
                if(informationResponse.isSucceed()){
                    SimpleMF<String> marqueeFactory = new SimpleMF(mActivity);
                    marqueeFactory.setData(informationResponse.getList());
                    lend_fragment_notice_text.setMarqueeFactory(marqueeFactory);
                    lend_fragment_notice_text.startFlipping();
                }else{
                    Toast.makeText(mActivity, "获取通知信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
    /**
     * Loads the server banners. If they arrive and the first one has a usable file path, they
     * replace the placeholder slide; otherwise the placeholder stays.
     */
    public void initAdvertise(){
        AppAdvertiseRequest appAdvertiseRequest = new AppAdvertiseRequest();
        appAdvertiseRequest.setMethod("appadvertise");
        appAdvertiseRequest.setPositionid("2018051600000001");

        new HttpRequestTask(appAdvertiseRequest.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String responseInfo) {
                AppAdvertiseResponse appAdvertiseResponse = new AppAdvertiseResponse();
                appAdvertiseResponse.execute(responseInfo);
                // Only the first item's file path is checked. An empty path, or one containing the
                // text "null", abandons the whole list.
                if(appAdvertiseResponse.isSucceed() && appAdvertiseResponse.getData().size()>0){
                    if(appAdvertiseResponse.getData().get(0).getFilepath().isEmpty()
                       || appAdvertiseResponse.getData().get(0).getFilepath().contains("null")){
                        return;
                    }
                    // Drops the placeholder from setDefaultAD so it does not cycle alongside the
                    // server banners.
                    lend_fragment_slider.removeAllSliders();

                    for(AppAdvertiseBean advertiseBean : appAdvertiseResponse.getData()){
                        // A banner with an empty or "null" title becomes an image-only slide. Any
                        // other banner becomes a captioned slide, and only that branch registers
                        // this fragment as its click listener.
                        if(advertiseBean.getTitle().isEmpty() || "null".equals(advertiseBean.getTitle())){
                            DefaultSliderView defaultSliderView = new DefaultSliderView(mActivity);
                            // The image address is the file path and the file name joined by a
                            // slash, e.g. path "img/ad" and name "a.png" give "img/ad/a.png".
                            defaultSliderView.image(advertiseBean.getFilepath()+"/"+advertiseBean.getFilename()).setScaleType(BaseSliderView.ScaleType.Fit);
                            defaultSliderView.bundle(new Bundle());
                            // onSliderClick reads "url" back from this bundle and forwards the
                            // whole bundle, title included, as intent extras.
                            defaultSliderView.getBundle().putString("url", advertiseBean.getLinkurl());
                            defaultSliderView.getBundle().putString("title", advertiseBean.getTitle());
                            // While the image is missing or fails to load, the local default_ad
                            // drawable is shown instead.
                            defaultSliderView.empty(R.drawable.default_ad);
                            defaultSliderView.error(R.drawable.default_ad);
                            lend_fragment_slider.addSlider(defaultSliderView);
                        }else{
                            TextSliderView textSliderView = new TextSliderView(mActivity);
                            textSliderView.description(advertiseBean.getTitle()).
                                    image(advertiseBean.getFilepath()+"/"+advertiseBean.getFilename()).
                                    setScaleType(BaseSliderView.ScaleType.Fit).
                                    setOnSliderClickListener(LendFragment.this);
                            textSliderView.bundle(new Bundle());
                            textSliderView.getBundle().putString("url", advertiseBean.getLinkurl());
                            textSliderView.getBundle().putString("title", advertiseBean.getTitle());
                            textSliderView.empty(R.drawable.default_ad);
                            textSliderView.error(R.drawable.default_ad);
                            lend_fragment_slider.addSlider(textSliderView);
                        }
                    }
                    lend_fragment_slider.setPresetTransformer(SliderLayout.Transformer.ZoomOut);
                    // Server banners put the page indicator at the bottom right, while the
                    // placeholder slide uses bottom centre.
                    lend_fragment_slider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                    lend_fragment_slider.setCustomAnimation(new DescriptionAnimation());
                    lend_fragment_slider.setDuration(5000);
                    // The page-change callbacks in this class are empty, so registering the
                    // listener has no visible effect.
                    lend_fragment_slider.addOnPageChangeListener(LendFragment.this);
                }
            }
        }).execute();
    }
    /**
     * Binds every widget and sizes the slider before any listener or request can touch them.
     */
    private void initView(View view) {
        lend_fragment_slider = view.findViewById(R.id.lend_fragment_slider);         //焦点轮播
        Point point = new Point();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        // The banner height is two fifths of the screen width, e.g. 1080 px wide gives
        // Math.round(1080f / 5 * 2) = 432 px.
        int height = Math.round((float) point.x / 5 * 2);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(point.x, height);
        // The slider's parent in fragment_lend must be a LinearLayout for these layout params to
        // apply.
        lend_fragment_slider.setLayoutParams(linearLayoutParams);

        // Runs right after the slider is found, so a slide is visible before the banner request
        // returns.
        setDefaultAD();
        lend_fragment_notice_text = view.findViewById(R.id.lend_fragment_notice_text);  //滚动公告
        lend_fragment_top_tab_repayment_linear = view.findViewById(R.id.lend_fragment_top_tab_repayment_linear);  //还款
        lend_fragment_top_tab_bankcard_linear = view.findViewById(R.id.lend_fragment_top_tab_bankcard_linear);    //银行卡
        lend_fragment_item_lendnum_edt = view.findViewById(R.id.lend_fragment_item_lendnum_edt);
        lend_fragment_item_lendlong_relative = view.findViewById(R.id.lend_fragment_item_lendlong_relative);
        lend_fragment_item_lendlong_txt = view.findViewById(R.id.lend_fragment_item_lendlong_txt);          //借款周期
        lend_fragment_item_lendhow_relative = view.findViewById(R.id.lend_fragment_item_lendhow_relative);
        lend_fragment_item_lendhow_txt = view.findViewById(R.id.lend_fragment_item_lendhow_txt);            //贷款用途
        lend_fragment_item_month_amount_relative = view.findViewById(R.id.lend_fragment_item_month_amount_relative);
        lend_fragment_item_month_amount_txt = view.findViewById(R.id.lend_fragment_item_month_amount_txt);  //每月还款 金额
        lend_fragment_borrow_now = view.findViewById(R.id.lend_fragment_borrow_now);                       //马上借款
    }
    /**
     * The placeholder slide uses a local drawable and an empty url, so clicking it stops at
     * onSliderClick's empty-url check.
     */
    private void setDefaultAD() {
        TextSliderView textSliderView = new TextSliderView(mActivity);
        textSliderView.description("鑫秒贷,贼拉快!").image(R.drawable.default_ad).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
        textSliderView.bundle(new Bundle());
        textSliderView.getBundle().putString("url", "");
        textSliderView.getBundle().putString("title", "");
        textSliderView.empty(R.drawable.default_ad);
        textSliderView.error(R.drawable.default_ad);

        lend_fragment_slider.addSlider(textSliderView);
        lend_fragment_slider.setPresetTransformer(SliderLayout.Transformer.ZoomOut);
        lend_fragment_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        lend_fragment_slider.setCustomAnimation(new DescriptionAnimation());
        lend_fragment_slider.setDuration(5000);
    }
    /**
     * Wires the tabs, the amount field, the two pickers and the submit button; it must run after
     * initView because it uses the bound views.
     */
    private void initListener() {
        lend_fragment_top_tab_repayment_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login gate repeated throughout: with no session, open LoginActivity, slide it up
                // from the bottom, and stop.
                if(!LogonUtil.isLogon(mActivity)){
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                    mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
                    return;
                }
                // mActivity.startActivity(new Intent(mActivity, MyBillActivity.class));
                mActivity.startActivity(new Intent(mActivity, MyBillActivity.class));
            }
        });
        lend_fragment_top_tab_bankcard_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!LogonUtil.isLogon(mActivity)){
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                    mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
                    return;
                }
                // mActivity.startActivity(new Intent(mActivity, MyBillActivity.class));
                mActivity.startActivity(new Intent(mActivity, MyBillActivity.class));
            }
        });
        lend_fragment_item_lendnum_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps the amount to maxAmount, e.g. typing 70000 turns the text into "60000".
                // The setText call runs this watcher again, and that second pass no longer exceeds
                // the limit, so it stops there. Either way, the estimate is recomputed.
                if(maxAmount > 0
                   && ! lend_fragment_item_lendnum_edt.getText().toString().trim().isEmpty()
                   && Float.valueOf(lend_fragment_item_lendnum_edt.getText().toString().trim()) > maxAmount)
                {
                    lend_fragment_item_lendnum_edt.setText(""+maxAmount);
                }
                showMonthAmount();
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Strips one leading zero from any text longer than one character, e.g. "05"
                // becomes "5" while a lone "0" is kept. Editing the Editable here fires the
                // watcher again, so "007" goes to "07" and then to "7".
                String string = s.toString();
                if ((string.length() > 1) && (string.startsWith("0"))) {
                    s.replace(0,1,"");
                }
            }
        });
        // lend_fragment_item_lendlong_relative.setOnClickListener(new View.OnClickListener() {
        lend_fragment_item_lendlong_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lendLongDialog();
            }
        });
        lend_fragment_item_lendhow_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lendHowDialog();
            }
        });
        lend_fragment_borrow_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borrow_now();
            }
        });
    }
    /*************************************************************************************************/
    /*****         二: 借款申请                                                                *****/
    /*************************************************************************************************/
    private void borrow_now() {
        // Checks run in order: login, then a non-empty amount, then the minimum, then a chosen
        // term, then a chosen purpose. The first failure shows a toast and stops; the upper limit
        // is already kept by the text watcher.
        if(!LogonUtil.isLogon(mActivity)){
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
            return;
        }
        if(lend_fragment_item_lendnum_edt.getText().toString().trim().isEmpty()){
            Toast.makeText(mActivity, getResources().getString(R.string.toast_lend_fragment_amount_empty), Toast.LENGTH_SHORT).show();
            return;
        }else{
            // e.g. 500 fails against the 1000 minimum and shows the allowed range "1000~60000元".
            if(Float.valueOf(lend_fragment_item_lendnum_edt.getText().toString().trim()) < minAmount){
                Toast.makeText(mActivity, "可借金额范围:" + minAmount +"~"+maxAmount+"元", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // KEY_TERM and KEY_SERIALNO are set only by the picker dialogs, so these checks force both
        // choices before any request is sent.
        if(data.getString(KEY_TERM, "").isEmpty()){
            Toast.makeText(mActivity, getResources().getString(R.string.toast_lend_fragment_term_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if(data.getString(KEY_SERIALNO, "").isEmpty()){
            Toast.makeText(mActivity, getResources().getString(R.string.toast_lend_fragment_how_empty), Toast.LENGTH_SHORT).show();
            return;
        }


        // Creates the shared dialog on first use. Later calls show it again if it is hidden and
        // reset its text, because a picker may have left other text in it.
        if(loadingDialog == null){
            loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在获取申请信息", false);
            loadingDialog.show();
        }else{
            if(!loadingDialog.isShowing()){
                loadingDialog.show();
            }
            loadingDialog.changeContent("正在获取申请信息", -1);
        }

        CheckWhiteUserRequest checkWhiteUserRequest = new CheckWhiteUserRequest();
        checkWhiteUserRequest.setMethod("checkWhiteUser");
        // The callback first dismisses the dialog. LogonUtil.unLogon returning true means the
        // session case has been handled, and processing stops; on success the white-list status is
        // passed on to addLoanApplication.
        new HttpRequestTask(checkWhiteUserRequest.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String responseInfo) {
                loadingDialog.dismiss();
                CheckWhiteUserResponse checkWhiteUserResponse = new CheckWhiteUserResponse();
                checkWhiteUserResponse.execute(responseInfo);
                if(LogonUtil.unLogon(checkWhiteUserResponse.isOverdue(), null, mActivity, checkWhiteUserResponse.getToastMessage())){
                    return;
                }
                if(checkWhiteUserResponse.isSucceed()){
                    addLoanApplication(checkWhiteUserResponse.getStatus());   //发起贷款请求
                }else{
                    Toast.makeText(mActivity, checkWhiteUserResponse.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * 发起贷款请求
     * @param status 是否白名单用户
     */
    private void addLoanApplication(final Boolean status) {
        // The check callback has just dismissed the dialog, so it is shown again for the second
        // request.
        if(loadingDialog == null){
            loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在获取申请信息", false);
            loadingDialog.show();
        }else{
            if(!loadingDialog.isShowing()){
                loadingDialog.show();
            }
            loadingDialog.changeContent("正在获取申请信息", -1);
        }

        AddLoanApplicationRequest addLoanApplicationRequest = new AddLoanApplicationRequest();
        addLoanApplicationRequest.setMethod("addloanapplication");
        // The amount is read from the field at this moment, while the term and serial number come
        // from the data bundle filled in by the pickers.
        addLoanApplicationRequest.setLoanAmount(lend_fragment_item_lendnum_edt.getText().toString().trim());
        addLoanApplicationRequest.setLoanTerm(data.getString(KEY_TERM));
        addLoanApplicationRequest.setLoanSerialno(data.getString(KEY_SERIALNO));

        new HttpRequestTask(addLoanApplicationRequest.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String responseInfo) {
                loadingDialog.dismiss();
                AddLoanApplicationResponse addLoanApplicationResponse = new AddLoanApplicationResponse();
                addLoanApplicationResponse.execute(responseInfo);
                if(LogonUtil.unLogon(addLoanApplicationResponse.isOverdue(), null, mActivity, addLoanApplicationResponse.getToastMessage())){
                    return;
                }
                if(addLoanApplicationResponse.isSucceed()){
                    // Result codes: "S" stores the white-list flag and amount and opens
                    // AuthInformationActivity with the whole bundle. "T" and "H" open the notice
                    // dialog, and any other code toasts the server message.
                    if("S".equals(addLoanApplicationResponse.getResult()))  {
                        data.putBoolean(KEY_WHITE_USER, status);
                        data.putString(KEY_AMOUNT, lend_fragment_item_lendnum_edt.getText().toString().trim());
                        startActivity(new Intent(mActivity, AuthInformationActivity.class).putExtras(data));

                        // The extra white-list toast appears only when status is true, after the
                        // next screen has been started.
                        if(status){
                            Toast.makeText(mActivity, "您是白名单用户, 已自动为您跳过部分申请流程", Toast.LENGTH_SHORT).show();
                        }
                    }else if("T".equals(addLoanApplicationResponse.getResult()) ||
                             "H".equals(addLoanApplicationResponse.getResult()))
                    {
                        createPayDialog(addLoanApplicationResponse.getMsg(), addLoanApplicationResponse.getResult());
                    }else{
                        Toast.makeText(mActivity, addLoanApplicationResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mActivity, addLoanApplicationResponse.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * Opens the term picker. It serves a cached successful list directly; otherwise it shows a
     * loading dialog, fetches the list, and builds the picker in the callback.
     */
    public void lendLongDialog() {
        if(loanTermResponse == null || 
           ! loanTermResponse.isSucceed())
        {
            loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在获取期限", false);
            loadingDialog.show();

            LoanTermRequest loanTermRequest = new LoanTermRequest();
            loanTermRequest.setMethod("loanterm");

            new HttpRequestTask(loanTermRequest.execute(), mActivity, new HttpCallBack() {
                @Override
                public void callBack(String responseInfo) {
                    loadingDialog.dismiss();

                    loanTermResponse = new LoanTermResponse();
                    loanTermResponse.execute(responseInfo);
                    // Labels are built before the success check and show each term with a "个月"
                    // suffix, e.g. term "12" appears as "12个月".
                    final String[] stringItems = new String[loanTermResponse.getLoanTermArray().size()];
                    for(int i = 0; i < loanTermResponse.getLoanTermArray().size(); i++){
                        stringItems[i] = loanTermResponse.getLoanTermArray().get(i).getLoanterm()+"个月";
                    }

                    if(loanTermResponse.isSucceed()){
                        final AlertView lendLongAlertView  = new AlertView("您需要借多久", null, "取消",
                                null,
                                stringItems,
                                mActivity,
                                AlertView.Style.ActionSheet,
                                new OnItemClickListener(){
                                    @Override
                                    public void onItemClick(Object o,int position){
                                        // In this handler position -1 means the cancel button,
                                        // which only closes the sheet and leaves every earlier
                                        // choice unchanged.
                                        if(position == -1){
                                            ((AlertView)o).dismiss();
                                            return;
                                        }
                                        lend_fragment_item_lendlong_txt.setText(stringItems[position]);
                                        // The tag keeps the bare term for PMT in
                                        // showMonthAmount, while the text carries the "个月"
                                        // suffix.
                                        lend_fragment_item_lendlong_txt.setTag(loanTermResponse.getLoanTermArray().get(position).getLoanterm());
                                        // The chosen term is kept in three places: the display
                                        // text, the tag read by showMonthAmount, and KEY_TERM
                                        // checked by borrow_now and sent by addLoanApplication.
                                        data.putString(KEY_TERM, loanTermResponse.getLoanTermArray().get(position).getLoanterm());
                                        // e.g. fee "12" and feerate "0.5" give rate 0.12 and
                                        // feerate 0.005. Float parsing throws if the server sends
                                        // non-numeric text.
                                        rate = Float.valueOf(loanTermResponse.getLoanTermArray().get(position).getFee()) * 0.01f;
                                        feerate = Float.valueOf(loanTermResponse.getLoanTermArray().get(position).getFeerate()) * 0.01f;
                                        showMonthAmount();
                                    }
                                });
                        lendLongAlertView.show();
                    }else{
                        Toast.makeText(mActivity, loanTermResponse.getToastMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        }else{
            // Cached path: the same labels and item handler, without a network round trip.
            final String[] stringItems = new String[loanTermResponse.getLoanTermArray().size()];
            for(int i = 0; i < loanTermResponse.getLoanTermArray().size(); i++){
                stringItems[i] = loanTermResponse.getLoanTermArray().get(i).getLoanterm()+"个月";
            }

            final AlertView lendLongAlertView  = new AlertView("您需要借多久", null, "取消",
                    null,
                    stringItems,
                    mActivity,
                    AlertView.Style.ActionSheet,
                    new OnItemClickListener(){
                        @Override
                        public void onItemClick(Object o,int position){
                            if(position==-1){
                                ((AlertView)o).dismiss();
                                return;
                            }
                            lend_fragment_item_lendlong_txt.setText(stringItems[position]);
                            lend_fragment_item_lendlong_txt.setTag(loanTermResponse.getLoanTermArray().get(position).getLoanterm());
                            data.putString(KEY_TERM, loanTermResponse.getLoanTermArray().get(position).getLoanterm());
                            rate = Float.valueOf(loanTermResponse.getLoanTermArray().get(position).getFee()) * 0.01f;
                            feerate = Float.valueOf(loanTermResponse.getLoanTermArray().get(position).getFeerate()) * 0.01f;
                            showMonthAmount();
                        }
                    });
            lendLongAlertView.show();
        }
    }
    /**
     * Opens the purpose picker, using the same cache-or-fetch flow as lendLongDialog.
     */
    public void lendHowDialog() {
        if(lendInfoStyleResponse == null || 
           ! lendInfoStyleResponse.isSucceed())
        {
            loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在获取用途", false);
            loadingDialog.show();

            LendInfoStyleRequest lendInfoStyleRequest = new LendInfoStyleRequest();
            lendInfoStyleRequest.setMethod("lendinfostyle");

            new HttpRequestTask(lendInfoStyleRequest.execute(), mActivity, new HttpCallBack() {
                @Override
                public void callBack(String responseInfo) {
                    loadingDialog.dismiss();

                    lendInfoStyleResponse = new LendInfoStyleResponse();
                    lendInfoStyleResponse.execute(responseInfo);
                    final String[] stringItems = new String[lendInfoStyleResponse.getHowArray().size()];
                    for(int i = 0; i < lendInfoStyleResponse.getHowArray().size(); i++){
                        stringItems[i] = lendInfoStyleResponse.getHowArray().get(i).getUsage();
                    }
                    if(lendInfoStyleResponse.isSucceed()){
                        final AlertView lendHowAlertView  = new AlertView("您准备用在哪里", null, "取消",
                                null,
                                stringItems,
                                mActivity,
                                AlertView.Style.ActionSheet,
                                new OnItemClickListener(){
                                    @Override
                                    public void onItemClick(Object o,int position){
                                        if(position == -1){
                                            ((AlertView)o).dismiss();
                                            return;
                                        }
                                        // Only the usage text is displayed; the serial number
                                        // stored under KEY_SERIALNO is what the loan request
                                        // sends.
                                        lend_fragment_item_lendhow_txt.setText(lendInfoStyleResponse.getHowArray().get(position).getUsage());
                                        data.putString(KEY_SERIALNO, lendInfoStyleResponse.getHowArray().get(position).getSerialno());
                                        // Recomputes the estimate even though the purpose does not
                                        // enter the calculation, so the row appears once the
                                        // amount and term are both present.
                                        showMonthAmount();
                                    }
                                });
                        lendHowAlertView.show();
                    }else{
                        Toast.makeText(mActivity, lendInfoStyleResponse.getToastMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        }else{
            final String[] stringItems = new String[lendInfoStyleResponse.getHowArray().size()];
            for(int i = 0; i < lendInfoStyleResponse.getHowArray().size(); i++){
                stringItems[i] = lendInfoStyleResponse.getHowArray().get(i).getUsage();
            }
            final AlertView lendHowAlertView  = new AlertView("您准备用在哪里", null, "取消",
                    null,
                    stringItems,
                    mActivity,
                    AlertView.Style.ActionSheet,
                    new OnItemClickListener(){
                        @Override
                        public void onItemClick(Object o,int position){
                            if(position==-1){
                                ((AlertView)o).dismiss();
                                return;
                            }
                            lend_fragment_item_lendhow_txt.setText(lendInfoStyleResponse.getHowArray().get(position).getUsage());
                            data.putString(KEY_SERIALNO, lendInfoStyleResponse.getHowArray().get(position).getSerialno());
                            showMonthAmount();
                        }
            });
            lendHowAlertView.show();
        }
    }
    /**
     * Does nothing until both the amount and the term text are filled. The term is read from the
     * text view's tag, which must be the String set by a term pick.
     */
    private void showMonthAmount() {
        if(lend_fragment_item_lendnum_edt.getText().toString().trim().isEmpty()
                ||
           lend_fragment_item_lendlong_txt.getText().toString().trim().isEmpty())
        {
            return;
        }
        lend_fragment_item_month_amount_relative.setVisibility(View.VISIBLE);
        // The monthly amount is the annuity payment plus a flat fee of amount × feerate rounded to
        // cents. e.g. 12000 over 12 months at rate 0.12 gives a PMT of 1066.19, plus 12000 × 0.005
        // = 60.00, shown as "1126.19元".
        lend_fragment_item_month_amount_txt.setText(
                BigDecimalUtil.add(Double.valueOf(PMT(rate, Double.valueOf((String)lend_fragment_item_lendlong_txt.getTag()),Double.valueOf(lend_fragment_item_lendnum_edt.getText().toString().trim()))),
                                    BigDecimalUtil.round(BigDecimalUtil.mul(Double.valueOf(lend_fragment_item_lendnum_edt.getText().toString().trim()), feerate),2))+"元");
        // The same sum is computed again and stored without the "元" suffix, so
        // AuthInformationActivity receives a bare number string.
        data.putString(KEY_MONTH, ""+BigDecimalUtil.add(Double.valueOf(PMT(rate, Double.valueOf((String)lend_fragment_item_lendlong_txt.getTag()),Double.valueOf(lend_fragment_item_lendnum_edt.getText().toString().trim()))), BigDecimalUtil.round(BigDecimalUtil.mul(Double.valueOf(lend_fragment_item_lendnum_edt.getText().toString().trim()), feerate),2)));
    }
    /**
     * Shows a fixed-size notice dialog for results "T" and "H", whose button leads to the bills or
     * the application history.
     */
    public void createPayDialog(String message, final String result) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.update_dialog_pay, null);

        final Dialog dialog = new AlertDialog.Builder(mActivity, R.style.need_pay_dialog).create();
        dialog.setCanceledOnTouchOutside(false);
        // The content view is set after show(), because the AlertDialog's window content is
        // replaced only once the dialog is showing.
        dialog.show();
        dialog.getWindow().setContentView(view);

        Point point = new Point();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both sides are 70% of the screen width, giving a square dialog, e.g. 1080 px wide gives
        // 756 × 756.
        lp.height = (int) (point.x * 0.7);
        lp.width = (int) (point.x * 0.7);
        window.setAttributes(lp);

        TextView msgTxt = view.findViewById(R.id.update_dialog_pay_msg);
        msgTxt.setText(message);

        TextView toMyBill = view.findViewById(R.id.update_dialog_pay_bottom_btn);
        // The button label follows the result code; any other code keeps the label from the
        // layout.
        if("T".equals(result)){
            toMyBill.setText("去我的账单查看");
        }else if("H".equals(result)){
            toMyBill.setText("去申请历史查看");
        }
        toMyBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses the dialog and then opens the screen for the result; if the session
                // has gone, the login screen is opened on top as well.
                if("T".equals(result)){
                    //去我的账单查看
                    mActivity.startActivity(new Intent(mActivity, MyBillActivity.class));
                }
                if("H".equals(result)){
                    //去申请历史查看
                    mActivity.startActivity(new Intent(mActivity, ApplyHistoryActivity.class));
                }

                if(!LogonUtil.isLogon(mActivity)){
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                    mActivity.overridePendingTransition(R.anim.b_slide_in_from_bottom, R.anim.a_dont_move);
                }
            }
        });
    }


    /**
     * Level annuity payment: rate is the yearly fraction, num the number of months and pv the
     * principal. The result is rounded to two decimals and returned as a plain decimal string.
     */
    private String PMT(double rate ,double num ,double pv){
        double monthlyRate = rate/12 ;
        // -(num/12)*12 equals -num, so the discount factor is (1 + monthlyRate)^-num, e.g.
        // 1.01^-12 ≈ 0.887449 for 12 months at 1%.
        double temp=Math.pow(1+monthlyRate, - (num/12)*12);
        // e.g. 0.01 × 12000 / (1 - 0.887449) ≈ 1066.19.
        double pmtNum = monthlyRate*pv / (1-temp);
        pmtNum = BigDecimalUtil.round(pmtNum, 2);

        // Going through Double.toString and toPlainString keeps large values from printing in
        // exponent form, e.g. 1.0E7 is returned as "10000000".
        BigDecimal bigDecimal = new BigDecimal(Double.toString(pmtNum));
        return bigDecimal.toPlainString();
    }

    /*************************************************************************************************/
    /*****         三: 其他接口实现, 系统回调                                                   *****/
    /*************************************************************************************************/
    @Override
    public void onStop() {
        // Halts both automatic animations while the fragment is hidden; onResume starts the slider
        // cycling again and fetches fresh notices.
        super.onStop();
        lend_fragment_slider.stopAutoCycle();
        lend_fragment_notice_text.stopFlipping();
    }

    /**
     * public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opens a banner's link in the in-app web view, passing the slide's bundle (url and title) as
     * extras. An empty url, or one containing "null", is ignored, which covers the placeholder
     * slide.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        String url = bundle.getString("url", "");
        if(url.contains("null") || url.isEmpty()){
            return;
        }
        Intent intent = new Intent(mActivity, WebViewForBannerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
