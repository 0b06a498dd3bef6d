/*
 * Wraps a WebSocketEngine to give a small client: Builder checks a ws/wss/http/https URI, picks
 * the host, port and resource path, opens an unconnected socket and loads extensions, subprotocols
 * and headers into the engine's HandshakeData. The constructor registers a ClientListener with the
 * engine's ListenerSet so engine events reach the caller's WebSocketListener. sendText builds a
 * text frame and passes it to the engine. close decides, under the StateManager lock, whether to
 * start a finish thread or send a close frame, then stops the read and write threads outside that
 * lock.
 */
package app.websocket;

import android.support.v4.media.f_2;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import handlers.ErrorCallback;

import text.Separators;

import wsclient.ActivityResultRunnable;
import wsclient.ClientOptions;
import wsclient.ConnectionSetup;
import wsclient.ConnectionState;
import wsclient.Extension;
import wsclient.FinishThread;
import wsclient.HandshakeData;
import wsclient.HostPort;
import wsclient.ListenerSet;
import wsclient.ReadThread;
import wsclient.SocketFactoryProvider;
import wsclient.StateManager;
import wsclient.WebSocketEngine;
import wsclient.WebSocketFrame;
import wsclient.WriteThread;

public final class WebSocketClient {
    public final WebSocketListener listener;

    public final WebSocketEngine engine;

    /**
     * Registration happens under the listeners lock and sets changed, so the ListenerSet knows its
     * contents have been modified since it last looked.
     */
    public WebSocketClient(WebSocketEngine engine, WebSocketListener listener) {
        this.engine = engine;
        this.listener = listener;
        ClientListener listener1 = new ClientListener(this, listener);
        ListenerSet set = engine.listenerSet;
        synchronized (set.listeners) {
            set.listeners.add(listener1);
            set.changed = true;
        }
    }

    /**
     * The state is read and acted on inside the StateManager lock, so two threads cannot both
     * begin closing; the listener callback and thread shutdown run after the lock is released. If
     * the ordinal is neither 0 nor 2, the call returns without doing anything.
     */
    public void close() {
        StateManager stateManager = engine.stateManager;
        synchronized (stateManager) {
            int ordinal = engine.stateManager.state.ordinal();
            if (ordinal == 0) {
                // Not connected yet: finish on a separate thread.
                FinishThread finishThread = new FinishThread(engine);
                finishThread.prepare();
                finishThread.start();
                return;
            }
            if (ordinal != 2) {
                return;
            }
            engine.stateManager.startClosing(3);
            // Status code 1000 is the WebSocket normal-closure code, sent here with no reason
            // text.
            engine.sendFrame(WebSocketFrame.createCloseFrame(1000, null));
        }
        engine.listenerSet.callOnStateChanged(ConnectionState.CLOSING);

        WriteThread writeThread;
        ReadThread readThread;
        // The fields are taken and cleared under threadLock, so only the first close to reach this
        // point gets the threads and a later call finds them null.
        synchronized (engine.threadLock) {
            readThread = engine.readThread;
            writeThread = engine.writeThread;
            engine.readThread = null;
            engine.writeThread = null;
        }

        if (readThread != null) {
            boolean stopNow = false;
            // stopRequested is checked and set under the thread's own lock, so the interrupt and
            // the scheduled close happen at most once even if other code also stops the reader.
            synchronized (readThread) {
                if (!readThread.stopRequested) {
                    readThread.stopRequested = true;
                    stopNow = true;
                }
            }
            if (stopNow) {
                readThread.interrupt();
                readThread.closeDelay = 10000L;
                readThread.scheduleClose();
            }
        }

        if (writeThread != null) {
            synchronized (writeThread) {
                // notifyAll wakes a writer that may be waiting on this monitor, so it can see
                // stopRequested.
                writeThread.stopRequested = true;
                writeThread.notifyAll();
            }
        }
    }

