/*
 * Glide module that asks Glide to decode images in the full-quality ARGB_8888 format instead of
 * its default.
 */
package com.bt89.mlforlegend.wallpaper2019;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
  @Override
  public final void applyOptions(Context context, GlideBuilder builder) {
    // Registers no extra components.
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  @Override
  public final void registerComponents(Context context, Glide glide) {
  }
}
