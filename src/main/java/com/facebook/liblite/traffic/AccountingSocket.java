/*
 * Wraps an SSLSocket so traffic read or written through its streams is counted in
 * TrafficAccounting under kind 0 and the category given at construction. Every other call, from
 * handshake and cipher settings to addresses, timeouts and close, is passed straight to the
 * wrapped socket, which holds all connection state. The one change in behavior is in
 * setEnabledProtocols, where a request for SSLv3 alone is narrowed to the other protocols already
 * enabled.
 */
package com.facebook.liblite.traffic;

import com.facebook.debug.log.Logger;
import com.facebook.liblite.network.accounting.TrafficAccounting;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class AccountingSocket extends SSLSocket {
    private final SSLSocket delegate;
    private final int kind;
    private final TrafficAccounting stats;
    private final int category;
    /**
     * This field and the next hold the reflected public method of the wrapped socket's runtime
     * class, or null when getMethod finds none; getMethod also matches public methods inherited
     * from superclasses.
     */
    private final Method setHostnameMethod;
    private final Method setUseSessionTicketsMethod;

    public AccountingSocket(
            SSLSocket sslSocket,
            int category,
            TrafficAccounting stats) {
        this.delegate = sslSocket;
        // Fixed at 0 and handed to every counting stream this socket creates.
        this.kind = 0;
        this.category = category;
        this.stats = stats;
        Method setUseSessionTicketsMethod = null;
        Method setHostnameMethod = null;
        // Optional methods of the platform's socket implementation, looked up by reflection
        try {
            // A lookup failure is logged and leaves the field null instead of failing
            // construction, so the wrapper can be built around any SSLSocket implementation.
            setHostnameMethod = this.delegate.getClass().getMethod("setHostname", String.class);
        } catch (NoSuchMethodException e) {
            Logger.log("MLite/AccountingSocket", e, "Failed to access setHostname");
            setHostnameMethod = null;
        }
        this.setHostnameMethod = setHostnameMethod;
        try {
            // Boolean.TYPE matches a primitive boolean parameter, not a Boolean one.
            setUseSessionTicketsMethod = this.delegate.getClass().getMethod("setUseSessionTickets", Boolean.TYPE);
        } catch (NoSuchMethodException e2) {
            Logger.log("MLite/AccountingSocket", e2, "Failed to access setUseSessionTickets");
        }
        this.setUseSessionTicketsMethod = setUseSessionTicketsMethod;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // A new counting wrapper is made on each call, all feeding the same stats; the wrapped
        // socket's streams carry decrypted application data, so counts cover payload bytes rather
        // than TLS records or handshake traffic.
        return new AccountingInputStream(this.delegate.getInputStream(), this.kind, this.category, this.stats);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Writes are counted the same way, through a fresh AccountingOutputStream per call.
        return new AccountingOutputStream(this.delegate.getOutputStream(), this.kind, this.category, this.stats);
    }

    @Override
    public void shutdownInput() throws IOException {
        this.delegate.shutdownInput();
    }

    @Override
    public void shutdownOutput() throws IOException {
        this.delegate.shutdownOutput();
    }

    @Override
    public SSLParameters getSSLParameters() {
        return this.delegate.getSSLParameters();
    }

    @Override
    public void setSSLParameters(SSLParameters sslParameters) {
        this.delegate.setSSLParameters(sslParameters);
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        return this.delegate.getEnabledCipherSuites();
    }

    @Override
    public void setEnabledCipherSuites(String[] strArr) {
        this.delegate.setEnabledCipherSuites(strArr);
    }

    @Override
    public String[] getSupportedProtocols() {
        return this.delegate.getSupportedProtocols();
    }

    @Override
    public String[] getEnabledProtocols() {
        return this.delegate.getEnabledProtocols();
    }

    // A request for SSLv3 alone is replaced by the other currently enabled protocols, if any.
    @Override
    public void setEnabledProtocols(String[] strArr) {
        // Null, multi-entry and non-SSLv3 requests skip this branch and go unchanged to the
        // delegate at the end.
        if (strArr != null && strArr.length == 1 && "SSLv3".equals(strArr[0])) {
            String[] enabledProtocols = this.delegate.getEnabledProtocols();
            // With only one protocol enabled there is nothing to fall back to, so the SSLv3
            // request passes through as given.
            if (enabledProtocols.length > 1) {
                // Example: enabled {TLSv1, TLSv1.1, SSLv3} becomes {TLSv1, TLSv1.1}, which is then
                // set instead of {SSLv3}.
                String[] withoutSslV3 = removeProtocol(enabledProtocols, "SSLv3");
                if (Logger.getLevel() >= 3) {
                    Arrays.toString(strArr);
                    Arrays.toString(withoutSslV3);
                }
                // An empty result, as when every enabled entry is SSLv3, falls through and sets
                // the request as given.
                if (withoutSslV3.length > 0) {
                    this.delegate.setEnabledProtocols(withoutSslV3);
                    return;
                }
            }
        }
        this.delegate.setEnabledProtocols(strArr);
    }

    /**
     * Returns input itself when toRemove is absent; otherwise a new array sized by the first pass,
     * keeping the remaining entries in their order with every copy of toRemove dropped.
     */
    private static String[] removeProtocol(String[] input, String toRemove) {
        int numToRemove = 0;
        for (String protocol : input) {
            if (toRemove.equals(protocol)) {
                numToRemove++;
            }
        }
        if (numToRemove != 0) {
            // Example: {TLSv1, SSLv3, TLSv1.2} has one match, so a two-slot array receives TLSv1
            // then TLSv1.2.
            String[] filtered = new String[(input.length - numToRemove)];
            int index = 0;
            for (String protocol2 : input) {
                if (!toRemove.equals(protocol2)) {
                    filtered[index] = protocol2;
                    index++;
                }
            }
            input = filtered;
        }
        return input;
    }

    @Override
    public SSLSession getSession() {
        // Session, handshake, client-auth and session-creation calls below all act on the wrapped
        // socket, not on this object's inherited state.
        return this.delegate.getSession();
    }

    @Override
    public void addHandshakeCompletedListener(HandshakeCompletedListener handshakeCompletedListener) {
        this.delegate.addHandshakeCompletedListener(handshakeCompletedListener);
    }

    @Override
    public void removeHandshakeCompletedListener(HandshakeCompletedListener handshakeCompletedListener) {
        this.delegate.removeHandshakeCompletedListener(handshakeCompletedListener);
    }

    @Override
    public void startHandshake() throws IOException {
        // An explicit handshake runs on the wrapped socket, so its bytes never pass through the
        // counting streams.
        this.delegate.startHandshake();
    }

    @Override
    public void setUseClientMode(boolean b) {
        this.delegate.setUseClientMode(b);
    }

    @Override
    public boolean getUseClientMode() {
        return this.delegate.getUseClientMode();
    }

    @Override
    public void setNeedClientAuth(boolean b) {
        this.delegate.setNeedClientAuth(b);
    }

    @Override
    public void setWantClientAuth(boolean b) {
        this.delegate.setWantClientAuth(b);
    }

    @Override
    public boolean getNeedClientAuth() {
        return this.delegate.getNeedClientAuth();
    }

    @Override
    public boolean getWantClientAuth() {
        return this.delegate.getWantClientAuth();
    }

    @Override
    public void setEnableSessionCreation(boolean b) {
        this.delegate.setEnableSessionCreation(b);
    }

    @Override
    public boolean getEnableSessionCreation() {
        return this.delegate.getEnableSessionCreation();
    }

    @Override
    public synchronized void close() throws IOException {
        // Closing closes the wrapped socket, whose streams the counting wrappers obtained earlier
        // sit on, so they stop working with it.
        this.delegate.close();
    }

    @Override
    public InetAddress getInetAddress() {
        return this.delegate.getInetAddress();
    }

    @Override
    public boolean getKeepAlive() throws SocketException {
        return this.delegate.getKeepAlive();
    }

    @Override
    public InetAddress getLocalAddress() {
        return this.delegate.getLocalAddress();
    }

    @Override
    public int getLocalPort() {
        return this.delegate.getLocalPort();
    }

    @Override
    public int getPort() {
        return this.delegate.getPort();
    }

    @Override
    public int getSoLinger() throws SocketException {
        return this.delegate.getSoLinger();
    }

    @Override
    public synchronized int getReceiveBufferSize() throws SocketException {
        // Socket options below are read from and written to the wrapped socket, never this
        // object's own inherited socket state.
        return this.delegate.getReceiveBufferSize();
    }

    @Override
    public synchronized int getSendBufferSize() throws SocketException {
        return this.delegate.getSendBufferSize();
    }

    @Override
    public synchronized int getSoTimeout() throws SocketException {
        return this.delegate.getSoTimeout();
    }

    @Override
    public boolean getTcpNoDelay() throws SocketException {
        return this.delegate.getTcpNoDelay();
    }

    @Override
    public void setKeepAlive(boolean keepAlive) throws SocketException {
        this.delegate.setKeepAlive(keepAlive);
    }

    @Override
    public synchronized void setSendBufferSize(int size) throws SocketException {
        this.delegate.setSendBufferSize(size);
    }

    @Override
    public synchronized void setReceiveBufferSize(int size) throws SocketException {
        this.delegate.setReceiveBufferSize(size);
    }

    @Override
    public void setSoLinger(boolean on, int timeout) throws SocketException {
        this.delegate.setSoLinger(on, timeout);
    }

    @Override
    public synchronized void setSoTimeout(int timeout) throws SocketException {
        this.delegate.setSoTimeout(timeout);
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        this.delegate.setTcpNoDelay(on);
    }

    @Override
    public String toString() {
        // Describes the wrapped socket, so logs show the real connection rather than this wrapper.
        return this.delegate.toString();
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        return this.delegate.getLocalSocketAddress();
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        return this.delegate.getRemoteSocketAddress();
    }

    @Override
    public boolean isBound() {
        return this.delegate.isBound();
    }

    @Override
    public boolean isConnected() {
        // Connection state lives in the wrapped socket, since bind and connect are delegated too,
        // so these checks report its state.
        return this.delegate.isConnected();
    }

    @Override
    public boolean isClosed() {
        return this.delegate.isClosed();
    }

    @Override
    public void bind(SocketAddress localAddr) throws IOException {
        this.delegate.bind(localAddr);
    }

    @Override
    public void connect(SocketAddress remoteAddr) throws IOException {
        // Connecting through the wrapper connects the delegate, whose streams getInputStream and
        // getOutputStream then wrap.
        this.delegate.connect(remoteAddr);
    }

    @Override
    public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
        this.delegate.connect(remoteAddr, timeout);
    }

    @Override
    public boolean isInputShutdown() {
        return this.delegate.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown() {
        return this.delegate.isOutputShutdown();
    }

    @Override
    public void setReuseAddress(boolean reuse) throws SocketException {
        this.delegate.setReuseAddress(reuse);
    }

    @Override
    public boolean getReuseAddress() throws SocketException {
        return this.delegate.getReuseAddress();
    }

    @Override
    public void setOOBInline(boolean oobinline) throws SocketException {
        this.delegate.setOOBInline(oobinline);
    }

    @Override
    public boolean getOOBInline() throws SocketException {
        return this.delegate.getOOBInline();
    }

    @Override
    public void setTrafficClass(int tc) throws SocketException {
        this.delegate.setTrafficClass(tc);
    }

    @Override
    public int getTrafficClass() throws SocketException {
        return this.delegate.getTrafficClass();
    }

    @Override
    public void sendUrgentData(int value) throws IOException {
        // The urgent byte is sent by the wrapped socket directly and is not counted.
        this.delegate.sendUrgentData(value);
    }

    @Override
    public SocketChannel getChannel() {
        // Any I/O done through the returned channel bypasses the counting streams and is not
        // counted.
        return this.delegate.getChannel();
    }

    @Override
    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        this.delegate.setPerformancePreferences(connectionTime, latency, bandwidth);
    }
}
