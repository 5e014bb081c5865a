/*
 * Calls the common static helpers directly: reflection-based object-to-map conversion, order
 * numbers, block-wise RSA signing, image resizing and titling, enum lookup and domain reachability
 * checks. The nested classes are fixtures whose field shapes (inherited, null, nested,
 * list-valued) decide what the map tests expect. Generated images go into the JUnit temporary
 * folder, and each test stands alone.
 */
package com.brivinia.merchant.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.partner.platform.service.exception.BaseException;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The static utilities of 002_common, called directly.
 */
class CommonUtilsTest {

    /**
     * Provides an inherited field, so the tests can check when superclass fields are read.
     */
    static class Base {
        private String parentName = "parent";
    }

    /**
     * Nested value with a single city field, which shows how nested objects and list elements are
     * flattened.
     */
    static class Address {
        private String city;

        Address(String city) {
            this.city = city;
        }
    }

    /**
     * Covers each field kind at once: string, number, null, nested object and list of objects.
     */
    static class Bean extends Base {
        private String name = "n";
        private Integer count = 3;
        private String empty;
        private Address address = new Address("Hangzhou");
        /**
         * This element's city, Ningbo, competes with address's Hangzhou for the same flat key.
         */
        private List<Address> history = Arrays.asList(new Address("Ningbo"));
    }

    /**
     * Holds a collection field of a concrete JDK list type; the tests expect only the element's
     * city, with no keys taken from the list object.
     */
    static class Route {
        private String name = "r";
        private List<Address> stops = new CopyOnWriteArrayList<>(Arrays.asList(new Address("Wuxi")));
    }

    /**
     * JUnit creates this folder for each test and removes it afterwards.
     */
    @TempDir
    File dir;

    @Test
    void objectToMapFlattensNonNullStringsNumbersAndNestedFields() {
        Map<String, String> all = ConvertUtils.objectToMap(new Bean(), false);
        assertEquals("n", all.get("name"));
        // Numbers come back as their string form, so the Integer 3 becomes "3".
        assertEquals("3", all.get("count"));
        assertEquals("parent", all.get("parentName"));
        // one flat map: the list element (read after the nested field) wins the "city" key
        assertEquals("Ningbo", all.get("city"));
        // The null field is left out entirely rather than mapped to null or an empty string.
        assertFalse(all.containsKey("empty"));
        // Passing true drops the inherited parentName, so the flag limits the read to the class's
        // own fields.
        assertFalse(ConvertUtils.objectToMap(new Bean(), true).containsKey("parentName"));
        // A null object gives an empty map, not null.
        assertTrue(ConvertUtils.objectToMap(null, false).isEmpty());
    }

    @Test
    void objectToAliasMapPrefixesKeysAndNestedFieldNames() {
        Map<String, String> map = ConvertUtils.objectToAliasMap(new Bean(), "bean.", true);
        assertEquals("n", map.get("bean.name"));
        // Nested fields are keyed by their field name rather than the alias, so Hangzhou sits
        // under address.city and no longer collides.
        assertEquals("Hangzhou", map.get("address.city"));
        // List elements are merged without any prefix, which gives the bare city key.
        assertEquals("Ningbo", map.get("city"));
    }

    @Test
    void objectToMapAndAliasMapMergeACollectionFieldWithoutReadingTheCollectionItself() {
        Map<String, String> map = ConvertUtils.objectToMap(new Route(), true);
        assertEquals("r", map.get("name"));
        assertEquals("Wuxi", map.get("city"));
        Map<String, String> alias = ConvertUtils.objectToAliasMap(new Route(), "route.", true);
        assertEquals("r", alias.get("route.name"));
        assertEquals("Wuxi", alias.get("city"));
    }

    @Test
    void getObjectFiledEntryMergesElementsLastWins() {
        Map<String, String> map = ConvertUtils.getObjectFiledEntry(
                Arrays.asList(new Address("A"), new Address("B")), true);
        // With A then B, the later element overwrites city, leaving exactly one entry.
        assertEquals(Collections.singletonMap("city", "B"), map);
        // A null collection gives an empty map.
        assertTrue(ConvertUtils.getObjectFiledEntry(null, true).isEmpty());
    }

