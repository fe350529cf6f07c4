/*
 * Shows the text and optional picture of one message, found by the "MsgID" intent extra. init sets
 * the layout and creates the repository, and initData reads the id, finds the two views and starts
 * loadMessage. This order is needed because loadMessage uses the repository and showMessage uses
 * the views. The lookup runs on an RxJava io thread, and its result is handled on the main thread.
 * The subscription is kept so that onDestroy can dispose it.
 */
package com.prisalin.agentapp2.function.push.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prisalin.agentapp2.MessageDetail;
import com.prisalin.agentapp2.MessageRepository;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import com.prisalin.agentapp2.R;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.prisalin.agentapp2.StringUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import com.prisalin.modulemarketbase.BaseActivity;

public class NotificationDetailsActivity extends BaseActivity {

  private String msgId;
  private MessageRepository messageRepository;
  private TextView contentView;
  private ImageView imageView;
  /**
   * Disposing this in onDestroy stops a lookup that ends after the screen closes from reaching
   * showMessage.
   */
  private Disposable loadDisposable;

  private void loadMessage(final String messageId) {

    Observable
        .create(new ObservableOnSubscribe<MessageDetail>() {
          @Override
          public void subscribe(ObservableEmitter<MessageDetail> emitter) throws Exception {
            // This runs on the io scheduler. If findByMsgId returns null, RxJava 3 turns
            // onNext(null) into a NullPointerException sent to onError, so a missing message ends
            // in the failure toast.
            MessageDetail message = messageRepository.findByMsgId(messageId);
            emitter.onNext(message);
            emitter.onComplete();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<MessageDetail>() {
          @Override
          public void onSubscribe(Disposable disposable) {
            loadDisposable = disposable;
          }

          @Override
          public void onNext(MessageDetail message) {
            // observeOn puts this on the main thread, where the views can be changed.
            showMessage(message);
          }

          @Override
          public void onComplete() {
          }

          // A failed lookup shows a short notice; the views keep their layout defaults.
          @Override
          public void onError(Throwable throwable) {
            Toast.makeText(NotificationDetailsActivity.this, "消息加载失败", Toast.LENGTH_SHORT).show();
          }
        });
  }

  private void showMessage(MessageDetail messageDetail) {
    // The text on screen comes from getContent.
    String title = StringUtils.checkString(messageDetail.getContent());
    String picurl = StringUtils.checkString(messageDetail.getPicurl());
    StringUtils.checkString(messageDetail.getUrl());
    // An empty picture address hides the image view so it takes no space; any other value is
    // loaded into it by Glide.
    if (!StringUtils.isEmpty(picurl)) {
      imageView.setVisibility(View.VISIBLE);
      Glide.with(this).load(picurl).into(imageView);
    } else {
      imageView.setVisibility(View.GONE);
    }
    // The text is prefixed with two full-width spaces as a first-line indent.
    contentView.setText((String.valueOf(("　　" + title))));
  }

  @Override
  protected void initView() {
    super.initView();
    setImmersiveActionBar(R.layout.common_top_bar);
    setLeftBack("消息详情");
  }

  @Override
  protected void initData() {
    super.initData();
    Intent intent = getIntent();
    // If the extra is missing, msgId is null and is still passed to the lookup.
    msgId = intent.getStringExtra("MsgID");
    contentView = findViewById(R.id.tv_content);
    imageView = findViewById(R.id.iv_content);
    // The views must be found before loading starts, because showMessage uses them when the result
    // arrives.
    loadMessage(msgId);
  }

  @Override
  protected void init() {
    super.init();
    setContentView(R.layout.activity_notification_details);
    messageRepository = new MessageRepository();
    activity = this;
  }

  @Override
  protected void onDestroy() {
    // The field is null when loadMessage never subscribed.
    if (loadDisposable != null) {
      loadDisposable.dispose();
    }
    super.onDestroy();
  }
}
