package com.bt89.mlforlegend.wallpaper2019;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide setup applied when the image library starts.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a
{
  @Override
  public final void a(GlideBuilder builder) {
    // Decodes images as ARGB_8888 for full colour quality, at the cost of more memory per image.
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
