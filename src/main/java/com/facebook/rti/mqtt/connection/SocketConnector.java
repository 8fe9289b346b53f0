package com.facebook.rti.mqtt.connection;

import android.os.Build;

import com.facebook.rti.mqtt.common.ssl.SocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Attempts to connect to the primary address immediately, then also to the
 * fallback address if not connected within a designated period of time.
 * This class should be used as a one-time use only.
 */
public final class SocketConnector {
  private final SocketFactory socketFactory;
  private final InetAddress localAddress;
  final InetAddress remoteAddress;
  private final int port;
  private final int socketTimeout;
  private final ScheduledExecutorService scheduler;
  private final int fallbackDelay;

  private Socket connectedSocket;

  public SocketConnector(InetAddress localAddress, InetAddress remoteAddress, int port,
      int socketTimeout, SocketFactory socketFactory, ScheduledExecutorService scheduler,
      int fallbackDelay) {
    this.socketFactory = socketFactory;
    this.localAddress = localAddress;
    this.remoteAddress = remoteAddress;
    this.port = port;
    this.socketTimeout = socketTimeout;
    this.scheduler = scheduler;
    this.fallbackDelay = fallbackDelay;
  }

  /**
   * Connects a well configured socket using both the primary and the fallback address.
   *
   * If a connection can not be established after the fallbackDelay, then a connection to the
   * fallback address will be attempted.
   *
   * If neither connection succeeds, IOException will be thrown, otherwise a connected socket
   * will be returned and the other socket will be closed.
   */
  public final Socket connect() throws IOException {
    // Both sockets are created before either attempt starts, so whichever connects first can close
    // the other.
    final Socket socketV6 = SocketFactory.createSocket();
    final Socket socketV4 = SocketFactory.createSocket();
    // The fallback attempt runs on the scheduler thread only after fallbackDelay milliseconds, and
    // only if it has not been cancelled by then.
    ScheduledFuture<Void> fallbackV4 = scheduler.schedule(new Callable<Void>() {
      @Override
      public Void call() throws IOException {
        connectOne(socketV4, remoteAddress, socketV6);
        return null;
      }
    }, fallbackDelay, TimeUnit.MILLISECONDS);

    try {
      // The first attempt runs on the calling thread, so connect() blocks for up to socketTimeout
      // here even while the fallback is pending.
      connectOne(socketV6, localAddress, socketV4);
      // cancel(false) does not interrupt a fallback that has already started. If both attempts
      // connect, the lock in connectOne keeps only the first.
      fallbackV4.cancel(false /*mayInterruptIfRunning*/);
    } catch (IOException e) {
      SocketUtils.closeSocket(socketV6);

      try {
        // Blocks until the fallback finishes. Its IOException arrives wrapped in an
        // ExecutionException, and a cancelled fallback raises CancellationException; both land in
        // the catch below.
        fallbackV4.get();
      } catch (Exception fe) {
        // Both attempts failed, close the fallback socket and report both failures
        SocketUtils.closeSocket(socketV4);
        // The IOException(String, Throwable) constructor exists only from API level 9, so older
        // releases get the message without the cause.
        if (Build.VERSION.SDK_INT >= 9) {
          throw new IOException("Failed to connect to both sockets: " + e.getMessage(), fe);
        }

        throw new IOException("Failed to connect to both sockets: " + e.getMessage());
      }
    }

    // Takes the same lock as connectOne, so this read sees the socket stored by whichever attempt
    // won.
    synchronized (this) {
      if (connectedSocket == null || !connectedSocket.isConnected()) {
        throw new IOException("socket connect call succeeded but socket is not connected.");
      } else {
        connectedSocket.getInetAddress();
      }

      return connectedSocket;
    }
  }

  /**
   * Connects a well configured socket to a single address.
   */
  final void connectOne(Socket socket, InetAddress remoteAddress, Socket othersocket)
      throws IOException {
    SocketUtils.configureSocket(socket); // includes setting nodelay, keepalive, etc
    socket.connect(new InetSocketAddress(remoteAddress, port), socketTimeout);
    // The first socket to connect claims connectedSocket and closes the other one. A later success
    // leaves the stored socket unchanged.
    synchronized (this) {
      if (connectedSocket == null) {
        connectedSocket = socket;
        SocketUtils.closeSocket(othersocket);
      }
    }
  }
}
