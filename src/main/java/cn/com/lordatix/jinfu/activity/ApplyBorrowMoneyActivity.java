/*
 * Drives a three-step loan application in which a single next button advances through stages, and
 * the visible container is the only record of the current step. Step one lists server-supplied
 * choice rows (items3) and step two lists photo-upload rows (items4); loadModules fills both from
 * one response. Each step checks its required entries and copies ids and values into the shared
 * borrowJson. Step three collects the amount, term, term unit and reason, then posts them with
 * borrowJson serialized, and a confirmation dialog closes the activity. onBackPressed reverses the
 * visibility changes one step at a time.
 */
package cn.com.lordatix.jinfu.activity;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.lordatix.jinfu.App;
import cn.com.lordatix.jinfu.R;
import cn.com.lordatix.jinfu.base.BaseTitleActivity;
import cn.com.lordatix.jinfu.bankdb.BankDatabaseHelper;
import cn.com.lordatix.jinfu.bean.ApplyBorrowJsonBean;
import cn.com.lordatix.jinfu.bean.ApplyBorrowMoneyBean;
import cn.com.lordatix.jinfu.bean.BankBean;
import cn.com.lordatix.jinfu.callback.HttpClient;
import cn.com.lordatix.jinfu.callback.JsonCallback;
import cn.com.lordatix.jinfu.callback.StringCallback;
import cn.com.lordatix.jinfu.common.PicassoImageLoader;
import cn.com.lordatix.jinfu.common.font.FontelloTypefaceLoader;
import cn.com.lordatix.jinfu.common.recyclerview.CommonAdapter;
import cn.com.lordatix.jinfu.common.recyclerview.base.RecyclerViewHolder;
import cn.com.lordatix.jinfu.util2.DensityUtils;
import cn.com.lordatix.jinfu.util2.ThemeUtils;
import cn.com.lordatix.jinfu.widgets.ClearEditText;

