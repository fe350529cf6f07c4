/*
 * Shows one staff member's details, received as Intent extras, and offers four actions: opening
 * ResetStuffActivity with the staff ID, dialing, toggling between the hidden and full phone
 * number, and deletion behind a password dialog. init sets the content view, and the findViewById
 * calls in initData depend on that layout being set first. The full number is requested from the
 * server only when the extras did not supply it. It is then cached in fullPhone, so later taps on
 * the call or eye icon skip the request. Deletion chains two requests, the password check and then
 * the removal, and closes the screen only after both succeed.
 */
package com.prisalin.agentapp2.function.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.KeyboardUtils;
import com.prisalin.agentapp2.function.mine.net.StuffListReq;
import com.prisalin.agentapp2.function.mine.net.StuffListRes;
import com.prisalin.agentapp2.function.mine.net.StuffRemoveReq;
import com.prisalin.agentapp2.function.mine.net.StuffRemoveRes;
import com.prisalin.agentapp2.function.mine.net.manager.MineNetManager;
import com.prisalin.agentapp2.ResponseCallback2;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.BaseActivity;

public class StuffDetailActivity extends BaseActivity {
    private TextView phoneView, nameView;
    private String stuffId, phone;
    private String name;
    /**
     * Full phone number; null or empty when the phoneComplete extra was absent, in which case the
     * call and eye handlers fetch it and store it here.
     */
    private String fullPhone;
    /**
     * True while phoneView shows fullPhone rather than the phone extra; it starts false, so the
     * first reveal always shows the full number.
     */
    private boolean phoneVisible;
    private ImageView eyeIcon;

