/*
 * A base data-binding class for a video detail screen. It holds a LandLayoutVideo player, two
 * ConstraintLayouts, two EditTexts, four image views, a RecyclerView, five text views and three
 * divider Views in public final fields. The constructor passes the first three arguments to
 * ViewDataBinding and assigns each view argument to the field of the same name. Subclasses
 * therefore have to pass the views in parameter order for each field to receive the intended view.
 */
package com.prisalin.agentapp2;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp2.dahua.view.LandLayoutVideo;

public abstract class VideoDetailBinding extends ViewDataBinding {

  public final ConstraintLayout contentLayout;
  public final ConstraintLayout toolbarLayout;
  public final LandLayoutVideo videoPlayer;

  public final EditText firstEditText;
  public final EditText secondEditText;
  public final AppCompatImageView firstImage;
  public final AppCompatImageView secondImage;
  public final AppCompatImageView thirdImage;
  public final AppCompatImageView fourthImage;

  public final RecyclerView recyclerView;

  public final AppCompatTextView firstText;
  public final AppCompatTextView secondText;
  public final AppCompatTextView thirdText;
  public final AppCompatTextView fourthText;
  public final AppCompatTextView fifthText;

  public final View firstDivider;
  public final View secondDivider;
  public final View thirdDivider;

  /**
   * The three leading parameters go to ViewDataBinding unchanged. The view parameters follow in
   * field order (layouts, player, edit texts, images, list, texts, dividers) and are stored
   * without null checks.
   */
  protected VideoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, ConstraintLayout toolbarLayout,
      LandLayoutVideo videoPlayer, EditText firstEditText, EditText secondEditText,
      AppCompatImageView firstImage, AppCompatImageView secondImage,
      AppCompatImageView thirdImage, AppCompatImageView fourthImage, RecyclerView recyclerView,
      AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText,
      AppCompatTextView fourthText, AppCompatTextView fifthText, View firstDivider,
      View secondDivider, View thirdDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.toolbarLayout = toolbarLayout;
    this.videoPlayer = videoPlayer;
    this.firstEditText = firstEditText;
    this.secondEditText = secondEditText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.recyclerView = recyclerView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
  }
}
