/*
 * Stand-in for com.sun.image.codec.jpeg, the JPEG codec that is gone from modern JDKs.
 * Only the members ImageUtil calls; the encoding is done through javax.imageio.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    private float quality = 0.75f;

    /**
     * @param quality 0..1
     * @param forceBaseline kept for the old signature; ImageIO writes baseline JPEG
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }

    float getQuality() {
        return quality;
    }
}