    /**
     * A null or empty string gives a frame with a null payload. Any exception, including one
     * thrown by the engine while sending, is not rethrown; its message is passed to the listener's
     * onError.
     */
    public void sendText(String text) {
        try {
            WebSocketFrame frame = new WebSocketFrame();
            frame.fin = true;
            // Opcode 1: text frame.
            frame.opcode = 1;
            if (text != null && text.length() != 0) {
                frame.setPayload(ActivityResultRunnable.toBytes(text));
            } else {
                frame.setPayload(null);
            }
            engine.sendFrame(frame);
        } catch (Exception e) {
            String message = e.getMessage();
            ((ErrorCallback) listener).onError(message);
        }
    }

    /**
     * The fields are public and start empty; only addExtension has a setter. timeout keeps the int
     * default of 0 unless assigned directly.
     */
    public static final class Builder {
        public ArrayList extensions = new ArrayList();
        public int timeout;
        public ArrayList protocols = new ArrayList();
        public HashMap headers = new HashMap();
        public WebSocketListener listener;
        public String uri;

        public Builder(String uri) { this.uri = uri; }

        /**
         * Every failure after the socket has been created closes that socket before the exception
         * is rethrown. Checks that fail before that point throw without creating a socket.
         */
        public final WebSocketClient build() throws IOException {
            SocketFactoryProvider socketFactoryProvider = new SocketFactoryProvider();
            ClientOptions clientOptions = new ClientOptions();
            int timeoutValue = timeout;
            if (timeoutValue < 0) {
                throw new IllegalArgumentException("timeout value cannot be negative.");
            }

            String uriString = uri;
            if (uriString == null) {
                throw new IllegalArgumentException("The given URI is null.");
            }
            if (timeoutValue < 0) {
                throw new IllegalArgumentException("The given timeout value is negative.");
            }

            // URI.create throws IllegalArgumentException for a malformed string, so the caller
            // sees the same exception type as for the other bad-input cases.
            URI uri = URI.create(uriString);
            if (uri == null) {
                throw new IllegalArgumentException("The given URI is null.");
            }
            if (timeoutValue < 0) {
                throw new IllegalArgumentException("The given timeout value is negative.");
            }

            String scheme = uri.getScheme();
            String userInfo = uri.getUserInfo();
            SecureRandom random = ActivityResultRunnable.random;

            // Fall back to parsing the raw authority, then the whole URI, when getHost() fails.
            String host = uri.getHost();
            // getHost returns null for hosts that java.net.URI will not parse, for example a name
            // containing an underscore. The raw authority is then matched; for
            // "user@my_host:8080", group 2 gives "my_host".
            if (host == null) {
                String rawAuthority = uri.getRawAuthority();
                Matcher matcher;
                if (rawAuthority != null
                        && (matcher = Pattern.compile("^(.*@)?([^:]+)(:\\d+)?$").matcher(rawAuthority)).matches()) {
                    host = matcher.group(2);
                } else {
                    host = null;
                }
                if (host == null) {
                    String uriText = uri.toString();
                    if (uriText != null) {
                        Matcher uriMatcher = Pattern.compile("^\\w+://([^@/]*@)?([^:/]+)(:\\d+)?(/.*)?$").matcher(uriText);
                        if (uriMatcher.matches()) {
                            host = uriMatcher.group(2);
                        } else {
                            host = null;
                        }
                    } else {
                        host = null;
                    }
                }
            }

            int port = uri.getPort();
            String path = uri.getRawPath();
            String query = uri.getRawQuery();

            if (scheme == null || scheme.length() == 0) {
                throw new IllegalArgumentException("The scheme part is empty.");
            }

            boolean secure;

            // http and https are accepted as aliases for ws and wss. The scheme is compared
            // ignoring case, so "WSS" counts as secure.
            if ("wss".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                secure = true;
            } else if ("ws".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
                secure = false;
            } else {
                throw new IllegalArgumentException(util.StringUtils.concat("Bad scheme: ", scheme));
            }


            if (host == null || host.length() == 0) {
                throw new IllegalArgumentException("The host part is empty.");
            }

            // The path is made to start with a slash: an empty path becomes "/", and "chat"
            // becomes "/chat".
            if (path == null || path.length() == 0) {
                path = "/";
            } else if (!path.startsWith("/")) {
                path = util.StringUtils.concat("/", path);
            }


            int socketPort = port;
            // getPort returns -1 when no port is given, so the socket uses the scheme's default,
            // 443 for a secure scheme and 80 otherwise.
            if (socketPort < 0) {
                socketPort = secure ? 443 : 80;
            }

            Socket socket = socketFactoryProvider.get(secure).createSocket();
            try {
            HostPort address = new HostPort(host, socketPort);
            ConnectionSetup connection = new ConnectionSetup(socket, address, timeoutValue);

            String requestedHost = (port < 0) ? host : host + ":" + port;

            String resourcePath = (query != null) ? f_2.b(path, "?", query) : path;

            WebSocketEngine engine = new WebSocketEngine(secure, userInfo, requestedHost, resourcePath, connection);
            Socket socket1 = engine.connection.socket;
            // A read timeout of 0 on a java.net.Socket means reads wait without limit. The
            // builder's timeout value goes only to ConnectionSetup.
            socket1.setSoTimeout(0);

            ArrayList<String> extensions = (ArrayList<String>) this.extensions;

            for (String extension : extensions) {
                HandshakeData handshake1 = engine.handshake;
                // A string that Extension.parse turns into null is skipped without an error. The
                // list inside HandshakeData is created the first time an extension is added.
                Extension extension1 = Extension.parse(extension);
                if (extension1 != null) {
                    synchronized (handshake1) {
                        if (handshake1.extensions == null) {
                            handshake1.extensions = new ArrayList();
                        }

                        handshake1.extensions.add(extension1);
                    }
                }
            }

            ArrayList<String> protocols = (ArrayList<String>) this.protocols;

            // Unlike extensions, a bad protocol throws, and the catch below then closes the
            // socket. The LinkedHashSet keeps the order in which protocols were added and drops
            // repeats.
            for (String protocol : protocols) {
                HandshakeData handshake2 = engine.handshake;
                boolean valid = false;
                if (protocol != null && protocol.length() != 0) {
                    valid = true;
                    // Only characters from '!' to '~' pass, minus separators, so "chat.v1" is
                    // accepted while "chat v1" fails on the space.
                    for (int i = 0, len = protocol.length(); i < len; i++) {
                        {
                            char ch = protocol.charAt(i);
                            // '!' to '~' excluding separators.
                            if (ch < '!' || '~' < ch || Separators.isSeparator(ch)) {
                                valid = false;
                                break;
                            }
                        }
                    }
                }
                if (!valid)
                    throw new IllegalArgumentException("'protocol' must be a non-empty string with characters in the range U+0021 to U+007E not including separator characters.");

                synchronized (handshake2) {
                    if (handshake2.protocols == null) {
                        handshake2.protocols = new LinkedHashSet();
                    }
                    handshake2.protocols.add(protocol);
                }
            }

            // HashMap iteration order is unspecified, so headers reach the handshake in no
            // guaranteed order.
            Set<String> headerNames = headers.keySet();

            for (String name : headerNames) {
                String value = (String) headers.get(name);
                HandshakeData handshake3 = engine.handshake;
                // A header with a null or empty name is dropped without an error, and a null value
                // is sent as an empty string.
                if (name != null && name.length() != 0) {
                    if (value == null) {
                        value = "";
                    }
                    synchronized(handshake3) {
                        if (handshake3.headers == null) {
                            handshake3.headers = new ArrayList();
                        }
                        handshake3.headers.add(new String[] { name, value });
                    }
                }
            }
            return new WebSocketClient(engine, listener);
            } catch (IOException | RuntimeException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
        }

        /**
         * The string is stored as given and parsed only in build, where one that does not parse is
         * skipped.
         */
        public final Builder addExtension(String extension) {
            extensions.add(extension);
            return this;
        }
    }
}