    @Test
    void mapToUrlParamsJoinsPairsInMapOrder() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", "1");
        map.put("b", "x y");
        // Values are joined as they are, without URL-encoding the space in "x y", and pairs follow
        // the LinkedHashMap's insertion order.
        assertEquals("a=1&b=x y", ConvertUtils.mapToUrlParams(map));
        // An empty map yields an empty string with no separators.
        assertEquals("", ConvertUtils.mapToUrlParams(Collections.emptyMap()));
    }

    @Test
    void simpleObjectToMapReadsOwnNonNullFieldsOnly() {
        Map<String, String> map = ConvertUtils.simpleObjectToMap(new Address("Suzhou"));
        assertEquals(Collections.singletonMap("city", "Suzhou"), map);
        // Only the class's own declared fields are read, so Bean's inherited parentName is absent.
        assertFalse(ConvertUtils.simpleObjectToMap(new Bean()).containsKey("parentName"));
        // Unlike objectToMap, a null object gives null here, not an empty map.
        assertNull(ConvertUtils.simpleObjectToMap(null));
    }

    @Test
    void toUpperCaseKeepsNull() {
        assertEquals("ABC1", ConvertUtils.toUpperCase("aBc1"));
        // null passes through instead of throwing.
        assertNull(ConvertUtils.toUpperCase(null));
    }

    @Test
    void getOrderNoIsPrefixConnectorTimestampAndFiveDigitSequence() {
        String first = SerialNum.getOrderNo("P", "-");
        // The pattern is the prefix, the connector, 14 timestamp digits, then a 5-digit sequence.
        assertTrue(first.matches("P-\\d{14}\\d{5}"), first);
        // Two back-to-back calls must give different numbers.
        assertNotEquals(first, SerialNum.getOrderNo("P", "-"));
        // A blank prefix and a null connector both drop out, leaving 19 digits (14 + 5).
        assertTrue(SerialNum.getOrderNo(" ", null).matches("\\d{19}"));
    }

    @Test
    void signEncryptsWithThePublicKeyInBlocks() {
        // 1024-bit key: one 128-byte block per 117 bytes of input; padding is random
        String shortSign = AppletVerifyUtils.sign("{\"a\":1}");
        // Seven bytes of input fit in one block, which decodes to 128 bytes.
        assertEquals(128, Base64.getDecoder().decode(shortSign).length);
        assertNotEquals(shortSign, AppletVerifyUtils.sign("{\"a\":1}"));
        char[] longText = new char[200];
        Arrays.fill(longText, 'x');
        // 200 bytes need two blocks (117 + 83), so the decoded result is 256 bytes.
        assertEquals(256, Base64.getDecoder().decode(AppletVerifyUtils.sign(new String(longText))).length);
        // A null input surfaces as a RuntimeException.
        assertThrows(RuntimeException.class, () -> AppletVerifyUtils.sign(null));
    }

    @Test
    void zipWidthHeightImageFileWritesResizedJpeg() throws Exception {
        File src = image("src.png", 40, 30);
        File out = new File(dir, "out.jpg");
        // The target size is applied exactly: 40x30 becomes 20x10, and the aspect ratio is not
        // kept.
        ImageUtil.zipWidthHeightImageFile(src, out, 20, 10);
        BufferedImage img = ImageIO.read(out);
        assertEquals(20, img.getWidth());
        assertEquals(10, img.getHeight());
        File none = new File(dir, "none.jpg");
        // A null source writes no file and does not throw.
        ImageUtil.zipWidthHeightImageFile(null, none, 20, 10);
        assertFalse(none.exists());
    }

    @Test
    void addTitleBottomAddsMarginAndGreenTitleBand() throws Exception {
        File src = image("code.png", 100, 80);
        File out = new File(dir, "titled.jpg");
        ImageUtil.addTitleBottom(src, out, "门店收款码", 112);
        BufferedImage img = ImageIO.read(out);
        // A 112 width fits the 100-wide code (100 * 1.12), so the output keeps that width and
        // grows to 106 high with the title band.
        assertEquals(112, img.getWidth());
        assertEquals(106, img.getHeight());
        // The pixel at (2, 104) lies inside the bottom band and must be close to its green.
        assertClose(new Color(43, 162, 70), new Color(img.getRGB(2, 104)));

        // a width that does not fit rescales the source itself first: 224 = 200 * 1.12
        ImageUtil.addTitleBottom(src, out, "title", 224);
        // The source file has been rewritten at 200 wide, so later reads of src see the new size.
        assertEquals(200, ImageIO.read(src).getWidth());
        assertEquals(211, ImageIO.read(out).getHeight());
    }

    @Test
    void tradeTypeGetByCode() {
        assertEquals(Constants.TradeType.REFUND, Constants.TradeType.getByCode("2"));
        // Unknown and null codes both give null rather than throwing.
        assertNull(Constants.TradeType.getByCode("9"));
        assertNull(Constants.TradeType.getByCode(null));
    }

    @Test
    void vliDateDomainRejectsAnEmptyOrUnreachableHost() throws Exception {
        // Binds a free loopback port and closes it at once, leaving a port that most likely
        // refuses connections.
        int closed;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = free.getLocalPort();
        }
        // An empty host and a refused connection both raise BaseException with code 500001.
        assertEquals("500001", assertThrows(BaseException.class, () -> VlidateDomainUtils.vliDateDomain("")).getCode());
        assertEquals("500001", assertThrows(BaseException.class,
                () -> VlidateDomainUtils.vliDateDomain("http://127.0.0.1:" + closed + "/")).getCode());

        // A local server answering 200 with no body (length -1) counts as reachable, so the call
        // must return without throwing, even with a path.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            VlidateDomainUtils.vliDateDomain("http://127.0.0.1:" + server.getAddress().getPort() + "/invoice");
        } finally {
            // stop(0) shuts the server down without delay, even when the check throws.
            server.stop(0);
        }
    }

    /**
     * Writes a PNG of the given size, with alternating black and white pixels, into the temporary
     * folder.
     */
    private File image(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                img.setRGB(x, y, ((x + y) % 2 == 0 ? Color.BLACK : Color.WHITE).getRGB());
            }
        }
        File f = new File(dir, name);
        ImageIO.write(img, "png", f);
        return f;
    }

    /**
     * Allows a difference under 20 in each channel, since JPEG compression shifts colours; on
     * failure the message shows the actual colour.
     */
    private static void assertClose(Color expected, Color actual) {
        assertTrue(Math.abs(expected.getRed() - actual.getRed()) < 20
                && Math.abs(expected.getGreen() - actual.getGreen()) < 20
                && Math.abs(expected.getBlue() - actual.getBlue()) < 20, actual.toString());
    }
}