    /**
     * Builds a non-cancelable password dialog; it is closed either by the No button or by a
     * correct password followed by a successful removal, which also finishes this screen.
     */
    private void showPasswordDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        // The dialog is shown before its window content is replaced, so the AlertDialog installs
        // its own layout first and the custom layout set below takes its place instead of being
        // overwritten.
        dialog.show();
        // Without a window, none of the custom layout, keyboard settings or button listeners are
        // set up.
        if (null != window) {
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(R.layout.layout_password_ensure);
            // let the password field take focus and show the soft keyboard
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            EditText text = window.findViewById(R.id.password);
            Button btnYes = window.findViewById(R.id.btn_yes), btnNo = window.findViewById(R.id.btn_no);
            btnNo.setOnClickListener((b) -> dialog.dismiss());
            btnYes.setOnClickListener(b -> {
                String s = text.getText().toString();
                // An empty password is rejected locally without a request, and the dialog stays
                // open.
                if (StringUtils.isEmpty(s)) {
                    ToastUtils.showToast("密码不能为空");
                    return;
                }
                // The removal request is sent only from inside this callback, so it never runs
                // unless the password check returns a body with a true result.
                MineNetManager.checkPassword(s, new ResponseCallback2<StuffListReq, StuffListRes>(this) {
                    @Override
                    public void onTrueMsg(StuffListReq requestBean, StuffListRes responseBean) {
                        StuffListRes.Response body = responseBean.getBody();
                        // A missing body or a false result each shows a toast and returns, leaving
                        // the dialog open so the user can try again; the removal callback below
                        // follows the same pattern.
                        if (null == body) {
                            ToastUtils.showToast("暂无数据");
                            return;
                        }
                        if (!body.isResult()) {
                            String message = body.getMessage();
                            ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                            return;
                        }
                        // The keyboard opened for the password field is hidden once the password
                        // is accepted, before the removal request goes out.
                        KeyboardUtils.toggleSoftInput(text, "close");
                        MineNetManager.stuffRemove(stuffId, new ResponseCallback2<StuffRemoveReq, StuffRemoveRes>(StuffDetailActivity.this) {
                            @Override
                            public void onTrueMsg(StuffRemoveReq requestBean, StuffRemoveRes responseBean) {
                                StuffRemoveRes.Response body = responseBean.getBody();
                                if (null == body) {
                                    ToastUtils.showToast("暂无数据");
                                    return;
                                }
                                if (!body.isResult()) {
                                    String message = body.getMessage();
                                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                                    return;
                                }
                                ToastUtils.showToast("删除成功");
                                // Only on a successful removal is the dialog dismissed and the
                                // activity finished, so the detail screen of the deleted staff
                                // member does not stay open.
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                });
            });
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setImmersiveActionBar(R.layout.common_top_bar);
        setLeftBack("员工详情");
    }

    @Override
    protected void initData() {
        super.initData();
        eyeIcon = findViewById(R.id.iv_eye);
        phoneView = findViewById(R.id.phone);
        nameView = findViewById(R.id.name);
        // idx is the staff ID used by every request on this screen, phone is the number shown
        // while the full one is hidden, and phoneComplete is the full number, which may be absent.
        stuffId = getIntent().getStringExtra("idx");
        phone = getIntent().getStringExtra("phone");
        fullPhone = getIntent().getStringExtra("phoneComplete");
        name = getIntent().getStringExtra("name");
        phoneView.setText(phone);
        nameView.setText(name);
        findViewById(R.id.btn_reset).setOnClickListener(b -> {
            Intent intent = new Intent(this, ResetStuffActivity.class);
            intent.putExtra("idx", stuffId);
            startActivity(intent);
        });
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
        // when the full number is not yet known, it is fetched first.
        findViewById(R.id.iv_call).setOnClickListener(b -> {

            if (StringUtils.isEmpty(fullPhone)) {
                MineNetManager.queryClearPhone(stuffId, new ResponseCallback2<StuffListReq, StuffListRes>() {
                    @Override
                    public void onTrueMsg(StuffListReq requestBean, StuffListRes responseBean) {
                        StuffListRes.Response body = responseBean.getBody();
                        if (null == body) {
                            ToastUtils.showToast("暂无数据");
                            return;
                        }
                        if (!body.isResult()) {
                            String message = body.getMessage();
                            ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                            return;
                        }
                        // A successful lookup carries the full number in the message field;
                        // caching it here makes later taps skip the request, and phoneVisible
                        // stays false, so the next eye tap reveals it through the toggle branch.
                        fullPhone = body.getMessage();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + fullPhone));
                        startActivity(intent);
                    }
                });
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + fullPhone));
                startActivity(intent);
            }
        });
        eyeIcon.setOnClickListener(b -> {
            // On the first reveal with no full number yet, the number is fetched, shown and marked
            // visible; no further request is made because fullPhone is now set.
            if (StringUtils.isEmpty(fullPhone)) {
                MineNetManager.queryClearPhone(stuffId, new ResponseCallback2<StuffListReq, StuffListRes>() {
                    @Override
                    public void onTrueMsg(StuffListReq requestBean, StuffListRes responseBean) {
                        StuffListRes.Response body = responseBean.getBody();
                        if (null == body) {
                            ToastUtils.showToast("暂无数据");
                            return;
                        }
                        if (!body.isResult()) {
                            String message = body.getMessage();
                            ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                            return;
                        }
                        fullPhone = body.getMessage();
                        phoneVisible = true;
                        eyeIcon.setImageResource(R.drawable.icon_eye_01_open);
                        phoneView.setText(body.getMessage());
                    }
                });
            } else {
                // Plain toggle once the number is known: for example, after a call-icon lookup
                // filled fullPhone, the first eye tap shows fullPhone with the open icon and the
                // next restores phone with the closed icon.
                if (phoneVisible) {
                    phoneView.setText(phone);
                    eyeIcon.setImageResource(R.drawable.icon_eye_01_close);
                    phoneVisible = false;
                } else {
                    phoneView.setText(fullPhone);
                    eyeIcon.setImageResource(R.drawable.icon_eye_01_open);
                    phoneVisible = true;
                }


            }
        });

        // Deletion always goes through the password dialog; nothing on this screen calls the
        // removal directly.
        findViewById(R.id.btn_delete).setOnClickListener(b -> showPasswordDialog());
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_detail_stuff);
    }
}
