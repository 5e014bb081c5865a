/*
 * Stand-in for com.sun.image.codec.jpeg, the JPEG codec that is gone from modern JDKs.
 * Only the members ImageUtil calls; the encoding is done through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }

    /**
     * Unlike the JDK codec, the image is ignored.
     */
    public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        return new JPEGEncodeParam();
    }
}
