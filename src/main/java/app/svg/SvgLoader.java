package app.svg;

import app.svg2.SvgDocument;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/*
 * Class that loads SVG resources from app asset storage
 */
public abstract class SvgLoader {

    public static String svgTile302 = "";
    public static String svgTile303 = "";
    public static String scoreDecorSvg = "";
    public static String svgTile304 = "";
    public static String svgTile88 = "";
    public static String playstoreHandSvg = "";
    public static String svgOverlay105 = "";
    public static String svgOverlay106 = "";
    public static String svgOverlay107 = "";
    public static String svgSpecial1009 = "";
    public static String svgSource4 = "";
    public static String svgSource3 = "";
    public static String svgSource5 = "";
    public static String svgSpecial1001 = "";
    public static String svgSpecial1002 = "";
    public static String svgSpecial1003 = "";
    public static String svgSpecial1004 = "";

    /**
     * Creates SVG drawable for specified id
     *
     * @param identifier resource identifier
     * @return drawable containing content
     */
    public static SvgDrawable createDrawable(int identifier) {
        // Ids matching no branch get this empty document, so the method never returns a drawable
        // without content.
        SvgDocument svgRes =
            new SvgDocument();

        // for special svg
        if (identifier >= 1000) {
            // Ranges are tested in order: 1000 and above first, then 100..199 and 300..399. Ids
            // 200..299 and 400..999 fall through to the single-id checks.
            svgRes = SvgLoader.
                createSpecialDrawable(identifier);
        }

        // for overlays
        else if (identifier >= 100 && identifier < 200) {
            svgRes = SvgLoader.
                createOverlayDrawable(identifier);
        }

        // for tiles
        else if (identifier >= 300 && identifier < 400) {
            svgRes = SvgLoader.
                createTileDrawable(identifier);
        }

        // for regular source resources
        else if (identifier == 3)
            svgRes = parseSvg(SvgLoader.svgSource3);
        else if (identifier == 4)
            svgRes = parseSvg(SvgLoader.svgSource4);
        else if (identifier == 5)
            svgRes = parseSvg(SvgLoader.svgSource5);
        else if (identifier == 88)
            svgRes = parseSvg(SvgLoader.svgTile88);

        // for regular svg resources
        else if (identifier == 7)
            svgRes = parseSvg(playstoreHandSvg);

        // Each call parses its source string again and wraps a new drawable.
        return new SvgDrawable(svgRes);
    }

    /**
     * Creates overlay drawables for specified tag
     *
     * @param tag overlay tag
     * @return drawable tree of overlay
     */
    private static SvgDocument createOverlayDrawable(int tag)
    {
        SvgDocument overlayResource =
            new SvgDocument();

        if (tag == 105)
            overlayResource = parseSvg(SvgLoader.svgOverlay105);
        else if (tag == 106)
            overlayResource = parseSvg(SvgLoader.svgOverlay106);
        else if (tag == 107)
            overlayResource = parseSvg(SvgLoader.svgOverlay107);
        return overlayResource;
    }

    /**
     * Creates tile drawables for specified tag
     *
     * @param tag tile tag
     * @return drawable tree of tile
     */
    private static SvgDocument createTileDrawable(int tag)
    {
        SvgDocument tileSvgRes =
            new SvgDocument();

        // Tag 305 reads scoreDecorSvg; tags in range with no branch return the empty document.
        if (tag == 302)
            tileSvgRes = parseSvg(SvgLoader.svgTile302);
        else if (tag == 303)
            tileSvgRes = parseSvg(SvgLoader.svgTile303);
        else if (tag == 305)
            tileSvgRes = parseSvg(SvgLoader.scoreDecorSvg);
        else if (tag == 304)
            tileSvgRes = parseSvg(SvgLoader.svgTile304);
        return tileSvgRes;
    }

    /**
     * Create special svg drawable for given tag
     *
     * @param tag drawable tag
     * @return drawable tree
     */
    private static SvgDocument createSpecialDrawable(int tag)
    {
        SvgDocument specialSvgRes =
            new SvgDocument();

        if (tag == 1009)
            specialSvgRes = parseSvg(SvgLoader.svgSpecial1009);
        else if (tag == 1001)
            specialSvgRes = parseSvg(SvgLoader.svgSpecial1001);
        else if (tag == 1002)
            specialSvgRes = parseSvg(SvgLoader.svgSpecial1002);
        else if (tag == 1003)
            specialSvgRes = parseSvg(SvgLoader.svgSpecial1003);
        else if (tag == 1004)
            specialSvgRes = parseSvg(SvgLoader.svgSpecial1004);
        return specialSvgRes;
    }

    /**
     * Loads required SVG resources from app asset storage
     *
     * @param context application context
     */
    public static void loadAssets(Context context)
    {
        // mark svg file loads start time
        long loadStartMs =
            System.currentTimeMillis();

        System.out.printf(
            "SVG, loading assets SVG files STARTED\n"
        );

        // read score decor
        SvgLoader.scoreDecorSvg =
            readAsset(context, "svg/score_decor_vegas.svg");

        // read playstore hand
        SvgLoader.playstoreHandSvg =
            readAsset(context, "svg/playstore_hand.svg");

        // print total load time
        System.out.printf(
            "SVG, loading assets SVG files ENDED, %dms\n",
            System.currentTimeMillis() - loadStartMs);
    }

    /**
     * Reads asset given relative path
     *
     * @param context context reference
     * @param assetName relative asset path
     * @return asset content
     */
    private static String readAsset(Context context, String assetName)
    {
        // print current loading asset
        System.out.printf("SVG, loading SVG file %s...", assetName);

        // load asset
        StringBuilder fileContents =
            new StringBuilder();

        // default result for failure
        String result =
            "";

        // if there is a valid context
        if (context != null)
        {
            // catch file load errors
            BufferedReader buffReader =
                null;

            // Any failure, including a missing asset, is logged and leaves the result as the empty
            // string. Only scoreDecorSvg and playstoreHandSvg are filled by loadAssets; the other
            // sources keep their initial value.
            try
            {
                // open the asset
                buffReader = new BufferedReader(
                    new InputStreamReader(
                        context.getAssets()
                            .open(assetName)
                    )
                );

                // read all lines in buffer
                while (true) {
                    String fileLine =
                        buffReader.readLine();

                    // readLine strips line endings and a newline is appended, so CRLF files come
                    // back with LF and nonempty content always ends in one.
                    if (fileLine != null) {
                        // append line and line break
                        fileContents
                            .append(fileLine);

                        fileContents
                            .append("\n");
                    }

                    else break;
                }

                // get content as computed
                result = fileContents
                    .toString();

                // mark success
                System.out.printf("SUCCESS\n");
            }

            // if any errors
            catch (Exception anyError) {

                // mark failure
                System.out.printf(
                    "FAILED (%s)\n",
                    anyError.getMessage());
            }

            // at the end
            finally {

                // close stream if still open
                if (buffReader != null)
                {
                    try
                    {
                        // A close failure is ignored because the content has already been read
                        // into result.
                        buffReader.close();
                    }

                    catch (IOException ex) {}
                }
            }
        }

        // A null context also yields the empty string.
        return result;
    }

    /**
     * Parses SVG document and returns tree given the document raw text
     *
     * @param document raw document
     * @return document tree
     */
    private static SvgDocument parseSvg(String document)
    {
        SvgDocument svgContent =
            new SvgDocument();

        // guard errors
        try
        {
            // parse content
            svgContent.parseAttributes(document);

        }

        // print stacktrace
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The document is returned even when parsing throws, so callers never get null; the error
        // only reaches the stack trace output.
        return svgContent;
    }
}
