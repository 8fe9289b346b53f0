package com.facebook.flash.app.view.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.inject.HasInjector;
import com.facebook.inject.InjectorImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen's navigation bar, from its layout, with the view graph (ViewModule): its page
 * buttons, its shutter in each state, and the gallery and recording states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainNavigationBarTest.ViewGraphApplication.class)
public class MainNavigationBarTest {

  /** An application whose injector is the view graph the bar and its buttons inject from. */
  public static class ViewGraphApplication extends Application implements HasInjector {
    private InjectorImpl injector;

    @Override
    public synchronized Object getInjector() {
      if (injector == null) {
        injector = new InjectorImpl(this, null, new ViewModule());
      }
      return injector;
    }
  }

  private final List<String> calls = new ArrayList<String>();
  private MainNavigationBar bar;

  @Before
  public void setUp() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View main = LayoutInflater.from(activity).inflate(LayoutIds.main, null);
    activity.setContentView(main);
    bar = (MainNavigationBar) main.findViewById(ViewIds.main_navigation_bar);
    bar.setFragmentCoordinator(recorder(NavigationController.class));
    bar.setOnNavigationEventListener(recorder(NavigationEventListener.class));
    bar.setOnCameraEventListener(recorder(OnCameraEventListener.class));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void pageButtonsAskForTheirPages() {
    bar.findViewById(ViewIds.inbox_button).performClick();
    bar.findViewById(ViewIds.stories_button).performClick();

    assertEquals(Arrays.asList("onInboxButtonClicked", "onStoriesButtonClicked"), calls);
  }

  @Test
  public void shutterTakesAPhotoOnTheCameraAndLeadsBackToItElsewhere() {
    View shutter = bar.findViewById(ViewIds.camera_button);
    shutter.performClick();
    bar.setState(2);
    shutter.performClick();

    assertEquals(Arrays.asList("takePhoto", "navigateTo 0"), calls);
  }

  @Test
  public void galleryButtonOpensTheGalleryOnce() {
    View gallery = bar.findViewById(ViewIds.gallery_button);
    gallery.performClick();
    bar.setState(4);
    gallery.performClick();

    assertEquals(Arrays.asList("navigateTo 4"), calls);
    assertTrue(gallery.isSelected());
  }

  @Test
  public void holdingTheShutterRecordsUntilLetGo() {
    assertTrue(bar.startLongPress());
    bar.endLongPress();

    assertEquals(Arrays.asList("startVideoCapture", "stopVideoCapture"), calls);
  }

  @Test
  public void pagingMovesTheButtonsWithoutFailing() {
    bar.onPageScrolled(0, 1, 0.5F);
    bar.onPageSelected(1, 0);

    assertEquals(View.VISIBLE, bar.findViewById(ViewIds.inbox_button).getVisibility());
  }

  /** Records the name (and an int argument) of each call made on it. */
  private <T> T recorder(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        new InvocationHandler() {
          @Override
          public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("equals")) {
              return proxy == args[0];
            } else if (method.getName().equals("hashCode")) {
              return System.identityHashCode(proxy);
            } else if (method.getName().equals("toString")) {
              return "recorder";
            }
            if (method.isDefault()) {
              return null;
            }
            calls.add(args != null && args.length == 1 && args[0] instanceof Integer
                ? method.getName() + " " + args[0]
                : method.getName());
            Class<?> result = method.getReturnType();
            return result == boolean.class ? Boolean.TRUE : result == int.class ? 0 : null;
          }
        }));
  }
}
