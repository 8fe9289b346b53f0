/*
 * A frame layout that inflates the qr_code_view layout into itself and keeps the DraweeView found
 * by id qr_code_image. It has no Context-only constructor, so it needs an AttributeSet when
 * created.
 */
package com.facebook.flash.app.invite.invitesection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.b.b_2;
import com.facebook.imagepipeline.b.f;

public class QRCodeView extends FrameLayout {
  private DraweeView qrCodeImage;
  private b_2 qrImageSource;

  public QRCodeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QRCodeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    qrImageSource = new com.facebook.imagepipeline.b.f();
    // Passing this as the root attaches the inflated layout directly to this view.
    LayoutInflater.from(getContext()).inflate(LayoutIds.qr_code_view, this);
    qrCodeImage = (DraweeView) findViewById(ViewIds.qr_code_image);
  }
}
