/*
 * Shows one user's profile picture: a given id or value is resolved to a Uri by
 * ProfilePicResolver, and the result is loaded into the drawee. imageFetcher and resolver are
 * filled by the members injector in init, which every constructor calls. Each load records the
 * requested value, clears the image, cancels under the profile_pic tag on the AuthSession and
 * subscribes the new resolve future under that tag.
 */
package com.facebook.flash.app.profilepic;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.inject.Injector;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ResponseCallback;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.ListenableFuture;

public class ProfilePictureDrawee extends SimpleDraweeView
{
  private String pictureUrl;

  private AuthSession imageFetcher;

  private ProfilePicResolver resolver;

  public ProfilePictureDrawee(Context paramContext)
  {
    super(paramContext);
    init();
  }

  public ProfilePictureDrawee(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init();
  }

  public ProfilePictureDrawee(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init();
  }

  private void init()
  {
    Injector.inject(ProfilePictureDrawee.class, this);
    // The default-color drawable stays in place until a resolved picture or the blank drawable
    // replaces it.
    setDrawable(new ColorDrawable(getResources().getColor(ColorIds.profile_pic_default_color)));
  }

  public final void setPictureFromUrls(String paramString1, String paramString2)
  {
    // A non-empty value without "http" is used as is, otherwise the first argument is used
    if ((!Strings.isNullOrEmpty(paramString2)) && (!paramString2.contains("http")))
      setProfilePictureId(paramString2);
    else
      setProfilePictureId(paramString1);
  }

  private void setProfilePictureId(String paramString)
  {
    // Skips the reload when the value matches the last one requested; the argument must not be
    // null.
    if (!paramString.equals(this.pictureUrl))
      loadUrl(paramString);
  }

  static void injectDependencies(ProfilePictureDrawee paramProfilePictureDrawee, AuthSession paramAuthSession, ProfilePicResolver paramProfilePicResolver)
  {
    paramProfilePictureDrawee.imageFetcher = paramAuthSession;
    paramProfilePictureDrawee.resolver = paramProfilePicResolver;
  }

  /**
   * Unlike setPictureFromUrls, this reloads even when the value is unchanged.
   */
  public final void loadProfilePicture(String paramString)
  {
    loadUrl(paramString);
  }

  public final void clearPicture()
  {
    setImageURI((Uri)null);
  }

  private void loadUrl(String paramString)
  {
    // The value is recorded before it is resolved, so repeated requests for it while the load is
    // pending are skipped by setProfilePictureId.
    this.pictureUrl = paramString;
    setImageURI((Uri)null);
    this.imageFetcher.cancel("profile_pic");
    fetchResolvedUrl(paramString);
  }

  private void fetchResolvedUrl(String paramString)
  {
    ListenableFuture<Uri> localFuture = this.resolver.resolve(paramString);
    this.imageFetcher.subscribe("profile_pic", localFuture, new ResponseCallback()
    {
      @Override
      public final void onSuccess(Object paramObject)
      {
        Uri localUri = (Uri)paramObject;
        // A null Uri, which the resolver gives when the server returned no single picture, shows
        // the profile_blank drawable.
        if (localUri == null)
          ProfilePictureDrawee.this.setDrawable(ProfilePictureDrawee.this.getResources().getDrawable(DrawableResources.profile_blank));
        else
          ProfilePictureDrawee.this.setImageURI(localUri);
      }

      @Override
      protected final void onFailure(Throwable paramThrowable)
      {
      }
    });
  }

  public void setDrawable(Drawable paramDrawable)
  {
    // The drawable is passed to the hierarchy's b, and then the hierarchy is set back on the view.
    com.facebook.drawee.d.a_2 localHierarchy = getHierarchy();
    localHierarchy.b(paramDrawable);
    setHierarchy(localHierarchy);
  }
}
