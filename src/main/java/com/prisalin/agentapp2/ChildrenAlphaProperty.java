/*
 * Exposes the alpha of a ViewGroup's children as an animatable Property: set stores the value in a
 * view tag and copies it onto every current child, and get reads that tag back.
 */
package com.prisalin.agentapp2;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
      new ChildrenAlphaProperty("childrenAlpha");

  private ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup object) {
    Float alpha = (Float) object.getTag(com.google.android.material.R.id.mtrl_internal_children_alpha_tag);
    // Returns 1 (fully opaque) when no value has been stored yet.
    return alpha != null ? alpha : 1f;
  }

  @Override
  public void set(ViewGroup object, Float alpha) {
    float floatValue = alpha;
    // Only children present at this call are updated; views added later keep their own alpha.
    object.setTag(com.google.android.material.R.id.mtrl_internal_children_alpha_tag, floatValue);
    // Set each child's alpha.
    int childCount = object.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = object.getChildAt(i);
      child.setAlpha(floatValue);
    }
  }
}
