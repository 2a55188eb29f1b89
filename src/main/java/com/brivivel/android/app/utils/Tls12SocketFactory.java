/*
 * Wraps a platform SSLSocketFactory and forwards every socket-creation call to it, then narrows
 * the result's enabled protocols. Cipher suite queries go to the delegate unchanged. The class is
 * package-private, so it is built inside this package around an existing factory.
 */
package com.brivivel.android.app.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that restricts the enabled protocols of created SSL sockets to TLSv1.2.
 */
class Tls12SocketFactory extends SSLSocketFactory {

    /**
     * This array is passed as the whole enabled list, so every other protocol is turned off on
     * each socket.
     */
    private static final String[] tlsProtocols = { "TLSv1.2" };

    final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * This is the layered form, which wraps an already connected socket s. autoClose decides
     * whether closing the SSL socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(
            InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Non-SSL sockets from the delegate are returned untouched. setEnabledProtocols throws
     * IllegalArgumentException if the platform lacks TLSv1.2.
     */
    private Socket enableTls12(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(tlsProtocols);
        }
        return socket;
    }

}
