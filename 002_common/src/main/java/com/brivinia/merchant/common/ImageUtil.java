/*
 * Loads a TrueType font once when the class loads, downloading it when it is missing, and uses it
 * to add a caption band to images. addTitleBottom first checks whether the source width plus two
 * 6% margins equals the requested width. If not, it rescales the source through
 * zipWidthHeightImageFile, which overwrites the source file. It then draws the image on a larger
 * canvas with margins and a green band at the bottom, and centres the title in white. The shared
 * static FONT may be null, so every caption has to handle both cases.
 */
package com.brivinia.merchant.common;

import com.brivinia.customer.product.start.utils.HttpUtils;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图片处理工具类
 */
public class ImageUtil {
    private static final Logger log = LoggerFactory.getLogger(ImageUtil.class);
    // 空白宽称占小票宽度的6%
    private static final float BLANK_WIDTH_RATIO = 0.06F;

    // 标题所在区域占小票高度的 20%
    private static final float TITLE_HEIGHT_RATIO = 0.2F;
    /**
     * Font size is 10% of the image width, e.g. 500 px wide gives size 50.
     */
    private static final float FONT_SIZE_RATIO = 0.1F;
    /**
     * Set only by the static block, at a base size of 24 that addTitleBottom always replaces
     * through deriveFont.
     */
    private static Font FONT = null;
    static {

        // The font is kept under the user's home directory, so a download happens only when that
        // file is absent and is reused on later starts.
        Path fontPath = FileSystems.getDefault().getPath(System.getProperty("user.home"),"simsun.ttf");
        if(Files.notExists(fontPath)){
            try (InputStream is = HttpUtils.getInputSteam("http://assets.example/fonts/simsun.ttf")) {
                // A failed download only logs a warning and removes any partly written file; the
                // font load below then fails too and FONT stays null.
                Files.copy(is,fontPath);
            }  catch (Exception e){
                fontPath.toFile().delete();
                log.warn("字体下载失败了!!");
                e.printStackTrace();
            }
        }
        try {
            File file = fontPath.toFile();
            Font font = Font.createFont(Font.TRUETYPE_FONT, file);
            FONT = font.deriveFont(Font.PLAIN, 24F);
        } catch (Exception e){
            log.warn("字体创建失败了!!");
            e.printStackTrace();
        }

    }

    /**
     * 调整图片的大小
     * @param oldFile 源图片
     * @param newFile 目标图片
     * @param width 目标图片宽度
     * @param height 目标图片高度
     * @throws java.io.IOException
     */
    public static void zipWidthHeightImageFile(File oldFile, File newFile, int width, int height) throws IOException {
        // A null source returns without writing newFile.
        if(oldFile == null) {
            return;
        }
        Image srcImage = ImageIO.read(oldFile);// 读入文件
        // Output always has exactly width by height in RGB with no alpha, so the aspect ratio is
        // not preserved.
        BufferedImage tag = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // 绘制改变尺寸后的图
        tag.getGraphics().drawImage(srcImage.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, width, height, null);
        try (FileOutputStream out = new FileOutputStream(newFile)) {
            // JPEGImageEncoder可适用于其他图片类型的转换
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out); // JPEG编码
            JPEGEncodeParam jep = JPEGCodec.getDefaultJPEGEncodeParam(tag);
            // Quality 1 is the highest JPEG quality, with baseline tables forced.
            jep.setQuality(1f, true);
            encoder.encode(tag, jep);
        }
    }



    /**
     * 添加标题
     * @param srcFile 原始图片文件
     * @param targetFile 生成的文件,同名时，覆盖原始文件
     * @param title 标题
     * @param width 图片宽度
     * @throws java.io.IOException
     * @throws java.awt.FontFormatException
     */
    public static void addTitleBottom(File srcFile, File targetFile, String title, int width) throws IOException, FontFormatException {
        BufferedImage buffImg = ImageIO.read(srcFile);
        // Example: requested width 560 needs a source width of round(500 × 1.12) = 560, so a 500
        // px source skips the rescale.
        if(Math.round(buffImg.getWidth() * (1 + BLANK_WIDTH_RATIO * 2)) != width) {
            int srcWidth = Math.round((width / (1 + BLANK_WIDTH_RATIO * 2)));
            // Float arithmetic keeps the aspect ratio, e.g. a 1000×800 source with width 560 gives
            // 500 / 1000 × 800 = 400.
            int srcHeight = Math.round((width / (1 + BLANK_WIDTH_RATIO * 2)) / buffImg.getWidth() * buffImg.getHeight());
            // The source file itself is replaced by the resized JPEG and then read back.
            zipWidthHeightImageFile(srcFile, srcFile, srcWidth, srcHeight);
            buffImg = ImageIO.read(srcFile);
        }

        // With a 500×400 image: font 50, margin 30, band height 80.
        int fontSize = Math.round(buffImg.getWidth() * FONT_SIZE_RATIO);
        int blankWidth = Math.round(buffImg.getWidth() * BLANK_WIDTH_RATIO);
        int titleHeight = Math.round(buffImg.getHeight() * TITLE_HEIGHT_RATIO);

        // Continuing that example: canvas 560 wide and round(400 × 1.12 + 80) = 528 high.
        int tagWidth = Math.round(buffImg.getWidth() * (1 + BLANK_WIDTH_RATIO * 2));
        int tagHeight = Math.round(buffImg.getHeight() * (1 + BLANK_WIDTH_RATIO * 2) + buffImg.getHeight() * TITLE_HEIGHT_RATIO);

        BufferedImage targetImg = new BufferedImage(tagWidth, tagHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = targetImg.createGraphics();

        // Covers the whole canvas in the graphics context's initial colour, before any setColor
        // call.
        g2.fillRect(0,0, tagWidth, tagHeight);
        g2.drawImage(buffImg, blankWidth, blankWidth, buffImg.getWidth(), buffImg.getHeight(), Color.white, null);
        // 绘制标题区域
        g2.setColor(new Color(43, 162, 70));
        // The band starts at 528 − 80 = 448 and runs to the bottom edge.
        g2.fillRect(0, tagHeight - titleHeight, tagWidth, Math.round(buffImg.getHeight() * TITLE_HEIGHT_RATIO));
        // The loaded font, or when the font file could not be loaded a system font named by the
        // file's own name, is sized to 10% of the image width.
        Font f = (FONT == null) ? new Font("宋体",Font.PLAIN, fontSize) : FONT.deriveFont(Font.PLAIN, fontSize);
        g2.setColor(Color.white);
        g2.setFont(f);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        FontMetrics fm = g2.getFontMetrics(f);
        int textWidth = fm.stringWidth(title);
        // Centres against the requested width, e.g. (560 − 200) / 2 = 180 for a 200 px wide title.
        int widthX = (width - textWidth)/2;
        // The baseline sits one margin above the bottom (498 in the example), which leaves room
        // for descenders inside the band.
        g2.drawString(title, widthX, tagHeight - blankWidth);
        g2.dispose();
        // targetFile may be the same as srcFile, in which case the source is overwritten.
        ImageIO.write(targetImg, "JPEG", targetFile);
    }

}
