/*
 * Plays the system's part for the file downloader. It creates the downloader's service inside the
 * test's single process and registers its binder as the answer to the app's bind request.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

/** The system's part for the file downloader: its service, in the test's one process. */
public final class DownloaderService {
  private DownloaderService() {}

  /** Creates the service and binds it for the app; call it before the app's first download. */
  public static void bind(Application app) {
    Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
    // create runs the service's onCreate before its binder is requested, just as the system does.
    FileDownloadService service =
        Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
            .create().get();
    // The binder comes from the same intent the app will bind with.
    IBinder binder = service.onBind(intent);
    // After this, a bindService call for this intent connects to this binder instead of going
    // unanswered.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
        new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
    // The service's side and the app's share one message flow in this one process: the service
    // took it, and the app's side, set up once per process, gets it back.
    MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
  }
}
