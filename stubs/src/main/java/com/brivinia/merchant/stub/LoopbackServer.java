package com.brivinia.merchant.stub;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.annotation.PreDestroy;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

/**
 * Base of the stand-ins for outside servers: listens on 127.0.0.1 at the port the settings give,
 * from the start of the program until its end, and serves each connection on its own thread. When
 * the port is already held (another context of the same tests, which already serves it, or another
 * program on this machine) it only logs.
 */
public abstract class LoopbackServer {

    private static final Logger log = LoggerFactory.getLogger(LoopbackServer.class);

    private ServerSocket server;

    /** Serves one connection until the client closes it. */
    protected abstract void serve(Socket socket) throws IOException;

    /** Serves at the port of an address such as http://127.0.0.1:8091 or 127.0.0.1:22122. */
    protected void start(String address) throws IOException {
        int port = URI.create(address.contains("://") ? address : "http://" + address).getPort();
        try {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (BindException e) {
            log.warn("{}: port {} already served", getClass().getSimpleName(), port);
            return;
        }
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> {
                        try (Socket s = socket) {
                            serve(s);
                        } catch (IOException e) {
                            // the client went away
                        }
                    });
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private void daemon(Runnable task) {
        Thread thread = new Thread(task, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    @PreDestroy
    public void stop() throws IOException {
        if (server != null) {
            server.close();
        }
    }
}
