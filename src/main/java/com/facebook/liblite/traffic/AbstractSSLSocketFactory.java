/*
 * Builds TLS sockets by having a delegate SSLSocketFactory create each one and passing every
 * result to the subclass's wrapSocket, whose return value is what callers get. Cipher-suite
 * queries go straight to the delegate. Only the (InetAddress, int) overload connects on its own:
 * it opens a plain socket with a 60000 ms timeout, layers TLS over it through the delegate, and
 * closes the plain socket if either step fails.
 */
package com.facebook.liblite.traffic;

import android.content.Context;

import com.facebook.debug.log.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public abstract class AbstractSSLSocketFactory extends SSLSocketFactory {
    private final Context context;
    private final SSLSocketFactory delegate;
    private final int connectTimeout;
    private final int socketType;

    /**
     * Called once per created socket with socketType, which the constructor fixes at 1.
     */
    protected abstract Socket wrapSocket(SSLSocket sslSocket, int socketType);

    public AbstractSSLSocketFactory(Context context, SSLSocketFactory delegate) {
        this.context = context;
        this.socketType = 1;
        this.delegate = delegate;
        this.connectTimeout = 60000;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        Socket socket = new Socket();
        SSLSocket sslSocket;
        try {
            // Connects to an address rebuilt from the given one's raw bytes, waiting at most
            // connectTimeout ms.
            socket.connect(new InetSocketAddress(InetAddress.getByAddress(address.getAddress()), port), this.connectTimeout);
            // Passing autoClose as true makes closing the returned TLS socket also close this
            // plain one.
            sslSocket = (SSLSocket) this.delegate.createSocket(socket, address.getHostName(), port, true);
        } catch (IOException failure) {
            try {
                socket.close();
            } catch (IOException ioException) {
                Logger.log("AbstractSSLSocketFactory", ioException, "Failed to connect socket to %s and failed to close it as well", address);
            }
            // The connect or TLS failure is rethrown even if closing failed too; the close error
            // is only logged.
            throw failure;
        }
        return wrapSocket(sslSocket, this.socketType);
    }

    @Override
    public Socket createSocket() throws IOException {
        // This and the other overloads cast whatever the delegate returns, so a non-SSLSocket
        // result fails with ClassCastException.
        return wrapSocket((SSLSocket) this.delegate.createSocket(), this.socketType);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(host, port), this.socketType);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(host, port, localHost, localPort), this.socketType);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localHost, int localPort) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(address, port, localHost, localPort), this.socketType);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return wrapSocket((SSLSocket) this.delegate.createSocket(s, host, port, autoClose), this.socketType);
    }
}