import com.google.gson.Gson;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ApplyBorrowMoneyActivity extends BaseTitleActivity {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.activity_apply_borrow_money)
    RelativeLayout mActivityApplyBorrowMoney;

    private CommonAdapter<ApplyBorrowMoneyBean.List3Bean> firstAdapter;
    /**
     * items3 and items4 are the exact list objects the two adapters are built on in onCreate. They
     * are always cleared and refilled in place, never reassigned, so the adapters keep seeing the
     * current data.
     */
    private List<ApplyBorrowMoneyBean.List3Bean> items3 = new ArrayList<>();
    private List<ApplyBorrowMoneyBean.List4Bean> items4 = new ArrayList<>();
    @Bind(R.id.recyclerView2)
    RecyclerView mRecyclerView2;
    private CommonAdapter<ApplyBorrowMoneyBean.List4Bean> secondAdapter;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.layoutThree)
    ScrollView layoutThree;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.idNumber)
    TextView mIdNumber;
    @Bind(R.id.bankName)
    TextView mBankName;
    @Bind(R.id.accountName)
    TextView mAccountName;
    @Bind(R.id.bankNumber)
    TextView mBankNumber;
    @Bind(R.id.borrowMoney)
    ClearEditText mBorrowMoney;
    @Bind(R.id.deadline)
    ClearEditText mDeadline;
    @Bind(R.id.unit)
    TextView mUnit;
    @Bind(R.id.borrowMoneyReason)
    TextView mBorrowMoneyReason;
    @Bind(R.id.rlBorrowMoneyReason)
    RelativeLayout mRlBorrowMoneyReason;

    /**
     * 加载页面从网络请求数据
     */
    private void loadModules()
    {
        HashMap<String,String> params = new HashMap<>();
        params.put("terminal", "2");
        params.put("typeId", "1");
        // The module response fills both steps at once. The callback touches firstAdapter and
        // secondAdapter, so this request must only be sent after both adapters exist; onCreate
        // calls it last for that reason.
        HttpClient.post(uuid, "https://www.loanapp.example/borrow/apply/module.do", params, new JsonCallback<ApplyBorrowMoneyBean>() {

            @Override
            public void onSuccess(ApplyBorrowMoneyBean parsedData) {
                items3.clear();
                items3.addAll(parsedData.getList3());
                firstAdapter.notifyDataSetChanged();
                items4.clear();
                items4.addAll(parsedData.getList4());
                secondAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_borrow_money;
    }

    @Override
    public void onBackPressed() {
        // Visibility is checked from the last step back. From step three it returns to the upload
        // list and restores the button label that step three changed. From step two it returns to
        // the choice list. The activity closes only from step one.
        if(layoutThree.getVisibility() == View.VISIBLE)
        {
            layoutThree.setVisibility(View.GONE);
            mRecyclerView2.setVisibility(View.VISIBLE);
            setTitleText("借款人资料上传");
            mNext.setText("下一步");
        }
        else if(mRecyclerView2.getVisibility() == View.VISIBLE)
        {
            mRecyclerView2.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            setTitleText("填写借款人信息");
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Accumulates the answers across steps: list1 and list2 are set to empty lists, list3 comes
     * from step one and list4 from step two. It is serialized only at the final submit. Going back
     * and then forward again replaces each list rather than appending to it.
     */
    private ApplyBorrowJsonBean borrowJson = new ApplyBorrowJsonBean();


    @OnClick(R.id.next)
    public void onClick() {
        // Step one: every required choice row must be answered before the screen moves on to the
        // uploads.
        if(mRecyclerView.getVisibility() == View.VISIBLE)
        {
            for(ApplyBorrowMoneyBean.List3Bean item:items3)
            {
                // A value of 0 counts as unanswered. The row's option dialog writes the chosen
                // option's id into value. The first required row still at 0 shows a toast with its
                // name and stops the advance.
                if(item.getIsmust() == 1 && item.getValue() == 0)
                {
                    showToast("请选择" + item.getName());
                    return;
                }
            }
            borrowJson.setList1(new ArrayList<Object>());
            borrowJson.setList2(new ArrayList<Object>());
            // Rebuilt from scratch on every pass, so answers changed after going back overwrite
            // the earlier ones. Only id and value are copied into the submission bean.
            List<ApplyBorrowJsonBean.List3Bean> list = new ArrayList<>();
            for(int i=0;i<items3.size();i++)
            {
                ApplyBorrowJsonBean.List3Bean bean = new ApplyBorrowJsonBean.List3Bean();
                bean.setId(items3.get(i).getId());
                bean.setValue(items3.get(i).getValue());
                list.add(bean);
            }
            borrowJson.setList3(list);


            // Logs the accumulated request JSON as it stands after step one.
            Logger.json(new Gson().toJson(borrowJson));

            mRecyclerView.setVisibility(View.GONE);
            mRecyclerView2.setVisibility(View.VISIBLE);
            setTitleText("借款人资料上传");
        }
        else if(mRecyclerView2.getVisibility() == View.VISIBLE)
        {
            for(ApplyBorrowMoneyBean.List4Bean item:items4)
            {
                // For upload rows, a null valueList means nothing has been uploaded. valueList is
                // set only after an upload returns at least one server path.
                if(item.getIsmust() == 1 && item.getValueList() == null)
                {
                    showToast("请选择" + item.getName());
                    return;
                }
            }
            List<ApplyBorrowJsonBean.List4Bean> list = new ArrayList<>();
            for(int i=0;i<items4.size();i++)
            {
                ApplyBorrowJsonBean.List4Bean bean = new ApplyBorrowJsonBean.List4Bean();
                // The uploaded-path list is handed over as the same list object the row holds.
                bean.setValueList(items4.get(i).getValueList());
                bean.setId(items4.get(i).getId());
                list.add(bean);
            }
            borrowJson.setList4(list);


            mRecyclerView2.setVisibility(View.GONE);
            layoutThree.setVisibility(View.VISIBLE);
            setTitleText("填写借款信息");
            mNext.setText("确定提交");
        }
        else
        {
            // Step three checks amount, then term, then reason, and stops at the first empty one
            // with a toast. Surrounding whitespace is trimmed first, so input made only of spaces
            // counts as empty.
            String amount = mBorrowMoney.getText().toString().trim();
            if(amount.equals(""))
            {
                showToast("请输入借款金额");
            }
            else
            {
                String date = mDeadline.getText().toString().trim();
                if("".equals(date))
                {
                    showToast("请输入借款期限");
                }
                else
                {
                    // The reason is read from the field set by the reason dialog, not from
                    // mBorrowMoneyReason's text. If the dialog was never confirmed, reason stays
                    // null and the submit is refused.
                    if(reason == null || "".equals(reason))
                    {
                        showToast("请输入借款原因");
                    }
                    else
                    {
                        // The non-cancelable progress dialog blocks further taps until either
                        // callback dismisses it.
                        loadingDialog.show();
                        HashMap<String,String> params = new HashMap<>();
                        params.put("terminal", "2");
                        // Appending "00" scales a whole-number amount by 100 before sending. For
                        // example, an input of "500" is sent as "50000".
                        params.put("amount", amount + "00");
                        params.put("date", date); //借款期限
                        params.put("type", "1");
                        // dateUnitIndex is the index chosen in the unit dialog: 0 for 日 (days) and
                        // 1 for 月 (months), matching the comment. If no unit was ever picked, it
                        // keeps the int default of 0.
                        params.put("dateUtile", String.valueOf(dateUnitIndex)); // 期限单位 0.日；1.月
                        params.put("reason", reason);

                        // Serializes the answers collected in steps one and two into a single
                        // string parameter.
                        params.put("json", new Gson().toJson(borrowJson));

                        HttpClient.post(uuid, "https://www.loanapp.example/borrow/apply_lite.do", params, new StringCallback() {
                            @Override
                            public void onError(int state, String message) {
                                // Calls the parent callback first so its own error handling still
                                // runs; the only addition here is dismissing the progress dialog.
                                super.onError(state, message);
                                loadingDialog.dismiss();

                            }

                            @Override
                            public void onSuccess(String parsedData) {
                                loadingDialog.dismiss();
                                // The dialog cannot be dismissed by back or by tapping outside, so
                                // the activity closes only through the positive button's finish().
                                new MaterialDialog.Builder(ApplyBorrowMoneyActivity.this)
                                        .title("提示")
                                        .cancelable(false)
                                        .content("我们将会在3个工作日内审核您的请求并出具审批意见，请您及时登录我的账户——借款管理——我的申请中点击确认该平台审核意见以完成第四步骤，然后才能进入第五步骤由平台为您发标筹资及发放资金")
                                        .positiveText("确定")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        });
                    }
                }

            }
        }
    }

    /**
     * Built once in onCreate as a non-cancelable indeterminate progress dialog, and reused for
     * every submit attempt.
     */
    private MaterialDialog loadingDialog;

    private int dateUnitIndex;

    /**
     * Handles the term-unit picker and the reason input. A tap on the deadline also arrives here
     * but matches neither case, so it changes nothing.
     */
    @OnClick({R.id.deadline, R.id.unit, R.id.rlBorrowMoneyReason})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.unit:
                // The list order defines the values of dateUnitIndex: position 0 is 日 and position
                // 1 is 月.
                final List<String> units = Arrays.asList("日", "月");
                new MaterialDialog.Builder(this)
                        .title("单位")
                        .items(units)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                mUnit.setText(units.get(which));
                                // Stores the picked index so the submit can send it. The TextView
                                // shows the same unit as a label.
                                dateUnitIndex = which;
                            }
                        })
                        .show();
                break;
            case R.id.rlBorrowMoneyReason:
                new MaterialDialog.Builder(this)
                        .title("借款原因")
                        .input("请输入借款原因", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Stores the typed text as reason and mirrors it in the row. An
                                // empty input is stored as "", which the submit check then
                                // rejects.
                                reason = input.toString();
                                mBorrowMoneyReason.setText(input);
                            }
                        })
                        .show();
                break;
        }
    }

    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("填写借款人信息");
        // Created once and reused: shown before the submit request and dismissed in both of its
        // callbacks.
        loadingDialog = new MaterialDialog.Builder(this).content("提交申请中，请稍后……").cancelable(false).progress(true, 0).build();
        // Binds each step-one row: the label with a right arrow, plus a tap handler that lists the
        // row's options by name. Picking option which writes that option's text into the row and
        // its id into item.value, which the step-one check and the submission then read.
        firstAdapter = new CommonAdapter<ApplyBorrowMoneyBean.List3Bean>(this, R.layout.item_apply_borrow_money_first, items3) {
            @Override
            protected void convert(final RecyclerViewHolder holder, final ApplyBorrowMoneyBean.List3Bean item, int position) {
                TextView label = holder.getView(R.id.label);
                label.setText(item.getName());
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, new com.mikepenz.iconics.IconicsDrawable(ApplyBorrowMoneyActivity.this).icon(FontelloTypefaceLoader.FontIcon.fon_arrow_right).color(ThemeUtils.getThemeColor(ApplyBorrowMoneyActivity.this, R.attr.colorSecondText)).sizeDp(16), null);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> list = new ArrayList<>();
                        // Option names are collected in the same order as getSelected(), so the
                        // dialog's index maps straight back to the matching option id.
                        for(ApplyBorrowMoneyBean.List3Bean.SelectedBean bean:item.getSelected())
                        {
                            list.add(bean.getName());
                        }
                        new MaterialDialog.Builder(ApplyBorrowMoneyActivity.this)
                                .items(list)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                        holder.setText(R.id.text, text);
                                        item.setValue(item.getSelected().get(which).getId());
                                    }
                                })
                                .show();
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Leaves a 1dp gap below every row and adds another above the first row. For a padding of
        // p pixels, row 0 gets the rect (0, p, 0, p) and every later row gets (0, 0, 0, p).
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int padding = DensityUtils.dp2px(parent.getContext(), 1);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.set(0, 0, 0, padding);
                } else {
                    outRect.set(0, padding, 0, padding);
                }
            }
        });
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(firstAdapter);



        // Binds each step-two row: a camera "点击上传" prompt and a tap target that opens the image
        // picker. The chosen photos are uploaded, and a non-empty result replaces the prompt with
        // the first image and stores all the returned paths as item.valueList.
        secondAdapter = new CommonAdapter<ApplyBorrowMoneyBean.List4Bean>(this, R.layout.item_apply_borrow_money_second, items4) {
            @Override
            protected void convert(final RecyclerViewHolder holder, final ApplyBorrowMoneyBean.List4Bean item, int position) {
                TextView clickUpload = holder.getView(R.id.clickUpload);
                clickUpload.setText("点击上传");
                clickUpload.setCompoundDrawablesWithIntrinsicBounds(null, new com.mikepenz.iconics.IconicsDrawable(ApplyBorrowMoneyActivity.this).icon(FontelloTypefaceLoader.FontIcon.fon_camera).color(ThemeUtils.getThemeColor(ApplyBorrowMoneyActivity.this, R.attr.colorSecondText)).sizeDp(24), null, null);
                holder.setText(R.id.name, item.getName());
                holder.setOnClickListener(R.id.selectedImage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cn.finalteam.galleryfinal.ThemeConfig galleryOptions = new cn.finalteam.galleryfinal.ThemeConfig.Builder()
                                .setTitleBarBgColor(getResources().getColor(R.color.colorPrimary))
                                .setTitleBarTextColor(getResources().getColor(R.color.white))
                                .setFabNornalColor(getResources().getColor(R.color.colorPrimary))
                                .setFabPressedColor(getResources().getColor(R.color.colorPrimaryDark))
                                .setCheckNornalColor(getResources().getColor(R.color.colorSecondText))
                                .setCheckSelectedColor(getResources().getColor(R.color.colorPrimary))
                                .build();
                        // Allows up to item.getCount() images for this row, with camera, edit,
                        // rotate and square crop enabled and preview disabled.
                        cn.finalteam.galleryfinal.FunctionConfig pickOptions = new cn.finalteam.galleryfinal.FunctionConfig.Builder()
                                .setEnableCamera(true)
                                .setEnableEdit(true)
                                .setEnableCrop(true)
                                .setEnableRotate(true)
                                .setCropSquare(true)
                                .setEnablePreview(false)
                                .setMutiSelectMaxSize(item.getCount())
                                .build();
                        // GalleryFinal is re-initialized on every tap so the picker uses the
                        // current row's maximum count.
                        cn.finalteam.galleryfinal.GalleryFinal.init(new cn.finalteam.galleryfinal.CoreConfig.Builder(ApplyBorrowMoneyActivity.this, new PicassoImageLoader(), galleryOptions).setFunctionConfig(pickOptions).setNoAnimcation(true).build());
                        // Request code 1001 is passed to the picker and comes back in its result
                        // callbacks. On success, the local file paths are collected and uploaded
                        // together in a single request.
                        cn.finalteam.galleryfinal.GalleryFinal.openGalleryMuti(1001, item.getCount(), new cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderFailure(int requestCode, String error) {

                            }

                            @Override
                            public void onHanlderSuccess(int requestCode, List<cn.finalteam.galleryfinal.model.PhotoInfo> resultList) {
                                List<String> urls = new ArrayList<>();
                                for(cn.finalteam.galleryfinal.model.PhotoInfo photo:resultList)
                                {
                                    urls.add(photo.getPhotoPath());
                                }

                                HttpClient.uploadFiles(uuid, "https://www.loanapp.example/file/many_file_upload.do", null, urls, new JsonCallback<List<String>>() {
                                    @Override
                                    public void onSuccess(List<String> parsedData) {
                                        // An empty or null upload result leaves the row unchanged,
                                        // so its valueList stays null and a required row still
                                        // blocks step two.
                                        if(parsedData != null && parsedData.size() > 0)
                                        {
                                            holder.setVisible(R.id.clickUpload, false);
                                            holder.setVisible(R.id.image, true);
                                            // The server returns paths relative to the site root,
                                            // so the host is prepended before loading the preview.
                                            // valueList keeps the relative form.
                                            holder.loadImage(R.id.image, "https://www.loanapp.example" + parsedData.get(0));
                                            item.setValueList(parsedData);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        };
        // Same layout and 1dp gap decoration as the step-one list.
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView2.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int padding = DensityUtils.dp2px(parent.getContext(), 1);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.set(0, 0, 0, padding);
                } else {
                    outRect.set(0, padding, 0, padding);
                }
            }
        });
        mRecyclerView2.setHasFixedSize(false);
        mRecyclerView2.setAdapter(secondAdapter);


        // Called only after both adapters are attached, because its callback notifies both of
        // them.
        loadModules();




        //借款人信息

        mName.setText(App.getUserInfo().getRealName());
        // Fills step three's read-only borrower and bank-account details from the logged-in user's
        // info.
        mIdNumber.setText(App.getUserInfo().getIdCode());
        BankDatabaseHelper bankHelper = new BankDatabaseHelper(this);
        String cardNo = App.getUserInfo().getCardNo();
        // The bank is looked up only for a non-empty card number, and the name and logo are shown
        // only when the lookup found both. Otherwise the bank row keeps its layout default.
        if(!"".equals(cardNo))
        {
            BankBean bean = bankHelper.queryBankByCardNo(cardNo);
            if(bean.getBank() != null && bean.getBanklogo() != null)
            {
                mBankName.setText(bean.getBank());
                Drawable drawable = getResources().getDrawable(bean.getBanklogo());
                // setCompoundDrawables uses the drawable's own bounds, unlike the IntrinsicBounds
                // variant, so a 20dp square is set first to size the logo.
                drawable.setBounds(0, 0, DensityUtils.dp2px(this, 20), DensityUtils.dp2px(this, 20));
                mBankName.setCompoundDrawables(drawable,null,null,null);//画在文字的左边
            }
        }

        mAccountName.setText(App.getUserInfo().getRealName());
        mBankNumber.setText(App.getUserInfo().getCardNo());

        // Draws the "￥" symbol as an icon at the left of the amount field, leaving the field text
        // as just the number.
        mBorrowMoney.setCompoundDrawablesWithIntrinsicBounds(new com.mikepenz.iconics.IconicsDrawable(ApplyBorrowMoneyActivity.this).iconText("￥").color(ThemeUtils.getThemeColor(ApplyBorrowMoneyActivity.this, R.attr.colorPrimaryText)).sizeDp(14), null, null, null);
    }


}
