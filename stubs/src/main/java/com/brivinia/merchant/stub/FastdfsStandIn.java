package com.brivinia.merchant.stub;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for a FastDFS tracker and its storage server, which cannot be had here: one server on
 * this machine at ${fastdfs.fdfs.tracker.path}, speaking FastDFS's binary protocol (a 10-byte head
 * of body length, command and status; each answer in one write) to the real fastdfs-client. It
 * answers the tracker query for a storage server (command 101) with its own address, names
 * uploads (command 11) under group1 with a file name made from the content and the
 * extension sent, and answers the connection pool's active test (111) and quit (82). Other
 * commands get status 22 (invalid).
 */
@Component
public class FastdfsStandIn extends LoopbackServer {

    private static final String GROUP = "group1";

    private final AtomicLong sequence = new AtomicLong();

    public FastdfsStandIn(@Value("${fastdfs.fdfs.tracker.path}") String trackerPath) throws IOException {
        start(trackerPath);
    }

    @Override
    protected void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        while (true) {
            long length = in.readLong();
            byte command = in.readByte();
            in.readByte();
            byte[] body = new byte[(int) length];
            in.readFully(body);
            if (command == 82) {
                return;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte status = 0;
            if (command == 101) {
                answer.write(fixed(GROUP, 16));
                answer.write(fixed("127.0.0.1", 15));
                answer.write(longBytes(socket.getLocalPort()));
                answer.write(0);
            } else if (command == 11) {
                long size = new DataInputStream(new ByteArrayInputStream(body, 1, 8)).readLong();
                String ext = new String(body, 9, 6, StandardCharsets.UTF_8).trim();
                byte[] content = Arrays.copyOfRange(body, 15, 15 + (int) size);
                String hash = DigestUtils.md5Hex(content);
                String path = "M00/" + hash.substring(0, 2).toUpperCase() + "/" + hash.substring(2, 4).toUpperCase() + "/"
                        + hash.substring(4, 20) + Long.toHexString(sequence.incrementAndGet()) + (ext.isEmpty() ? "" : "." + ext);
                answer.write(fixed(GROUP, 16));
                answer.write(path.getBytes(StandardCharsets.UTF_8));
            } else if (command != 111) {
                // Uploaded content is never kept, so a download or delete gets status 22 here,
                // where a real storage server would serve it.
                status = 22;
            }
            out.writeLong(answer.size());
            out.writeByte(100);
            out.writeByte(status);
            answer.writeTo(out);
            out.flush();
        }
    }

    private static byte[] fixed(String text, int size) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), size);
    }

    private static byte[] longBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }
}
